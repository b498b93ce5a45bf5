// Stand-in for the androidx data binding runtime: only the members this app and its binding classes call.
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry points that inflate or bind a layout and return the binding made by the app's mapper.
 * The app's mapper is found by reflection as "&lt;package name&gt;.DataBinderMapperImpl" and is
 * merged with the mappers it lists as dependencies.
 */
public class DataBindingUtil {

    private static final String TAG = "DataBindingUtil";

    /**
     * This stub has no setDefaultComponent, so the default always stays null; androidx lets the
     * app set it.
     */
    private static DataBindingComponent defaultComponent = null;
    private static List<DataBinderMapper> mappers;

    private DataBindingUtil() {
    }

    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    /** Sets the activity's content view to the layout and returns the layout's binding. */
    public static <T extends ViewDataBinding> T setContentView(@NonNull Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(defaultComponent, content, 0, layoutId);
    }

    static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent component) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(component, parent, startChildren, layoutId);
        }
        return bind(component, view, layoutId);
    }

    /** Returns the binding already made for this root view, or makes one with the mappers. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(@Nullable DataBindingComponent component,
            @NonNull View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        for (DataBinderMapper mapper : mappers(root.getContext())) {
            ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
            ViewGroup parent, int startChildren, int layoutId) {
        int added = parent.getChildCount() - startChildren;
        if (added == 1) {
            return bind(component, parent.getChildAt(startChildren), layoutId);
        }
        View[] views = new View[added];
        for (int i = 0; i < added; i++) {
            views[i] = parent.getChildAt(startChildren + i);
        }
        for (DataBinderMapper mapper : mappers(parent.getContext())) {
            ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    /** The app's mapper followed by all mappers it depends on, each class once. */
    private static synchronized List<DataBinderMapper> mappers(Context context) {
        if (mappers != null) {
            return mappers;
        }
        List<DataBinderMapper> found = new ArrayList<>();
        String className = context.getPackageName() + ".DataBinderMapperImpl";
        try {
            Class<?> mapperClass = Class.forName(className, true, context.getClassLoader());
            found.add((DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w(TAG, "No data binding mapper " + className, e);
        }
        for (int i = 0; i < found.size(); i++) {
            for (DataBinderMapper dependency : found.get(i).collectDependencies()) {
                boolean known = false;
                for (DataBinderMapper mapper : found) {
                    known |= mapper.getClass() == dependency.getClass();
                }
                if (!known) {
                    found.add(dependency);
                }
            }
        }
        mappers = found;
        return mappers;
    }
}
