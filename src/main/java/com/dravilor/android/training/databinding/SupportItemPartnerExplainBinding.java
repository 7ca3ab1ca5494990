/*
 * Gives typed access to the views of the partner-explain item layout without binding any data to
 * them. The constructor maps seven slots, clears the root's tag, ties the binding to the root and
 * marks one pass. executeBindings only takes and clears that mark. Callers reach the header,
 * title, arrow, content, explain text and help views through the public fields, after getting an
 * instance from the static inflate or bind methods.
 */
package com.dravilor.android.training.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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

import com.dravilor.android.training.R;

/**
 * This binding has no variables. Its views are only looked up by id, executeBindings() writes to none of them,
 * and only the root at index 0 has its tag cleared.
 */
public class SupportItemPartnerExplainBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Every child view is id-only, in slots 1 to 6. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.arrow, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.partner_explain_content, 5);
        sViewsWithIds.put(R.id.help, 6);
    }
    // views
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final LinearLayout helpLayout;
    /**
     * The root stays private here; callers reach it through getRoot.
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView partnerExplainText;
    @NonNull
    public final TextView titleText;
    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public SupportItemPartnerExplainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six id-only views. A slot holding another view type makes
        // its cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.arrowImage = (ImageView) bindings[3];
        this.contentLayout = (LinearLayout) bindings[4];
        this.headerLayout = (RelativeLayout) bindings[1];
        this.helpLayout = (LinearLayout) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.partnerExplainText = (TextView) bindings[5];
        this.titleText = (TextView) bindings[2];
        setRootTag(root);
        // Even with nothing to bind, this leaves a pending bit, so hasPendingBindings reports true
        // until the first pass runs.
        invalidateAll();
    }

    /**
     * Forces a pass, which here changes nothing on screen and only clears the bit again.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses, and executeBindings() just clears it.
            mDirtyFlags = 0x1L;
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
     * Reports every variable id as accepted, yet stores nothing and sets no bit, so no view
     * changes.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Only resets the flags. hasPendingBindings() then reports false until invalidateAll() runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static SupportItemPartnerExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through DataBindingUtil, which returns the binding object for this layout, hence
     * the cast.
     */
    @NonNull
    public static SupportItemPartnerExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SupportItemPartnerExplainBinding)DataBindingUtil.inflate
            (inflater, com.dravilor.android.R.layout.training_item_support_item_partner_explain, 
            root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SupportItemPartnerExplainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then passes the view to bind for the tag check.
     */
    @NonNull
    public static SupportItemPartnerExplainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dravilor.android.R.layout.training_item_support_item_partner_explain, null, false), bindingComponent);
    }
    @NonNull
    public static SupportItemPartnerExplainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view whose tag equals the layout tag string. Any other tag, null included,
     * throws a RuntimeException that quotes the tag.
     */
    @NonNull
    public static SupportItemPartnerExplainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/training_item_support_item_partner_explain_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportItemPartnerExplainBinding(bindingComponent, view);
    }

    /**
     * Always returns false, since this binding has no fields to observe.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
