/*
 * Binds the title and digest of a SupportItemDisplayHelper's SupportItemBean to two TextViews in
 * the item_support_unrequited layout. setItem stores the helper and sets a dirty bit.
 * executeBindings takes and clears the flags under the lock and writes both texts. supportBtn and
 * supportNumText are only looked up, for callers to use directly. The static inflate and bind
 * methods create instances through the constructor, whose invalidateAll call makes the first pass
 * bind every view.
 */
package com.dravilor.android.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.story.support.SupportItemDisplayHelper;
import com.dravilor.mobile.model.bean.SupportItemBean;

public class ItemSupportUnrequitedBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.support_num, 3);
        sViewsWithIds.put(R.id.support_btn, 4);
    }
    @NonNull
    public final TextView supportBtn;
    @NonNull
    public final TextView supportNumText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView digestText;
    // bit 0: item changed, bit 1: everything invalidated
    private long mDirtyFlags = -1;
    @Nullable
    private SupportItemDisplayHelper item;

    public ItemSupportUnrequitedBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root and the two bound TextViews at 0–2, plus the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.titleText = ((TextView) bindings[1]);
        // Tag clearing applies only to views with bound expressions; supportBtn and supportNumText
        // are left as they are.
        this.titleText.setTag(null);
        this.digestText = ((TextView) bindings[2]);
        this.digestText.setTag(null);
        this.supportBtn = ((TextView) bindings[4]);
        this.supportNumText = ((TextView) bindings[3]);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with bit 1, which forces both texts to be rewritten on the
            // next pass.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 12 is the id setItem passes to notifyPropertyChanged; a value that is not a
            // SupportItemDisplayHelper makes the cast throw.
            case 12: {
                this.setItem((SupportItemDisplayHelper) variable);
                return true;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setItem(@Nullable SupportItemDisplayHelper item) {
        // The field is written outside the lock; only the dirty bit is set under synchronization.
        this.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(12);
        // Schedules executeBindings to run rather than updating the views here.
        super.requestRebind();
    }

    @Nullable
    public SupportItemDisplayHelper getItem() {
        return this.item;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags together lets a setItem call that arrives during the
            // update trigger another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String itemDigestTitleText = null;
        SupportItemBean itemItem = null;
        String itemItemTitle = null;
        SupportItemDisplayHelper item = this.item;
        // Both a null helper and a helper whose item is null leave the title and digest null.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                itemItem = item.item;
            }
            if (itemItem != null) {
                itemDigestTitleText = itemItem.getDigest();
                itemItemTitle = itemItem.getTitle();
            }
        }
        // Runs when either the item changed or everything was invalidated; a null text clears the
        // TextView.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemItemTitle);
            TextViewBindingAdapter.setText(this.digestText, itemDigestTitleText);
        }
    }

    @NonNull
    public static ItemSupportUnrequitedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupportUnrequitedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout, optionally attaching it to root, and create the
        // binding.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_support_unrequited, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSupportUnrequitedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupportUnrequitedBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.item_support_unrequited, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSupportUnrequitedBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupportUnrequitedBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Reject views not inflated from item_support_unrequited.
        if (!"layout/item_support_unrequited_0".equals(view.getTag())) {
            // Thrown for any view whose root tag does not match, including a view with no tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSupportUnrequitedBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change is never reported.
        return false;
    }
}
