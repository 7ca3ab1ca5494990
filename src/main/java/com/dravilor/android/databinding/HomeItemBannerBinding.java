/*
 * Gives typed access to the three views of home_item_banner, which has no variables. Two view ids
 * are mapped to slots 1 and 2, and the root takes slot 0. The constructor fills a three-slot array
 * through mapBindings and casts the slots into fields. Instances come from inflate or bind, and
 * the dirty flags only record that a rebind is pending.
 */
package com.dravilor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.dravilor.android.R;
import com.youth.banner.Banner;

public class HomeItemBannerBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot 1 is assigned to shadow and slot 2 to banner. Both must stay below the array size of 3
     * used in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.shadow, 1);
        sViewsWithIds.put(R.id.banner, 2);
    }
    /**
     * Set to all bits so a rebind is pending from creation. invalidateAll then sets 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final Banner banner;
    @NonNull
    public final ImageView shadowImage;
    @NonNull
    public final RippleView rippleView;

    public HomeItemBannerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots hold the root at 0 and the two mapped views at 1 and 2. Another mapped view
        // would need this size raised.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.banner = ((Banner) bindings[2]);
        this.shadowImage = ((ImageView) bindings[1]);
        // The root itself is the RippleView. Its marker tag is cleared here, so calling bind a
        // second time on it fails the tag check.
        this.rippleView = ((RippleView) bindings[0]);
        this.rippleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            default: return false;
        }
    }

    /**
     * Writes the one dirty bit under lock, then requests a rebind that only clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
     * Clears the flags under the lock. No view takes a bound value, so nothing else happens.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static HomeItemBannerBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeItemBannerBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HomeItemBannerBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.home_item_banner, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then passes the root to bind for the tag check.
     */
    @NonNull
    public static HomeItemBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_item_banner, null, false), bindingComponent);
    }
    @NonNull
    public static HomeItemBannerBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Only a view whose tag equals this layout's marker string is accepted. Any other tag, or
     * none, raises a RuntimeException showing the tag.
     */
    @NonNull
    public static HomeItemBannerBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/home_item_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeItemBannerBinding(bindingComponent, view);
    }

    /**
     * Returns true for any id without storing a value, because this binding holds no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return true;
    }
}
