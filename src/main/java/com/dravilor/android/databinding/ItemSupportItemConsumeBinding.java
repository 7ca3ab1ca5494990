/*
 * Binds a SupportItemDisplayHelper to the views of the item_support_item_consume layout. setItem
 * stores the helper and marks it dirty. executeBindings later reads the helper's formatted strings
 * and its SupportItemBean, then fills texts and switches views between VISIBLE and GONE.
 * mDirtyFlags is shared by the setters, invalidateAll and executeBindings, and each access to it
 * is guarded by synchronizing on the binding. The static inflate and bind methods lead to the
 * constructor, which maps the view tree into fields and calls invalidateAll so that the first pass
 * binds every view.
 */
package com.dravilor.android.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.story.support.SupportItemDisplayHelper;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.widget.DinBoldTextView;
import com.dravilor.mobile.widget.DinRegularTextView;

public class ItemSupportItemConsumeBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.report_title, 15);
        sViewsWithIds.put(R.id.report_images, 16);
        sViewsWithIds.put(R.id.title, 17);
        sViewsWithIds.put(R.id.line, 18);
        sViewsWithIds.put(R.id.send_title, 19);
        sViewsWithIds.put(R.id.support_btn, 20);
    }
    @NonNull
    public final TextView supportName;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final View divider;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView headerText;
    @NonNull
    private final RelativeLayout reportLayout;
    @NonNull
    private final RelativeLayout remarkLayout;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final ImageView typeIcon;
    @NonNull
    private final DinRegularTextView priceText;
    @NonNull
    private final LinearLayout costLayout;
    @NonNull
    private final DinBoldTextView ownerText;
    @NonNull
    private final View footerDivider;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final TextView digestText;
    @NonNull
    public final RecyclerView images;
    @NonNull
    public final TextView reportTitleText;
    @NonNull
    public final TextView remarkText;
    @NonNull
    public final TextView sendTitleText;
    @NonNull
    public final TextView supportBtn;
    @NonNull
    public final TextView titleText;
    // bit 0: item changed, bit 1: everything invalidated
    private long mDirtyFlags = -1;
    @Nullable
    private SupportItemDisplayHelper item;

    public ItemSupportItemConsumeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 21-slot array with views from the tree: slots 0–14 are views with bound
        // expressions, located through their tags, and slots 15–20 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, includes, sViewsWithIds);
        this.supportName = ((TextView) bindings[11]);
        // Clears the lookup tag on each view that has expressions bound to it; the views that are
        // found only by id (divider, images, reportTitleText, sendTitleText, supportBtn,
        // titleText) are left as they are.
        this.supportName.setTag(null);
        this.leftIcon = ((ImageView) bindings[7]);
        this.leftIcon.setTag(null);
        // Slot 18 is the view registered under R.id.line in sViewsWithIds.
        this.divider = ((View) bindings[18]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.headerText = ((TextView) bindings[1]);
        this.headerText.setTag(null);
        this.reportLayout = ((RelativeLayout) bindings[10]);
        this.reportLayout.setTag(null);
        this.remarkLayout = ((RelativeLayout) bindings[12]);
        this.remarkLayout.setTag(null);
        this.subtitleText = ((TextView) bindings[14]);
        this.subtitleText.setTag(null);
        this.typeIcon = ((ImageView) bindings[2]);
        this.typeIcon.setTag(null);
        this.priceText = ((DinRegularTextView) bindings[3]);
        this.priceText.setTag(null);
        this.costLayout = ((LinearLayout) bindings[4]);
        this.costLayout.setTag(null);
        this.ownerText = ((DinBoldTextView) bindings[5]);
        this.ownerText.setTag(null);
        this.footerDivider = ((View) bindings[8]);
        this.footerDivider.setTag(null);
        this.arrowIcon = ((ImageView) bindings[6]);
        this.arrowIcon.setTag(null);
        this.digestText = ((TextView) bindings[9]);
        this.digestText.setTag(null);
        this.images = ((RecyclerView) bindings[16]);
        this.reportTitleText = ((TextView) bindings[15]);
        this.remarkText = ((TextView) bindings[13]);
        this.remarkText.setTag(null);
        this.sendTitleText = ((TextView) bindings[19]);
        this.supportBtn = ((TextView) bindings[20]);
        this.titleText = ((TextView) bindings[17]);
        // Links the root view to this binding object, which is how DataBindingUtil can later find
        // the binding for that view.
        setRootTag(root);
        // Flags a full rebind so the views show the empty-item state even before setItem is
        // called.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any pending bits; executeBindings only tests the low two bits,
            // so either bit is enough to rebind everything.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings has run and no later setter or
            // invalidateAll has flagged it again.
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
            // Id 12 is the same id setItem passes to notifyPropertyChanged; any other id is
            // reported back as not handled.
            case 12: {
                // A value of any other type than SupportItemDisplayHelper makes this cast throw
                // ClassCastException.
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
        // Tells listeners registered on this binding that the property with id 12 changed, before
        // the rebind is scheduled.
        this.notifyPropertyChanged(12);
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
            // Takes a snapshot and clears the flags in one locked step, so a setItem call that
            // arrives while views are being updated marks a new pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SupportItemDisplayHelper item = this.item;
        // Nonzero when either the item changed (bit 0) or everything was invalidated (bit 1); both
        // cases recompute every value below.
        long itemDirtyFlags = dirtyFlags & 3;
        String itemFormatDeliveryText;
        int leftIconVisibility;
        String itemItemTitle;
        int reportLayoutVisibility;
        int remarkLayoutVisibility;
        String itemFormatSupporterCount;
        int typeIconVisibility;
        String itemFormatPrice;
        int costLayoutVisibility;
        String itemFormatTotalCost;
        int footerDividerVisibility;
        int arrowIconVisibility;
        String itemItemDigest;
        String itemItemExpressRemark;
        if (itemDirtyFlags != 0) {
            boolean itemIsSpecialTag;
            boolean itemIsDelivered;
            SupportItemBean itemItem;
            // A null helper takes the branch below, which turns every derived value into null,
            // false or 0.
            if (item != null) {
                itemFormatDeliveryText = item.formatDeliveryText();
                itemFormatTotalCost = item.formatTotalCost();
                itemFormatSupporterCount = item.formatSupporterCount();
                itemIsSpecialTag = item.isSpecialTag();
                itemItem = item.item;
                // leftIcon visibility follows isPreOrder(), as it is stored here.
                itemIsDelivered = item.isPreOrder();
                itemFormatPrice = item.formatCost();
            } else {
                itemIsSpecialTag = false;
                itemIsDelivered = false;
                itemFormatDeliveryText = null;
                itemItem = null;
                itemFormatTotalCost = null;
                itemFormatSupporterCount = null;
                itemFormatPrice = null;
            }
            if (itemDirtyFlags != 0) {
                if (itemIsSpecialTag) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (itemIsDelivered) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            // A missing delivery text hides the whole reportLayout rather than showing an empty
            // supportName.
            boolean itemDeliverTextNull = itemFormatDeliveryText == null;
            // For example, isSpecialTag() true gives arrowIcon VISIBLE, and false or a null helper
            // gives GONE.
            arrowIconVisibility = itemIsSpecialTag ? View.VISIBLE : View.GONE;
            leftIconVisibility = itemIsDelivered ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 3) != 0) {
                if (itemDeliverTextNull) {
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }
            float itemItemLeftCost;
            int itemItemSupportType;
            // The helper may be present while its item is null; the bean-derived values then fall
            // back to the defaults set below.
            if (itemItem != null) {
                itemItemLeftCost = itemItem.getLeftCost();
                itemItemTitle = itemItem.getTitle();
                itemItemDigest = itemItem.getDigest();
                itemItemExpressRemark = itemItem.getExpressRemark();
                itemItemSupportType = itemItem.getSupportType();
            } else {
                itemItemLeftCost = 0.0f;
                itemItemExpressRemark = null;
                itemItemSupportType = 0;
                itemItemTitle = null;
                itemItemDigest = null;
            }
            reportLayoutVisibility = itemDeliverTextNull ? View.GONE : View.VISIBLE;
            // Only a strictly positive amount counts: with getLeftCost() 3.5f, costLayout is
            // VISIBLE and footerDivider is GONE; with 0.0f or a negative value, costLayout is GONE
            // and footerDivider is VISIBLE.
            boolean itemHasLeftCost = itemItemLeftCost > 0.0f;
            // TextUtils.isEmpty treats both null and "" as empty, so either one hides
            // remarkLayout.
            boolean itemExpressRemarkEmpty = TextUtils.isEmpty(itemItemExpressRemark);
            // Only support type 4 shows typeIcon; 0, which is also the default for a null bean,
            // hides it.
            boolean itemSupportTypeIsFour = itemItemSupportType == 4;
            if ((dirtyFlags & 3) != 0) {
                if (itemHasLeftCost) {
                    dirtyFlags |= 2048 | 8192;
                } else {
                    dirtyFlags |= 1024 | 4096;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (itemExpressRemarkEmpty) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (itemSupportTypeIsFour) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            costLayoutVisibility = itemHasLeftCost ? View.VISIBLE : View.GONE;
            remarkLayoutVisibility = itemExpressRemarkEmpty ? View.GONE : View.VISIBLE;
            typeIconVisibility = itemSupportTypeIsFour ? View.VISIBLE : View.GONE;
            // footerDivider is the inverse of costLayout, so exactly one of the two is shown.
            footerDividerVisibility = itemHasLeftCost ? View.GONE : View.VISIBLE;
        } else {
            // These placeholders are reached only when neither bit 0 nor bit 1 was set, and the
            // view update below is skipped in that case, so they are never written to the views.
            itemFormatDeliveryText = null;
            leftIconVisibility = 0;
            itemItemTitle = null;
            reportLayoutVisibility = 0;
            remarkLayoutVisibility = 0;
            itemFormatSupporterCount = null;
            typeIconVisibility = 0;
            itemFormatPrice = null;
            costLayoutVisibility = 0;
            itemFormatTotalCost = null;
            footerDividerVisibility = 0;
            arrowIconVisibility = 0;
            itemItemDigest = null;
            itemItemExpressRemark = null;
        }
        // Updates every bound view in one pass whenever anything is dirty; views are not updated
        // one field at a time.
        if ((dirtyFlags & 3) != 0) {
            // The TextViewBindingAdapter.setText used here accepts null, so a missing value clears
            // the text.
            TextViewBindingAdapter.setText(this.supportName, itemFormatDeliveryText);
            this.leftIcon.setVisibility(leftIconVisibility);
            TextViewBindingAdapter.setText(this.headerText, itemItemTitle);
            this.reportLayout.setVisibility(reportLayoutVisibility);
            this.remarkLayout.setVisibility(remarkLayoutVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, itemFormatSupporterCount);
            this.typeIcon.setVisibility(typeIconVisibility);
            TextViewBindingAdapter.setText(this.priceText, itemFormatPrice);
            this.costLayout.setVisibility(costLayoutVisibility);
            TextViewBindingAdapter.setText(this.ownerText, itemFormatTotalCost);
            this.footerDivider.setVisibility(footerDividerVisibility);
            this.arrowIcon.setVisibility(arrowIconVisibility);
            TextViewBindingAdapter.setText(this.digestText, itemItemDigest);
            TextViewBindingAdapter.setText(this.remarkText, itemItemExpressRemark);
        }
    }

    @NonNull
    public static ItemSupportItemConsumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupportItemConsumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout, optionally attaching it to root, and create the
        // binding.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_support_item_consume, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSupportItemConsumeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupportItemConsumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.item_support_item_consume, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSupportItemConsumeBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupportItemConsumeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Reject views not inflated from item_support_item_consume.
        if (!"layout/item_support_item_consume_0".equals(view.getTag())) {
            // Thrown for any view whose root tag does not match, including a view with no tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSupportItemConsumeBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked; the super constructor was given
        // 0 of them, so this is never expected to report a change.
        return false;
    }
}
