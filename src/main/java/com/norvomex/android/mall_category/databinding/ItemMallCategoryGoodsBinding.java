/*
 * Gives typed access to the five views of a goods row. The constructor looks each one up once by
 * id from the inflated layout, stores it in a public field, ties this binding to the root view and
 * marks everything dirty. The layout binds no variables, so a view holder fills the fields itself,
 * setVariable accepts nothing, and executeBindings only clears the dirty flags.
 */
package com.norvomex.android.mall_category.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.norvomex.android.mall_category.R;

/**
 * Binding of layout item_mall_category_goods: One goods row: picture, name, digest, price and original price.
 */
public class ItemMallCategoryGoodsBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * five views need six slots; for example, the image lands in slot 1.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_goods_image, 1);
        sViewsWithIds.put(R.id.category_goods_name, 2);
        sViewsWithIds.put(R.id.category_goods_digest, 3);
        sViewsWithIds.put(R.id.category_goods_price, 4);
        sViewsWithIds.put(R.id.category_goods_origin_price, 5);
    }

    @NonNull
    public final SimpleDraweeView image;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView digest;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView originPrice;
    /**
     * A non-zero value means a rebind is pending; the constructor replaces the -1 start with 0x2
     * through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemMallCategoryGoodsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        this.image = (SimpleDraweeView) bindings[1];
        this.name = (TextView) bindings[2];
        this.digest = (TextView) bindings[3];
        this.price = (TextView) bindings[4];
        this.originPrice = (TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are written, and read-and-cleared, under this object's lock, so a mark set between
        // the read and the clear in executeBindings is not lost.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }
}
