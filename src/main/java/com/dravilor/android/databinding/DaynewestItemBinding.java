/*
 * Binds one story card layout to a StoryItem. setItem stores the item, raises a dirty bit and asks
 * for a rebind; executeBindings later reads every display value and click handler off the item and
 * writes them into the fifteen mapped views. The dirty state in mDirtyFlags is only read or
 * changed while holding this object's monitor, so a setter and a rebind on different threads
 * cannot lose a bit. Three reusable listener objects hold the current item and forward clicks to
 * it. Instances come from the inflate and bind factories, which check the root view's layout tag
 * before constructing.
 */
package com.dravilor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.main.home.view.holder.StoryViewHolder.StoryItem;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.widget.DinBoldTextView;

public class DaynewestItemBinding extends ViewDataBinding {

    /**
     * Both maps are null because the layout has no included layouts and no views picked up by id
     * alone, so all fifteen slots the constructor reads come from views the layout tags for
     * binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final DinBoldTextView titleView;
    @NonNull
    public final DinBoldTextView subtitleView;
    @NonNull
    public final TextView authorView;
    @NonNull
    public final DinBoldTextView dateView;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final LinearLayout storyLayout;
    @NonNull
    private final LinearLayout footerLayout;
    @NonNull
    private final TextView tagView;
    @NonNull
    private final TextView moreView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final SimpleDraweeView avatarImage;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final LinearLayout clickLayout;
    @NonNull
    public final TextView countView;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true even before the constructor's
     * invalidateAll. Bit 0x1 marks a new item and 0x2 a full rebind.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private StoryItem item;
    private OnClickListenerImplA aClickListener;
    private OnClickListenerImplB bClickListener;
    private OnClickListenerImplC cClickListener;

    /**
     * Maps the inflated tree into a 15-slot array, casts each slot to its view type and clears
     * that view's tag. setRootTag then links the root view back to this binding, and invalidateAll
     * schedules the first full bind.
     */
    public DaynewestItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds);
        titleView = (DinBoldTextView) bindings[10];
        titleView.setTag((Object) null);
        subtitleView = (DinBoldTextView) bindings[14];
        subtitleView.setTag((Object) null);
        authorView = (TextView) bindings[13];
        authorView.setTag((Object) null);
        dateView = (DinBoldTextView) bindings[12];
        dateView.setTag((Object) null);
        cardView = (CardView) bindings[0];
        cardView.setTag((Object) null);
        storyLayout = (LinearLayout) bindings[1];
        storyLayout.setTag((Object) null);
        footerLayout = (LinearLayout) bindings[11];
        footerLayout.setTag((Object) null);
        tagView = (TextView) bindings[3];
        tagView.setTag((Object) null);
        moreView = (TextView) bindings[5];
        moreView.setTag((Object) null);
        progressBar = (ProgressBar) bindings[9];
        progressBar.setTag((Object) null);
        coverImage = (SimpleDraweeView) bindings[7];
        coverImage.setTag((Object) null);
        avatarImage = (SimpleDraweeView) bindings[2];
        avatarImage.setTag((Object) null);
        nameView = (TextView) bindings[4];
        nameView.setTag((Object) null);
        clickLayout = (LinearLayout) bindings[6];
        clickLayout.setTag((Object) null);
        countView = (TextView) bindings[8];
        countView.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Uses the default DataBindingComponent. The view is added to group only when attachToParent
     * is true.
     */
    @NonNull
    public static DaynewestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, boolean attachToParent) {

        return inflate(inflater, group, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DaynewestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, boolean attachToParent, @Nullable DataBindingComponent component) {
        return (DaynewestItemBinding) DataBindingUtil.inflate(inflater, R.layout.daynewest_item, group, attachToParent, component);
    }

    /**
     * Inflates with no parent, so layout params from a container are not applied. The result goes
     * through bind, so the root tag is checked as it would be for an existing view.
     */
    @NonNull
    public static DaynewestItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DaynewestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.daynewest_item, null, false), component);
    }

    @NonNull
    public static DaynewestItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Any view whose tag is not the layout's tag is rejected with a RuntimeException that shows
     * the actual tag. A null tag fails the same way, because equals is called on the literal.
     */
    @NonNull
    public static DaynewestItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if (!"layout/daynewest_item_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        return new DaynewestItemBinding(component, view);
    }

    /**
     * Overwrites the flags with exactly 0x2, dropping a pending 0x1. Because 0x2 also falls inside
     * the 0x3 mask, the next pass rewrites every view as well as the transition name.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 12 is accepted, the same id setItem reports through notifyPropertyChanged. Any other
     * id leaves the binding untouched and returns false. A value that is not a StoryItem throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 12:
                setItem((StoryItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before the lock is taken, then bit 0x1 is set and observers of property
     * 12 are notified. The views only change when executeBindings runs. A null item is allowed,
     * and the next pass blanks every text, drops the listeners and zeroes the progress.
     */
    public void setItem(@Nullable StoryItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public StoryItem getItem() {
        return item;
    }

    /**
     * The item is never registered as an observable (the constructor passes 0 local fields), so no
     * field change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are copied and cleared inside one synchronized block. A setItem that arrives
     * during the pass sets a fresh bit and leads to another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int markerVisibility = 0;
        int footerVisibility = 0;

        View.OnClickListener loginClickListener = null;
        View.OnClickListener areaClickListener = null;
        boolean footerVisible = false;
        String propertiesMarker = null;
        View.OnClickListener itemClickListener = null;
        String itemAuthor = null;
        String itemDate = null;
        String itemSubtitle = null;
        String itemMoreText = null;
        int itemProgress = 0;
        String itemTitle = null;
        String itemName = null;
        String itemCount = null;
        String itemAvatarUrl = null;
        String itemCoverUrl = null;
        StoryBean itemStory = null;


        // The item is read once into a local, so a concurrent setItem cannot swap it between the
        // getters below.
        StoryItem item = this.item;


        // Either a new item (0x1) or a full invalidate (0x2) recomputes every value. For example,
        // flags 0x2 AND 0x3 give 0x2, which is nonzero.
        long dirtyFlags4 = dirtyFlags & 0x3L;
        if (dirtyFlags4 != 0) {


            // With a null item every local keeps its default: null texts and listeners, progress
            // 0, footerVisible false and a null marker.
            if (item != null) {
                itemName = item.getName();
                itemAuthor = item.getUserName();
                itemMoreText = item.getArea();
                // Each listener object is created on first need and then reused, so a new item
                // only retargets it. Its setItem returns the listener itself here, because the
                // item is non-null.
                if (aClickListener == null) {
                    aClickListener = new OnClickListenerImplA();
                }
                loginClickListener = aClickListener.setItem(item);
                itemAvatarUrl = item.getHeader();
                itemCoverUrl = item.getMobilePic();
                if (bClickListener == null) {
                    bClickListener = new OnClickListenerImplB();
                }
                areaClickListener = bClickListener.setItem(item);
                itemSubtitle = item.getTotalText();
                if (cClickListener == null) {
                    cClickListener = new OnClickListenerImplC();
                }
                itemClickListener = cClickListener.setItem(item);
                itemCount = item.getDigest();
                itemStory = item.story;
                itemDate = item.getProgressText2();
                // The int cast truncates any fractional percent, so 42.9 would set progress 42.
                itemProgress = (int) item.getFundingPercent();
                itemTitle = item.getFundingPercentText();
                footerVisible = item.isInProgress();
            }

            if (dirtyFlags4 != 0) {
                dirtyFlags |= footerVisible ? 0x20L : 0x10L;
            }

            // The marker stays null when the item or its nested story bean is null, which later
            // hides the tag view.
            if (itemStory != null) {
                propertiesMarker = itemStory.getPropertiesMarker();
            }
            // The footer becomes INVISIBLE rather than GONE, so it keeps its layout space. The tag
            // view is GONE for a null or empty marker; for example, "" gives GONE and "Hot" gives
            // VISIBLE.
            footerVisibility = footerVisible ? View.VISIBLE : View.INVISIBLE;
            boolean markerEmpty = TextUtils.isEmpty(propertiesMarker);
            markerVisibility = markerEmpty ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= markerEmpty ? 0x4L : 0x8L;
            }
        }

        // All values are written in a single pass. A null listener replaces any click handler left
        // from an earlier item.
        if ((dirtyFlags & 0x3L) != 0) {


            TextViewBindingAdapter.setText(this.titleView, itemTitle);
            TextViewBindingAdapter.setText(this.subtitleView, itemSubtitle);
            TextViewBindingAdapter.setText(this.authorView, itemAuthor);
            TextViewBindingAdapter.setText(this.dateView, itemDate);
            this.storyLayout.setOnClickListener(itemClickListener);
            this.footerLayout.setVisibility(footerVisibility);
            this.tagView.setVisibility(markerVisibility);
            TextViewBindingAdapter.setText(this.tagView, propertiesMarker);
            this.moreView.setOnClickListener(areaClickListener);
            TextViewBindingAdapter.setText(this.moreView, itemMoreText);
            this.progressBar.setProgress(itemProgress);
            ImageLoader2.setImageUrl(this.coverImage, itemCoverUrl);
            ImageLoader2.setImageUrl(this.avatarImage, itemAvatarUrl);
            TextViewBindingAdapter.setText(this.nameView, itemName);
            this.clickLayout.setOnClickListener(loginClickListener);
            TextViewBindingAdapter.setText(this.countView, itemCount);
        }
        // the shared element transition name is only set on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {

            // setTransitionName exists only from API 21, so builds below that skip the call.
            if (getBuildSdkInt() >= 21) {
                this.avatarImage.setTransitionName("home_to_story");
            }
        }
    }

    /**
     * Clicks go to onLoginClick of the held item. setItem returns null for a null item, so the
     * view is given no listener instead of one that would dereference null on click.
     */
    public static class OnClickListenerImplA implements View.OnClickListener {
        private StoryItem item;

        public OnClickListenerImplA setItem(StoryItem item) {
            this.item = item;
            return this.item == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.item.onLoginClick(view);
        }
    }

    /**
     * Works like the first listener, but clicks go to onAreaClick. The binding attaches it to the
     * view that shows the area text.
     */
    public static class OnClickListenerImplB implements View.OnClickListener {
        private StoryItem item;

        public OnClickListenerImplB setItem(StoryItem item) {
            this.item = item;
            return this.item == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.item.onAreaClick(view);
        }
    }

    /**
     * Works like the first listener, but clicks go to onItemClick. The binding attaches it to the
     * story layout.
     */
    public static class OnClickListenerImplC implements View.OnClickListener {
        private StoryItem item;

        public OnClickListenerImplC setItem(StoryItem item) {
            this.item = item;
            return this.item == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.item.onItemClick(view);
        }
    }
}
