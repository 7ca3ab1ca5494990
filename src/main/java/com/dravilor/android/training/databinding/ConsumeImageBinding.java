/*
 * Binds the training_item_consume_image layout, whose only view is a SimpleDraweeView root. The
 * class declares no variables, so executeBindings only clears the dirty flags, and callers load
 * the image through the public imageView field. Both inflate paths end in binding creation: the
 * direct path goes through bind, which rejects views without the layout's root tag.
 */
package com.dravilor.android.training.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;

public class ConsumeImageBinding extends ViewDataBinding {

    /**
     * No included layouts and no id-only views, so mapBindings finds the view by its binding tag
     * alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    /**
     * The layout root itself, held at index 0 of the bindings array.
     */
    @NonNull
    public final SimpleDraweeView imageView;
    // runtime
    private long dirtyFlags = -1L;

    public ConsumeImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A count of 1 means the array holds only the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.imageView = (SimpleDraweeView) bindings[0];
        // Clears the layout tag from the view; setRootTag then stores this binding on the root.
        this.imageView.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock. There are no expressions, so nothing else is
        // written.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the root. requestRebind schedules executeBindings to run later.
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any flag remains set.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object variable, int variableId) {
        // No observable fields are tracked, so no field change causes a rebind.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing anything, since the class has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @NonNull
    public static ConsumeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ConsumeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root and attaches only when attachToRoot is true.
        return (ConsumeImageBinding)DataBindingUtil.inflate(inflater, R.layout.training_item_consume_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ConsumeImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ConsumeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind's tag check.
        return bind(inflater.inflate(R.layout.training_item_consume_image, null, false), bindingComponent);
    }
    @NonNull
    public static ConsumeImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ConsumeImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the "_0" tag; any other view throws.
        if (!"layout/training_item_consume_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ConsumeImageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): root
    flag mapping end*/
}
