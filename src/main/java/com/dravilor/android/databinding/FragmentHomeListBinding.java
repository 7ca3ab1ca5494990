/*
 * Holds the views of the home list layout: a RefreshLayout at the root and a RecyclerView stream
 * found through its id. There are no variables to bind, so invalidation only sets a flag, and
 * executeBindings just clears it. Callers configure refreshLayout and streamView themselves. The
 * static inflate and bind methods are the entry points, and bind refuses any view that lacks this
 * layout's tag.
 */
package com.dravilor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.R;
import com.dravilor.refresh.RefreshLayout;

public class FragmentHomeListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The stream_plv id is mapped to slot 1, so the RecyclerView lands in bindings[1] and the root
     * takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stream_plv, 1);
    }

    @NonNull
    public final RefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView streamView;
    private long mDirtyFlags = -1L;

    /**
     * Reads a 2-slot array and clears only the root's tag; the RecyclerView is located by id, so
     * its tag is left as it is. invalidateAll then marks the first bind as pending.
     */
    public FragmentHomeListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        refreshLayout = (RefreshLayout) bindings[0];
        refreshLayout.setTag(null);
        streamView = (RecyclerView) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static FragmentHomeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, boolean attachToParent) {

        return inflate(inflater, group, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with the given component. Passing attachToParent true adds the view to group, which
     * must then be non-null.
     */
    @NonNull
    public static FragmentHomeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, boolean attachToParent, @Nullable DataBindingComponent component) {
        return (FragmentHomeListBinding) DataBindingUtil.inflate(inflater, com.dravilor.android.R.layout.fragment_home_list, group, attachToParent, component);
    }

    @NonNull
    public static FragmentHomeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return bind(inflater.inflate(com.dravilor.android.R.layout.fragment_home_list, null, false), component);
    }

    @NonNull
    public static FragmentHomeListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Any tag other than this layout's tag, including null, raises a RuntimeException that names
     * the tag found.
     */
    @NonNull
    public static FragmentHomeListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if (!"layout/fragment_home_list_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        return new FragmentHomeListBinding(component, view);
    }

    /**
     * Setting the single bit makes hasPendingBindings return true until executeBindings runs.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Always false, because the constructor registers zero observables, so no field change can
     * dirty this binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the lock and does nothing else, since no view here depends on a
     * variable.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
