/*
 * Gives typed access to a group title row's name text and its "more" text, each looked up once by
 * id in the constructor. No variables are bound, so the view holder fills and wires both views,
 * and executeBindings only clears the dirty flags.
 */
package com.norvomex.android.mall_category.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.norvomex.android.mall_category.R;

/**
 * Binding of layout item_mall_category_title: Title of a goods group with a link to the whole group.
 */
public class ItemMallCategoryTitleBinding extends ViewDataBinding {

    /**
     * Slot 1 is the name, slot 2 the "more" text and slot 0 the root: three slots in all.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_title_name, 1);
        sViewsWithIds.put(R.id.category_title_more, 2);
    }

    @NonNull
    public final TextView title;
    @NonNull
    public final TextView more;
    private long mDirtyFlags = -1L;

    public ItemMallCategoryTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.title = (TextView) bindings[1];
        this.more = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty with 0x2 and requests a rebind; with no variables, that rebind
        // only resets the flags to zero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }
}
