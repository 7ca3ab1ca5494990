/*
 * Data binding for a screen with an included title bar over a refreshable list. The constructor
 * maps the inflated views into fields. A BackViewModel given through setModel or setVariable marks
 * the binding dirty, and the next executeBindings hands it to the included title binding. A bit
 * mask tracks pending work: bit 0 for the model or a change inside it, bit 1 for a full
 * invalidation.
 */
package com.dravilor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dravilor.android.R;
import com.dravilor.android.router.binding.NormalTitleBinding;
import com.dravilor.android.router.state.BackViewModel;
import com.dravilor.refresh.RefreshLayout;

/**
 * Binding for activity_recycleview: an included title bar over a refresh layout holding a
 * RecyclerView. Its one variable, a BackViewModel, is passed on to the title binding.
 */
public class ActivityRecycleviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 0 is the root, 1 the included title, 2 and 3 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"normal_title_common_databinding"}, new int[]{1}, new int[]{R.layout.normal_title_common_databinding});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private final NormalTitleBinding titleBinding;
    @Nullable
    private BackViewModel model;
    /**
     * Guarded by this; the constructor's invalidateAll replaces the initial -1 with 2 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityRecycleviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // The 1 passed to super is the number of observed local fields; slot 0 is the model.
        super(bindingComponent, view, 1);
        // mapBindings fills an array of four from the view tree by the static tables: index 0 the
        // root, 1 the title binding, 2 and 3 the views found by id.
        Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        titleBinding = (NormalTitleBinding) bindings[1];
        // Registers the title as a child binding of this one.
        setContainedBinding(titleBinding);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        refreshLayout = (RefreshLayout) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (value 2) marks everything stale and falls under the 0x3 mask that
            // executeBindings tests.
            mDirtyFlags = 2L;
        }
        // The title is invalidated as well, because hasPendingBindings checks its pending state
        // separately.
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no own flags set, the answer comes from the included title.
        return titleBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 10 is the id of model, the same id reported by setModel.
        if (variableId == 10) {
            setModel((BackViewModel) variable);
            return true;
        }
        return false;
    }

    public void setModel(@Nullable BackViewModel model) {
        // updateRegistration makes slot 0 observe the new model instead of the old one, so later
        // changes inside it arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            // Example: after a pass leaves the flags at 0, setModel sets them to 1, so
            // executeBindings sees 1 & 0x3 != 0 and pushes the model to the title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a notification with fieldId 0 on slot 0 marks the model dirty; any other property
        // id returns false and changes nothing.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under the lock, so a change that arrives during the pass sets
        // fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BackViewModel model = this.model;
        // Either the model bit or the invalidate bit triggers the hand-off, and a null model is
        // passed on as well.
        if ((dirtyFlags & 0x3L) != 0) {
            titleBinding.setViewModel(model);
        }
        // The title binding is executed on every pass, even when nothing here was dirty, so its
        // own pending changes are flushed.
        executeBindingsOn(titleBinding);
    }
}
