/*
 * Declares typed view handles for the activity_environment layout and the static entry points that
 * create them. Each inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_environment. The shorter overloads pass DataBindingUtil's default component.
 * The fields are final and are set once by the protected constructor from views found in the
 * layout.
 */
package com.evdabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evdabex.R;
import com.evdabex.shared.utils.GmoneyButton;
import com.evdabex.shared.utils.GmoneyTextView;

/**
 * Abstract, so callers hold this type while the subclass supplies the view lookup and binding
 * logic.
 */
abstract
public class ActivityEnvironmentBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final GmoneyTextView currentenvironmenttag;

  @NonNull
  public final GmoneyButton productionEnvironment;

  @NonNull
  public final GmoneyButton stagingEnvironment;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final GmoneyTextView toolbarCustomSubtitle;

  @NonNull
  public final GmoneyTextView toolbarCustomTitle;

  @NonNull
  public final GmoneyButton uatEnvironment;

  protected ActivityEnvironmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinator, GmoneyTextView currentenvironmenttag,
      GmoneyButton productionEnvironment, GmoneyButton stagingEnvironment, Toolbar toolbar,
      GmoneyTextView toolbarCustomSubtitle, GmoneyTextView toolbarCustomTitle,
      GmoneyButton uatEnvironment) {
    // _localFieldCount is the number of observable fields the binding tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.currentenvironmenttag = currentenvironmenttag;
    this.productionEnvironment = productionEnvironment;
    this.stagingEnvironment = stagingEnvironment;
    this.toolbar = toolbar;
    this.toolbarCustomSubtitle = toolbarCustomSubtitle;
    this.toolbarCustomTitle = toolbarCustomTitle;
    this.uatEnvironment = uatEnvironment;
  }

  @NonNull
  public static ActivityEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the layout is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEnvironmentBinding>inflateInternal(inflater, R.layout.activity_environment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ActivityEnvironmentBinding>inflateInternal(inflater, R.layout.activity_environment, null, false, component);
  }

  public static ActivityEnvironmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEnvironmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from activity_environment; the layout id selects which binding
    // class handles the view.
    return (ActivityEnvironmentBinding)bind(component, view, R.layout.activity_environment);
  }
}
