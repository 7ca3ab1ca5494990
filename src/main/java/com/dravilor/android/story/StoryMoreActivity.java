/*
 * Shows the detail screen for one crowdfunding project, held in the shared story field. initData
 * injects and re-reads the intent extras, takes any serialized StoryBean and binds it at once.
 * Each onResume fetches a fresh copy through requestStory, binds it again once the DelayedRunner
 * is released, and also reloads the discussion topics and count. bindStory builds the StoryPage
 * body (Weex or H5) only once, then refills the native header on every call: video or image,
 * funding progress, countdown or status, tags and follow state. Click handlers, setLike and
 * checkProjectOnline all read the same story field, and the network replies replace it.
 */
package com.dravilor.android.story;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.JZVideoPlayerStandardFresco;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.databinding.StoryMoreBinding;
import com.dravilor.android.mine.order.orderList.MallOrderListActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.android.router.common.share.SharePopup2;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.story.page.H5StoryPage;
import com.dravilor.android.story.page.StoryPage;
import com.dravilor.android.story.page.WeexStoryPage;
import com.dravilor.android.story.tag.TagAdapter;
import com.dravilor.android.tools.PageStatCollector;
import com.dravilor.android.widget.RenderRecord;
import com.dravilor.android.widget.RenderRecordList;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.RoadShowBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.BbsCountResponse;
import com.dravilor.mobile.model.response.BbsResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Route(path = "/dravilor/StoryMoreActivity")
public class StoryMoreActivity extends BaseFragmentActivity implements View.OnClickListener, StoryMoreLayout.ExpandListener {
    public static int pageIndex;
    /**
     * Injected by ARouter and then overwritten in initData from the "storyId" extra or from the
     * link's projectid parameter. While it is blank, loadStory, loadBbs and loadBbsCount skip
     * their requests.
     */
    @Autowired
    public String storyId;

    /**
     * Null until the "storyBean" extra or a successful requestStory supplies it. bindStory does
     * nothing while it is null, and each later "200" reply replaces the object as a whole.
     */
    public StoryBean story;

    @Autowired
    public String openFrom = null;
    @Autowired
    public String level1 = null;
    @Autowired
    public String level2 = null;
    @Autowired
    public String markerId;
    private TextView finishNotice;
    private ImageView backIcon;
    private ImageView shareIcon;
    private Button supportButton;
    private ImageView likeIcon;
    private TextView likeNumText;
    private TextView commentNumText;
    private LinearLayout bottomLayout;
    private CrowdPopup bottomMenu;
    private YxCrowdPopup shareMenu;
    private View likeLayout;
    private View commentLayout;
    public StoryMoreBinding binding;
    private View nativeLayout;
    private JZVideoPlayerStandardFrescoAndTime videoPlayer;
    public SimpleDraweeView projectImage;
    private SimpleDraweeView headerImage;
    private TextView usernameText;
    private TextView nameText;
    private TextView contentText;
    public ProgressBar progressBar;
    public TextView totalAmountText;
    private ImageView totalAmountHelp;
    public TextView progressText;
    public TextView amountText;
    public TextView supportNumText;
    public TextView remainText;
    public LoadingDialog loadingDialog;
    /**
     * Filled only by loadRoadShow. bindStory shows the notice only once this holds a start time,
     * so the first bind of a story with tag bit 0x100 just starts the request.
     */
    private RoadShowBean roadShow;
    private View roadShowNotice;

    /**
     * Only its scheme is read, by parseSchemeProjectId, to recognise incoming links.
     */
    private static final Uri norvomexUri = Uri.parse("appscheme://www.crowdfund.example");

    private FollowPresenter storyViewModel;

    private StoryMoreLayout scrollLayout;
    /**
     * Cleared by dismissRoadShowNotice. It keeps the notice hidden for the rest of this instance
     * even when no persistent flag was written.
     */
    private boolean noticeEnabled = true;
    private StoryPage storyContent;
    /**
     * Lets initStoryContent create storyContent and attach the scroll listener only on the first
     * bindStory that has a story.
     */
    private boolean needInitContent = true;
    /**
     * The toolbar state last applied, so onExpandChanged changes visibility only when the expand
     * state flips.
     */
    private boolean bottomLikeHidden = false;

