/*
 * Binds one StoryBean to a TextView in include_release_project_time. setStory stores the bean,
 * sets dirty bit 0x1, and requests a rebind. invalidateAll instead sets bit 0x2. executeBindings
 * reacts to either bit: it reads the bean's online time string and writes it into the text view.
 * setVariable routes variable id 12 to setStory, and notifyPropertyChanged announces changes under
 * the same id.
 */
package com.dravilor.android.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.StoryBean;

public class IncludeReleaseProjectTimeBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null, so mapBindings finds both views by the binding tags placed on the views rather than by
     * id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 means the story changed, and bit 0x2 means a full invalidation. Starting at all bits
     * leaves a rebind pending from creation.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView onlineTimeText;
    // variables
    @Nullable
    private StoryBean story;

    public IncludeReleaseProjectTimeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root and slot 1 the time text. Both came from tags, so both tags are
        // cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.onlineTimeText = ((TextView) bindings[1]);
        // Clears the view's binding tag once the view has been placed in its field.
        this.onlineTimeText.setTag(null);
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
     * Null is accepted. The next rebind then writes null text to the time view, as traced in
     * executeBindings.
     */
    public void setStory(@Nullable StoryBean Story) {
        this.story = Story;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under variable id 12, the same id setVariable accepts.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public StoryBean getStory() {
        return story;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2, which is distinct from the story bit 0x1. The mask 0x3 in
                // executeBindings covers both, so a full invalidation still rewrites the text.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field after the flags are taken, so a story set just before this rebind is the
        // one shown.
        StoryBean story = this.story;
        java.lang.String storyOnlineTimeShow = null;

        // For example, after setStory the flags are 0x1, and 0x1 & 0x3 = 1. After invalidateAll
        // they are 0x2, and 0x2 & 0x3 = 2. Both are nonzero, so the text is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null story, storyOnlineTimeShow stays null and the text view is given
                // null text.
                if (story != null) {
                    // read story.onlineTimeShow
                    storyOnlineTimeShow = story.getOnlineTimeShow();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // This uses the library's TextViewBindingAdapter setText rather than calling setText
            // on the view directly.
            TextViewBindingAdapter.setText(this.onlineTimeText, storyOnlineTimeShow);
        }
    }
    @NonNull
    public static IncludeReleaseProjectTimeBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeReleaseProjectTimeBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (IncludeReleaseProjectTimeBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.include_release_project_time, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeReleaseProjectTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeReleaseProjectTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.include_release_project_time, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeReleaseProjectTimeBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeReleaseProjectTimeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/include_release_project_time_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeReleaseProjectTimeBinding(bindingComponent, view);
    }

    /**
     * Id 12 is passed to setStory, so a value of another type fails the StoryBean cast with
     * ClassCastException. A null value passes the cast. Any other id returns false without
     * changing state.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 12 :
                setStory((StoryBean) variable);
                break;
            default :
                variableSet = false;
        }
            return variableSet;
    }
}
