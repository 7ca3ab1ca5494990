package com.dravilor.android.components.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.basic.BaseApplication;
import com.dravilor.android.basic.base.BaseFragment;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.components.R;
import com.dravilor.common.util.StatusBarUtil;

public class WebFragment extends BaseFragment {
    public WebView webView;
    protected TextView titleText;
    protected ImageView finishIcon;
    protected ImageView backIcon;
    protected ProgressBar progressBar;
    protected RelativeLayout titleRoot;
    private JsBridge webViewClient;
    private JsBridgeHandlers bridge;
    /**
     * True between onPageStarted and any onReceivedError; decides between the loaded and failed
     * view when a page finishes.
     */
    private boolean pageLoading;
    private String url = null;
    /**
     * Title from the arguments; when empty, the first non-empty page title received replaces it
     * and then stays for later pages.
     */
    private String title;

    public static WebFragment newInstance(String url, String title, String hasHeader) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("hasHeader", hasHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
        // bridge exists only after initData has run, hence the null check before notifying it of
        // the resume.
        if (bridge != null) {
            bridge.notifyPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cc_fragment_web;
    }

    @Override
    protected void initViews() {
        // showLoading runs as soon as the views are bound, before any URL is loaded;
        // onPageFinished later replaces it.
        progressBar = rootView.findViewById(R.id.progressBar);
        webView = rootView.findViewById(R.id.webview);
        titleRoot = rootView.findViewById(R.id.normal_title_root_rl);
        backIcon = rootView.findViewById(R.id.normal_title_left_iv);
        titleText = rootView.findViewById(R.id.normal_title_tv);
        finishIcon = rootView.findViewById(R.id.toolbar_iv_finish);
        showLoading();
    }

    @Override
    public int getLoadingContainerId() {
        return R.id.web_container;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            title = arguments.getString("title");
            String hasHeader = arguments.getString("hasHeader");
            //显示标题和隐藏标题直接在h5那边传，app主要是判断那些h5不要在webview上面加title
            if (TextUtils.isEmpty(hasHeader)) {
                if (NoTitleUrlChecker.isNoTitleUrl(url)) {
                    hasHeader = "0";
                } else {
                    hasHeader = "1";
                }
            }
            setHeaderVisibility(hasHeader);
        }
        if (!TextUtils.isEmpty(url) && url.indexOf("www") == 0) {
            url = "http://".concat(url);
        }
        configureWebView();
        setupWebViewClient();
        setupChromeClient();
        loadUrl();
    }

    private void loadUrl() {
        if (webView != null)
            webView.loadUrl(url);
    }

    @Override
    public void onRetry() {
        loadUrl();
    }

    @Override
    protected int[] getClickIds() {
        return new int[]{R.id.normal_title_left_iv, R.id.toolbar_iv_finish};
    }

    @Override
    protected void onViewClick(int viewId) {
        if (R.id.normal_title_left_iv == viewId) {
            // The title-bar back arrow steps back in WebView history first and closes the activity
            // only when there is no history; the finish icon always closes it.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().finish();
            }
        } else if (R.id.toolbar_iv_finish == viewId) {
            getActivity().finish();
        }
    }

    public void configureWebView() {
        WebSettings wSet = webView.getSettings();
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setSupportZoom(false);
        wSet.setBuiltInZoomControls(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setAppCacheEnabled(true);
        // appType 0, 1 and 2 each pick their own suffix, and other types keep "/". The user agent
        // then becomes the original string plus suffix plus app version name. Nothing is appended
        // when the version name is empty or the context is not an Activity of a BaseApplication.
        String userAgentString = wSet.getUserAgentString();
        if (webView.getContext() instanceof Activity) {
            Activity activity = (Activity) webView.getContext();
            Application application = activity.getApplication();
            if (application instanceof BaseApplication) {
                BaseApplication baseApplication = (BaseApplication) application;
                String suffix = "/";
                String versionName = Config.getAppVersionName();
                switch (baseApplication.getAppType()) {
                    case 0:
                        suffix = " Norvomex/";
                        break;
                    case 1:
                        suffix = " Merchant/";
                        break;
                    case 2:
                        suffix = " Cheese/";
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(versionName)) {
                    wSet.setUserAgentString(userAgentString + suffix + versionName);
                }
            }
        }
        wSet.setAppCachePath(webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wSet.setLoadsImagesAutomatically(true);
        }
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTP resources are never loaded into an HTTPS page.
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 设置JsBridge
     */
    private void setupWebViewClient() {
        webViewClient = new JsBridge(webView) {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError er) {
                // Any SSL error cancels the load rather than proceeding with it.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: and mailto: links open the dialer or a mail app and are always consumed,
                // even when no app handles them; wvjbscheme: URLs are passed to the JsBridge base
                // class.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        Log.e(WebFragment.this.tag, e.getMessage());
                    }
                    return true;
                } else if (url.startsWith("mailto:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(WebFragment.this.tag, e.getMessage());
                    }
                    return true;
                } else if (url.startsWith("wvjbscheme:")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Valid web URLs stay in this WebView: before KitKat they are loaded directly, and
                // from KitKat on the base class decides. Anything else, such as a custom app
                // scheme, is offered to other apps through ACTION_VIEW and consumed here even if
                // that fails.
                if (URLUtil.isValidUrl(url)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The finish icon appears only once there is history to go back through.
                finishIcon.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
                // Example: start, error, then finish gives the failed view; start then finish
                // without an error gives the loaded view.
                if (pageLoading) {
                    WebFragment.this.showLoadFinished();
                } else {
                    WebFragment.this.showLoadFailed();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoading = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageLoading = false;
            }
        };
        webView.setWebViewClient(webViewClient);
        initBridge(webViewClient);
    }

    public JsBridge getWebViewClient() {
        return webViewClient;
    }

    /**
     * 设置WebChromeClient，用于接收加载进度和标题。
     */
    private void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            /**
             * 获得当前加载网页加载进度。
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0 is ignored and 100 hides the bar, so a finished page never leaves it
                // visible; values in between show the bar with the new value.
                if (newProgress == 0) {
                    return;
                } else if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            /**
             * 得到当前加载网页的标题。
             */
            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(title)) {
                    title = receivedTitle;
                }
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }
        });
    }

    private void initBridge(JsBridge jsBridge) {
        // Each call builds a fresh JsBridgeHandlers around the given bridge and registers its
        // handlers, replacing any previous one.
        bridge = new JsBridgeHandlers(jsBridge);
        bridge.registerHandlers();
    }

    public void setHeaderVisibility(String hasHeader) {
        // Only "1" shows the title bar; null or any other value hides it. When shown, the root
        // view is padded by the status bar height so the bar sits below it. When hidden, the
        // padding is zero. The padding is left untouched when the fragment has no activity.
        boolean visible = "1".equals(hasHeader);
        titleRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
        Activity activity = getActivity();
        if (activity != null) {
            int paddingTop = 0;
            if (visible) {
                paddingTop = StatusBarUtil.getStatusBarHeight(activity);
            }
            rootView.setPadding(0, paddingTop, 0, 0);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void callJs(final String handlerName, final String data, final JsBridge.JsCallback callback) {
        // Posting to the main looper lets callers on any thread use this, since WebView calls must
        // run on the UI thread. The call is deferred even when already on the main thread.
        // webViewClient must have been set by initData first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webViewClient.callHandler(handlerName, data, callback);
            }
        });
    }

    public boolean isStateViewEnabled() {
        return true;
    }
}