    @Override
    protected void onDestroy() {
        if(storyContent != null){
            storyContent.onDestroy();
        }
        AppUtils.dismissDialog(loadingDialog);
        // Reports a play record for the current storyId before the base teardown; the share API is
        // released after super.onDestroy.
        videoPlayer.reportPlayRecord(storyId);
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this block
        // comes before super.onCreate.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            TransitionSet transitionSet = DraweeTransition.createTransitionSet(
                    ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP);
            transitionSet.setDuration(200);
            transitionSet.setInterpolator(new DecelerateInterpolator());
            getWindow().setSharedElementEnterTransition(transitionSet);
            getWindow().setSharedElementExitTransition(transitionSet);
            animateTransition = false;
        }

        super.onCreate(savedInstanceState);

        // The shared-element entry waits until R.id.trans is about to draw. The listener removes
        // itself first so that the postponed transition is started exactly once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // 等待布局绘制前再开始共享元素转场
            supportPostponeEnterTransition();
            final FrameLayout transView = (FrameLayout) findViewById(R.id.trans);
            transView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            transView.getViewTreeObserver().removeOnPreDrawListener(this);
                            supportStartPostponedEnterTransition();
                            return true;
                        }
                    });
        }
        // Wraps the root layout so that drags in all four directions go to a StretchConsumer.
        com.billy.android.swipe.SmartSwipe.wrap(findViewById(R.id.story_more_root_rl))
                .addConsumer(new com.billy.android.swipe.consumer.StretchConsumer()).enableAllDirections();
    }

    @Override
    protected View createCustomView() {
        // Inflated with no parent and not attached; the root is returned for the base class to use
        // as content.
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        return binding.getRoot();
    }

    /**
     * Runs on every resume, so coming back from the login, support or discussion pages refetches
     * the story and the discussion data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(storyContent != null){
            storyContent.onResume();
        }
        loadStory();
        loadBbs();
        loadBbsCount();
    }

    /**
     * The runner is counted down once, in requestStory's onFinish, and bindStory is posted after
     * that. A blank id skips the request entirely, leaving whatever story the intent supplied.
     */
    public void loadStory() {
        if (!ValidationUtil.isBlank(storyId)) {
            // The count of 1 matches the single countDown call in requestStory's onFinish.
            final DelayedRunner runner = DelayedRunner.withCountAndDelay(1, 50L);
            requestStory(storyId, runner);
            runner.postWhenReady(new Runnable() {
                @Override
                public void run() {
                    bindStory();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(storyContent != null){
            storyContent.onPause();
        }
        // Releasing all players here stops any video, including a tiny-window one, from playing on
        // after the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        Jzvd.setVideoImageDisplayType(0);
    }

    /**
     * When no activity sits below this one, the page is reopened through the navigator with the
     * storyId extra (else the link's project id) and the "enter" extra, and this instance
     * finishes. A true result makes initData skip the stat upload and the login prompt.
     */
    private boolean redirectIfNoPreviousActivity(){
        // 没有上一级页面时交给路由重新打开，并关闭当前页
        Intent passedIntent = getIntent();
        // A null previous activity means this screen is the bottom of the app's activity stack.
        if(passedIntent != null && ActivityStack.getPreviousActivity() == null){
            String redirectId = passedIntent.getStringExtra("storyId");
            if (ValidationUtil.isBlank(redirectId)) {
                // parseSchemeProjectId writes the storyId field, which is why redirectId is read
                // back from that field.
                parseSchemeProjectId();
                redirectId = storyId;
            }
            Navigator.openPushNoticeWithParams2("StoryMoreActivity",redirectId, passedIntent.getStringExtra("enter"));
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void initViews() {
        finishNotice = (TextView) findViewById(R.id.story_finish_notice);
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        likeIcon = (ImageView) findViewById(R.id.bottom_like_iv);
        shareIcon = (ImageView) findViewById(R.id.bottom_share_iv);
        supportButton = (Button) findViewById(R.id.bottom_support_btn);
        likeLayout = findViewById(R.id.bottom_like_ll);
        commentLayout = findViewById(R.id.bottom_comment_ll);
        likeNumText = (TextView) findViewById(R.id.project_like_num);
        commentNumText = (TextView) findViewById(R.id.project_comment_num);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        videoPlayer = (JZVideoPlayerStandardFrescoAndTime) findViewById(R.id.videoplayer);
        // The tiny window is half the screen width at 16:9. For example, a screenWidth of 1080
        // gives 540 × ((1080*9/16)>>1) = 540 × 303 px, anchored top-end with a 300 px top margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth >> 1, (screenWidth * 9 / 16) >>1);
        layoutParams.gravity = Gravity.END|Gravity.TOP;
        layoutParams.topMargin = 300;
        videoPlayer.setTinyWindowLayoutParams(layoutParams);
        headerImage = (SimpleDraweeView) findViewById(R.id.story_header_iv);
        usernameText = (TextView) findViewById(R.id.story_username_tv);
        nameText = (TextView) findViewById(R.id.story_name_tv);
        contentText = (TextView) findViewById(R.id.story_content_tv);
        progressBar = (ProgressBar) findViewById(R.id.detail_progress_pb);
        totalAmountText = (TextView) findViewById(R.id.detail_total_amount_tv);
        totalAmountHelp = (ImageView) findViewById(R.id.total_amount_help);
        progressText = (TextView) findViewById(R.id.detail_progress_tv);
        amountText = (TextView) findViewById(R.id.detail_amount_tv);
        supportNumText = (TextView) findViewById(R.id.detail_support_tv);
        remainText = (TextView) findViewById(R.id.detail_remain_tv);
        projectImage = (SimpleDraweeView) findViewById(R.id.project_image);

        // The cast assumes the player's thumbnail is a SimpleDraweeView; the loading placeholder
        // is set only when it already has a hierarchy.
        if (((SimpleDraweeView) videoPlayer.thumbImageView).getHierarchy() != null) {
            ((SimpleDraweeView) videoPlayer.thumbImageView).getHierarchy().setPlaceholderImage(R.drawable.loading);
        }
        nativeLayout = findViewById(R.id.story_more_native_ll);
        roadShowNotice = findViewById(R.id.story_notice_roadshow);

        ImageLoader2.displayResourceImage(this, binding.storyMoreBbsEnter, R.drawable.story_more_bbs_enter);
        adjustVideoHeight();
    }

    private void adjustVideoHeight() {
        // Divides before multiplying, so the width is truncated first. For example, 1080/16 = 67,
        // and 67*9 = 603 px rather than 607.
        int maxHeight = AppUtils.getScreenWidth(this) / 16 * 9;
        videoPlayer.getLayoutParams().height = maxHeight;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The values injected here are overwritten from the same intent a few lines below. The
        // re-read also falls back to the link's projectid when storyId is blank.
        ARouter.getInstance().inject(this);
        pageStat.setPageId("projectDetail");
        // When the page redirects, only the stat upload and the login prompt are skipped; the rest
        // of initData still runs on the finishing instance.
        if(!redirectIfNoPreviousActivity()){
            updateStat();
            if (!UserSession.isLoggedIn()) {
                // Request code 119 is handled in onActivityResult, where any result other than
                // 2001 closes this page.
                Navigator.loginForResult(this, 119);
            }
        }

        Intent intent = getIntent();
        storyId = intent.getStringExtra("storyId");

        if (ValidationUtil.isBlank(storyId)) {
            parseSchemeProjectId();
        }
        openFrom = intent.getStringExtra("openfrom");
        markerId = intent.getStringExtra("markerid");
        level1 = intent.getStringExtra("level1");
        level2 = intent.getStringExtra("lever2");

        try{
            // A missing or undeserialisable extra leaves story null, so the first bindStory below
            // does nothing and the page waits for requestStory.
            story = (StoryBean) intent.getSerializableExtra("storyBean");
        }catch (Exception ignored){
        }
        // The event is sent only in production. With no story the map is empty, and the entry
        // value may be null when "openfrom" is absent.
        if (Config.isEnvironment(Config.ENVIRONMENT.PRODUCTION)) {
            HashMap<String,String> map = new HashMap<String, String>();
            if (story != null) {
                map.put("name",story.getName());
                map.put("mark",story.getMarkerName());
                map.put("入口", openFrom);

            }
            MobclickAgent.onEvent(this, "storyDetailClick_v2", map);
        }

        // Binds the intent-supplied story at once; the resume path later replaces it with the
        // fetched copy and binds again.
        bindStory();
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        finishNotice.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        totalAmountHelp.setOnClickListener(this);
        usernameText.setOnClickListener(this);
    }

    private void dismissRoadShowNotice() {
        noticeEnabled = false;
        roadShowNotice.setVisibility(View.GONE);
        // The persistent per-story flag is written only for stories with tag bit 0x100, the same
        // bit bindStory tests before loading road-show data.
        if (story != null && (story.tag & 0x100L) == 0x100L) {
            UserSession.setFlag(storyId + "roadshow", true);
        }
    }

    @Override
    public void onClick(final View view) {
        // A fast repeat tap is dropped before the view is disabled.
        if(AppUtils.isFastDoubleClick()){
            return;
        }
        // The view stays disabled while its branch runs. The setEnabled(true) after the switch
        // runs for every branch, so the view always ends up enabled again.
        view.setEnabled(false);
        switch (view.getId()) {
            case R.id.normal_title_left_iv:
                MobclickAgent.onEvent(this, "StoryMore_backBtn_v2");
                finish();
                break;
            case R.id.total_amount_help:
                Navigator.openUrl(Config.getString("crowdfunding_money_desc",
                        "https://support.crowdfund.example/mobile/post/id/78574DBFF3C89E68E050190AFD017DE0"));
                break;
            case R.id.story_header_iv:
            case R.id.story_username_tv:
                if (story != null && !TextUtils.isEmpty(story.getUserId())) {
                    Navigator.openCommunityHome(story.getUserId(), null, false, true);
                    MobclickAgent.onEvent(this, "project_user_photo_5");
                }
                break;
            case R.id.bottom_share_iv:
                // Sharing is allowed when tag bit 0x40 is set or checkProjectOnline passes. The
                // latter also passes with a null story, and then no popup is built.
                if((story != null && (story.tag & 0x40L) == 0x40L) || checkProjectOnline()){
                    MobclickAgent.onEvent(this, "project_2");
                    if (story != null) {
                        ShareInforBean shareInfo;
                        // With a mobile picture the remote image is shared and -1 is passed as the
                        // resource; without one, the launcher icon resource is used instead.
                        if(story.getMobilePic() != null){
                            shareInfo = new ShareInforBean(story.getMobilePic(),null,-1,story.getName()+"【示例众筹】",story.getShareUrl(),story.getDigest());
                        }else{
                            shareInfo = new ShareInforBean(null,null,R.drawable.ic_launcher,story.getName()+"【示例众筹】",story.getShareUrl(),story.getDigest());
                        }
                        new SharePopup2(this).setShareInfo(shareInfo).replaceUrlParams(AppConstants.shareTypeKey, "1").addCopyLink(shareInfo.getShareUrl()).showAt(view);
                    }
                }else{
                    view.setEnabled(true);
                }

                break;
            case R.id.bottom_support_btn:
                MobclickAgent.onEvent(this, "StoryMore_support_v2");
                dismissRoadShowNotice();
                // Projects whose special flag is "1" open their support URL in UrlActivity after a
                // login check (request 119). All others go to SupportItemActivity with request
                // 138, which onActivityResult ignores.
                if (story != null && "1".equals(story.getSpecial())) {
                    if(BApplication.checkLogin(119, this)){
                        Intent intent = new Intent(this, UrlActivity.class);
                        intent.putExtra("url", story.getSupportUrl());
                        startActivity(intent);
                    }else{
                        view.setEnabled(true);
                    }

                    break;
                }

                //支持档位
                Intent supportIntent = new Intent(this, SupportItemActivity.class);
                supportIntent.putExtra("project_id", storyId);
                startActivityForResult(supportIntent, 138);

                break;

            case R.id.bottom_like_ll:
                // 关注
                if(checkProjectOnline()){
                    MobclickAgent.onEvent(this, "project_4");
                    if(BApplication.checkLogin(119, this)){
                        if (story != null) {
                            // 取消关注
                            if(1 == story.getLike()){
                                setLike(story.getId(), 0);
                            }else{
                                setLike(story.getId(), 1);
                            }
                        }
                    }else{
                        view.setEnabled(true);
                    }
                }else{
                    view.setEnabled(true);
                }
                break;
            case R.id.story_finish_notice:
                Intent intent = new Intent(StoryMoreActivity.this, MallOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.bottom_comment_ll:
                // The discussion page URL is the configured "bbs_project_detail" string,
                // defaulting to AppConstants.projectUrl, with storyId appended.
                Navigator.openUrl(Config.getString("bbs_project_detail", AppConstants.projectUrl) + storyId);
                break;
        }
        view.setEnabled(true);
    }


    /**
     * Returns false, after a long toast, only when a story is loaded, its progress is "0" and its
     * payable is 0. For example, progress "0" with payable 1 returns true.
     */
    public boolean checkProjectOnline() {
        if (story == null || !"0".equals(story.getProgress()) || story.getPayable() != 0) {
            return true;
        } else {
            Toast.makeText(this, "未上线项目不可执行此操作", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK and the content page see every result before this activity's own handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(storyContent != null){
            storyContent.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 119:
                // Any login result other than 2001, including a cancel, closes the detail page.
                if (resultCode != 2001) {
                    finish();
                }
                break;
            case 138:
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the player handles back, the key is consumed and nothing else happens.
            if (Jzvd.backPress()) {
                return true;
            }

            // Back goes first to the video player, then to the content page. If neither consumes
            // it, the activity finishes itself and returns false.
            boolean handled = storyContent != null && storyContent.onBackPressed();
            if (!handled) {
                finish();
            }
            return handled;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are acted on; any other orientation value leaves the action
        // bar as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            Jzvd.hideSupportActionBar(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            Jzvd.showSupportActionBar(this);
        }
    }

    /**
     * 从外部链接的scheme中解析projectid
     */
    private void parseSchemeProjectId() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // Only the scheme is compared, so any link with that scheme is accepted. A link
            // without a projectid parameter sets storyId to null.
            if (norvomexUri.getScheme().equals(uri.getScheme())) {
                storyId = uri.getQueryParameter("projectid");
            }
        }
    }

    public void showRoadShowNotice(String startTime) {
        // Hidden when this story's flag is already persisted, the notice was dismissed on this
        // screen, or no start time is given.
        if (UserSession.getFlag(storyId + "roadshow", false) || !noticeEnabled || TextUtils.isEmpty(startTime)) {
            roadShowNotice.setVisibility(View.GONE);
            return;
        }
        roadShowNotice.setVisibility(View.VISIBLE);
        ImageView closeIcon = (ImageView) roadShowNotice.findViewById(R.id.close_follow_notice);
        TextView noticeText = (TextView) roadShowNotice.findViewById(R.id.notice_tv);
        long startTimeMillis = AppUtils.parseDateMillis(startTime);

        // A positive difference means the start time has passed. For example, a start one hour ago
        // gives +3,600,000 ms, and the notice is hidden.
        long timeout = System.currentTimeMillis() - startTimeMillis;
        if (timeout > 0) {
            roadShowNotice.setVisibility(View.GONE);
            return;
        }

        noticeText.setText("路演时间" + AppUtils.formatDate(startTimeMillis, "MM月dd日 HH:mm") + ", 支持项目了解更多");
        // The listener is set on each call, replacing the previous one on the same close icon.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissRoadShowNotice();
            }
        });
    }

    private void initStoryContent() {
        if (!needInitContent) {
            return;
        }
        needInitContent = false;
        // Weex content is used when isNativeWithWeex is true; otherwise H5 content is used, with
        // native mode taken from getIsUseWeex.
        if (story.isNativeWithWeex()) {
            storyContent = new WeexStoryPage(this);
        } else {
            storyContent = new H5StoryPage(this);
            storyContent.setNativeMode(story.getIsUseWeex());
        }

        storyContent.setProgressBar((ProgressBar) findViewById(R.id.progressBar));
        //竖向滚动
        scrollLayout = (StoryMoreLayout)findViewById(R.id.scrollView);
        scrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Starts false and records which side of the video's bottom edge the last scroll ended
            // on, so the player is acted on only when that edge is crossed.
            boolean wasPastVideo;
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                boolean isDiff = false;
                int videoHeight = videoPlayer.getHeight();
                boolean currentPastVideo = scrollY >= videoHeight;
                // The XOR is true only on a crossing. For a 600 px video, scrolling from 0 to 650
                // crosses it (detach handling), 650 to 700 does nothing, and 700 back to 100
                // crosses again (pause if playing).
                isDiff = wasPastVideo ^ currentPastVideo;
                wasPastVideo = currentPastVideo;
                if (isDiff) {
                    if (currentPastVideo) {
                        Jzvd.onChildViewDetachedFromWindow((View) videoPlayer.getParent());
                    } else {
                        JZVideoPlayerStandardFresco.pauseIfPlaying(videoPlayer);
                    }
                }

                if (storyContent instanceof StoryMoreLayout.ExpandListener){
                    // Both the toolbar and the content page get scrollY >= nativeContentHeight,
                    // but only once the layout reports a non-negative height and the content
                    // implements ExpandListener.
                    if (scrollLayout.nativeContentHeight >= 0 && storyContent != null && storyContent instanceof StoryMoreLayout.ExpandListener) {
                        onExpandChanged(scrollY >= scrollLayout.nativeContentHeight);
                        ((StoryMoreLayout.ExpandListener) storyContent).onExpandChanged(scrollY >= scrollLayout.nativeContentHeight);
                    }
                }
            }
        });
        //绑定实现ExpandListener接口的内容
        scrollLayout.setStoryMoreContent(storyContent);
        //加载详情内容
        storyContent.loadContent();
    }

    public boolean isProjectInProgress() {
        // Uses the same test as bindStory's countdown branch; it needs a non-null story.
        return "1".equals(story.getProgress()) || "进行中".equals(story.getProgressName());
    }

    private void bindStory() {
        if (story == null) return;
        // Builds the content page only on the first call; later calls just refresh the header from
        // the new story.
        initStoryContent();

        if (storyContent == null) {
            return;
        }

        if ((story.tag & 0x100L) == 0x100L) {
            if (roadShow != null && !TextUtils.isEmpty(roadShow.getStartTime())) {
                // The start date and start time are joined with one space before parsing.
                // loadRoadShow does not rebind, so the notice first appears on a later bindStory.
                String startDate = roadShow.getStartDate() + " " + roadShow.getStartTime();
                showRoadShowNotice(startDate);
            } else {
                loadRoadShow();
            }
        }
        // 绑定 Data
        storyViewModel = new FollowPresenter(story, this);
        binding.setStory(storyViewModel);
        // 关注
        if (story.getLike() == 1) {
            likeIcon.setImageResource(R.drawable.story_more_liked);
            likeNumText.setTextColor(Color.parseColor("#16CD80"));

        } else {
            likeIcon.setImageResource(R.drawable.story_more_like);
            likeNumText.setTextColor(getResources().getColor(R.color.common_989CA3));
        }
        updateLikeCount();
        shareIcon.setVisibility(View.VISIBLE);
        likeLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.VISIBLE);
        supportButton.setVisibility(View.VISIBLE);

        //Tags
        ArrayList<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(story.getTourAreaName())) {
            tags.add(story.getTourAreaName());
        } else if (!TextUtils.isEmpty(story.getArea())) {
            tags.add(story.getArea());
        }
        if (!TextUtils.isEmpty(story.getMarkerName())) {
            tags.add(story.getMarkerName());
        }
        if (!TextUtils.isEmpty(story.getProjectBrand())) {
            tags.add(story.getProjectBrand());
        }
        if (!TextUtils.isEmpty(story.getIspartnerName())) {
            tags.add(story.getIspartnerName());
        }
        if (tags.size() > 0) {
            binding.storyTagsLayout.setVisibility(View.VISIBLE);
            if (binding.storyTagsLayout.adapter == null) {
                TagAdapter tagAdapter = new TagAdapter(this, tags);
                tagAdapter.setFlowLayout(binding.storyTagsLayout);
                binding.storyTagsLayout.setAdapter(tagAdapter);
            } else if (binding.storyTagsLayout.adapter instanceof TagAdapter) {
                ((TagAdapter) binding.storyTagsLayout.adapter).setTags(tags);
            }
        } else {
            binding.storyTagsLayout.setVisibility(View.GONE);
        }

        // Support is disabled when payable is 0 and the viewer is not the creator; the creator
        // always gets an enabled button. Within that case, progress "0" also hides the finish
        // notice.
        if (story.getPayable() == 0 && !(story.getUserId() != null && story.getUserId().equals(UserSession.getUid()))) {
            if ("0".equals(story.getProgress())) {
                //未上线
                finishNotice.setVisibility(View.GONE);
            } else {
                finishNotice.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(story.getProgressName())) {
                    finishNotice.setText("项目"+story.getProgressName()+"。若你支持过项目，可在「我的订单」中查看回报。");
                }
            }

            supportButton.setBackgroundResource(R.drawable.shape_support_btn_false);
            supportButton.setTextColor(getResources().getColor(R.color.common_989CA3));
            supportButton.setEnabled(false);
            roadShowNotice.setVisibility(View.GONE);
        } else {
            finishNotice.setVisibility(View.GONE);

            //去支持
            supportButton.setTextColor(getResources().getColor(R.color.common_c1));
            supportButton.setBackgroundResource(R.drawable.shape_support_btn_true);
            supportButton.setEnabled(true);
        }

        //native呈现
        if (storyContent.isNativeMode()) {
            nativeLayout.setVisibility(View.VISIBLE);
            // Starts only on Wi-Fi with the user's auto-play setting on, and then muted.
            // SAVE_PROGRESS is turned off before setUp.
            if(story.getMobileVideo() != null){
                Jzvd.SAVE_PROGRESS = false;
                String name = "";
                if (!TextUtils.isEmpty(story.getName())) {
                    name = story.getName();
                }
                videoPlayer.setUp(story.getMobileVideo(), name, 0);
                if (AppUtils.isWifi(this) && UserSession.isAutoPlayVideo()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoPlayer.setMute(true);
                            videoPlayer.startVideo();
                        }
                    });
                }
            }

            // An empty video string counts as no video here, so the still image is shown and the
            // player is hidden.
            if (TextUtils.isEmpty(story.getMobileVideo())) {
                projectImage.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                ImageLoader2.ImageOptions imageOptions = new ImageLoader2.ImageOptions(story.getMobilePic(), projectImage);
                imageOptions.resizeEnabled = false;
                imageOptions.fadeEnabled = false;
                imageOptions.placeholderRes = R.drawable.loading;
                ImageLoader2.displayWithOptions(imageOptions);
            } else {
                projectImage.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                ImageLoader2.ImageOptions imageOptions = new ImageLoader2.ImageOptions(story.getMobilePic(), (SimpleDraweeView)videoPlayer.thumbImageView);
                imageOptions.resizeEnabled = false;
                imageOptions.fadeEnabled = false;
                imageOptions.placeholderRes = R.drawable.loading;
                ImageLoader2.displayWithOptions(imageOptions);
            }

            // 项目发起人头像
            ImageLoader2.displayImage(story.getHeader(), headerImage, R.drawable.default_avater);
            //发起人
            setTextOrEmpty(usernameText, story.getUserName());

            long projectStartDate = AppUtils.parseDateMillis(story.getStartDate());
            String creatTime;
            if(projectStartDate != -1){
                creatTime = AppUtils.formatDate(projectStartDate, "yyyy年MM月dd日 HH时mm分");
            }else{
                creatTime = story.getStartDate();
            }
            // 项目名称
            setTextOrEmpty(nameText, story.getName());
            setTextOrEmpty(contentText, story.getDigest());

            // Capped at 100 so that totals above the goal still show a full bar.
            int process = (int) (story.getTotal() / story.getFunds() * 100.0);
            if (process >= 100) {
                process = 100;
            }
            // 进度条
            progressBar.setProgress(process);

            setTextOrEmpty(totalAmountText, String.format("%s",AppUtils.formatAmount(story.getTotal(),false)));
            // Rounds the percentage to two decimals before the format drops them. For example,
            // 1234 of 5000 gives 2468/100 = 24.68, shown as "25%".
            float progress = Math.round(((float) story.getTotal() / story.getFunds()) * 10000.f) / 100.f;//四舍五入
            setTextOrEmpty(progressText, String.format("%.0f%%", progress));
            // 目标筹资金额
            setTextOrEmpty(amountText, String.format("%s", AppUtils.formatAmount(story.getFunds(),false)));

            //支持人数
            setTextOrEmpty(this.supportNumText, "" + story.getSupportNum());

            //距离结束时间
            if ("1".equals(story.getProgress()) || "进行中".equals(story.getProgressName())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timestamp = sdf.format(new Date());
                updateCountdown(story.getEndDate(), "" + timestamp);
                binding.detailRemainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                binding.detailRemainText.setTranslationY(0);
                binding.storyStatusText.setText("剩余时间");
            } else {

                // The creator sees the status name while progress is "0" and the progress name
                // after that; other viewers see the progress name. In each case the target amount
                // is hidden.
                if (story.getUserId() != null && story.getUserId().equals(UserSession.getUid())) {

                    if ((story.getProgress() != null) &&!story.getProgress().isEmpty()) {
                        if ("0".equals(story.getProgress())) {
                            if ((story.getStatusName() != null) && ! story.getStatusName().isEmpty()) {
                                remainText.setText("" + story.getStatusName());
                                binding.detailMubiaoText.setText("" + story.getStatusName());
                                binding.detailAmountText.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            remainText.setText("" + story.getProgressName());
                            binding.detailMubiaoText.setText("" + story.getProgressName());
                            binding.detailAmountText.setVisibility(View.INVISIBLE);
                        }

                    }
                } else {
                    if ((story.getProgressName() != null) && ! story.getProgressName().isEmpty()) {
                        remainText.setText("" + story.getProgressName());
                        binding.detailMubiaoText.setText("" + story.getProgressName());
                        binding.detailAmountText.setVisibility(View.INVISIBLE);
                    }
                }
                // The status text uses 21 dp and is shifted up half a dp, and the label switches
                // to "项目状态".
                binding.detailRemainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                binding.detailRemainText.setTranslationY(AppUtils.dpToPx(this, -0.5));
                binding.storyStatusText.setText("项目状态");
            }
        } else {
            nativeLayout.setVisibility(View.GONE);
        }
    }

    protected void updateCountdown(String endDate, String timestamp) {
        try {
            // A result of -1 blanks both fields; anything under one second shows "已结束" with no
            // unit.
            long countdown = AppUtils.diffMillis(endDate, timestamp);
            if (countdown == -1) {
                binding.detailRemainText.setText("");
                binding.storyTimeUnitText.setText("");
            } else if (countdown < 1000) {
                binding.detailRemainText.setText("已结束");
                binding.storyTimeUnitText.setText("");
            } else if (countdown < 1000 * 60) {
                // Long division truncates before Math.round, so each unit is floored. For example,
                // 3,599,999 ms shows 59 分, and 90,000,000 ms shows 1 天.
                binding.detailRemainText.setText("" + Math.round(countdown / 1000));
                binding.storyTimeUnitText.setText("秒");
            } else if (countdown < 1000 * 60 * 60) {
                binding.detailRemainText.setText("" + Math.round(countdown / (1000 * 60)));
                binding.storyTimeUnitText.setText("分");
            } else if (countdown < 1000 * 60 * 60 * 24) {
                binding.detailRemainText.setText("" + Math.round(countdown / (1000 * 60 * 60)));
                binding.storyTimeUnitText.setText("小时");
            } else {
                binding.detailRemainText.setText("" + Math.round(countdown / (1000 * 60 * 60 * 24)));
                binding.storyTimeUnitText.setText("天");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null and empty text both clear the view, so a value from an earlier bind never lingers.
     */
    private void setTextOrEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("");
        }
    }

    /**
     * 请求项目详情
     */
    public void requestStory(String id, final DelayedRunner runner) {
        addSubscription(MainHttp.getStoryDetail2(id, new ResultCallback<ResultResponse<StoryBean>>() {
            @Override
            public void onSuccess(ResultResponse<StoryBean> response) {
                // Only code "200" replaces story. Other codes and onError keep the previous
                // object, so the posted bindStory redraws the old data.
                if ("200".equals(response.getCode())) {
                    story = response.getResult();
                } else {
                    Logger.debug(response.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // countDown sits in onFinish, not onSuccess, so the posted bindStory is released
                // whatever code came back.
                if (runner != null) {
                    runner.countDown();
                }
            }

            @Override
            public void onError(String statusCode, String message) {
            }
        }));
    }

    /**
     * 关注/取消关注项目
     */
    public void setLike(String projectId, final int flag) {
        // A logged-out user gets a toast and no request is sent.
        if (!UserSession.isLoggedIn()) {
            Toast.makeText(StoryMoreActivity.this, getResources().getString(R.string.login_first), Toast.LENGTH_LONG).show();
            return;
        }
        addSubscription(MainHttp.likeOperate2(projectId, flag, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                if ("200".equals(response.getCode())) {
                    // On success the icon, the colour, the story's like flag and a locally
                    // adjusted likesNum (±1) are all updated without refetching the story.
                    switch (flag) {
                        // 已取消关注
                        case 0:
                            likeIcon.setImageResource(R.drawable.story_more_like);
                            likeNumText.setTextColor(getResources().getColor(R.color.common_989CA3));
                            if (StoryMoreActivity.this.story != null) {
                                story.setLike(0);
                            }
                            Toast toast = Toast.makeText(StoryMoreActivity.this, "取消关注", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            story.setLikesNum(story.getLikesNum()-1);
                            updateLikeCount();
                            break;
                        // 已关注
                        case 1:
                            likeIcon.setImageResource(R.drawable.story_more_liked);
                            likeNumText.setTextColor(Color.parseColor("#16CD80"));
                            if (StoryMoreActivity.this.story != null) {
                                story.setLike(1);
                            }
                            Toast toast2 = Toast.makeText(StoryMoreActivity.this, "关注成功", Toast.LENGTH_SHORT);
                            toast2.setGravity(Gravity.CENTER, 0, 0);
                            toast2.show();

                            story.setLikesNum(story.getLikesNum()+1);
                            updateLikeCount();
                            break;
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String statusCode, String message) {
                if(!TextUtils.isEmpty(message)){
                    // Only a non-empty error message is shown.
                    Toast.makeText(StoryMoreActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    public void updateLikeCount() {
        // A count of zero shows the bare "关注" label with no number; story must be non-null.
        if (story.getLikesNum() != 0) {
            likeNumText.setText("关注 " + story.getLikesNum());
        } else {
            likeNumText.setText("关注");
        }
    }

    @Override
    public void finish(){
        // Every finish, including back, the redirect and a refused login, appends the content
        // page's load duration to the static RenderRecordList when a page exists.
        if(storyContent != null){
            long loadDuration = storyContent.getLoadDuration();
            RenderRecord record = new RenderRecord("项目详情",storyContent.getType(),String.valueOf(loadDuration));
            RenderRecordList.records.add(record);
        }

        super.finish();
    }

    /**
     * 路演信息
     */
    public void loadRoadShow() {
        addSubscription(MainHttp.getRoadShow2(storyId, new ResultCallback<ResultResponse<RoadShowBean>>() {
            @Override
            public void onSuccess(ResultResponse<RoadShowBean> response) {
                // The result is stored whatever the response code; it is used only on the next
                // bindStory.
                roadShow = response.getResult();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String statusCode, String message) {

            }
        }));
    }

    private void updateStat(){
        final String statData = PageStatCollector.getInstance().getStatData();
        // Nothing is sent when the collector holds no path data. The reply is only logged.
        if(TextUtils.isEmpty(statData)){
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("projectId",storyId);
        params.put("path",statData);
        params.put("type","3");
        addSubscription(MainHttp.reportToolStatEx(params, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> t) {
                Logger.debug("updateStat onSuccess");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Logger.debug("updateStat onFailure");
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void onExpandChanged(boolean isExpanded) {
        // Hides the toolbar while the content is expanded and shows it again when collapsed.
        if(isExpanded != bottomLikeHidden){
            bottomLikeHidden = isExpanded;
            binding.toolBar.setVisibility(bottomLikeHidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_more;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.scrollView;
    }

    private void loadBbs(){
        // Skipped while storyId is empty; the same guard applies in loadBbsCount.
        if(TextUtils.isEmpty(storyId)){
            return;
        }
        addSubscription(MainHttp.getProjectBbs2(storyId, new ResultCallback<BbsResponse>() {
            @Override
            public void onSuccess(BbsResponse response) {
                showBbsTopics(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        }));
    }

    private void showBbsTopics(BbsResponse response){
        // The entry is shown only when the response has at least one topic; otherwise it is
        // hidden.
        if(response != null && response.getData() != null && response.getData().size() > 0){
            binding.storyMoreBbs.setVisibility(View.VISIBLE);
            binding.storyMoreBbs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.recordBusiness(30001, 10, new Object[0]);
                    Navigator.openUrl(Config.getString("bbs_project_detail", AppConstants.projectUrl) + storyId);
                }
            });

            binding.bbsText.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return LayoutInflater.from(StoryMoreActivity.this).inflate(R.layout.story_more_chosen_bbs, null);
                }
            });
            // 最多取6条有标题的话题
            List<String> topicList = new ArrayList<>();
            int i = 0;
            for (BbsResponse.DataBean dataBean : response.getData()) {
                // i counts only topics with a subject, so the loop stops after six of those; blank
                // subjects are skipped without counting.
                if (i > 5) {
                    break;
                }
                if (!TextUtils.isEmpty(dataBean.getSubject())) {
                    topicList.add(dataBean.getSubject());
                    i ++;
                }
            }
            binding.bbsText.setList(topicList);
            // A single topic is set as static text; two or more cycle through startSwitching.
            if(topicList.size() == 1){
                binding.bbsText.setCurrentText(topicList.get(0));
            }else{
                binding.bbsText.startSwitching();
            }
        }else{
            binding.storyMoreBbs.setVisibility(View.GONE);
        }
    }

    private void loadBbsCount(){
        if(TextUtils.isEmpty(storyId)){
            return;
        }
        addSubscription(MainHttp.getProjectBbsCount2(storyId, new ResultCallback<BbsCountResponse>() {
            @Override
            public void onSuccess(BbsCountResponse response) {
                // A count of zero shows the bare "讨论区" label.
                if(response.data != 0){
                    commentNumText.setText("讨论区 " + response.data);
                }else{
                    commentNumText.setText("讨论区");
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        }));
    }

}
