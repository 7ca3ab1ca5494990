/*
 * Fills the partner-support item views from a SupportItemSummary. setSupportItem or invalidateAll
 * sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those
 * bits under the object's lock, reads the summary's texts, its digestExt and its item through null
 * checks, and writes seven texts and four container visibilities. Each container shows only when
 * its source has content: profit right, the consumeRight list, others and the express remark. The
 * static inflate and bind methods all lead to the constructor, which maps the views and forces one
 * full pass.
 */
package com.dravilor.android.training.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.training.R;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.bean.SupportItemDigestExtBean;
import com.dravilor.mobile.widget.DinBoldTextView;
import com.dravilor.mobile.widget.DinRegularTextView;
import com.dravilor.mobile.widget.MostRecyclerview;

import java.util.List;

/**
 * Binds a SupportItemSummary onto the partner-support item layout. Dirty bits: 0x1 means
 * supportItem changed and 0x4 means full refresh, and executeBindings() does work only when one of them (mask
 * 0x5) is set. Bits 0x8 through 0x1000 are set only in executeBindings()'s local copy, to record which branch
 * each condition took, and never reach mDirtyFlags.
 */
public class PartnerSupportBinding extends ViewDataBinding {

    /**
     * No layouts are included, so mapBindings gets null here and handles only plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-only views take slots 12 to 20. Slots 0 to 11 hold the root and the views that
        // executeBindings writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.partner_data_recyclerview, 12);
        sViewsWithIds.put(R.id.profit_title, 13);
        sViewsWithIds.put(R.id.profit_right, 14);
        sViewsWithIds.put(R.id.consume_title, 15);
        sViewsWithIds.put(R.id.consume_content, 16);
        sViewsWithIds.put(R.id.other_title, 17);
        sViewsWithIds.put(R.id.title, 18);
        sViewsWithIds.put(R.id.line, 19);
        sViewsWithIds.put(R.id.support_btn, 20);
    }
    // views
    @NonNull
    public final MostRecyclerview partnerDataRecycler;
    @NonNull
    public final TextView consumeTitle;
    @NonNull
    public final TextView expressRemarkView;
    @NonNull
    public final View dividerLine;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView itemTitleView;
    @NonNull
    private final TextView consumeContentView;
    /**
     * Shows costText from the summary, not a title.
     */
    @NonNull
    private final DinRegularTextView partnerSummaryView;
    /**
     * Shows totalText from the summary.
     */
    @NonNull
    private final DinBoldTextView supportNameView;
    @NonNull
    private final RelativeLayout profitRightContainer;
    /**
     * Shows digestExt.profitRight. Its container, profitRightContainer, is hidden when that text
     * is null or empty.
     */
    @NonNull
    private final TextView profitRightView;
    @NonNull
    private final RelativeLayout consumeContainer;
    @NonNull
    private final RelativeLayout othersContainer;
    @NonNull
    private final RelativeLayout expressContainer;
    @NonNull
    public final TextView othersView;
    @NonNull
    public final TextView otherTitle;
    @NonNull
    public final RecyclerView partnerDataList;
    @NonNull
    public final LinearLayout profitRightLayout;
    @NonNull
    public final TextView profitTitle;
    @NonNull
    public final TextView supportButton;
    @NonNull
    public final TextView titleView;
    // variables
    @Nullable
    private com.dravilor.android.training.support.SupportItemSummary supportItem;
    /**
     * partnerInfo is only stored. No dirty bit is set for it and executeBindings() never reads it, so changing
     * it alone changes no view.
     */
    @Nullable
    private com.dravilor.android.training.support.SupportActionHelper partnerInfo;
    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    /**
     * Takes the inflated root, fills every view field from the slots mapBindings returns, ties the
     * binding to the root and schedules a first full pass.
     */
    public PartnerSupportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 21 slots: 0 to 11 for the views with bindings and 12 to 20 for the id-only views in
        // sViewsWithIds. A cast below throws ClassCastException if a slot holds a view of another
        // type.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.partnerDataRecycler = (MostRecyclerview) bindings[16];
        this.consumeTitle = (TextView) bindings[15];
        this.expressRemarkView = (TextView) bindings[10];
        // Tags are cleared only on the views executeBindings() writes to (indices 0 to 11). The id-only views
        // keep theirs.
        this.expressRemarkView.setTag(null);
        this.dividerLine = (View) bindings[19];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemTitleView = (TextView) bindings[1];
        this.itemTitleView.setTag(null);
        this.consumeContentView = (TextView) bindings[11];
        this.consumeContentView.setTag(null);
        this.partnerSummaryView = (DinRegularTextView) bindings[2];
        this.partnerSummaryView.setTag(null);
        this.supportNameView = (DinBoldTextView) bindings[3];
        this.supportNameView.setTag(null);
        this.profitRightContainer = (RelativeLayout) bindings[4];
        this.profitRightContainer.setTag(null);
        this.profitRightView = (TextView) bindings[5];
        this.profitRightView.setTag(null);
        this.consumeContainer = (RelativeLayout) bindings[6];
        this.consumeContainer.setTag(null);
        this.othersContainer = (RelativeLayout) bindings[7];
        this.othersContainer.setTag(null);
        this.expressContainer = (RelativeLayout) bindings[9];
        this.expressContainer.setTag(null);
        this.othersView = (TextView) bindings[8];
        this.othersView.setTag(null);
        this.otherTitle = (TextView) bindings[17];
        this.partnerDataList = (RecyclerView) bindings[12];
        this.profitRightLayout = (LinearLayout) bindings[14];
        this.profitTitle = (TextView) bindings[13];
        this.supportButton = (TextView) bindings[20];
        this.titleView = (TextView) bindings[18];
        // Ties this binding to the root view so the binding can be found from that view again.
        setRootTag(root);
        // Runs after every view field is assigned, since executeBindings() writes to those fields once the bits
        // set here are processed.
        invalidateAll();
    }

    /**
     * Assigns the full-refresh bit instead of OR-ing it in. Dropping a pending 0x1 this way loses
     * nothing, because 0x4 alone makes the next pass read supportItem and rewrite every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside executeBindings()'s 0x5 mask, so every view is rewritten even if supportItem
            // never changed.
            mDirtyFlags = 0x4L;
        }
        // Called after the lock is released; the pass that follows reads the bits under the same
        // lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending work, including the initial -1L before invalidateAll() runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter: 12 goes to setSupportItem and 1 to setPartnerInfo.
     * A non-null value of the wrong type fails the cast with ClassCastException, and null passes
     * through. Any other id returns false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {
            setSupportItem((com.dravilor.android.training.support.SupportItemSummary) variable);
        }
        else if (1 == variableId) {
            setPartnerInfo((com.dravilor.android.training.support.SupportActionHelper) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before bit 0x1 is set under the lock, so the pass that consumes 0x1
     * reads this value. Null is accepted: the next pass sets all seven texts to null and hides all
     * four containers.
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
    public void setPartnerInfo(@Nullable com.dravilor.android.training.support.SupportActionHelper PartnerInfo) {
        this.partnerInfo = PartnerInfo;
    }
    @Nullable
    public com.dravilor.android.training.support.SupportActionHelper getPartnerInfo() {
        return this.partnerInfo;
    }

    /**
     * One pass: snapshot and clear the bits, read every value from a local copy of supportItem
     * with a null check at each level, compute the visibilities, then write all views in one
     * block. If neither 0x1 nor 0x4 was set, nothing is read or written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked step means a setSupportItem call made while
        // this pass writes views sets 0x1 again. hasPendingBindings then stays true and the change
        // is handled by a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String supportItemTotalTextString = null;
        String supportItemDigestExtOthers = null;
        // The field is read once and every later read uses this local, so a summary set mid-pass
        // goes to the next pass and is not mixed into this one.
        com.dravilor.android.training.support.SupportItemSummary supportItem = this.supportItem;
        String supportItemNumStatusTextImpl = null;
        List<SupportItemDigestExtBean.ConsumeRightBean> supportItemDigestExtConsumeRight = null;
        boolean supportItemDigestExtOthersEmpty = false;
        String supportItemCostTextImpl = null;
        String supportItemItemExpressRemark = null;
        SupportItemDigestExtBean supportItemDigestExt = null;
        String supportItemItemTitle = null;
        String supportItemDigestExtProfitRight = null;
        boolean supportItemDigestExtConsumeRightEmpty = false;
        boolean supportItemDigestExtConsumeRightNull = false;
        boolean supportItemItemExpressRemarkEmpty = false;
        boolean supportItemDigestExtProfitRightEmpty = false;
        int supportItemDigestExtOthersEmpty_int_androidViewViewGONE_androidViewViewVISIBLE = 0;
        int supportItemDigestExtProfitRightEmpty_int_androidViewViewGONE_androidViewViewVISIBLE = 0;
        SupportItemBean supportItemItem = null;
        int supportItemDigestExtConsumeRightEmpty_int_androidViewViewGONE_androidViewViewVISIBLE = 0;
        int supportItemItemExpressRemarkEmpty_int_androidViewViewGONE_androidViewViewVISIBLE = 0;
        // Both 0x1 and 0x4 lead here. With supportItem null, every local keeps its default of null
        // or false.
        if ((dirtyFlags & 0x5L) != 0) {

                if (supportItem != null) {
                    // read supportItem.totalText
                    supportItemTotalTextString = supportItem.getTotalText();
                    // read supportItem.digestExt
                    supportItemDigestExt = supportItem.digestExt;
                    // read supportItem.numStatusText
                    supportItemNumStatusTextImpl = supportItem.getNumStatusText();
                    // read supportItem.item
                    supportItemItem = supportItem.item;
                    // read supportItem.costText
                    supportItemCostTextImpl = supportItem.getCostText();
                }


                // digestExt stays null when supportItem is null or has none. consumeRight, others
                // and profitRight then stay null, and their three containers end up GONE.
                if (supportItemDigestExt != null) {
                    // read supportItem.digestExt.consumeRight
                    supportItemDigestExtConsumeRight = supportItemDigestExt.getConsumeRight();
                    // read supportItem.digestExt.others
                    supportItemDigestExtOthers = supportItemDigestExt.getOthers();
                    // read supportItem.digestExt.profitRight
                    supportItemDigestExtProfitRight = supportItemDigestExt.getProfitRight();
                }
                // With no item, title and expressRemark stay null, so the express container is
                // hidden and both of those texts are set to null.
                if (supportItemItem != null) {
                    // read supportItem.item.title
                    supportItemItemTitle = supportItemItem.getTitle();
                    // read supportItem.item.expressRemark
                    supportItemItemExpressRemark = supportItemItem.getExpressRemark();
                }


                // read supportItem.digestExt.consumeRight == null
                supportItemDigestExtConsumeRightNull = (supportItemDigestExtConsumeRight) == (null);
                // read TextUtils.isEmpty(supportItem.digestExt.others)
                supportItemDigestExtOthersEmpty = TextUtils.isEmpty(supportItemDigestExtOthers);
                // read TextUtils.isEmpty(supportItem.digestExt.profitRight)
                supportItemDigestExtProfitRightEmpty = TextUtils.isEmpty(supportItemDigestExtProfitRight);
                // read TextUtils.isEmpty(supportItem.item.expressRemark)
                supportItemItemExpressRemarkEmpty = TextUtils.isEmpty(supportItemItemExpressRemark);
            // Inside this block the 0x5 test holds. The branch bits recorded by the four blocks
            // below live only in the local dirtyFlags and are cleared with it when the method
            // returns.
            if((dirtyFlags & 0x5L) != 0) {
                // A null consumeRight records 0x1000. A non-null list records 0x800, which later
                // gates the size check.
                if(supportItemDigestExtConsumeRightNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(supportItemDigestExtOthersEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(supportItemDigestExtProfitRightEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(supportItemItemExpressRemarkEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read TextUtils.isEmpty(supportItem.item.expressRemark) ? View.GONE : View.VISIBLE
                supportItemItemExpressRemarkEmpty_int_androidViewViewGONE_androidViewViewVISIBLE = ((supportItemItemExpressRemarkEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(supportItem.digestExt.others) ? View.GONE : View.VISIBLE
                supportItemDigestExtOthersEmpty_int_androidViewViewGONE_androidViewViewVISIBLE = ((supportItemDigestExtOthersEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(supportItem.digestExt.profitRight) ? View.GONE : View.VISIBLE
                supportItemDigestExtProfitRightEmpty_int_androidViewViewGONE_androidViewViewVISIBLE = ((supportItemDigestExtProfitRightEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

        }

        // Stays false unless the size check runs, so for a null list only the null flag decides
        // visibility.
        boolean supportItemDigestExtConsumeRightSizeZero = false;
        // Only a non-null consumeRight, marked by 0x800, reaches this check. Example: a list of
        // three entries gives size 3, so empty is false and consumeContainer is VISIBLE. An empty
        // list gives size 0, so the container is GONE.
        if ((dirtyFlags & 0x800L) != 0) {

                    // read supportItem.digestExt.consumeRight.size() == 0
                    supportItemDigestExtConsumeRightSizeZero = (supportItemDigestExtConsumeRight != null ? supportItemDigestExtConsumeRight.size() : 0) == 0;
        }
        // Combines the two checks into one rule: the consume container shows only for a non-null,
        // non-empty list.
        if((dirtyFlags & 0x5L) != 0) {

                // read supportItem.digestExt.consumeRight == null || supportItem.digestExt.consumeRight.size() == 0
                supportItemDigestExtConsumeRightEmpty = supportItemDigestExtConsumeRightNull || supportItemDigestExtConsumeRightSizeZero;
                if(supportItemDigestExtConsumeRightEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                // read supportItem.digestExt.consumeRight == null || supportItem.digestExt.consumeRight.size() == 0 ? View.GONE : View.VISIBLE
                supportItemDigestExtConsumeRightEmpty_int_androidViewViewGONE_androidViewViewVISIBLE = ((supportItemDigestExtConsumeRightEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // All writes come after all values are computed. With 0x1 or 0x4 set, every setter
            // below is called, even for values that did not change.
            TextViewBindingAdapter.setText(this.expressRemarkView, supportItemItemExpressRemark);
            TextViewBindingAdapter.setText(this.itemTitleView, supportItemItemTitle);
            // numStatusText goes to consumeContentView.
            TextViewBindingAdapter.setText(this.consumeContentView, supportItemNumStatusTextImpl);
            TextViewBindingAdapter.setText(this.partnerSummaryView, supportItemCostTextImpl);
            TextViewBindingAdapter.setText(this.supportNameView, supportItemTotalTextString);
            // profitRightContainer is GONE when profitRight is null or empty, yet profitRightView
            // still receives that same text on the next line.
            this.profitRightContainer.setVisibility(supportItemDigestExtProfitRightEmpty_int_androidViewViewGONE_androidViewViewVISIBLE);
            TextViewBindingAdapter.setText(this.profitRightView, supportItemDigestExtProfitRight);
            this.consumeContainer.setVisibility(supportItemDigestExtConsumeRightEmpty_int_androidViewViewGONE_androidViewViewVISIBLE);
            this.othersContainer.setVisibility(supportItemDigestExtOthersEmpty_int_androidViewViewGONE_androidViewViewVISIBLE);
            this.expressContainer.setVisibility(supportItemItemExpressRemarkEmpty_int_androidViewViewGONE_androidViewViewVISIBLE);
            TextViewBindingAdapter.setText(this.othersView, supportItemDigestExtOthers);
        }
    }

    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static PartnerSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through DataBindingUtil, which returns the binding object for this layout, hence
     * the cast. root and attachToRoot behave as in LayoutInflater.inflate.
     */
    @NonNull
    public static PartnerSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PartnerSupportBinding)DataBindingUtil.inflate
            (inflater, com.dravilor.android.R.layout.training_item_partner_support, 
            root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PartnerSupportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then hands the view to bind, which checks its tag
     * before building the binding.
     */
    @NonNull
    public static PartnerSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dravilor.android.R.layout.training_item_partner_support, null, false), bindingComponent);
    }
    @NonNull
    public static PartnerSupportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view whose tag equals the layout tag string. Any other tag, null included,
     * throws a RuntimeException that quotes the tag. Each successful call constructs a new
     * binding.
     */
    @NonNull
    public static PartnerSupportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/training_item_partner_support_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PartnerSupportBinding(bindingComponent, view);
    }

    /**
     * Always returns false, so only setSupportItem and invalidateAll ever mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
