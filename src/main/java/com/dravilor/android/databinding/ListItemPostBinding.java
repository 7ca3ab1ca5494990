/*
 * Data binding for a list row that shows two posts side by side, each slot with a picture, title,
 * avatar, nickname and click area. setFirstItem and setSecondItem store an item, set a dirty bit
 * and request a rebind; executeBindings later copies the item's fields into the views. Bit 0x1
 * marks the first item, 0x2 the second, and 0x4, set by invalidateAll, marks everything. Each slot
 * is refreshed when its own bit or 0x4 is set. The first slot is never hidden by this code, while
 * the second is made invisible when its item is null.
 */
package com.dravilor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.main.home.view.holder.PostAdapter;
import com.dravilor.common.media.ImageLoader2;

public class ListItemPostBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final SimpleDraweeView picture;
    @NonNull
    public final TextView title;
    @NonNull
    public final SimpleDraweeView avatar;
    @NonNull
    public final TextView nickName;
    @NonNull
    private final RelativeLayout firstItemLayout;
    @NonNull
    private final RelativeLayout secondItemLayout;
    @NonNull
    public final SimpleDraweeView picture2;
    @NonNull
    public final TextView title2;
    @NonNull
    public final SimpleDraweeView avatar2;
    @NonNull
    public final TextView nickName2;
    /**
     * Either item may be null. That slot's texts and images are then bound with null values.
     */
    private PostAdapter.PostItem mFirstItem;
    private PostAdapter.PostItem mSecondItem;
    /**
     * Created on the first bind that has a non-null item, then reused and pointed at the current
     * item on every later pass.
     */
    private FirstItemClickListener mFirstClickListener;
    private SecondItemClickListener mSecondClickListener;
    /**
     * Starts with all bits set; invalidateAll in the constructor replaces this with 0x4.
     */
    private long mDirtyFlags = -1;

    public ListItemPostBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 11 tagged views are mapped. The array index is each view's binding tag number: 0 is the
        // root card, and 1 and 6 are the two slot layouts.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.cardView = ((CardView) bindings[0]);
        // Each view's binding tag is cleared once the view has been mapped.
        this.cardView.setTag(null);
        this.picture = ((SimpleDraweeView) bindings[2]);
        this.picture.setTag(null);
        this.title = ((TextView) bindings[3]);
        this.title.setTag(null);
        this.avatar = ((SimpleDraweeView) bindings[4]);
        this.avatar.setTag(null);
        this.nickName = ((TextView) bindings[5]);
        this.nickName.setTag(null);
        this.firstItemLayout = ((RelativeLayout) bindings[1]);
        this.firstItemLayout.setTag(null);
        this.secondItemLayout = ((RelativeLayout) bindings[6]);
        this.secondItemLayout.setTag(null);
        this.picture2 = ((SimpleDraweeView) bindings[7]);
        this.picture2.setTag(null);
        this.title2 = ((TextView) bindings[8]);
        this.title2.setTag(null);
        this.avatar2 = ((SimpleDraweeView) bindings[9]);
        this.avatar2.setTag(null);
        this.nickName2 = ((TextView) bindings[10]);
        this.nickName2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; both slot checks, 0x5 and 0x6, include it.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5 and 8 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // returns false to show it was not handled.
        if (5 == variableId) {
            // A value of any other type throws ClassCastException here.
            setFirstItem((PostAdapter.PostItem) variable);
        }
        else if (8 == variableId) {
            setSecondItem((PostAdapter.PostItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFirstItem(@Nullable PostAdapter.PostItem FirstItem) {
        // Binding is not immediate: the item is stored, bit 0x1 is set, and requestRebind
        // schedules executeBindings.
        this.mFirstItem = FirstItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public PostAdapter.PostItem getFirstItem() {
        return mFirstItem;
    }

    public void setSecondItem(@Nullable PostAdapter.PostItem SecondItem) {
        // Same scheme as setFirstItem, with bit 0x2 and property id 8.
        this.mSecondItem = SecondItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public PostAdapter.PostItem getSecondItem() {
        return mSecondItem;
    }

    @Override
    protected void executeBindings() {
        // Flags are read and reset together under the lock. A setter that runs during this pass
        // therefore sets a fresh bit for the next pass instead of having it lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String postUserHeader = null;
        java.lang.String firstItemCoverUrl = null;
        com.dravilor.mobile.model.bean.HomeDataV4Bean.Post firstItemPost = null;
        java.lang.String secondItemPostSubject = null;
        // Each item is read into a local once, so the whole pass works on the same item.
        com.dravilor.android.main.home.view.holder.PostAdapter.PostItem secondItem = mSecondItem;
        java.lang.String secondItemPostUserNick = null;
        FirstItemClickListener firstItemClickListenerJavaLangObjectNullFirstItemClickListenerMFirstClickListener = null;
        com.dravilor.android.main.home.view.holder.PostAdapter.PostItem firstItem = mFirstItem;
        java.lang.String postUserNick = null;
        java.lang.String secondItemPostUserHeader = null;
        java.lang.String secondItemCoverUrl = null;
        java.lang.String postSubject = null;
        int secondItemLayoutVISIBLEInvisible = 0;
        SecondItemClickListener secondItemClickListenerJavaLangObjectNullSecondItemClickListenerMSecondClickListener = null;
        com.dravilor.mobile.model.bean.HomeDataV4Bean.Post secondItemPost = null;

        // 0x5 is the first-item bit 0x1 plus 0x4. Example: after only setSecondItem the flags are
        // 0x2, and 0x2 & 0x5 is 0, so the first slot is left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            firstItemPost = null;
            if (firstItem != null) {
                firstItemPost = firstItem.getPost();
            }

                // With a null first item the listener local stays null, and the view pass below
                // then removes the click listener.
                if (firstItem != null) {
                    if (mFirstClickListener == null) {
                        firstItemClickListenerJavaLangObjectNullFirstItemClickListenerMFirstClickListener = new FirstItemClickListener();
                        mFirstClickListener = firstItemClickListenerJavaLangObjectNullFirstItemClickListenerMFirstClickListener;
                    }
                    else {
                        firstItemClickListenerJavaLangObjectNullFirstItemClickListenerMFirstClickListener = mFirstClickListener;
                    }
                    // setItem returns the listener itself here, because firstItem is known to be
                    // non-null.
                    firstItemClickListenerJavaLangObjectNullFirstItemClickListenerMFirstClickListener = firstItemClickListenerJavaLangObjectNullFirstItemClickListenerMFirstClickListener.setItem(firstItem);
                }

                if (firstItemPost != null) {
                    postUserHeader = firstItemPost.userHeader;
                }


                if (firstItem != null) {
                    firstItemCoverUrl = firstItem.getCoverUrl();
                }
                if (firstItemPost != null) {
                    postUserNick = firstItemPost.userNick;
                }
                if (firstItemPost != null) {
                    postSubject = firstItemPost.subject;
                }
        }
        // 0x6 is the second-item bit 0x2 plus 0x4. Example: after invalidateAll the flags are 0x4,
        // and both 0x4 & 0x5 and 0x4 & 0x6 are nonzero, so both slots refresh.
        if (((dirtyFlags & 0x6L) != 0)) {
            boolean hasSecondItem = secondItem != null;

            if ((dirtyFlags & 0x6L) != 0) {
                if (hasSecondItem) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // A null second item leaves the listener, post and cover URL null, which clears that
            // slot below.
            if (secondItem != null) {
                if (mSecondClickListener == null) {
                    secondItemClickListenerJavaLangObjectNullSecondItemClickListenerMSecondClickListener = new SecondItemClickListener();
                    mSecondClickListener = secondItemClickListenerJavaLangObjectNullSecondItemClickListenerMSecondClickListener;
                }
                else {
                    secondItemClickListenerJavaLangObjectNullSecondItemClickListenerMSecondClickListener = mSecondClickListener;
                }
                secondItemClickListenerJavaLangObjectNullSecondItemClickListenerMSecondClickListener = secondItemClickListenerJavaLangObjectNullSecondItemClickListenerMSecondClickListener.setItem(secondItem);
                secondItemPost = secondItem.getPost();
                secondItemCoverUrl = secondItem.getCoverUrl();
            }

            // the second slot stays in the layout but is hidden when there is no second item
            if (hasSecondItem) {
                    secondItemLayoutVISIBLEInvisible = android.view.View.VISIBLE;
            }
            else {
                    secondItemLayoutVISIBLEInvisible = android.view.View.INVISIBLE;
            }

            // When the post is missing, subject, nickname and avatar stay null. A recycled row
            // then gets null values instead of keeping the previous row's.
            if (secondItemPost != null) {
                secondItemPostSubject = secondItemPost.subject;
            }
            if (secondItemPost != null) {
                secondItemPostUserNick = secondItemPost.userNick;
            }
            if (secondItemPost != null) {
                secondItemPostUserHeader = secondItemPost.userHeader;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // All values are computed before any view is written, and any of them may be null when
            // the item or its post is missing.
            ImageLoader2.setImageUrl(this.picture, firstItemCoverUrl);
            TextViewBindingAdapter.setText(this.title, postSubject);
            ImageLoader2.setImageUrl(this.avatar, postUserHeader);
            TextViewBindingAdapter.setText(this.nickName, postUserNick);
             // A null listener removes any listener set on an earlier pass.
             this.firstItemLayout.setOnClickListener(firstItemClickListenerJavaLangObjectNullFirstItemClickListenerMFirstClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

             // Visibility changes in the same pass as the content, so a recycled row hides its
             // second slot as soon as the new second item is null.
             this.secondItemLayout.setVisibility(secondItemLayoutVISIBLEInvisible);
             this.secondItemLayout.setOnClickListener(secondItemClickListenerJavaLangObjectNullSecondItemClickListenerMSecondClickListener);
            ImageLoader2.setImageUrl(this.picture2, secondItemCoverUrl);
            TextViewBindingAdapter.setText(this.title2, secondItemPostSubject);
            ImageLoader2.setImageUrl(this.avatar2, secondItemPostUserHeader);
            TextViewBindingAdapter.setText(this.nickName2, secondItemPostUserNick);
        }
    }
    @NonNull
    public static ListItemPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ListItemPostBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_post, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemPostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root-tag check applies.
        return bind(inflater.inflate(R.layout.list_item_post, null, false), bindingComponent);
    }
    @NonNull
    public static ListItemPostBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemPostBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the tag layout/list_item_post_0; any other view fails at once
        // with a RuntimeException.
        if (!"layout/list_item_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemPostBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    /**
     * Reused across rebinds; onClick passes the clicked view to openDetail on the item set by the
     * latest setItem call.
     */
    public static class FirstItemClickListener implements android.view.View.OnClickListener{
        private PostAdapter.PostItem value;
        @Override
        public void onClick(android.view.View view) {
            this.value.openDetail(view);
        }
        /**
         * Returns null for a null item so that no listener is installed; otherwise returns itself,
         * which the assignment in executeBindings relies on.
         */
        public FirstItemClickListener setItem(PostAdapter.PostItem value) {
            this.value = value;
            if (this.value == null) {
                return null;
            }
            return this;
        }
    }
    /**
     * Same as FirstItemClickListener, kept as a separate class so that each slot holds its own
     * item.
     */
    public static class SecondItemClickListener implements android.view.View.OnClickListener{
        private PostAdapter.PostItem value;
        @Override
        public void onClick(android.view.View view) {
            this.value.openDetail(view);
        }
        public SecondItemClickListener setItem(PostAdapter.PostItem value) {
            this.value = value;
            if (this.value == null) {
                return null;
            }
            return this;
        }
    }
}
