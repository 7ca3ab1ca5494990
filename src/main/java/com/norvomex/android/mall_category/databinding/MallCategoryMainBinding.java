/*
 * Gives typed access to the seven views of the category page: a plain colour view behind
 * everything, a poster image, a pull-to-refresh container around the list, and a header holding a
 * back icon and a title. Each view is found once by id in the constructor and exposed as a public
 * field. Nothing is bound from variables, so the page itself drives these views, and
 * executeBindings only resets the dirty flags.
 */
package com.norvomex.android.mall_category.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dravilor.refresh.RefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.android.mall_category.view.ColorView;

import com.norvomex.android.mall_category.R;

/**
 * Binding of layout activity_mall_category_main: Category page: the coloured background, poster, floating header with title and back, and the refreshable list.
 */
public class MallCategoryMainBinding extends ViewDataBinding {

    /**
     * Seven view ids map to slots 1 to 7 of the array that mapBindings returns; slot 0 is the
     * root, hence eight slots. Adding a view means a new id, a new slot and a larger count in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mall_category_bg_view, 1);
        sViewsWithIds.put(R.id.mall_category_image_view, 2);
        sViewsWithIds.put(R.id.refreshlayout, 3);
        sViewsWithIds.put(R.id.mall_category_recycler_view, 4);
        sViewsWithIds.put(R.id.mall_category_header, 5);
        sViewsWithIds.put(R.id.mall_category_back, 6);
        sViewsWithIds.put(R.id.mall_category_title, 7);
    }

    @NonNull
    public final ColorView bgView;
    @NonNull
    public final SimpleDraweeView imageView;
    @NonNull
    public final RefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout header;
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView title;
    private long mDirtyFlags = -1L;

    public MallCategoryMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields are registered, so onFieldChange is never given anything to handle.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
        this.bgView = (ColorView) bindings[1];
        this.imageView = (SimpleDraweeView) bindings[2];
        this.refreshLayout = (RefreshLayout) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        this.header = (RelativeLayout) bindings[5];
        this.back = (ImageView) bindings[6];
        this.title = (TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        // Lets the binding be found again from its root view.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The read and the clear happen together under the lock, so hasPendingBindings turns false
        // only after this step.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }
}
