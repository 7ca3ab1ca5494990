/*
 * Binds the training_include_story_notice layout: a root LinearLayout that holds a notice text and
 * a close image. The text and image are found by id rather than by binding tag. No variables
 * exist, so executeBindings only clears the dirty flags, and callers set the text and click
 * handling through the public fields.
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
import android.widget.TextView;

import com.dravilor.android.R;

public class StoryNoticeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to array indices 1 and 2 so mapBindings can place views that have an id
        // but no binding tag; index 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notice_tv, 1);
        sViewsWithIds.put(R.id.close_notice, 2);
    }
    @NonNull
    public final ImageView closeNoticeImage;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView noticeText;
    // runtime
    private long dirtyFlags = -1L;

    public StoryNoticeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A count of 3 covers the root plus the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Only the root's tag is cleared; the id-mapped views keep their tags as they are.
        this.closeNoticeImage = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noticeText = (TextView) bindings[1];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock and writes nothing, since nothing is bound.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the root; requestRebind schedules executeBindings.
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any flag is set.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object variable, int variableId) {
        // No observable fields, so field changes never trigger a rebind.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing anything, since the class has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @NonNull
    public static StoryNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StoryNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout id comes from the training module's R, not from the com.dravilor.android.R
        // import.
        return (StoryNoticeBinding)DataBindingUtil.inflate(inflater, com.dravilor.android.training.R.layout.training_include_story_notice, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static StoryNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StoryNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind's tag check.
        return bind(inflater.inflate(com.dravilor.android.training.R.layout.training_include_story_notice, null, false), bindingComponent);
    }
    @NonNull
    public static StoryNoticeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StoryNoticeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this "_0" tag; any other view throws.
        if (!"layout/training_include_story_notice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StoryNoticeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): root
    flag mapping end*/
}
