/*
 * Fills the consume item layout from a SupportItemSummary and its item. setSupportItem or
 * invalidateAll leaves a bit in mDirtyFlags and requests a rebind. executeBindings takes and
 * clears the bits under the lock, reads the summary and its item through null checks, and writes
 * six texts and three visibilities. The right container shows only when deliveryText is non-null.
 * An item.leftCost above zero shows the left cost container and hides the divider, with the
 * reverse otherwise. The static inflate and bind methods lead to the constructor, which maps the
 * views and forces one full pass.
 */
package com.dravilor.android.training.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.training.R;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.widget.DinBoldTextView;
import com.dravilor.mobile.widget.DinRegularTextView;

/**
 * Binds a SupportItemSummary onto the consume item layout. Dirty bits: 0x1 means supportItem
 * changed and 0x2 means full refresh, with mask 0x3. Bits 0x4 to 0x80 record branch results only
 * in executeBindings()'s local copy.
 */
public class SupportItemConsumeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-only views take slots 10 to 14, after the ten slots 0 to 9 that hold the root and the
        // views executeBindings writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.report_title, 10);
        sViewsWithIds.put(R.id.report_images, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.line, 13);
        sViewsWithIds.put(R.id.support_btn, 14);
    }
    // views
    @NonNull
    public final TextView titleView;
    @NonNull
    public final View lineView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView itemTitleView;
    @NonNull
    private final DinRegularTextView leftCostView;
    /**
     * Visible only when item.leftCost is above zero.
     */
    @NonNull
    private final LinearLayout leftCostContainer;
    @NonNull
    private final DinBoldTextView amountView;
    /**
     * Always gets the opposite visibility to leftCostContainer: visible exactly when that
     * container is hidden.
     */
    @NonNull
    private final View dividerView;
    /**
     * Hidden only when deliveryText is null; an empty string keeps it visible.
     */
    @NonNull
    private final RelativeLayout rightContainer;
    /**
     * Shows numStatusText.
     */
    @NonNull
    private final TextView dataTextView;
    /**
     * Shows the item's digest. It is public, yet executeBindings writes to it.
     */
    @NonNull
    public final TextView digestView;
    @NonNull
    public final RecyclerView reportImagesList;
    @NonNull
    public final TextView reportTitleView;
    @NonNull
    public final TextView supportButton;
    @NonNull
    public final TextView titleTextView;
    // variables
    @Nullable
    private com.dravilor.android.training.support.SupportItemSummary supportItem;
    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    /**
     * Maps the fifteen slots to view fields, clears the tags of the ten written views, ties the
     * binding to the root and schedules a full pass.
     */
    public SupportItemConsumeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 15 slots: 0 to 9 for the bound views and 10 to 14 from sViewsWithIds. A slot holding
        // another view type makes its cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        // executeBindings() puts deliveryText into titleView. The item title goes to itemTitleView.
        this.titleView = (TextView) bindings[8];
        this.titleView.setTag(null);
        this.lineView = (View) bindings[13];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemTitleView = (TextView) bindings[1];
        this.itemTitleView.setTag(null);
        this.leftCostView = (DinRegularTextView) bindings[2];
        this.leftCostView.setTag(null);
        this.leftCostContainer = (LinearLayout) bindings[3];
        this.leftCostContainer.setTag(null);
        this.amountView = (DinBoldTextView) bindings[4];
        this.amountView.setTag(null);
        this.dividerView = (View) bindings[5];
        this.dividerView.setTag(null);
        this.rightContainer = (RelativeLayout) bindings[7];
        this.rightContainer.setTag(null);
        this.dataTextView = (TextView) bindings[9];
        this.dataTextView.setTag(null);
        this.digestView = (TextView) bindings[6];
        this.digestView.setTag(null);
        this.reportImagesList = (RecyclerView) bindings[11];
        this.reportTitleView = (TextView) bindings[10];
        this.supportButton = (TextView) bindings[14];
        // Slot 12 is the view with id title, which is stored in titleTextView, not in titleView.
        this.titleTextView = (TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, which drops a pending 0x1. This loses nothing, because 0x2 also
     * makes the pass read supportItem.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit and falls inside executeBindings()'s 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1L.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 12 is routed to setSupportItem, and a non-null value of another type fails the cast.
     * Every other id returns false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {
            setSupportItem((com.dravilor.android.training.support.SupportItemSummary) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before bit 0x1 is set. With null, the next pass sets all six texts to
     * null, hides rightContainer and leftCostContainer, and shows dividerView, since leftCost
     * stays 0f.
     */
    public void setSupportItem(@Nullable com.dravilor.android.training.support.SupportItemSummary SupportItem) {
        this.supportItem = SupportItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public com.dravilor.android.training.support.SupportItemSummary getSupportItem() {
        return this.supportItem;
    }

    /**
     * One pass: snapshot and clear the bits, read the summary and its item through null checks,
     * derive the three visibilities, then write all nine views together. If neither bit of 0x3 was
     * set, nothing is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the bits under the lock means a setSupportItem call during this pass sets 0x1
        // again and is picked up by a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String supportItemDeliveryTextString = null;
        java.lang.String supportItemTotalTextString = null;
        // Stays 0f when there is no item, which makes the leftCost test below false.
        float supportItemItemLeftCost = 0f;
        com.dravilor.android.training.support.SupportItemSummary supportItem = this.supportItem;
        int supportItemItemLeftCost0_int_androidViewViewVISIBLE = 0;
        java.lang.String supportItemCostTextImpl = null;
        java.lang.String supportItemNumStatusTextImpl = null;
        boolean supportItemDeliveryTextStringNull = false;
        java.lang.String supportItemDigest = null;
        java.lang.String supportItemItemTitle = null;
        SupportItemBean supportItemItem = null;
        int supportItemItemLeftCost0_int_androidViewViewGONE = 0;
        int supportItemDeliveryTextStringNull_int_androidViewViewGONE = 0;
        boolean supportItemItemLeftCost0 = false;
        if ((dirtyFlags & 0x3L) != 0) {



                // With supportItem null every read is skipped, leaving the texts null and item
                // null.
                if (supportItem != null) {
                    // read supportItem.deliveryText
                    supportItemDeliveryTextString = supportItem.getDeliveryText();
                    // read supportItem.totalText
                    supportItemTotalTextString = supportItem.getTotalText();
                    // read supportItem.numStatusText
                    supportItemNumStatusTextImpl = supportItem.getNumStatusText();
                    // read supportItem.item
                    supportItemItem = supportItem.item;
                    // read supportItem.costText
                    supportItemCostTextImpl = supportItem.getCostText();
                }


                // read supportItem.deliveryText == null
                supportItemDeliveryTextStringNull = (supportItemDeliveryTextString) == (null);
                // Records the deliveryText branch in the local bits only: 0x80 for null and 0x40
                // otherwise.
                if((dirtyFlags & 0x3L) != 0) {
                    if(supportItemDeliveryTextStringNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // leftCost, title and digest come from item. With no item they stay 0f, null and
                // null.
                if (supportItemItem != null) {
                    // read supportItem.item.leftCost
                    supportItemItemLeftCost = supportItemItem.getLeftCost();
                    // read supportItem.item.title
                    supportItemItemTitle = supportItemItem.getTitle();
                    // read supportItem.item.digest
                    supportItemDigest = supportItemItem.getDigest();
                }


                // read supportItem.item.leftCost > 0
                supportItemItemLeftCost0 = (supportItemItemLeftCost) > (0);
            // Example: a leftCost of 12.5 takes the first branch, so leftCostContainer is VISIBLE
            // and dividerView is GONE. A value of 0, a negative value or no item takes the second
            // branch, giving GONE and VISIBLE.
            if((dirtyFlags & 0x3L) != 0) {
                if(supportItemItemLeftCost0) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read supportItem.deliveryText == null ? View.GONE : View.VISIBLE
                supportItemDeliveryTextStringNull_int_androidViewViewGONE = ((supportItemDeliveryTextStringNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read supportItem.item.leftCost > 0 ? View.VISIBLE : View.GONE
                supportItemItemLeftCost0_int_androidViewViewVISIBLE = ((supportItemItemLeftCost0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read supportItem.item.leftCost > 0 ? View.GONE : View.VISIBLE
                supportItemItemLeftCost0_int_androidViewViewGONE = ((supportItemItemLeftCost0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // deliveryText goes to titleView, and its null test controls rightContainer; an empty
            // string counts as present.
            TextViewBindingAdapter.setText(this.titleView, supportItemDeliveryTextString);
            TextViewBindingAdapter.setText(this.itemTitleView, supportItemItemTitle);
            TextViewBindingAdapter.setText(this.leftCostView, supportItemCostTextImpl);
            // leftCostContainer and dividerView receive opposite visibilities from the same
            // leftCost test, so exactly one of them is visible.
            this.leftCostContainer.setVisibility(supportItemItemLeftCost0_int_androidViewViewVISIBLE);
            TextViewBindingAdapter.setText(this.amountView, supportItemTotalTextString);
            this.dividerView.setVisibility(supportItemItemLeftCost0_int_androidViewViewGONE);
            this.rightContainer.setVisibility(supportItemDeliveryTextStringNull_int_androidViewViewGONE);
            TextViewBindingAdapter.setText(this.dataTextView, supportItemNumStatusTextImpl);
            TextViewBindingAdapter.setText(this.digestView, supportItemDigest);
        }
    }

    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static SupportItemConsumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through DataBindingUtil, which returns the binding object for this layout, hence
     * the cast.
     */
    @NonNull
    public static SupportItemConsumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SupportItemConsumeBinding)DataBindingUtil.inflate
            (inflater, com.dravilor.android.R.layout.training_item_support_item_consume, 
            root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SupportItemConsumeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then passes the view to bind for the tag check.
     */
    @NonNull
    public static SupportItemConsumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dravilor.android.R.layout.training_item_support_item_consume, null, false), bindingComponent);
    }
    @NonNull
    public static SupportItemConsumeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view whose tag equals the layout tag string. Any other tag, null included,
     * throws a RuntimeException that quotes the tag.
     */
    @NonNull
    public static SupportItemConsumeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/training_item_support_item_consume_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportItemConsumeBinding(bindingComponent, view);
    }

    /**
     * Always returns false, so only setSupportItem and invalidateAll mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
