/*
 * Binds one consume-right entry to a row, writing its content string into a single text view; the
 * divider and sub-content views are only exposed as fields. setConsumeRight flags bit 0x1 and
 * invalidateAll sets 0x2. executeBindings takes and clears these bits under a lock on this before
 * it updates the text. bind checks the root's tag, and the constructor maps four view slots and
 * schedules the first bind.
 */
package com.dravilor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dravilor.android.R;

public class SupportConsumeItemBinding extends android.databinding.ViewDataBinding {
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 and 3 are found by id and left unbound; slots 0 and 1 come from binding tags,
        // and their tags are reset in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sub_content, 2);
        sViewsWithIds.put(R.id.line, 3);
    }
    // views
    @NonNull
    public final android.view.View divider;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView contentText;
    @NonNull
    public final android.widget.TextView subContent;
    // variables
    @Nullable
    private com.dravilor.mobile.model.bean.SupportItemDigestExtBean.ConsumeRightBean consumeRight;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Maps the four slots and then calls invalidateAll, so contentText is written on the first
     * pass even if no item is ever set.
     */
    public SupportConsumeItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Slot 3 is the view with id line, exposed as divider.
        this.divider = (android.view.View) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (android.widget.TextView) bindings[1];
        this.contentText.setTag(null);
        this.subContent = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x2, which is still inside the 0x3 mask checked in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
     * Id 12 stores the item through setConsumeRight; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
     * Sets bit 0x1 under the lock, notifies id 12 and requests a rebind; a null item makes the
     * next pass write null into contentText.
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
        return consumeRight;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked block so a concurrent setter's bit
        // survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.dravilor.mobile.model.bean.SupportItemDigestExtBean.ConsumeRightBean consumeRight = this.consumeRight;
    java.lang.String consumeRightContent = null;

        // Either bit triggers a rebind; after setConsumeRight the flags are 0x1, and 0x1 & 0x3 =
        // 1.
        if ((dirtyFlags & 0x3L) != 0) {
                if (consumeRight != null) {
                    // read consumeRight.getContent()
                    consumeRightContent = consumeRight.getContent();
                }
        }
                // The text is written only when a bit was set, so an empty pass leaves contentText
                // as it was.
                if ((dirtyFlags & 0x3L) != 0) {
android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, consumeRightContent);
                }
    }

    /**
     * No field is observed, so every change report returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static SupportConsumeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SupportConsumeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, com.dravilor.android.R.layout.item_support_consume_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SupportConsumeItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SupportConsumeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then passes through bind, which enforces the tag check.
        return bind(inflater.inflate(com.dravilor.android.R.layout.item_support_consume_item, null, false), bindingComponent);
    }
    @NonNull
    public static SupportConsumeItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SupportConsumeItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's exact tag throws a RuntimeException that includes the tag
        // found.
        if (!"layout/item_support_consume_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SupportConsumeItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): consumeRight
        flag 1 (0x2L): null
    flag mapping end*/
}
