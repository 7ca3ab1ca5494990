/*
 * Gives typed access to the two views of home_item_banner_two: a LinearLayout root and a
 * RecyclerView inside it. The single mapped id puts the RecyclerView in slot 1, and the root takes
 * slot 0 of the array from mapBindings. The factories inflate or check a view and then construct
 * the binding. No variables exist, so the dirty flags only mark that a rebind is pending.
 */
package com.dravilor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravilor.android.R;

public class HomeItemBannerTwoBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The only mapped view. Its slot 1 must stay below the array size of 2 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }
    /**
     * All bits are set initially, so the binding reports pending work before the first rebind.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout rootLayout;

    public HomeItemBannerTwoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 for the root and 1 for the RecyclerView. A further mapped id needs this
        // size increased.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerView = ((RecyclerView) bindings[1]);
        // Clearing the root's plain tag removes the marker string bind looks for, so this view
        // cannot be bound again through bind.
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            default: return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set. The read is locked, as are the writes in invalidateAll and
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Zeroes the flags under the lock. No bound values exist, so no view is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static HomeItemBannerTwoBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflation and optional attachment to root are done by DataBindingUtil, which returns the
     * binding type registered for the layout.
     */
    @NonNull
    public static HomeItemBannerTwoBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HomeItemBannerTwoBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.home_item_banner_two, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeItemBannerTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeItemBannerTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_item_banner_two, null, false), bindingComponent);
    }
    @NonNull
    public static HomeItemBannerTwoBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view not tagged with this layout's marker string by throwing a RuntimeException
     * that includes the tag. A null tag is rejected too.
     */
    @NonNull
    public static HomeItemBannerTwoBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/home_item_banner_two_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeItemBannerTwoBinding(bindingComponent, view);
    }

    /**
     * Claims success for every id and keeps nothing, since this binding declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return true;
    }
}
