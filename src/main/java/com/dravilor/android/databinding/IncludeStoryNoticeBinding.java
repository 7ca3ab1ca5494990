/*
 * Gives typed access to include_story_notice: a LinearLayout root holding a notice TextView and an
 * ImageView. Two ids map those views to slots 1 and 2, and the root takes slot 0. The constructor
 * casts the slots from mapBindings into fields. The factories reach the constructor either
 * directly or through DataBindingUtil. No variables exist, so the dirty flags only mark a pending
 * rebind.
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
import android.widget.TextView;

import com.dravilor.android.R;

public class IncludeStoryNoticeBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * notice_tv takes slot 1 and close_follow_notice takes slot 2. Both must be lower than the
     * array size of 3 in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.notice_tv, 1);
        sViewsWithIds.put(R.id.close_follow_notice, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ImageView closeFollowNoticeImage;
    /**
     * Private, unlike the two child views. Outside code reaches the root through ViewDataBinding's
     * getRoot.
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView noticeText;

    public IncludeStoryNoticeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 3 covers root slot 0 and the two mapped slots. Adding a mapped view means
        // raising it.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.closeFollowNoticeImage = ((ImageView) bindings[2]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        // Clearing the root's marker tag means the same view cannot pass bind's tag check again.
        this.rootLayout.setTag(null);
        this.noticeText = ((TextView) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            default: return false;
        }
    }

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
     * Zeroes the flags under lock. No view depends on a variable, so the method ends there.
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
    public static IncludeStoryNoticeBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeStoryNoticeBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (IncludeStoryNoticeBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.include_story_notice, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeStoryNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeStoryNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.include_story_notice, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeStoryNoticeBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws a RuntimeException naming the tag found unless the view carries this layout's marker
     * string. A null tag is also rejected.
     */
    @NonNull
    public static IncludeStoryNoticeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/include_story_notice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeStoryNoticeBinding(bindingComponent, view);
    }

    /**
     * Returns true for every id and stores nothing, as this binding has no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return true;
    }
}
