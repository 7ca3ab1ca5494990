/*
 * Wraps one WebView with its settings, a WebViewClient that routes special URL schemes and reports
 * page load time, a Chrome client, and a MultiStateView overlay for the loading and error states.
 * configure() must run after construction: it installs the client and WebJsHandlers through
 * setWebClientListener(null) and creates statusView, which resume() and the client callbacks rely
 * on. pageFailed is shared by both clients. onPageStarted clears it, onReceivedError sets it, and
 * the overlay is hidden on page finish or on progress over 70 only while it is false. The static
 * helpers push data into the page by loading javascript: URLs.
 */
package com.dravilor.android.router.common.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.helper.NetworkUtils;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BaseUrlActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.state.MultiStateView;
import com.dravilor.android.widget.H5WebView;
import com.dravilor.common.base.Logger;
import com.dravilor.mobile.callback.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 基于MultiStateView封装的一套完整的WebView解决方案。
 *
 */
public class WebViewController implements MultiStateView.StateListener {
    /**
     * Created at the end of configure(), and null until then.
     */
    private MultiStateView statusView;
    private WebView webView;
    /**
     * Both public handler fields are replaced together each time setWebClientListener runs.
     */
    public BaseWebViewClient webClient;
    public WebJsHandlers webClientManager;
    /**
     * Set by configure(). destroy() uses it to unregister its download receiver.
     */
    private LongPressHandler longPressHandler;


    /**
     * Set by onReceivedError and cleared by onPageStarted. While true, it keeps the error overlay
     * from being hidden.
     */
    private boolean pageFailed = false;
    /**
     * While this is non-empty, it is handed to handlePendingUrl on every finished page. Nothing
     * shown here clears it.
     */
    private String pendingUrl;

    /**
     * The constructor only stores the view; nothing is applied until configure() runs.
     */
    public WebViewController(@NonNull WebView webView) {
        this.webView = webView;
    }

    /**
     * 配置WebView
     * <p>setUseWideViewPort：缩放至屏幕的大小
     * <p>setJavaScriptEnabled：可执行JS
     * <p>setDomStorageEnabled：允许H5本地缓存.可使用 localStorage 缓存数据,有效期内有效
     * <p>setAppCacheEnabled: 使用Application缓存，
     * <p>setCacheMode:缓存模式。可在离线加载的情况下加载过的网页
     * <p>setSupportZoom: 不支持缩放
     * <p>setBuiltInZoomControls: 允许使用内嵌的缩放控制器
     * <p>setLoadWithOverviewMode: 以概览模式加载页面
     * <p>setAppCachePath:应用缓存的路径
     * <p>setLoadsImagesAutomatically：加载网络上的图片资源
     * <p>setMixedContentMode：不允许Https页面加载Http内容
     */
    public void configure() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        //添加WEBVIEW的标识,包含APP版本名称。方便服务器识别
        String userAgentString = settings.getUserAgentString();
        String appVersionName = Config.getAppVersionName();
        if (!TextUtils.isEmpty(appVersionName)) {
            settings.setUserAgentString(userAgentString + " Norvomex/" + appVersionName);
        }

        //应用缓存
        settings.setAppCachePath(webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        // Remote debugging through Chrome DevTools is enabled only in debug builds on API 19 and
        // above.
        if (Config.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//在Debug模式下允许远程调试
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)// 加速页面的渲染
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        }

        //加载缓存模式
        if (NetworkUtils.isConnected(webView.getContext())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //不允许Https页面加载Http内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //隐藏竖向滚动条
        webView.setVerticalScrollBarEnabled(false);
        // The long-press handler is set before the client. statusView is created last, with this
        // controller as its StateListener, so onRetry and decorateExtra are its callbacks.
        longPressHandler = new LongPressHandler(webView);
        webView.setOnLongClickListener(longPressHandler);
        setWebClientListener(null);
        statusView = new MultiStateView(webView, webView.getContext(), this);
    }

