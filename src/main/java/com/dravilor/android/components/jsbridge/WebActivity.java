/*
 * Hosts a single WebFragment that shows a web page, passing url, title and hasHeader from the
 * launching Intent into the fragment's arguments. On restore the fragment is taken back from the
 * saved state instead of being added again. About a second after creation the activity looks up
 * the fragment's WebView and keeps it. From then on it uses that WebView for Back navigation and
 * for teardown in onDestroy. callJs forwards script calls to the fragment.
 */
package com.dravilor.android.components.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravilor.android.basic.base.BaseActivity;
import com.dravilor.android.components.R;
import com.dravilor.common.util.StatusBarUtil;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private WebFragment fragment;
    public WebView webView;
    private String url;
    private String title;
    /**
     * hasHeader=1时显示标题，其他值时不显示标题
     */
    private String hasHeader;


    /**
     * hasHeader may be null; the fragment then decides from the URL host whether to show the title
     * bar.
     */
    public static void start(Context context, String url, String title, String hasHeader) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("hasHeader", hasHeader);
        if (!(context instanceof Activity)) {
            //非Activity启动WebActivity，必须任务新栈中启动WebActivity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarUtil.setDarkFontMode(this);
    }

    @Override
    protected void onViewClick(int viewId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        hasHeader = getIntent().getStringExtra("hasHeader");

        if (savedInstanceState != null) {
            fragment = (WebFragment) getSupportFragmentManager().getFragment(savedInstanceState, "WebFragment");
        } else {
            fragment = WebFragment.newInstance(url, title, hasHeader);
            getSupportFragmentManager().beginTransaction().add(
                    R.id.container, fragment, "WebFragment").commitAllowingStateLoss();
        }
        // The 1000 ms delay gives the fragment time to create its view; if the view is still null
        // then, webView stays null and Back simply finishes the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = fragment.getView();
                if (view != null) {
                    webView = view.findViewById(R.id.webview);
                }
            }
        }, 1000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fragment under the same key onCreate reads, so the restored instance is
        // reused instead of a second one being added.
        getSupportFragmentManager().putFragment(outState, "WebFragment", fragment);
    }

    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.setVisibility(View.GONE);
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.cc_activity_web;
    }

    @Override
    protected int[] getClickIds() {
        return new int[]{};
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and consumes the key; once there is no history it
        // finishes the activity, and the super call still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void callJs(String handlerName, String data, final JsBridge.JsCallback callback) {
        if (fragment != null) {
            fragment.callJs(handlerName, data, callback);
        }
    }
}
