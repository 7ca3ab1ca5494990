/*
 * Binds a two-image list row laid out by R.layout.bbs_item. The constructor maps the root
 * LinearLayout and its two SimpleDraweeView children into public fields, and the static inflate
 * and bind methods create it. It declares no bindable variables, so each rebind pass only clears a
 * dirty flag and sets no view properties.
 */
package com.dravilor.android.databinding;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;

public class BbsItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the two child view ids to slots 1 and 2 of the array built by mapBindings; slot 0 holds
     * the root layout.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.bbs_1, 1);
        viewsWithIds.put(R.id.bbs_2, 2);
    }

    /**
     * Starts with every bit set (-1), so the binding counts as pending until the constructor's
     * invalidateAll sets it to exactly 1.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final SimpleDraweeView bbsImageOne;
    @NonNull
    public final SimpleDraweeView bbsImageTwo;
    @NonNull
    public final LinearLayout bbsLayout;

    public BbsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: index 0 for the root layout, plus indices 1 and 2 from viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.bbsImageOne = (SimpleDraweeView) bindings[1];
        this.bbsImageTwo = (SimpleDraweeView) bindings[2];
        this.bbsLayout = (LinearLayout) bindings[0];
        // Clears the root's binding tag once it has been mapped; setRootTag then links the root
        // view back to this binding.
        this.bbsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Non-zero flags mean a rebind is still owed; with no variables, the only source of flags
        // is invalidateAll.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock; nothing follows because no variable or
        // expression is bound in this layout.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static BbsItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BbsItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (BbsItemBinding)DataBindingUtil.inflate(inflater, R.layout.bbs_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static BbsItemBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BbsItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the result and wraps it through bind.
        return bind(inflater.inflate(R.layout.bbs_item, null, false), bindingComponent);
    }

    @NonNull
    public static BbsItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BbsItemBinding bind(@NonNull final View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from bbs_item fails here with a RuntimeException, and so does a view
        // whose tag is null, since equals on the literal returns false.
        if (!"layout/bbs_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BbsItemBinding(bindingComponent, view);
    }
}
