/*
 * Binds a list page's title bar to a BackViewModel. setViewModel stores the model, marks bit 0x1
 * dirty and requests a rebind; executeBindings then writes the model's title and wires the back
 * icon to the model's finishActivity. invalidateAll sets bit 0x2, which runs the same full bind.
 * The refresh container and the list are only looked up and exposed for the page to drive.
 */
package com.norvomex.android.mall_category.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dravilor.android.router.state.BackViewModel;
import com.dravilor.refresh.RefreshLayout;

import com.norvomex.android.mall_category.R;

/**
 * Binding of layout activity_mall_category_recyclerview: Paged list page with a title bar bound to a BackViewModel (title text, back click).
 */
public class MallCategoryRecyclerviewBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mall_category_list_back, 1);
        sViewsWithIds.put(R.id.mall_category_list_title, 2);
        sViewsWithIds.put(R.id.refreshlayout, 3);
        sViewsWithIds.put(R.id.mall_category_list_recycler_view, 4);
    }

    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView title;
    @NonNull
    public final RefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Bit 0x1 means the view model changed and bit 0x2 means a full invalidation; the value is 0x2
     * once construction ends.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private BackViewModel viewModel;

    public MallCategoryRecyclerviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.back = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        this.refreshLayout = (RefreshLayout) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Takes null or a BackViewModel under any variable id; anything else returns false and
        // leaves the binding untouched.
        if (variable == null || variable instanceof BackViewModel) {
            setViewModel((BackViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BackViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Either bit triggers a full bind; for example, 0x1 after setViewModel gives 0x1 & 0x3 =
        // 1.
        if ((dirtyFlags & 0x3L) != 0) {
            // Copied to a final local so the click listener keeps the model that was current at
            // bind time; a later setViewModel takes effect only after the next rebind.
            final BackViewModel vm = this.viewModel;
            TextViewBindingAdapter.setText(this.title, vm != null ? vm.getTitle() : null);
            // With no model the title is cleared and the listener removed, so the back icon does
            // nothing.
            this.back.setOnClickListener(vm == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vm.finishActivity(v);
                }
            });
        }
    }
}
