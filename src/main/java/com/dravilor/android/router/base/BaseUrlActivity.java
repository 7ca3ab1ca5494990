/*
 * Hosts an H5 page in a WebView with a title bar, progress bar, share and customer-service icons,
 * and a container for full-screen video. initData reads the launch extras and asks the subclass
 * for its extras, title bar and URL through parseIntentExtras, initTitleBar and buildUrl. It then
 * wires a WebViewController with page and chrome listeners and loads the page. The controller's
 * web client manager is shared state: login results from onActivityResult and payment events from
 * the event bus are relayed to it. In full-screen mode, scroll callbacks show or hide the title
 * bar.
 */
package com.dravilor.android.router.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.router.R;
import com.dravilor.android.router.common.jsbridge.WebViewController;
import com.dravilor.android.router.event.PathHolder;
import com.dravilor.android.router.event.ResultInfo;
import com.dravilor.android.widget.H5WebView;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.UserBean;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 用于显示H5页面的基类
 */

public abstract class BaseUrlActivity extends BFragmentActivity implements H5WebView.ScrollChangedCallback {

    /**
     * Route fields are filled by ARouter injection in initData, and several are overwritten right
     * after that from the intent extras.
     */
    @Autowired
    public String url = null;

    @Autowired
    public String title;

    @Autowired
    public boolean shareEnabled = false;

    @Autowired
    public ShareInforBean shareInfo;

    /**
     * 客服按钮是否显示
     */
    @Autowired
    public boolean kefuEnabled = false;

    /**
     * Created in initData; onResume, onPause and onDestroy call it without a null check, so they
     * rely on initData having run first.
     */
    protected WebViewController h5Helper;

    public H5WebView webView;
    /**
     * Only this URI's scheme is used: parseUrlFromIntent accepts intent data with the same scheme.
     */
    protected static final Uri messagePrivateUri = Uri.parse("com.dravilor.android://message_private_url");
    protected static final Uri homeUri = Uri.parse("demoapp://www.shop.example");
    private static final Uri specialUri = Uri.parse("demoapp://special.shop.example");

    /**
     * 需要注入的js的文件名字
     */
    @Autowired
    public String jsFileName;

    /**
     * feed编辑的截屏页面地址
     */
    @Autowired
    public String feedScreenshotUrl;



    protected RelativeLayout titleBar;
    protected TextView titleText;
    protected ProgressBar progressBar;
    protected ImageView titleLeftIcon;
    protected ImageView shareIcon;
    protected ImageView kefuIcon;

    protected FrameLayout videoContainer;
    /**
     * Non-null exactly while a full-screen video view is shown; isCustomViewShowing and
     * onShowCustomView test it.
     */
    private View customView;

    /**
     * Saved from the chrome client and told in onHideCustomView that the custom view is gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Kept so hideCustomView runs the same hide logic the page triggers.
     */
    private WebChromeClient chromeListener;

    protected ImageView finishIcon;

    protected boolean shareVisible = false;

    /**
     * Only 1 shows and 0 hides the share icon, also updating shareEnabled and shareVisible; any
     * other value leaves everything unchanged.
     */
    public void setShareVisibility(int visibility){
       if(1 == visibility){
           shareIcon.setVisibility(View.VISIBLE);
           shareEnabled = true;
           shareVisible = true;
       }else if(0 == visibility){
           shareIcon.setVisibility(View.GONE);
           shareEnabled = false;
           shareVisible = false;
       }
    }

    /**
     * Same rule as setShareVisibility: 1 shows, 0 hides the customer-service icon, and other
     * values are ignored.
     */
    public void setKefuVisibility(int visibility){
       if(1 == visibility){
           kefuEnabled = true;
           kefuIcon.setVisibility(View.VISIBLE);
       }else if(0 == visibility){
           kefuIcon.setVisibility(View.GONE);
           kefuEnabled = false;
       }
    }

    @Override
    protected void onDestroy() {
        // The helper is torn down and the event-bus subscription dropped before the superclass
        // destroy; the share SDK is released last.
        h5Helper.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        UMShareAPI.get(this).release();
    }


