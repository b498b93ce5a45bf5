/*
 * Concrete binding for activity_environment. The public constructor maps the view tree into an
 * array indexed by slot, and the private one hands those views to the base constructor. Dirty
 * flags mark whether a rebind is pending, and executeBindings only clears them.
 */
package com.evdabex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evdabex.R;

public class ActivityEnvironmentBindingImpl extends ActivityEnvironmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the seven
        // ids fill slots 1 to 7 and mapBindings is asked for 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_custom_title, 2);
        sViewsWithIds.put(R.id.toolbar_custom_subtitle, 3);
        sViewsWithIds.put(R.id.currentenvironmenttag, 4);
        sViewsWithIds.put(R.id.uat_environment, 5);
        sViewsWithIds.put(R.id.staging_environment, 6);
        sViewsWithIds.put(R.id.production_environment, 7);
    }

    public ActivityEnvironmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityEnvironmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match a slot set above: slot 4 is currentenvironmenttag and slot 7 is
        // production_environment.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.evdabex.shared.utils.GmoneyTextView) bindings[4]
            , (com.evdabex.shared.utils.GmoneyButton) bindings[7]
            , (com.evdabex.shared.utils.GmoneyButton) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.evdabex.shared.utils.GmoneyTextView) bindings[3]
            , (com.evdabex.shared.utils.GmoneyTextView) bindings[2]
            , (com.evdabex.shared.utils.GmoneyButton) bindings[5]
            );
        // The root's tag is cleared before setRootTag stores this binding on the root view, so a
        // later bind on that view can find it.
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 marks a full rebind as pending; requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
