/*
 * Wraps the story detail screen laid out by R.layout.activity_story_more, pulling about fifty
 * views, three of them included sub-layout bindings, out of one mapBindings array. A
 * FollowPresenter arrives through setStory or setVariable, which raises a dirty bit and requests a
 * rebind. executeBindings later reads the presenter's story and progress state, toggles the
 * detail, status, notice and finish areas, attaches click listeners and passes the StoryBean to
 * the release-time include. Changes inside the two notice includes are tracked through
 * onFieldChange, and every pass ends by running the three included bindings.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.story.FollowPresenter;
import com.dravilor.android.story.JZVideoPlayerStandardFrescoAndTime;
import com.dravilor.android.story.StoryMoreLayout;
import com.dravilor.android.widget.TextViewCarousel;
import com.dravilor.android.widget.shadow.ShadowCardView;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.widget.DinRegularTextView;
import com.dravilor.mobile.widget.FlowLayout;

public class StoryMoreBinding extends ViewDataBinding {

    /**
     * Index 0 (the root) holds two include_story_notice layouts at slots 12 and 13, and index 1
     * (rootLayout) holds include_release_project_time at slot 11; the capacity of 50 matches the
     * slot count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Slots 14 to 49 belong to views found by id; slots 0 to 10 are views that carry binding tags,
     * which the constructor clears.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new ViewDataBinding.IncludedLayouts(50);
        includes.setIncludes(0, new String[] {"include_story_notice", "include_story_notice"}, new int[] {12, 13}, new int[] {R.layout.include_story_notice,
            R.layout.include_story_notice});
        includes.setIncludes(1, new String[] {"include_release_project_time"}, new int[] {11}, new int[] {R.layout.include_release_project_time});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.scrollView, 14);
        viewsWithIds.put(R.id.content, 15);
        viewsWithIds.put(R.id.videoplayer, 16);
        viewsWithIds.put(R.id.project_image, 17);
        viewsWithIds.put(R.id.story_name_tv, 18);
        viewsWithIds.put(R.id.story_tags_fl, 19);
        viewsWithIds.put(R.id.story_header_iv, 20);
        viewsWithIds.put(R.id.story_username_tv, 21);
        viewsWithIds.put(R.id.story_content_tv, 22);
        viewsWithIds.put(R.id.detail_total_amount_tv, 23);
        viewsWithIds.put(R.id.total_amount_help, 24);
        viewsWithIds.put(R.id.detail_support_tv, 25);
        viewsWithIds.put(R.id.detail_remain_tv, 26);
        viewsWithIds.put(R.id.story_time_unit, 27);
        viewsWithIds.put(R.id.story_status_tv, 28);
        viewsWithIds.put(R.id.detail_progress_pb, 29);
        viewsWithIds.put(R.id.detail_mubiao_tv, 30);
        viewsWithIds.put(R.id.detail_amount_tv, 31);
        viewsWithIds.put(R.id.detail_progress_tv, 32);
        viewsWithIds.put(R.id.story_more_bbs, 33);
        viewsWithIds.put(R.id.bbs_text, 34);
        viewsWithIds.put(R.id.progressBar, 35);
        viewsWithIds.put(R.id.story_more_content, 36);
        viewsWithIds.put(R.id.tool_bar, 37);
        viewsWithIds.put(R.id.normal_title_left_iv, 38);
        viewsWithIds.put(R.id.bottom_share_iv, 39);
        viewsWithIds.put(R.id.story_finish_notice, 40);
        viewsWithIds.put(R.id.bottom_ll, 41);
        viewsWithIds.put(R.id.bottom_like_ll, 42);
        viewsWithIds.put(R.id.bottom_like_iv, 43);
        viewsWithIds.put(R.id.project_like_num, 44);
        viewsWithIds.put(R.id.bottom_comment_ll, 45);
        viewsWithIds.put(R.id.story_more_bbs_enter, 46);
        viewsWithIds.put(R.id.project_comment_num, 47);
        viewsWithIds.put(R.id.bottom_support_btn, 48);
        viewsWithIds.put(R.id.video_view, 49);
    }

    /**
     * Bit layout: 0x1 and 0x2 mark changes in the first and second notice includes, 0x4 a new
     * presenter and 0x8 a full invalidation; -1 keeps every bit pending until the constructor
     * calls invalidateAll.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final TextViewCarousel bbsText;
    @NonNull
    public final LinearLayout bottomCommentLayout;
    @NonNull
    public final ImageView bottomLikeIcon;
    @NonNull
    public final LinearLayout bottomLikeLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ImageView bottomShareIcon;
    @NonNull
    public final Button bottomSupportButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final DinRegularTextView detailAmountText;
    @NonNull
    public final TextView detailMubiaoText;
    @NonNull
    public final ProgressBar detailProgressBar;
    @NonNull
    public final DinRegularTextView detailProgressText;
    @NonNull
    public final DinRegularTextView detailRemainText;
    @NonNull
    public final LinearLayout detailContainer;
    @NonNull
    public final DinRegularTextView detailSupportText;
    @NonNull
    public final DinRegularTextView detailTotalAmountText;
    @NonNull
    public final Button payButton;
    @NonNull
    private final LinearLayout statusLayout;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final LinearLayout notifyLayout;
    @NonNull
    private final LinearLayout finishLayout;
    @NonNull
    private final TextView finishText;
    @NonNull
    private final ImageView finishIcon;
    @NonNull
    public final ImageView titleLeftIcon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView projectCommentNum;
    @NonNull
    public final SimpleDraweeView projectImage;
    @NonNull
    public final TextView projectLikeNum;
    @NonNull
    public final StoryMoreLayout scrollView;
    @NonNull
    public final TextView storyContentText;
    @NonNull
    public final TextView storyFinishNotice;
    @NonNull
    public final SimpleDraweeView storyHeaderImage;
    @NonNull
    public final ShadowCardView storyMoreBbs;
    @NonNull
    public final SimpleDraweeView storyMoreBbsEnter;
    @NonNull
    public final FrameLayout storyMoreContent;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView storyNameText;
    @Nullable
    public final IncludeStoryNoticeBinding includeNoticeOne;
    @Nullable
    public final IncludeStoryNoticeBinding includeNoticeTwo;
    @NonNull
    public final TextView storyStatusText;
    @NonNull
    public final FlowLayout storyTagsLayout;
    @NonNull
    public final TextView storyTimeUnitText;
    @NonNull
    public final TextView storyUsernameText;
    @NonNull
    public final RelativeLayout toolBar;
    @NonNull
    public final ImageView totalAmountHelp;
    @NonNull
    public final FrameLayout transitionLayout;
    @NonNull
    public final FrameLayout videoView;
    @NonNull
    public final JZVideoPlayerStandardFrescoAndTime videoPlayer;
    @Nullable
    private final IncludeReleaseProjectTimeBinding storyNoticeInclude;
    /**
     * Read only on the next executeBindings pass; when null, the detail and finish areas are
     * hidden and the status area stays visible.
     */
    @Nullable
    private FollowPresenter story;
    /**
     * Both listener objects are created once on first use and then reused, with only their
     * presenter swapped on each rebind.
     */
    private CommentClickListener commentClickListener;
    private ShareClickListener shareClickListener;


    public StoryMoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of locally observed fields, which onFieldChange numbers 0 and 1 for
        // the two notice includes.
        super(bindingComponent, root, 2);
        // Each cast below must match the view type at that slot in the layout; a mismatch fails
        // here with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 50, includes, viewsWithIds);
        this.bbsText = (TextViewCarousel) bindings[34];
        this.bottomCommentLayout = (LinearLayout) bindings[45];
        this.bottomLikeIcon = (ImageView) bindings[43];
        this.bottomLikeLayout = (LinearLayout) bindings[42];
        this.bottomLayout = (LinearLayout) bindings[41];
        this.bottomShareIcon = (ImageView) bindings[39];
        this.bottomSupportButton = (Button) bindings[48];
        this.contentLayout = (LinearLayout) bindings[15];
        this.detailAmountText = (DinRegularTextView) bindings[31];
        this.detailMubiaoText = (TextView) bindings[30];
        this.detailProgressBar = (ProgressBar) bindings[29];
        this.detailProgressText = (DinRegularTextView) bindings[32];
        this.detailRemainText = (DinRegularTextView) bindings[26];
        this.detailContainer = (LinearLayout) bindings[4];
        // Removing the binding tag from each tagged view in slots 0 to 10 happens one by one
        // below, right after the view is stored.
        this.detailContainer.setTag(null);
        this.detailSupportText = (DinRegularTextView) bindings[25];
        this.detailTotalAmountText = (DinRegularTextView) bindings[23];
        this.payButton = (Button) bindings[10];
        this.payButton.setTag(null);
        this.storyNoticeInclude = (IncludeReleaseProjectTimeBinding) bindings[11];
        // Registers this binding as the include's container, so a rebind requested by the include
        // is routed through this binding.
        setContainedBinding(this.storyNoticeInclude);
        this.statusLayout = (LinearLayout) bindings[3];
        this.statusLayout.setTag(null);
        this.statusText = (TextView) bindings[5];
        this.statusText.setTag(null);
        this.notifyLayout = (LinearLayout) bindings[6];
        this.notifyLayout.setTag(null);
        this.finishLayout = (LinearLayout) bindings[7];
        this.finishLayout.setTag(null);
        this.finishText = (TextView) bindings[8];
        this.finishText.setTag(null);
        this.finishIcon = (ImageView) bindings[9];
        this.finishIcon.setTag(null);
        this.titleLeftIcon = (ImageView) bindings[38];
        this.progressBar = (ProgressBar) bindings[35];
        this.projectCommentNum = (TextView) bindings[47];
        this.projectImage = (SimpleDraweeView) bindings[17];
        this.projectLikeNum = (TextView) bindings[44];
        this.scrollView = (StoryMoreLayout) bindings[14];
        this.storyContentText = (TextView) bindings[22];
        this.storyFinishNotice = (TextView) bindings[40];
        this.storyHeaderImage = (SimpleDraweeView) bindings[20];
        this.storyMoreBbs = (ShadowCardView) bindings[33];
        this.storyMoreBbsEnter = (SimpleDraweeView) bindings[46];
        this.storyMoreContent = (FrameLayout) bindings[36];
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.storyNameText = (TextView) bindings[18];
        this.includeNoticeOne = (IncludeStoryNoticeBinding) bindings[12];
        setContainedBinding(this.includeNoticeOne);
        this.includeNoticeTwo = (IncludeStoryNoticeBinding) bindings[13];
        setContainedBinding(this.includeNoticeTwo);
        this.storyStatusText = (TextView) bindings[28];
        this.storyTagsLayout = (FlowLayout) bindings[19];
        this.storyTimeUnitText = (TextView) bindings[27];
        this.storyUsernameText = (TextView) bindings[21];
        this.toolBar = (RelativeLayout) bindings[37];
        this.totalAmountHelp = (ImageView) bindings[24];
        this.transitionLayout = (FrameLayout) bindings[2];
        this.transitionLayout.setTag(null);
        this.videoView = (FrameLayout) bindings[49];
        this.videoPlayer = (JZVideoPlayerStandardFrescoAndTime) bindings[16];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR replaces any pending 0x4 from setStory, and the story
            // views are still rebound because executeBindings tests 0x8 and 0x4 together through
            // the 0xc mask.
            dirtyFlags = 8;
        }
        // Each include keeps its own dirty state, so each one is invalidated separately before the
        // rebind is scheduled.
        this.storyNoticeInclude.invalidateAll();
        this.includeNoticeOne.invalidateAll();
        this.includeNoticeTwo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first under the lock; the includes are asked only if this binding
        // has nothing pending.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (storyNoticeInclude.hasPendingBindings()) {
            return true;
        }
        if (includeNoticeOne.hasPendingBindings()) {
            return true;
        }
        if (includeNoticeTwo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 is the id this layout uses for the story presenter; any other id returns false and
        // leaves state unchanged.
        if (12 == variableId) {
            setStory((FollowPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setStory(@Nullable FollowPresenter Story) {
        this.story = Story;
        synchronized (this) {
            // OR keeps other pending bits, such as 0x8 from an earlier invalidateAll.
            dirtyFlags |= 0x4;
        }
        // Observers of property 12 are told first; the views themselves change only later, in
        // executeBindings.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public FollowPresenter getStory() {
        return story;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the two notice includes are observed; any other local field id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeNoticeOne((IncludeStoryNoticeBinding) object, fieldId);
            case 1 :
                return onChangeNoticeTwo((IncludeStoryNoticeBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeNoticeOne(IncludeStoryNoticeBinding NoticeOne, int fieldId) {
        // Field id 0 counts as a change to the whole include and sets 0x1; other field ids return
        // false. executeBindings never tests 0x1, but it reruns the include at the end of every
        // pass.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNoticeTwo(IncludeStoryNoticeBinding NoticeTwo, int fieldId) {
        // Same rule as onChangeNoticeOne, recorded under 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        StoryBean storyBean = null;
        boolean storyDetailShown = false;
        boolean storyFinished = false;
        int storyDetailShownViewVisibleViewGone = 0;
        int storyFinishedViewGoneViewVisible = 0;
        int storyFinishedViewVisibleViewGone = 0;
        CommentClickListener storyOnKnowMoreClickListener = null;
        ShareClickListener storyOnFollowClickListener = null;
        synchronized (this) {
            // Snapshotting and resetting under the lock means a setStory arriving while views are
            // updated sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FollowPresenter story = this.story;
        // 0xc is 0x4 | 0x8, so the presenter-derived values are recomputed after either setStory
        // or invalidateAll.
        if ((dirtyFlags & 0xcL) != 0) {
            // With a null presenter every local keeps its default: both booleans false, no
            // StoryBean and null listeners.
            if (story != null) {
                // read story.getStory()
                storyBean = story.getStory();
                if (this.commentClickListener == null) {
                    this.commentClickListener = new CommentClickListener();
                }
                // setStory hands back the shared listener here, because the presenter is known to
                // be non-null.
                storyOnKnowMoreClickListener = this.commentClickListener.setStory(story);
                // read story.isInProgress()
                storyDetailShown = story.isInProgress();
                if (this.shareClickListener == null) {
                    this.shareClickListener = new ShareClickListener();
                }
                storyOnFollowClickListener = this.shareClickListener.setStory(story);
                // read !story.isInProgress()
                storyFinished = !story.isInProgress();
            }
            // These bits only record the chosen branch in the local copy; the checks below read
            // just the 0xc and 0x8 masks.
            if (storyDetailShown) {
                dirtyFlags |= 0x200L;
            }
            else {
                dirtyFlags |= 0x100L;
            }
            if (storyFinished) {
                dirtyFlags |= 0x20L | 0x80L;
            }
            else {
                dirtyFlags |= 0x10L | 0x40L;
            }

            // Example: isInProgress() true gives VISIBLE for detailContainer, statusText,
            // statusLayout and notifyLayout, and GONE for finishLayout and the release-time
            // include; false gives GONE for those four and VISIBLE for the other two.
            storyDetailShownViewVisibleViewGone = (storyDetailShown) ? android.view.View.VISIBLE : android.view.View.GONE;
            storyFinishedViewGoneViewVisible = (storyFinished) ? android.view.View.GONE : android.view.View.VISIBLE;
            storyFinishedViewVisibleViewGone = (storyFinished) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            detailContainer.setVisibility(storyDetailShownViewVisibleViewGone);
            // The pay button forwards to onFollowClick through the share listener, while the
            // finish text and icon below forward to onKnowMoreClick.
            payButton.setOnClickListener(storyOnFollowClickListener);
            // The release-time include is shown only for a finished story and receives the same
            // StoryBean, which is null when no presenter is set.
            storyNoticeInclude.getRoot().setVisibility(storyFinishedViewVisibleViewGone);
            storyNoticeInclude.setStory(storyBean);
            statusLayout.setVisibility(storyFinishedViewGoneViewVisible);
            statusText.setVisibility(storyDetailShownViewVisibleViewGone);
            notifyLayout.setVisibility(storyFinishedViewGoneViewVisible);
            finishLayout.setVisibility(storyFinishedViewVisibleViewGone);
            finishText.setOnClickListener(storyOnKnowMoreClickListener);
            finishIcon.setOnClickListener(storyOnKnowMoreClickListener);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // setTransitionName exists only from API 21, so older devices skip it; it runs only on
            // a full invalidation (0x8), not on each setStory.
            if (getBuildSdkInt() >= 21) {
                transitionLayout.setTransitionName("home_to_story");
            }
        }
        // Included bindings run on every pass, even when none of this binding's bits were set, so
        // their own pending changes are applied here.
        executeBindingsOn(storyNoticeInclude);
        executeBindingsOn(includeNoticeOne);
        executeBindingsOn(includeNoticeTwo);
    }

    @NonNull
    public static StoryMoreBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoryMoreBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passing a parent lets the inflater use its layout params, and attachToRoot decides
        // whether the inflated tree is added to it.
        return (StoryMoreBinding)DataBindingUtil.inflate(inflater, R.layout.activity_story_more, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static StoryMoreBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoryMoreBinding inflate(@NonNull final LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root gets no parent layout params, then validated
        // through bind.
        return bind(inflater.inflate(R.layout.activity_story_more, null, false), bindingComponent);
    }

    @NonNull
    public static StoryMoreBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoryMoreBinding bind(@NonNull final View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, including null, throws instead of
        // producing a binding over the wrong views.
        if (!"layout/activity_story_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StoryMoreBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks to the presenter's onKnowMoreClick; one instance is reused and retargeted
     * through setStory.
     */
    public static class CommentClickListener implements View.OnClickListener{
        private FollowPresenter value;
        public CommentClickListener setStory(FollowPresenter value) {
            this.value = value;
            // Returning null for a null presenter lets the caller clear a view's listener with the
            // same call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onKnowMoreClick(arg0);
        }
    }
    /**
     * Same pattern as CommentClickListener, forwarding clicks to the presenter's onFollowClick.
     */
    public static class ShareClickListener implements View.OnClickListener{
        private FollowPresenter value;
        public ShareClickListener setStory(FollowPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFollowClick(arg0);
        }
    }
}
