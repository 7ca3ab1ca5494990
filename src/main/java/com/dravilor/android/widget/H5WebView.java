/*
 * Extends WebView with tightened default settings, a destroy that first detaches the view, and
 * scroll-delta reporting through ScrollChangedCallback. Two nested clients are offered for callers
 * to install. One logs requests and page events while Config.isDebug() is true and otherwise
 * defers to WebViewClient. The other confirms JavaScript alerts without showing them.
 */
package com.dravilor.android.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravilor.android.basic.global.Config;

import java.util.Map;

public class H5WebView extends WebView {

    private ScrollChangedCallback scrollCallback;
    public H5WebView(Context context) {
        super(context);
        initSettings();
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }
    /**
     * Runs from every constructor. It drops any JavaScript interface registered under these three
     * names and turns off the WebView's saving of form passwords. removeJavascriptInterface needs
     * API 11, which is why the method carries the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)

    private void initSettings(){
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings = getSettings();
        webSettings.setSavePassword(false);
    }

    @Override
    public void destroy() {
        // Leaving the parent before super.destroy takes the WebView out of the view hierarchy
        // before it is destroyed, and removeAllViews clears its own children as well.
        ViewGroup parent = (ViewGroup) getParent();
        if(parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
        super.destroy();
    }


    public static class  CustomWebViewClient extends WebViewClient{
        private static final String TAG = "H5WebViewClient";

        @Override
        @SuppressLint("NewApi")
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // URL and headers are logged only when Config.isDebug() is true. The request always gets the
            // default handling.
            if (Config.isDebug()) {

                StringBuffer headerSB = new StringBuffer();
                Log.d(TAG,"request.getRequestHeaders()::"+request.getUrl());
                // Header lines are gathered into one buffer so all headers appear in a single log
                // entry.
                for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                    headerSB.append(entry.getKey() + " : " + entry.getValue() + "\n");
                }
                Log.d(TAG,"request.getRequestHeaders()::"+headerSB.toString());

            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Config.isDebug()) {
                Log.d(TAG, "shouldOverrideUrlLoading url " + url);
            }
            // Returning the default result lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (Config.isDebug()) {
                Log.d(TAG, "onPageFinished with url " + url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (Config.isDebug()) {
                Log.d(TAG, "onPageStarted with url " + url);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollCallback != null){
            // Reports deltas, not positions. Scrolling from t = 100 to t = 140 gives onScrolled(0,
            // 40), and scrolling back up gives a negative y.
            scrollCallback.onScrolled(l - oldl, t - oldt);
        }
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback callback){
        this.scrollCallback = callback;
    }
    public static class  CustomWebChromeClient extends WebChromeClient{

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming the result and returning true tells WebView the alert is handled, so no
            // dialog appears and the page's script continues at once.
            result.confirm();
            return true;
        }
    }

    public interface ScrollChangedCallback{

        /**
         * Both values are differences from the previous scroll offset, in pixels.
         */
        void onScrolled(int scrolledX, int scrolledY);
    }
}
