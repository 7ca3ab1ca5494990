/*
 * Binds the title and digest of a presenter's item onto two text views of an inflated row layout,
 * and exposes two more views found by id. A dirty-flag long, guarded by the object's lock, batches
 * changes: the constructor and setPresenter set bits and request a rebind, and executeBindings
 * takes a snapshot of the bits, clears them, and pushes the texts. The static inflate and bind
 * factories route through DataBindingUtil or LayoutInflater, and bind rejects any view whose root
 * tag does not match this layout.
 */
package com.dravilor.android.training.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.training.R;
import com.dravilor.android.training.support.SupportItemSummary;

public class UnrequitedSupportBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the ids of views without binding expressions to their slots in the bindings array, so
     * support_num lands in slot 3 and support_btn in slot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.support_num, 3);
        sViewsWithIds.put(R.id.support_btn, 4);
    }
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView digest;
    @NonNull
    public final TextView supportBtn;
    @NonNull
    public final TextView supportNum;
    @NonNull
    private final TextView title;
    // variables
    @Nullable
    private SupportItemSummary presenter;

    /**
     * No observable fields are registered, so a field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    public UnrequitedSupportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 5-slot array from the root: slots 0 to 2 are the container, title and digest
        // found by their binding tags, and slots 3 and 4 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        // Tags are cleared after lookup. Only the root then gets a tag, through setRootTag.
        this.container.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.digest = (TextView) bindings[2];
        this.digest.setTag(null);
        // Slots 3 and 4 were found by id rather than by tag, so their tags are left alone.
        this.supportBtn = (TextView) bindings[4];
        this.supportNum = (TextView) bindings[3];
        setRootTag(root);
        // Sets all flags so the first executeBindings writes the texts even if no presenter is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2L is bit 1 in the flag mapping below. executeBindings tests mask 3, so either this
            // bit or the presenter bit causes a full text update.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any invalidate or setPresenter until executeBindings zeroes the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 is the presenter variable id. Any other id returns false to tell the caller the
        // variable was not handled.
        if (12 == variableId) {
            setPresenter((SupportItemSummary) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable SupportItemSummary Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // ORs in bit 0 so a pending invalidateAll bit is not lost.
            mDirtyFlags |= 1L;
        }
        // Notifies observers of property 12 before the rebind is scheduled.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public SupportItemSummary getPresenter() {
        return presenter;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setPresenter during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String presenterItemDigest = null;
        com.dravilor.mobile.model.bean.SupportItemBean presenterItem = null;
        java.lang.String presenterItemTitle = null;
        // A local copy so the whole pass reads a single presenter even if the field changes
        // meanwhile.
        com.dravilor.android.training.support.SupportItemSummary presenter = this.presenter;

        // Example: after only setPresenter the flags are 1, and 1 & 3 = 1, so the texts are
        // refreshed. After a completed pass the flags are 0 and nothing is written.
        if ((dirtyFlags & 3) != 0) {



                // A null presenter or a null item leaves both strings null, and null is what gets
                // passed to setText.
                if (presenter != null) {
                    // read presenter.item
                    presenterItem = presenter.item;
                }


                if (presenterItem != null) {
                    // read presenter.item.title
                    presenterItemTitle = presenterItem.getTitle();
                    // read presenter.item.digest
                    presenterItemDigest = presenterItem.getDigest();
                }
        }
        if ((dirtyFlags & 3) != 0) {

            TextViewBindingAdapter.setText(this.title, presenterItemTitle);
            TextViewBindingAdapter.setText(this.digest, presenterItemDigest);
        }
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static UnrequitedSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static UnrequitedSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (UnrequitedSupportBinding)DataBindingUtil.inflate(inflater, com.dravilor.android.R.layout.training_item_support_unrequited, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static UnrequitedSupportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static UnrequitedSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates and wraps the view through
        // bind.
        return bind(inflater.inflate(com.dravilor.android.R.layout.training_item_support_unrequited, null, false), bindingComponent);
    }
    @NonNull
    public static UnrequitedSupportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static UnrequitedSupportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Otherwise a RuntimeException reports the tag
        // actually found.
        if (!"layout/training_item_support_unrequited_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UnrequitedSupportBinding(bindingComponent, view);
    }
}
