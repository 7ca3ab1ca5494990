/*
 * Shows one ConsumeRightBean in a row. setConsumeRight stores the bean, sets bit 0x1 and requests
 * a rebind. executeBindings then copies the bean's content into consumeContentText, the only view
 * it writes; subContentText and dividerLine are exposed by id and left alone. The static inflate
 * and bind methods lead to the constructor, which forces a first full pass.
 */
package com.dravilor.android.training.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.training.R;

/**
 * Binds one ConsumeRightBean's content to a row. Dirty bits: 0x1 means consumeRight changed and
 * 0x2 means full refresh, and executeBindings() acts when either one (mask 0x3) is set.
 */
public class SupportConsumeItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 and 3 hold the id-only views. Slots 0 and 1 are the root and the text view that
        // receives the content.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sub_content, 2);
        sViewsWithIds.put(R.id.line, 3);
    }
    // views
    @NonNull
    public final View dividerLine;
    @NonNull
    private final LinearLayout consumeContainer;
    @NonNull
    private final TextView consumeContentText;
    @NonNull
    public final TextView subContentText;
    // variables
    @Nullable
    private com.dravilor.mobile.model.bean.SupportItemDigestExtBean.ConsumeRightBean consumeRight;
    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public SupportConsumeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots in all. A view of another type in a slot makes its cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.dividerLine = (View) bindings[3];
        this.consumeContainer = (LinearLayout) bindings[0];
        this.consumeContainer.setTag(null);
        this.consumeContentText = (TextView) bindings[1];
        this.consumeContentText.setTag(null);
        this.subContentText = (TextView) bindings[2];
        setRootTag(root);
        // Runs last so that the first pass finds every field assigned.
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x2 alone. That is enough, because either bit of the 0x3
     * mask triggers the single write.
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
     * Id 12 is routed to setConsumeRight, and a non-null value of another type fails the cast.
     * Every other id returns false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {
            setConsumeRight((com.dravilor.mobile.model.bean.SupportItemDigestExtBean.ConsumeRightBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted, and the next pass then sets the text to null. The field is written before
     * the bit is set, so the pass that sees 0x1 reads this bean.
     */
    public void setConsumeRight(@Nullable com.dravilor.mobile.model.bean.SupportItemDigestExtBean.ConsumeRightBean ConsumeRight) {
        this.consumeRight = ConsumeRight;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public com.dravilor.mobile.model.bean.SupportItemDigestExtBean.ConsumeRightBean getConsumeRight() {
        return this.consumeRight;
    }

    /**
     * Takes and clears the bits under the lock, so a setter called during the pass marks a new
     * pass instead of being lost. It then reads content once from the local copy and writes it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dravilor.mobile.model.bean.SupportItemDigestExtBean.ConsumeRightBean consumeRight = this.consumeRight;
        java.lang.String consumeRightContentString = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the content stays null, and the text view is set to null.
                if (consumeRight != null) {
                    // read consumeRight.content
                    consumeRightContentString = consumeRight.getContent();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The text is written whenever 0x1 or 0x2 was set, even if the content is unchanged.
            TextViewBindingAdapter.setText(this.consumeContentText, consumeRightContentString);
        }
    }

    @NonNull
    public static SupportConsumeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SupportConsumeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SupportConsumeItemBinding)DataBindingUtil.inflate
            (inflater, com.dravilor.android.R.layout.training_item_support_consume_item, 
            root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SupportConsumeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SupportConsumeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dravilor.android.R.layout.training_item_support_consume_item, null, false), bindingComponent);
    }
    @NonNull
    public static SupportConsumeItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SupportConsumeItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/training_item_support_consume_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportConsumeItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
