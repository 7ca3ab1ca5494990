/*
 * Binds the list_story_preview layout to typed fields. The constructor finds the root and two
 * child views once through mapBindings and keeps the two children as public final references. With
 * no variables and no observed fields, a rebind has nothing to set, so the dirty-flag methods only
 * track whether a rebind is still pending.
 */
package com.dravilor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.android.yzl.lib.PullLeftToRefreshLayout;
import com.dravilor.android.R;

/**
 * Views of list_story_preview: a pull-left layout around a horizontal RecyclerView of story
 * previews. It has no variables.
 */
public class ListStoryPreviewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * three slots are requested.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pull_refresh_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    @NonNull
    public final PullLeftToRefreshLayout pullRefreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * All bits are set at construction, so hasPendingBindings reports true even before
     * invalidateAll first runs. The only flag set after that is 0x1.
     */
    private long mDirtyFlags = -1L;

    public ListStoryPreviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        pullRefreshLayout = (PullLeftToRefreshLayout) bindings[1];
        recyclerView = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the pending flag, because there is no variable to copy into the views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
