/*
 * Holds references to the views of the item_support_item_partner_explain layout without binding
 * any data to them. The constructor finds each view by id through sViewsWithIds and runs
 * invalidateAll. executeBindings then just clears the dirty flags, since no expressions exist to
 * evaluate. Callers use the public view fields directly, for example to fill explainText or toggle
 * contentLayout.
 */
package com.dravilor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.R;

public class ItemSupportItemPartnerExplainBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Assigns slots 1–6 of the bindings array to views found by id; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.arrow, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.partner_explain_content, 5);
        sViewsWithIds.put(R.id.help, 6);
    }
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final LinearLayout helpLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView explainText;
    @NonNull
    public final TextView titleText;
    /**
     * The single bit 1 means a rebind is pending; -1 is replaced by 1 as soon as the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ItemSupportItemPartnerExplainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and the six id-mapped views at 1–6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, sViewsWithIds);
        this.arrowIcon = ((ImageView) bindings[3]);
        this.contentLayout = ((LinearLayout) bindings[4]);
        this.headerLayout = ((RelativeLayout) bindings[1]);
        this.helpLayout = ((LinearLayout) bindings[6]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        // Only the root needs its tag cleared; the other views were found by id and keep their
        // tags.
        this.rootLayout.setTag(null);
        this.explainText = ((TextView) bindings[5]);
        this.titleText = ((TextView) bindings[2]);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only flag this binding uses, so hasPendingBindings reports true until the
            // next executeBindings.
            this.mDirtyFlags = 1;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under the lock is the whole pass; no view is touched here.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemSupportItemPartnerExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupportItemPartnerExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout, optionally attaching it to root, and create the
        // binding.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_support_item_partner_explain, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSupportItemPartnerExplainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupportItemPartnerExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.item_support_item_partner_explain, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSupportItemPartnerExplainBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSupportItemPartnerExplainBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Reject views not inflated from item_support_item_partner_explain.
        if (!"layout/item_support_item_partner_explain_0".equals(view.getTag())) {
            // Thrown for any view whose root tag does not match, including a view with no tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSupportItemPartnerExplainBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id without storing anything, since this layout declares no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
