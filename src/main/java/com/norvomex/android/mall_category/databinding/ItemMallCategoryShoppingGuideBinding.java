/*
 * Binds a shopping-guide card to one GoodsGuideBean. setGoodsGuide stores the bean, marks bit 0x1
 * dirty and requests a rebind; executeBindings then loads the picture and writes the title and
 * subtitle from the bean. invalidateAll marks bit 0x2 instead, and either bit triggers the same
 * full bind. The tag card and tag text get no values here; the holder sets them through the public
 * fields.
 */
package com.norvomex.android.mall_category.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.dravilor.mobile.model.bean.mall_category.GoodsGuideBean;
import com.facebook.drawee.view.SimpleDraweeView;

import com.norvomex.android.mall_category.R;

/**
 * Binding of layout item_mall_category_shopping_guide: Shopping guide card bound to a GoodsGuideBean: picture, title, subtitle and a tag card.
 */
public class ItemMallCategoryShoppingGuideBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_image, 1);
        sViewsWithIds.put(R.id.guide_title, 2);
        sViewsWithIds.put(R.id.guide_subtitle, 3);
        sViewsWithIds.put(R.id.guide_tag_card, 4);
        sViewsWithIds.put(R.id.guide_tag, 5);
    }

    @NonNull
    public final SimpleDraweeView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView tag;
    /**
     * Bit 0x1 means the bean changed and bit 0x2 means a full invalidation. The value is 0x2 after
     * construction, and a later setGoodsGuide makes it 0x3.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private GoodsGuideBean goodsGuide;

    public ItemMallCategoryShoppingGuideBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        this.image = (SimpleDraweeView) bindings[1];
        this.title = (TextView) bindings[2];
        this.subtitle = (TextView) bindings[3];
        this.cardView = (CardView) bindings[4];
        this.tag = (TextView) bindings[5];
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
        // Any variable id is accepted here. Null clears the bean; any other type returns false, so
        // the caller knows the variable was not taken.
        if (variable == null || variable instanceof GoodsGuideBean) {
            setGoodsGuide((GoodsGuideBean) variable);
            return true;
        }
        return false;
    }

    public void setGoodsGuide(@Nullable GoodsGuideBean goodsGuide) {
        this.goodsGuide = goodsGuide;
        // The bean is stored before the flag is set, so the rebind that the flag triggers reads
        // the new bean.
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
        // Example: construction followed by setGoodsGuide leaves flags 0x3, and 0x3 & 0x3 = 3, so
        // the views are filled; with flags at 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            GoodsGuideBean guide = this.goodsGuide;
            // A null bean clears the two texts but leaves the image as it was.
            if (guide != null) {
                com.dravilor.common.media.ImageLoader2.displayImage(guide.getPic(), this.image, com.norvomex.android.mall_category.R.drawable.loading);
            }
            TextViewBindingAdapter.setText(this.title, guide != null ? guide.getPageTitle() : null);
            TextViewBindingAdapter.setText(this.subtitle, guide != null ? guide.getPageSubTitle() : null);
        }
    }
}
