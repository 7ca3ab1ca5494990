/*
 * Binds novice_guide_item to its one picture view and pushes the item's projectPic into it.
 * setItem (or setVariable) stores the item and marks it dirty, and requestRebind schedules
 * executeBindings. That method copies the flags under the lock, clears them, and loads the image
 * only when the item or everything was marked dirty.
 */
package com.dravilor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dravilor.android.main.home.view.holder.TrainViewHolder;
import com.dravilor.common.media.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views of novice_guide_item: one picture showing the projectPic of the bound TrainViewHolder.
 */
public class NoviceGuideItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final SimpleDraweeView image;
    @Nullable
    private TrainViewHolder item;
    /** 0x1 means item changed, 0x2 invalidate all. */
    private long mDirtyFlags = -1L;

    public NoviceGuideItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        image = (SimpleDraweeView) bindings[1];
        image.setTag(null);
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
        // 10 is the id of item, the same id reported by setItem.
        if (variableId == 10) {
            setItem((TrainViewHolder) variable);
            return true;
        }
        return false;
    }

    /**
     * The item is assigned outside the lock. Then 0x1 is OR-ed in, so an earlier pending
     * invalidate (0x2) is kept. A null item is accepted.
     */
    public void setItem(@Nullable TrainViewHolder item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setItem that arrives during binding marks a
        // fresh rebind instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrainViewHolder item = this.item;
        // 0x3 covers both flags. After only setItem, the flags are 0x1, and 0x1 & 0x3 = 0x1, so
        // the image is set. A null item passes a null URL.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoader2.setImageUrl(image, item != null ? item.projectPic : null);
        }
    }
}