    @Override
    public void onResume() {
        super.onResume();
        h5Helper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        h5Helper.pause();
        // Paused screens leave full-screen video; any exception from the hide path is only
        // printed, so pausing still completes.
        try {
            if(isCustomViewShowing()){
                hideCustomView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_url_safe;
    }

    @Override
    protected void initViews() {
        // These views must be bound before initData, which uses titleBar, shareIcon, titleLeftIcon
        // and finishIcon.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (H5WebView) findViewById(R.id.webview);
        titleBar = (RelativeLayout) findViewById(R.id.nomal_title_root_rl);
        titleText = (TextView) findViewById(R.id.normal_title_tv);
        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        shareIcon = (ImageView) findViewById(R.id.bottom_share_iv);
        kefuIcon = (ImageView) findViewById(R.id.message_kefu_iv);
        videoContainer = (FrameLayout)findViewById(R.id.video_view);
        finishIcon = (ImageView)findViewById(R.id.toolbar_iv_finish);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Set from the isFullScreen extra; it enables the full-screen window flag and the
     * scroll-driven title bar in onScrolled.
     */
    protected boolean fullScreen = false;

    //0隐藏  1显示
    protected String hasHeader = "1";

    /**
     * Kept from initData so onReceivedTitle can check whether a title extra was passed.
     */
    protected  Intent launchIntent = null;
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData(Bundle savedInstanceState) {
        // Subscribes to PathHolder and ResultInfo events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Injection runs first, then the direct reads below overwrite url, title, shareEnabled,
        // jsFileName and feedScreenshotUrl with the intent values, which are null when an extra is
        // absent.
        ARouter.getInstance().inject(this);
        launchIntent = getIntent();
        url = launchIntent.getStringExtra("url");
        title = launchIntent.getStringExtra("title");
        fullScreen = launchIntent.getBooleanExtra("isFullScreen",false);
        shareEnabled = getIntent().getBooleanExtra("isShare",false);

        jsFileName = launchIntent.getStringExtra("jsFileName");

        feedScreenshotUrl = launchIntent.getStringExtra("feedScreenshotUrl");

        // hasHeader accepts only "1" or "0"; a missing or other value keeps the default "1", and
        // "0" hides the title bar at once.
        String tempHeader = launchIntent.getStringExtra("hasHeader");
        if(!TextUtils.isEmpty(tempHeader) && ("1".equals(tempHeader)||"0".equals(tempHeader))){
            hasHeader = launchIntent.getStringExtra("hasHeader");
            if("0".equals(hasHeader)){
                titleBar.setVisibility(View.GONE);
            }
        }

        // The subclass parses its extras before buildUrl so it can use them, and buildUrl's result
        // replaces the url extra read above.
        parseIntentExtras();

        url = buildUrl();

        // An empty buildUrl result falls back to a whitelisted URL from the intent data.
        if (TextUtils.isEmpty(url)) {
            parseUrlFromIntent();
        }

        if (!TextUtils.isEmpty(url) && url.indexOf("www") == 0) {
            url = "http://" + url;
        }

        if(fullScreen){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The share bean is read only when sharing is on. An exception from the read or cast is
        // swallowed and leaves shareInfo unchanged, while a missing extra sets it to null, so
        // onReceivedTitle later builds a default.
        if(shareEnabled){
            shareIcon.setVisibility(View.VISIBLE);

            try {
                shareInfo = (ShareInforBean)launchIntent.getParcelableExtra("shareInforBean");
            } catch (Exception e) {
            }
        }else {
            shareIcon.setVisibility(View.GONE);
        }

        initTitleBar();

        titleLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are dropped; otherwise back goes through WebView history
                // before closing the screen.
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        finishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Wires the controller to the WebView and routes its scroll events to onScrolled.
        this.h5Helper = new WebViewController(webView);
        h5Helper.setScrollListener(BaseUrlActivity.this);
        h5Helper.configure();
        h5Helper.setWebClientListener(new H5WebView.CustomWebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Timestamp read by onProgressChanged to compute loadDuration.
                pageFinishTime = System.currentTimeMillis();
                // The close icon appears only when there is history, since the back arrow would
                // then step back instead of closing.
                if (view.canGoBack()) {
                    finishIcon.setVisibility(View.VISIBLE);
                } else {
                    finishIcon.setVisibility(View.GONE);
                }

                // The screenshot address from the launch extras is sent to the page after every
                // finished load.
                if(!TextUtils.isEmpty(feedScreenshotUrl)){
                    h5Helper.webClientManager.sendScreenshotUrl(feedScreenshotUrl);
                }
            }


        }
        );
        chromeListener = new H5WebView.CustomWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Zero progress is ignored. At 100 the bar hides, and once a page has finished the
                // gap since pageFinishTime is stored; for example, a finish at 1000 ms and 100% at
                // 1250 ms gives 250.
                if (progress == 0) {
                    return;
                }
                if (progress == 100) {
                    if(pageFinishTime>0){
                        loadDuration = System.currentTimeMillis() - pageFinishTime;
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                // The page title is used when no title is set, no launch intent was kept, or the
                // intent had no title extra, so an explicit title extra wins over the page's own.
                if(TextUtils.isEmpty(title) || launchIntent ==null || launchIntent.getStringExtra("title") ==null){
                    title = webTitle;
                }
                if(!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
                // 更新ShareInfo
                if(shareInfo ==null) {
                    // A default share bean is built once from the title and url when none was
                    // passed; later title changes do not update it.
                    shareInfo = new ShareInforBean(null,null, R.drawable.ic_launcher,title,url,title+"[DemoApp]");
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one custom view is shown at a time: a second request is dismissed at once
                // through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Video takes over the screen: the WebView and title bar are hidden and
                // orientation follows the sensor until onHideCustomView.
                customView = view;
                videoContainer.addView(view);
                customViewCallback = callback;
                webView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

            @Override
            public void onHideCustomView() {
                // The WebView is made visible even when no custom view is showing; the rest is
                // then skipped.
                webView.setVisibility(View.VISIBLE);
                if (customView == null)
                    return;

                // Clearing customView makes isCustomViewShowing false; the chrome client is told
                // the view is hidden and portrait is requested again.
                customView.setVisibility(View.GONE);
                videoContainer.removeView(customView);
                customView = null;
                videoContainer.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                titleBar.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        };
        h5Helper.setChromeClientListener(chromeListener);

        // A non-empty jsFileName is handed to the controller before the page starts loading.
        if(!TextUtils.isEmpty(jsFileName)){
            h5Helper.setPendingUrl(jsFileName);
        }

        webView.loadUrl(url);
    }
    /**
     * 子类解析额外的启动参数
     */
    public abstract void parseIntentExtras();

    /**
     * 子类自定义TitleBar
     */
    public abstract void initTitleBar();

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * @return 要加载的url，为空时从intent的data中解析
     */
    public abstract String buildUrl();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes full-screen video, then walks WebView history; with no history it
        // blanks the page and finishes, and the key still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isCustomViewShowing()){
                hideCustomView();
                return true;
            }

            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                webView.loadUrl("about:blank");
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean isCustomViewShowing(){
        return customView != null;
    }

    public void hideCustomView() {
        // Goes through the chrome listener so the same state changes happen as when the page
        // itself exits full screen; this needs initData to have created the listener.
        chromeListener.onHideCustomView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result before this class's own handling.
        UMShareAPI.get(BaseUrlActivity.this).onActivityResult(requestCode,resultCode,data);
        // For request code 165, result 2001 tells the page login finished. Any other result leaves
        // the page when returnAfterLogin is set, by going back in history or by finishing.
        if(requestCode == 165){
            if(resultCode == 2001){
                this.h5Helper.webClientManager.notifyLoginDone();
            }else {
                if (this.h5Helper.webClientManager.returnAfterLogin) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        webView.loadUrl("about:blank");
                        finish();
                    }
                }
            }
        }

        // Every result, including those handled above, is also forwarded to the web client
        // manager.
        if(this.h5Helper!=null && this.h5Helper.webClientManager!=null){
            this.h5Helper.webClientManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onEventMainThread(PathHolder path) {
        // Only a path equal to "200" reports payment done to the page.
        if ("200".equals(path.getPath())){
            this.h5Helper.webClientManager.notifyGoodsPayDone();
        }
    }

    @Subscribe
    public void onEventMainThread(ResultInfo resultInfo) {
        // Handled only while a payment callback and order id are pending. Code 0 maps to "200", -3
        // to "500" and -2 to "300" with the event's message; other codes send just the order id.
        if(this.h5Helper.webClientManager.payCallback !=null && !TextUtils.isEmpty(this.h5Helper.webClientManager.orderId)){
            JSONObject object = new JSONObject();
            try {
                if(resultInfo.getCode() == 0){
                    object.put("code", "200");
                    object.put("message", "支付成功");
                }else if(resultInfo.getCode() == -3){
                    object.put("code", "500");
                    object.put("message", resultInfo.getMessage());
                }else if(resultInfo.getCode() == -2){
                    object.put("code", "300");
                    object.put("message", resultInfo.getMessage());
                }

                object.put("orderId", this.h5Helper.webClientManager.orderId);
                if(this.h5Helper.webClientManager.payCallback !=null) {
                    this.h5Helper.webClientManager.payCallback.onResult(object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The pending callback and order id are cleared even if building the JSON fails,
                // so each pending payment is answered at most once.
                this.h5Helper.webClientManager.payCallback = null;
                this.h5Helper.webClientManager.orderId = null;
            }
        }
    }


    private void parseUrlFromIntent() {
        Uri intentData = getIntent().getData();

        // Intent data is used only with the matching scheme, and only when the host of its url
        // query parameter is listed in the semicolon-separated domainWhiteListForAddParam config;
        // otherwise url stays empty.
        if (intentData != null && messagePrivateUri.getScheme().equals(intentData.getScheme())) {
            // 只打开白名单域名内的地址
            String dataUrl = intentData.getQueryParameter("url");
            String host = TextUtils.isEmpty(dataUrl) ? null : Uri.parse(dataUrl).getHost();
            if (!TextUtils.isEmpty(host) && Arrays.asList(Config.getStringConfig("domainWhiteListForAddParam").split(";")).contains(host)) {
                url = dataUrl;
            }
        }
    }

    /**
     * Time of the last title-bar decision in onScrolled, used for the 500 ms debounce.
     */
    private long lastScrollTime;
    /**
     * Set in onPageFinished; 0 means no page has finished yet, so no loadDuration is computed.
     */
    long pageFinishTime = 0;
    long loadDuration = 0;
    @Override
    public void onScrolled(int l, int t) {
        // The scroll-driven title bar applies only in full-screen mode.
        if(!fullScreen){
            return;
        }

        if(webView.getScrollY()<=0){
            titleBar.setVisibility(View.VISIBLE);
            lastScrollTime = System.currentTimeMillis();
        }else{
            //判断滚动是否到底部
            if(webView.getContentHeight() * webView.getScale() - (webView.getHeight()+webView.getScrollY())<=AppUtils.dp2px(this,10.0F)){
                // Near the bottom the bar is shown too: with content height 2000, scale 1, view
                // height 800 and scrollY 1195, the remaining 5 px is within the 10 dp limit.
                titleBar.setVisibility(View.VISIBLE);
                lastScrollTime = System.currentTimeMillis();
            }else{
                //0.判断滚动方向
                //1.小于10dp的不作判断
                //2.判断0.5秒以内的操作,尝试防抖动处理
                if( Math.abs(t) <AppUtils.dp2px(this,10.0F))
                    return;
                // Moves under 10 dp are ignored. Otherwise the bar changes at most once per 500
                // ms: it is hidden for a positive second argument and shown for a negative one.
                if(System.currentTimeMillis() - lastScrollTime > 500){
                    lastScrollTime = System.currentTimeMillis();

                    if(t>0){
                        titleBar.setVisibility(View.GONE);
                    }else{
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void addWaterMark() {
        // This needs the web client and a signed-in user with a non-empty real name and mobile;
        // otherwise no script runs.
        if (h5Helper.webClient != null) {
            UserBean userbean = UserSession.getUserBean();
            if (userbean != null) {
                String userName = userbean.realname;
                String userMobile = userbean.mobile;
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userMobile)) {
                    // 参数以JSON字符串形式转义，防止破坏脚本
                    String url = "javascript:window.WaterMarkJsBridge.addWaterMark(" +
                            JSONObject.quote(userName) + "," +
                            JSONObject.quote(userMobile) + ")";
                    // Both values are JSON-quoted, so quotes or backslashes in them stay inside
                    // the JavaScript string literals.
                    h5Helper.webClient.evaluateJs(url);
                }
            }
        }
    }


    /**
     * Keeps hasHeader in step with the bar's visibility.
     */
    public void setHeaderVisible(boolean visible){
        if(visible){
            titleBar.setVisibility(View.VISIBLE);
            hasHeader = "1";
        }else{
            titleBar.setVisibility(View.GONE);
            hasHeader = "0";
        }
    }

}
