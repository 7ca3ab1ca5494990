/*
 * Wraps the home preview layout, whose root view is the RecyclerView itself, so the binding
 * exposes that one view. With no variables, the dirty flag only marks a first bind as due, and
 * executeBindings just clears it. Instances come from the inflate and bind factories, which check
 * the root's layout tag.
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

public class FragmentHomePreviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id alone; the single slot is the tagged root.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RecyclerView previewRecycler;
    private long mDirtyFlags = -1L;

    /**
     * Reads a 1-slot array: the root RecyclerView, whose tag is then cleared. setRootTag ties the
     * view back to this binding, and invalidateAll marks a bind as pending.
     */
    public FragmentHomePreviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        previewRecycler = (RecyclerView) bindings[0];
        previewRecycler.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static FragmentHomePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, boolean attachToParent) {

        return inflate(inflater, group, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates through DataBindingUtil with the given component. The cast holds for any view
     * inflated from this layout.
     */
    @NonNull
    public static FragmentHomePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, boolean attachToParent, @Nullable DataBindingComponent component) {
        return (FragmentHomePreviewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_home_preview, group, attachToParent, component);
    }

    @NonNull
    public static FragmentHomePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.fragment_home_preview, null, false), component);
    }

    @NonNull
    public static FragmentHomePreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws a RuntimeException naming the tag it found, unless the view carries this layout's
     * tag. A null tag also throws.
     */
    @NonNull
    public static FragmentHomePreviewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if (!"layout/fragment_home_preview_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        return new FragmentHomePreviewBinding(component, view);
    }

    /**
     * Sets the only flag, so hasPendingBindings stays true until executeBindings clears it.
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
     * Returns false because no observable is registered here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags; there is nothing to write to the view.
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
