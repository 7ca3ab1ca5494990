/*
 * Binds a story preview item to its row: setPreview stores the item and flags a rebind, and
 * executeBindings writes the item's strings into three text views and sets click listeners on the
 * action text and the cover image. The two nested listener classes hold the current item and
 * forward clicks to its onAreaClick and onPreviewClick. One instance of each is created on first
 * need and then pointed at the new item on every bind. Dirty bits in mDirtyFlags are set and
 * cleared under a lock on this, and bind checks the root's tag before the constructor maps the
 * five views.
 */
package com.dravilor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class StoryPreviewItemBinding extends android.databinding.ViewDataBinding {
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id; all five slots come from binding tags, which is why each one has
     * its tag reset in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.TextView actionText;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView coverImage;
    @NonNull
    public final android.widget.TextView subtitleText;
    // variables
    @Nullable
    private com.dravilor.android.main.story.preview.StoryPreviewAdapter.StoryPreviewItem preview;
    // listeners
    private PreviewActionListener previewActionListener;
    /**
     * Created on the first bind with a non-null item and reused afterwards, so rebinding does not
     * allocate new listeners.
     */
    private PreviewClickListener previewClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Maps the five slots 0–4, ties the root to this binding and calls invalidateAll so the first
     * pass writes all views.
     */
    public StoryPreviewItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleText = (android.widget.TextView) bindings[4];
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionText = (android.widget.TextView) bindings[3];
        this.actionText.setTag(null);
        this.coverImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x2, which the 0x3 mask in executeBindings still catches.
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
     * Only id 12 is accepted, stored through setPreview; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setPreview((com.dravilor.android.main.story.preview.StoryPreviewAdapter.StoryPreviewItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 under the lock, notifies id 12 and requests a rebind; a null item later clears
     * the texts and removes both click listeners.
     */
    public void setPreview(@Nullable com.dravilor.android.main.story.preview.StoryPreviewAdapter.StoryPreviewItem Preview) {
        this.preview = Preview;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public com.dravilor.android.main.story.preview.StoryPreviewAdapter.StoryPreviewItem getPreview() {
        return preview;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together keeps a setPreview that runs during the bind from
        // losing its bit.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dravilor.android.main.story.preview.StoryPreviewAdapter.StoryPreviewItem preview = this.preview;
        // Non-zero when either the item bit or the invalidate bit is set; right after construction
        // this is 0x2 & 0x3 = 2.
        long dirtyPreview = dirtyFlags & 0x3L;
        java.lang.String previewSubtitle = null;
        java.lang.String previewAreaText;
        StoryPreviewItemBinding.PreviewActionListener previewPreviewActionListener;
        StoryPreviewItemBinding.PreviewClickListener previewPreviewClickListener;
        java.lang.String previewTitle;

        // Values are read only when something is dirty and the item exists; a dirty null item
        // takes the else branch, and every text and listener becomes null.
        if (dirtyPreview != 0 && preview != null) {
            // read preview.getTitle()
            previewTitle = preview.getName();
            // read preview.getAreaText()
            previewAreaText = preview.getAreaText();
            if (previewActionListener == null) {
                previewActionListener = new StoryPreviewItemBinding.PreviewActionListener();
            }
            // The item is non-null here, so setValue returns the cached listener itself, now
            // pointing at this item.
            previewPreviewActionListener = previewActionListener.setValue(preview);
            if (previewClickListener == null) {
                previewClickListener = new StoryPreviewItemBinding.PreviewClickListener();
            }
            previewPreviewClickListener = previewClickListener.setValue(preview);
            // read preview.getSubtitle()
            previewSubtitle = preview.getSubtitle();
        } else {
            // The else branch also runs when nothing is dirty, but then the block below is skipped
            // and the nulls are never applied.
            previewPreviewActionListener = null;
            previewAreaText = null;
            previewPreviewClickListener = null;
            previewTitle = null;
        }
        // titleText receives getSubtitle(), subtitleText receives getName() and actionText
        // receives getAreaText(), alongside its click listener.
        if (dirtyPreview != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, previewSubtitle);
            this.actionText.setOnClickListener(previewPreviewActionListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, previewAreaText);
            this.coverImage.setOnClickListener(previewPreviewClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, previewTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Listener Stub Implementations
    public static class PreviewActionListener implements android.view.View.OnClickListener{
        private com.dravilor.android.main.story.preview.StoryPreviewAdapter.StoryPreviewItem value;
        /**
         * Returns null for a null item, so setOnClickListener(null) removes the handler instead of
         * installing one whose onClick would dereference a null value.
         */
        public PreviewActionListener setValue(com.dravilor.android.main.story.preview.StoryPreviewAdapter.StoryPreviewItem value) {
            this.value = value;
            return ((value == null) ? null : this);
}
        @Override
        public void onClick(android.view.View arg0){
// Passes the clicked view to the item stored by the last setValue.
this.value.onAreaClick(arg0);
        }
    }
    /**
     * Follows the same pattern as PreviewActionListener, but for the cover image, forwarding to
     * onPreviewClick.
     */
    public static class PreviewClickListener implements android.view.View.OnClickListener{
        private com.dravilor.android.main.story.preview.StoryPreviewAdapter.StoryPreviewItem value;
        public PreviewClickListener setValue(com.dravilor.android.main.story.preview.StoryPreviewAdapter.StoryPreviewItem value) {
            this.value = value;
            return ((value == null) ? null : this);
}
        @Override
        public void onClick(android.view.View arg0){
this.value.onPreviewClick(arg0);
        }
    }
    @NonNull
    public static StoryPreviewItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StoryPreviewItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach choice.
        return android.databinding.DataBindingUtil.inflate(inflater, com.dravilor.android.R.layout.item_story_preview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static StoryPreviewItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StoryPreviewItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then routes through bind, so the tag check still runs.
        return bind(inflater.inflate(com.dravilor.android.R.layout.item_story_preview, null, false), bindingComponent);
    }
    @NonNull
    public static StoryPreviewItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StoryPreviewItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws a RuntimeException
        // that shows the tag it found.
        if (!"layout/item_story_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StoryPreviewItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): preview
        flag 1 (0x2L): null
    flag mapping end*/
}