    /**
     * 处理WebViewClient接口事件。并对WebJsHandler一系列处理
     *
     * @param listener
     */
    public void setWebClientListener(final H5WebView.CustomWebViewClient listener) {
        // Every override forwards to the optional listener after a null check, so passing null
        // installs the default behavior only.
        webClient = new BaseWebViewClient(webView) {
            //通过onPageStarted和onPageFinished方法得到页面加载的时间
            private long pageStartTime;

            // The load is cancelled first and the listener is only notified. It cannot make the
            // WebView proceed past the certificate error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时终止加载
                handler.cancel();
                if (null != listener)
                    listener.onReceivedSslError(view, handler, error);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The listener's return value is ignored, and the response always comes from the
                // base client.
                if (null != listener)
                    listener.shouldInterceptRequest(view, url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A listener that returns true claims the URL and skips all the routing below.
                if (null != listener && listener.shouldOverrideUrlLoading(view, url))
                    return true;
                try {
                    if (url.startsWith("")) {
                        try {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                            view.getContext().startActivity(intent);
                        } catch (Exception ex) {
                            Logger.error(ex.getMessage());
                        }
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        try {
                            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Logger.error(ex.getMessage());
                        }
                        return true;
                    }
                    if (url.startsWith("norvomex:")) {
                        // A contractgoback link finishes the hosting activity when the context is
                        // one. Either way, true is returned and nothing is loaded.
                        if (url.contains("contractgoback")) {
                            if (view.getContext() instanceof Activity) {
                                Activity activity = (Activity) view.getContext();
                                activity.finish();
                                return true;
                            }
                            return true;
                        }
                        Uri uri = Uri.parse(url);
                        String projectId = uri.getQueryParameter("projectid");
                        Navigator.openStoryMore(projectId);
                        return true;
                    }

                    //自定义文本拦截事件
                    if (url.startsWith("wvjbscheme:")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    //如果是合法的URL地址
                    if (URLUtil.isValidUrl(url)) {
                        // Below API 19, the URL is loaded into the same view explicitly and true
                        // is returned. On newer versions, the base client decides.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            view.loadUrl(url);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        try {
                            // Any URL that is not a valid web URL is offered to other apps through
                            // ACTION_VIEW. Returning true keeps the WebView from loading it even
                            // when no app handles it.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            view.getContext().startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return true;
                    }
                } catch (Throwable ignored) {
                }

                // This is reached only after a Throwable. The URL is treated as handled and is not
                // loaded.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != listener)
                    listener.onPageFinished(view, url);
                // A page that reported an error keeps the failure overlay visible after it
                // finishes.
                if (!pageFailed) {
                    statusView.hide();//隐藏等待页面和错误页面
                    pageFailed = false;
                }
                if (!TextUtils.isEmpty(pendingUrl)) {
                    super.handlePendingUrl(pendingUrl);
                    //可以在此处添加相关界面
                    if (webClientManager.getContext() instanceof BaseUrlActivity) {
                        BaseUrlActivity activity = (BaseUrlActivity) webClientManager.getContext();
                        activity.addWaterMark();
                    }
                }

                // Blank or null URLs are not timed or reported.
                if ((null == url || "about:blank".equals(url))) {
                    return;
                }
                // This is the milliseconds since this client's onPageStarted. For example, a start
                // at 1000 and a finish at 1850 gives 850.
                long loadLength = System.currentTimeMillis() - pageStartTime;
                //上报界面加载时间。统计在Url地址上
                String encode_url = null;
                try {
                    // The URL is encoded so it can travel as a single parameter value. If encoding
                    // fails, encode_url stays null and null is reported.
                    encode_url = URLEncoder.encode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Navigator.recordTechnology(10004, 20, "duration", loadLength, "url",
                        encode_url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The start time and failure flag are reset before the listener runs, so each load
                // is timed and judged on its own.
                pageStartTime = System.currentTimeMillis();
                pageFailed = false;
                if (null != listener)
                    listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failure overlay shows the error description and stays until a later load
                // starts and finishes without error.
                pageFailed = true;
                statusView.createStateWithText(R.drawable.empty_load_failed, description, true, true);//页面加载错误
            }
        };
        //初始化WebJsManager
        webClientManager = new WebJsHandlers(webClient);
        webClientManager.registerHandlers();
        webView.setWebViewClient(webClient);
    }


    public void setChromeClientListener(final WebChromeClient listener) {
        webView.setWebChromeClient(new H5WebView.CustomWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (null != listener)
                    listener.onProgressChanged(view, newProgress);
                // The overlay is hidden before onPageFinished once progress passes 70, unless the
                // load already failed.
                if (newProgress > 70 && !pageFailed) { //进度大于70，也认为加载完成
                    statusView.hide();
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (null != listener)
                    listener.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (null != listener)
                    listener.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (null != listener)
                    listener.onHideCustomView();
            }
        });

    }


    @Override
    public void onRetry() {
        //重写该方法，进行重新请求
        webView.reload();
    }

    @Override
    public void decorateExtra(TextView view) {
        view.setText("您要找的页面走丢了，请点击重试");
    }


    /**
     * webClientManager is used without a null check, so configure() must have run before resume().
     */
    public void resume() {
        if (null != webView)
            webView.onResume();
        webClientManager.notifyPageResume();
    }

    public void pause() {
        if (null != webView) {
            webView.onPause();
        }
    }


    public void destroy() {
        // Unregistering runs outside the try block. The cleanup inside it detaches the view from
        // its parent before destroy(), and any failure there is only printed.
        if (null != longPressHandler)
            webView.getContext().unregisterReceiver(longPressHandler.downloadReceiver);
        try {
            setScrollListener(null);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPendingUrl(String pendingUrl) {
        // The URL is consumed in onPageFinished of the installed client.
        this.pendingUrl = pendingUrl;
    }

    public void setScrollListener(H5WebView.ScrollChangedCallback listener) {
        // Only H5WebView supports scroll callbacks; for any other WebView this call is ignored.
        if (webView instanceof H5WebView) {
            ((H5WebView) webView).setOnScrollChangedCallback(listener);
        }
    }

    /**
     * 注入当前登录用户的信息。
     *
     * @param webView
     */
    public static void syncNativeStorage(@NonNull WebView webView) {
        // The login result is wrapped as {"userinfo":...} and passed as a single-quoted JS string.
        // The guard expression makes pages without window.native or setNativeStorage skip the call
        // without throwing.
        if (UserSession.isLoggedIn()) {
            String userBase = "{\"userinfo\":" + UserSession.getLoginResult() + "}";
            String js = "javascript:window.native && window.native.setNativeStorage && window.native.setNativeStorage('" + userBase + "')";
            webView.loadUrl(js);
        }
    }

    /**
     * 通知页面显示支付成功,延时1秒后回调页面。
     *
     * @param webView
     */
    public static void showPaySuccess(@NonNull final WebView webView) {
        Toast.makeText(webView.getContext(), "", Toast.LENGTH_SHORT).show();
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. The page callback fires about 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String js = "javascript:window.native.goodsPayCallBack('" + "{\"code\":\"200\",\"message\":\"支付成功\"}" + "')";
                // 注意调用的JS方法名要对应上
                webView.loadUrl(js);
            }
        }, 1000);

    }

    /**
     * 通知页面触发分享事件。
     */
    public static void triggerShare(@NonNull WebView webView) {
        // This calls the page's window.native.triggerShare with no arguments.
        String js = "javascript:window.native.triggerShare()";
        webView.loadUrl(js);
    }

}
