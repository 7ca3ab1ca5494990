/*
 * Story detail screen: it loads an H5 page into a WebView managed by WebViewController and adds
 * native share, support and group-chat controls. A one-time notice is shown until it is closed or
 * the support button is used, and a persisted flag keeps it hidden afterwards. The chrome client
 * reports page progress to a progress bar and handles full-screen video. For video it swaps the
 * WebView and both bottom bars for a container and unlocks rotation, then restores portrait on
 * exit. The customView field is the shared full-screen state that the back key, onPause and
 * hideCustomView all check. Share data is fetched at start and fetched again when the share button
 * finds none.
 */
package com.dravilor.android.training;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.common.jsbridge.WebViewController;
import com.dravilor.android.router.common.media.UrlParamHelper;
import com.dravilor.android.router.common.share.SharePopup2;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.H5WebView;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.CrowdBean;
import com.dravilor.mobile.model.bean.ShareBean;
import com.dravilor.mobile.model.response.CrowdResultsResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class TrainingStoryMoreActivity extends BFragmentActivity implements View.OnClickListener {

    protected ProgressBar progressBar;
    public H5WebView webView;
    protected WebChromeClient chromeClient;
    public LoadingDialog loadingDialog;

    private LinearLayout noticeLayout;
    private ImageView closeNoticeIcon;
    private TextView noticeText;
    private WebViewController pageController;
    private FrameLayout videoContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private LinearLayout detailBottomLayout;
    private LinearLayout bottomLayout;
    private ImageView backIcon;
    private ImageView shareIcon;
    private Button supportButton;
    private ShareBean shareBean;
    private LinearLayout crowdTipsLayout;
    private LinearLayout enterCrowdLayout;

    /**
     * The controller and dialog are released before super.onDestroy; the share SDK is released
     * after it.
     */
    @Override
    protected void onDestroy() {
        if(pageController != null){
            pageController.destroy();
        }
        AppUtils.dismissDialog(loadingDialog);
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageController != null) {
            pageController.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageController != null) {
            pageController.pause();
        }
        // Leaving the screen while video is full screen collapses it first. Exceptions from that
        // teardown are only printed.
        try {
            if(isCustomViewShowing())
            {
                hideCustomView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.training_activity_story_more;
    }

    @Override
    protected void initViews() {

        videoContainer = (FrameLayout) findViewById(R.id.video_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (H5WebView) findViewById(R.id.webview);
        detailBottomLayout = (LinearLayout) findViewById(R.id.story_detail_bottom_root_ll);
        backIcon = (ImageView)findViewById(R.id.normal_title_left_iv);
        shareIcon = (ImageView)findViewById(R.id.bottom_share_iv);
        supportButton = (Button) findViewById(R.id.bottom_support_btn);
        bottomLayout = (LinearLayout)findViewById(R.id.bottom_ll);
        crowdTipsLayout = (LinearLayout)findViewById(R.id.training_enter_crowd_tips_ll);
        enterCrowdLayout = (LinearLayout) findViewById(R.id.training_enter_crowd_ll);

        setupNotice();
    }

    private void setupNotice() {
        noticeLayout = (LinearLayout) findViewById(R.id.traing_story_notice);
        closeNoticeIcon = (ImageView) findViewById(R.id.close_notice);
        noticeText = (TextView) findViewById(R.id.notice_tv);
        noticeText.setText("点击“我要支持”参与新人项目");
        // The flag defaults to true, so the notice shows until hideNotice stores false. The close
        // listener is attached only when the notice is shown.
        if (UserSession.getFlag("storymorenotice", true)) {
            noticeLayout.setVisibility(View.VISIBLE);
            closeNoticeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideNotice();
                }
            });
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }
    private void hideNotice() {
        noticeLayout.setVisibility(View.GONE);
        // Persisting false keeps the notice hidden on every later visit.
        UserSession.setFlag("storymorenotice", false);


    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData(Bundle savedInstanceState) {

        // The detail URL is loaded before the WebViewController is created and configured.
        loadDetailUrl();
        pageController = new WebViewController(webView);
        pageController.configure();
        pageController.setWebClientListener(new H5WebView.CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The client is kept in a field because hideCustomView calls its onHideCustomView
        // directly.
        chromeClient=new H5WebView.CustomWebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any other value shows the bar and sets it, e.g. 40
                // shows it at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                TrainingStoryMoreActivity.this.setTitle(title);

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one full-screen view is kept. A second request is declined at once through
                // its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Entering full screen hides the WebView and both bottom bars, shows the video
                // container and lets the sensor decide orientation.
                customView = view;
                videoContainer.addView(customView);
                customViewCallback = callback;
                webView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                detailBottomLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            }

            @Override
            public void onHideCustomView() {
                // The WebView is made visible even when no custom view is active, before the early
                // return.
                webView.setVisibility(View.VISIBLE);
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                videoContainer.removeView(customView);
                customView = null;
                videoContainer.setVisibility(View.GONE);
                // The platform callback is notified only after the view is removed and customView
                // is cleared, so isCustomViewShowing already returns false.
                customViewCallback.onCustomViewHidden();
                detailBottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                // Exiting full screen always locks back to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        };
        pageController.setChromeClientListener(chromeClient);
        // Share data is requested up front so the share button usually has it ready.
        loadShareInfo();
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        enterCrowdLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // The view is disabled while its branch runs and re-enabled at the end.
        v.setEnabled(false);
        int id = v.getId();
        if (id == R.id.normal_title_left_iv) {
            finish();
        } else if (id == R.id.bottom_share_iv) {
            MobclickAgent.onEvent(this, "projectdetails_sharebutton");
            // With no share data yet, a tap only starts a new fetch; the popup appears on a later
            // tap once data has arrived.
            if(shareBean != null){
                ShareInforBean shareInforBean = new ShareInforBean(shareBean.shareImage, null, -1, shareBean.shareTitle, shareBean.shareUrl, shareBean.shareSubTitle);
                // The popup gets the share info, replaces the AppConstants.shareTypeKey URL
                // parameter with "1" and adds a copy-link entry for the share URL.
                new SharePopup2(this).setShareInfo(shareInforBean).replaceUrlParams(AppConstants.shareTypeKey, "1").addCopyLink(shareInforBean.getShareUrl()).showAt(v);

            }else {
                loadShareInfo();
            }
        } else if (id == R.id.bottom_support_btn) {
            // The support button also dismisses the notice for good before opening the
            // support-item list.
            hideNotice();
            Navigator.openTrainingSupportItem(this);
        } else if (id == R.id.training_enter_crowd_ll) {
            // The tips banner is hidden before the chat request starts.
            crowdTipsLayout.setVisibility(View.GONE);
            enterCrowdChat();
        }
        v.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request 179 with RESULT_OK shows the crowd tips banner.
            case 179:
                if (resultCode == RESULT_OK) {
                    crowdTipsLayout.setVisibility(View.VISIBLE);
                }

                break;
            case 119:
                // Request 119 finishes this screen for every result code except 2001.
                if (resultCode != 2001) {
                    finish();
                }
                break;
            case 138:

                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: close full-screen video, then go back in the web history,
        // then blank the page and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键时的操作
            if (isCustomViewShowing()) {
                hideCustomView();
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();// 后退
                return true;
            } else {
                // The page is replaced with about:blank before the activity finishes.
                webView.loadUrl("about:blank");
                finish();
            }
        }
        // False is returned for other keys and after the finish branch.
        return false;
    }


    /**
     * A non-null customView is the only signal that full-screen video is showing.
     */
    public boolean isCustomViewShowing()
    {

        if(customView != null){

            return true;
        }
        return false;

    }
    public void hideCustomView() {

        // This reuses the chrome client's own teardown, so it needs initData to have run first.
        chromeClient.onHideCustomView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
            default:
                break;
        }
    }






    /**
     * 加载详情的H5页面
     */
    public void loadDetailUrl() {

        // The URL comes from the "novice_project_detail" config entry, or
        // AppConstants.taskDetailUrl as the fallback. App parameters are appended before loading.
        String detailUrl = Config.getH5UrlValueOrDefault("novice_project_detail", AppConstants.taskDetailUrl);
        detailUrl = UrlParamHelper.appendAppParams(detailUrl,this);
        webView.loadUrl(detailUrl);

    }



    /**
     * 入群
     *
     */
    public void enterCrowdChat() {

        // Any earlier dialog is dismissed first, as in the other request methods.
        if (loadingDialog != null) {
            AppUtils.dismissDialog(loadingDialog);
        }

        loadingDialog = LoadingDialog.showLoading(this,"");

        MainHttp.getTrainingCrowdInfo2(new ResultCallback<CrowdResultsResponse>() {
            @Override
            public void onSuccess(CrowdResultsResponse data) {
                // Only code "200" is acted on. Visitors and the project creator get no action. An
                // empty list returns, and a list of more than one crowd also does nothing.
                if ("200".equals(data.getCode())) {
                    boolean isVisitor = "1".equals(data.getIsVisitor());
                    boolean isCreator = "1".equals(data.getIsCreator());
                    if (isVisitor) {
                        //访客不处理
                    } else if (isCreator) {//项目发起人不处理
                    } else {
                        List<CrowdBean> crowds = data.getResult();
                        if (crowds.size() < 1) {
                            return;
                        }
                        if (1 == crowds.size()) {//跳转到群聊天界面
                            try {
                                CrowdBean crowd = crowds.get(0);
                                // A null crowd or an empty yxtid ends the attempt before the
                                // startTeamSession call.
                                if (crowd==null || TextUtils.isEmpty(crowd.getYxtid())) return;
                                CC.obtainBuilder("neteaseim")
                                        .setActionName("startTeamSession")
                                        .addParam("yxtid", crowd.getYxtid())
                                        .build()
                                        .call();
                            } catch (Exception ex) {
                                // Any exception from the session call is logged by its message.
                                Logger.error(ex.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String desc) {
                // Appending "" makes a null description appear as the text null in the toast and
                // log.
                Toast.makeText(TrainingStoryMoreActivity.this, desc + "", Toast.LENGTH_SHORT).show();
                Logger.error(desc + "");
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * 获取分享链接
     */

    public void loadShareInfo(){

        MainHttp.getTrainingShareLink2(new ResultCallback<ResultResponse<ShareBean>>() {
            @Override
            public void onSuccess(ResultResponse<ShareBean> response) {
                // shareBean is replaced only on code "200". On an error it keeps its previous
                // value, possibly null.
                if ("200".equals(response.getCode())) {
                    shareBean = response.getResult();
                }
            }

            @Override
            public void onError(String code, String desc) {
                Logger.error(desc + "");
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
