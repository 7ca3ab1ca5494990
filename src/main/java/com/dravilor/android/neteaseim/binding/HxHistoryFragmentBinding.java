/*
 * Data-binding class for the nim_fragment_hx_history layout: it finds the root RelativeLayout, the
 * RefreshLayout and the RecyclerView once, at construction, and exposes the last two as public
 * fields. Every static inflate and bind entry point ends in the constructor, either directly or
 * through DataBindingUtil, after the root view's tag has been checked. One HxItemListener variable
 * can be stored, but executeBindings writes nothing to the views. It only clears the dirty flags
 * that invalidateAll sets and hasPendingBindings reads.
 */
package com.dravilor.android.neteaseim.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravilor.android.neteaseim.dravilor.hxhistory.HxItemListener;
import com.dravilor.refresh.RefreshLayout;

public class HxHistoryFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @Nullable
    private HxItemListener item;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RefreshLayout refreshView;
    /**
     * Starts at -1 so every bit is dirty until the first executeBindings runs; any non-zero value
     * makes hasPendingBindings return true.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public HxHistoryFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a 3-slot array using the viewIds table built in the static block: slot
        // 0 is the root, 1 the refresh view and 2 the recycler view, so the casts below rely on
        // those indices matching that table.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The layout tag that bind checked is cleared here, and setRootTag then ties this binding
        // to the root view instead.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.refreshView = (RefreshLayout) bindings[1];
        this.setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing into them, leaving the single bit this class
            // uses for a full rebind.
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
        // Only variable id 12 is accepted, and it is routed to setItem through a cast that throws
        // ClassCastException for anything but an HxItemListener; any other id returns false.
        if (12 == variableId) {
            this.setItem((HxItemListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setItem(@Nullable HxItemListener item) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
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
            // The flags are read and reset under the lock and no view is updated afterwards, so a
            // rebind here only clears the pending state.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static HxHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HxHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates and binds the layout itself, and
        // attachToRoot decides whether the new view is added to root.
        return (HxHistoryFragmentBinding) android.databinding.DataBindingUtil.inflate(inflater, com.dravilor.android.R.layout.nim_fragment_hx_history, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HxHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HxHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attaches nothing, then runs the same tag check as bind.
        return bind(inflater.inflate(com.dravilor.android.R.layout.nim_fragment_hx_history, null, false), bindingComponent);
    }

    @NonNull
    public static HxHistoryFragmentBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HxHistoryFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, such as a view inflated from
        // another layout, with a RuntimeException that names the tag it found.
        if (!"layout/nim_fragment_hx_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HxHistoryFragmentBinding(bindingComponent, view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observable fields, so there is never a field change to react
        // to.
        return false;
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(com.dravilor.android.R.id.refresh_view, 1);
        viewIds.put(com.dravilor.android.R.id.recycler_view, 2);
    }
}
