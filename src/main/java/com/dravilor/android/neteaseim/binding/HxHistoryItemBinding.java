/*
 * Data-binding class for the nim_default_item_hx_history layout, where only the root
 * RelativeLayout is mapped and no child views are exposed. Construction runs through the static
 * inflate and bind methods, which check the root's layout tag before building the binding. It can
 * hold one HxItemListener, yet executeBindings only resets the dirty flags that invalidateAll sets
 * and hasPendingBindings reports, so binding it changes no view.
 */
package com.dravilor.android.neteaseim.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravilor.android.neteaseim.dravilor.hxhistory.HxItemListener;

public class HxHistoryItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = null;
    @Nullable
    private HxItemListener item;
    /**
     * Every bit is set until the first executeBindings; any non-zero value means a rebind is
     * pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public HxHistoryItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // With no view-id table and a slot count of 1, mapBindings returns only the root, at index
        // 0.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with bit 2, the only bit this class ever sets.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // This layout takes variable id 11, not the 12 of the fragment binding; the cast throws
        // for a value that is not an HxItemListener, and unknown ids return false.
        if (11 == variableId) {
            this.setItem((HxItemListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setItem(@Nullable HxItemListener item) {
        // Stores the listener without marking anything dirty or requesting a rebind.
        this.item = item;
    }

    @Nullable
    public HxItemListener getItem() {
        return this.item;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flags is the whole effect, because no view is written here.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static HxHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HxHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When a parent is given, DataBindingUtil inflates and binds in one step, and attachToRoot
        // controls whether the view joins root.
        return (HxHistoryItemBinding) android.databinding.DataBindingUtil.inflate(inflater, com.dravilor.android.R.layout.nim_default_item_hx_history, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HxHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HxHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with a null parent and no attach, and then applies the tag check in
        // bind.
        return bind(inflater.inflate(com.dravilor.android.R.layout.nim_default_item_hx_history, null, false), bindingComponent);
    }

    @NonNull
    public static HxHistoryItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HxHistoryItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the view was not inflated from this layout, reporting the tag it did carry.
        if (!"layout/nim_default_item_hx_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HxHistoryItemBinding(bindingComponent, view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered.
        return false;
    }
}
