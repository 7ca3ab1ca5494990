/*
 * Shows one URL in a WebView inside a pull-to-refresh layout and switches between loading,
 * finished and failed states as the page loads. newInstance stores the URL in the arguments, and
 * initData reads it, builds a WebViewController, installs a page client and loads the URL. Pulling
 * down loads the URL again, and the refresh indicator stops when the page finishes. Lifecycle
 * callbacks forward to the controller.
 */
package com.dravilor.android.router.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.dravilor.android.basic.base.BaseFragment;
import com.dravilor.android.router.R;
import com.dravilor.android.router.common.jsbridge.WebViewController;
import com.dravilor.android.widget.H5WebView;
import com.dravilor.refresh.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * WebView基类，封装了一些基本的网页操作。
 */
public class WebViewFragment extends BaseFragment {
    public H5WebView webView;
    protected static final String URL_KEY = "url";

    protected String url = null;

    /**
     * True from a pull-to-refresh until the next finished page, which then stops the refresh
     * indicator.
     */
    private boolean refreshing;
    private RefreshLayout refreshLayout;
    protected WebViewController h5Helper;


    public static Fragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.h5Helper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.h5Helper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is destroyed after the superclass; like onResume and onPause, this needs
        // initData to have created it.
        this.h5Helper.destroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview_safe;
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.container_refresh_layout);

        // Only pull-down refresh is used; loading more is disabled here and in the boundary
        // decider.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (webView != null) {
                    // Refresh loads the stored url again rather than reloading the current page,
                    // so in-page navigation is left.
                    refreshing = true;
                    webView.loadUrl(url);
                }
            }
        });

        webView = (H5WebView) rootView.findViewById(R.id.webview);

        //解决滑动冲突的问题
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // Refresh can start only when the WebView is at its top, so pulls elsewhere scroll
                // the page instead.
                return webView.getScrollY() <= 0;
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });
    }


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {
        showLoading();

        // Needs the arguments set by newInstance.
        url = getArguments().getString(URL_KEY);

        this.h5Helper = new WebViewController(webView);
        this.h5Helper.configure();

        setPageListener(new H5WebView.CustomWebViewClient() {
            // Set by a page start and cleared by an error, so a finished callback after an error
            // keeps the failed state.
            boolean started;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                started = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (started) {
                    showLoadFinished();
                }

                if (refreshing) {
                    refreshing = false;
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                started = false;
                showLoadFailed();
            }
        });

        webView.loadUrl(url);
    }

    /**
     * Installing a client also reloads the WebView; initData calls this before its own loadUrl.
     */
    public void setPageListener(H5WebView.CustomWebViewClient listener) {
        h5Helper.setWebClientListener(listener);
        webView.reload();
    }

    @Override
    public void onRetry() {
        // Retry reloads the current page.
        webView.reload();
    }
}
