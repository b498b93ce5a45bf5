// Stand-in for the androidx data binding runtime: only the members this app and its binding classes call.
package androidx.databinding;

/**
 * Supplies binding adapters to bindings. This app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
