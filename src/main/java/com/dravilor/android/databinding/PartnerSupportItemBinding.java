/*
 * Binds one support entry in a partner list to its row: a display helper passed to setSupportItem
 * is read in executeBindings, which fills the title, cost, supporter-count and total-cost texts
 * and shows or hides the status icon and the express-remark, profit-right, consume-right and
 * others sections. Pending work lives as bits in mDirtyFlags, guarded by synchronizing on this.
 * The setters and invalidateAll set bits and request a rebind, and executeBindings takes and
 * clears the bits before it touches any view. The static inflate and bind methods are the entry
 * points, and bind rejects a root whose tag does not match this layout.
 */
package com.dravilor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.bean.SupportItemDigestExtBean;

import java.util.List;

public class PartnerSupportItemBinding extends android.databinding.ViewDataBinding {
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 13–21 of the bindings array for views that are only exposed as
     * fields, never written by executeBindings; slots 0–12 are found through their binding tags
     * instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.partner_data_recyclerview, 13);
        sViewsWithIds.put(R.id.profit_title, 14);
        sViewsWithIds.put(R.id.profit_right, 15);
        sViewsWithIds.put(R.id.consume_title, 16);
        sViewsWithIds.put(R.id.consume_content, 17);
        sViewsWithIds.put(R.id.other_title, 18);
        sViewsWithIds.put(R.id.title, 19);
        sViewsWithIds.put(R.id.line, 20);
        sViewsWithIds.put(R.id.support_btn, 21);
    }
    // views
    @NonNull
    public final com.dravilor.mobile.widget.MostRecyclerview consumeContent;
    @NonNull
    public final android.widget.TextView consumeTitle;
    @NonNull
    public final android.widget.TextView expressRemarkView;
    @NonNull
    public final android.view.View line;
    /**
     * Slot 0, the root view itself, which is the layout passed to the constructor.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView supportTitle;
    @NonNull
    private final android.widget.RelativeLayout expressRemarkLayout;
    @NonNull
    private final android.widget.TextView nameText;
    @NonNull
    private final com.dravilor.mobile.widget.DinRegularTextView valueText;
    @NonNull
    private final com.dravilor.mobile.widget.DinBoldTextView amountText;
    @NonNull
    private final android.widget.RelativeLayout profitRightLayout;
    @NonNull
    private final android.widget.TextView profitRightText;
    @NonNull
    private final android.widget.RelativeLayout consumeRightLayout;
    @NonNull
    private final android.widget.RelativeLayout othersLayout;
    @NonNull
    public final android.widget.ImageView statusIcon;
    @NonNull
    public final android.widget.TextView othersText;
    @NonNull
    public final android.widget.TextView otherTitle;
    @NonNull
    public final android.support.v7.widget.RecyclerView partnerDataRecyclerview;
    @NonNull
    public final android.widget.LinearLayout profitRight;
    @NonNull
    public final android.widget.TextView profitTitle;
    @NonNull
    public final android.widget.TextView supportBtn;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private com.dravilor.android.story.support.SupportItemDisplayHelper supportItem;
    /**
     * Only stored for getSupportListener; setting it does not set a dirty bit or request a rebind.
     */
    @Nullable
    private com.dravilor.android.story.support.SupportButtonController supportListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Fills the final view fields from the bindings array, ties the root to this binding and then
     * calls invalidateAll, so the first executeBindings writes every bound view.
     */
    public PartnerSupportItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 22 has to cover the highest slot used, 21 (supportBtn), or that lookup
        // would fall outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.consumeContent = (com.dravilor.mobile.widget.MostRecyclerview) bindings[17];
        this.consumeTitle = (android.widget.TextView) bindings[16];
        this.expressRemarkView = (android.widget.TextView) bindings[11];
        // Views found through their binding tag get the tag reset to null after lookup; views
        // reached through sViewsWithIds (slots 13–21) keep theirs.
        this.expressRemarkView.setTag(null);
        this.line = (android.view.View) bindings[20];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.supportTitle = (android.widget.TextView) bindings[1];
        this.supportTitle.setTag(null);
        this.expressRemarkLayout = (android.widget.RelativeLayout) bindings[10];
        this.expressRemarkLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[12];
        this.nameText.setTag(null);
        this.valueText = (com.dravilor.mobile.widget.DinRegularTextView) bindings[2];
        this.valueText.setTag(null);
        this.amountText = (com.dravilor.mobile.widget.DinBoldTextView) bindings[3];
        this.amountText.setTag(null);
        this.profitRightLayout = (android.widget.RelativeLayout) bindings[5];
        this.profitRightLayout.setTag(null);
        this.profitRightText = (android.widget.TextView) bindings[6];
        this.profitRightText.setTag(null);
        this.consumeRightLayout = (android.widget.RelativeLayout) bindings[7];
        this.consumeRightLayout.setTag(null);
        this.othersLayout = (android.widget.RelativeLayout) bindings[8];
        this.othersLayout.setTag(null);
        this.statusIcon = (android.widget.ImageView) bindings[4];
        this.statusIcon.setTag(null);
        this.othersText = (android.widget.TextView) bindings[9];
        this.othersText.setTag(null);
        this.otherTitle = (android.widget.TextView) bindings[18];
        this.partnerDataRecyclerview = (android.support.v7.widget.RecyclerView) bindings[13];
        this.profitRight = (android.widget.LinearLayout) bindings[15];
        this.profitTitle = (android.widget.TextView) bindings[14];
        this.supportBtn = (android.widget.TextView) bindings[21];
        this.title = (android.widget.TextView) bindings[19];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, setting only 0x4; that is enough because executeBindings tests
     * against mask 0x5, which includes this bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any bit remains, including the -1L start value, until executeBindings clears the
     * field to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 12 routes to setSupportItem and id 1 to setSupportListener; any other id returns false
     * and stores nothing, and a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setSupportItem((com.dravilor.android.story.support.SupportItemDisplayHelper) variable);
        }
        else if (1 == variableId) {
            setSupportListener((com.dravilor.android.story.support.SupportButtonController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 under the lock before notifying id 12 and requesting a rebind. A null helper is
     * accepted: the next bind writes null texts and hides every optional section and the status
     * icon.
     */
    public void setSupportItem(@Nullable com.dravilor.android.story.support.SupportItemDisplayHelper SupportItem) {
        this.supportItem = SupportItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public com.dravilor.android.story.support.SupportItemDisplayHelper getSupportItem() {
        return supportItem;
    }
    public void setSupportListener(@Nullable com.dravilor.android.story.support.SupportButtonController SupportListener) {
        this.supportListener = SupportListener;
    }
    @Nullable
    public com.dravilor.android.story.support.SupportButtonController getSupportListener() {
        return supportListener;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags in one synchronized block means a setter that runs during
        // the bind leaves its bit for the next pass instead of having it wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Works on a local copy so a concurrent setSupportItem cannot swap the helper partway
        // through one bind.
        com.dravilor.android.story.support.SupportItemDisplayHelper supportItem = this.supportItem;
        List<SupportItemDigestExtBean.ConsumeRightBean> consumeRight = null;
        boolean consumeRightNull = false;
        String amountTextValue = null;
        int statusIconVisibility = 0;
        String itemTitle = null;
        int expressRemarkVisibility = 0;
        int othersVisibility = 0;
        String others = null;
        String expressRemark = null;
        String valueTextValue = null;
        String nameTextValue = null;
        String profitRightValue = null;
        int profitRightVisibility = 0;
        // 0x5 is supportItem (0x1) plus the invalidate-all bit (0x4); after setSupportItem the
        // flags are 0x1, and 0x1 & 0x5 = 1, so every value is recomputed.
        if ((dirtyFlags & 0x5L) != 0) {
            boolean statusIconVisible = false;
            SupportItemDigestExtBean digestExt = null;
            SupportItemBean item = null;
            // With a null helper, digestExt and item stay null, so every derived text below stays
            // null and statusIconVisible stays false.
            if (supportItem != null) {
                // read supportItem values
                amountTextValue = supportItem.formatTotalCost();
                digestExt = supportItem.digestExt;
                nameTextValue = supportItem.formatSupporterCount();
                statusIconVisible = supportItem.isSpecialTag();
                item = supportItem.item;
                valueTextValue = supportItem.formatCost();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                // Branch bits are ORed only into the local copy, following the flag mapping at the
                // end of the class; of these, only 0x2000 is read again, in the consume-right
                // check below.
                dirtyFlags |= statusIconVisible ? 0x40L : 0x20L;
            }
            // A missing digest leaves consumeRight, others and profitRightValue null, which the
            // emptiness checks below treat as empty.
            if (digestExt != null) {
                consumeRight = digestExt.getConsumeRight();
                others = digestExt.getOthers();
                profitRightValue = digestExt.getProfitRight();
            }
            statusIconVisibility = statusIconVisible ? View.VISIBLE : View.GONE;
            if (item != null) {
                itemTitle = item.getTitle();
                expressRemark = item.getExpressRemark();
            }
            consumeRightNull = consumeRight == null;
            // TextUtils.isEmpty is true for both null and "", so an absent string and an empty one
            // both lead to GONE.
            boolean othersEmpty = TextUtils.isEmpty(others);
            boolean profitRightEmpty = TextUtils.isEmpty(profitRightValue);
            boolean expressRemarkEmpty = TextUtils.isEmpty(expressRemark);
            if ((dirtyFlags & 0x5L) != 0) {
                // 0x2000 marks a non-null list; the size test below reads the list only when this
                // bit is set.
                dirtyFlags |= consumeRightNull ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= othersEmpty ? 0x1000L : 0x800L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= profitRightEmpty ? 0x10L : 0x8L;
            }
            expressRemarkVisibility = expressRemarkEmpty ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= expressRemarkEmpty ? 0x100L : 0x80L;
            }
            othersVisibility = othersEmpty ? View.GONE : View.VISIBLE;
            profitRightVisibility = profitRightEmpty ? View.GONE : View.VISIBLE;
        }
        // the size is only read when the consume right list is not null
        boolean consumeRightEmpty = (dirtyFlags & 0x2000L) != 0
                && (consumeRight != null ? consumeRight.size() : 0) == 0;
        int consumeRightVisibility = 0;
        if ((dirtyFlags & 0x5L) != 0) {
            // A null list counts as empty. For example, a missing digest sets 0x4000 rather than
            // 0x2000, so the size test gave false and this line forces true, which hides the
            // section. A list of 3 sets 0x2000, its size 3 is not 0, and the section shows.
            if (consumeRightNull) {
                consumeRightEmpty = true;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= consumeRightEmpty ? 0x400L : 0x200L;
            }
            consumeRightVisibility = consumeRightEmpty ? View.GONE : View.VISIBLE;
        }
        // Every view write sits under the same 0x5 test, so a pass with neither bit set leaves all
        // views unchanged.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expressRemarkView, expressRemark);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.supportTitle, itemTitle);
            this.expressRemarkLayout.setVisibility(expressRemarkVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameTextValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, valueTextValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, amountTextValue);
            this.profitRightLayout.setVisibility(profitRightVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.profitRightText, profitRightValue);
            this.consumeRightLayout.setVisibility(consumeRightVisibility);
            this.othersLayout.setVisibility(othersVisibility);
            this.statusIcon.setVisibility(statusIconVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.othersText, others);
        }
    }

    /**
     * No field of this binding is observed, so every change report returns false and triggers
     * nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static PartnerSupportItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Goes through DataBindingUtil with the parent, so the root can receive the parent's layout
     * params and is attached when attachToRoot is true.
     */
    @NonNull
    public static PartnerSupportItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, com.dravilor.android.R.layout.item_partner_support, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PartnerSupportItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then passes the result through bind, so the
     * tag check applies here too.
     */
    @NonNull
    public static PartnerSupportItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dravilor.android.R.layout.item_partner_support, null, false), bindingComponent);
    }
    @NonNull
    public static PartnerSupportItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry exactly this layout's tag string; a view inflated from any other layout
     * fails with a RuntimeException that includes its tag.
     */
    @NonNull
    public static PartnerSupportItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_partner_support_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PartnerSupportItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): supportItem
        flag 2 (0x4L): null
        flag 3 (0x8L), flag 4 (0x10L): profit right empty false / true
        flag 5 (0x20L), flag 6 (0x40L): status icon visible false / true
        flag 7 (0x80L), flag 8 (0x100L): express remark empty false / true
        flag 9 (0x200L), flag 10 (0x400L): consume right empty false / true
        flag 11 (0x800L), flag 12 (0x1000L): others empty false / true
        flag 13 (0x2000L), flag 14 (0x4000L): consume right null false / true
    flag mapping end*/
}
