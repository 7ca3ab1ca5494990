/*
 * Shows a story's detail page in a NestedWebView and implements StoryPage so that
 * StoryMoreActivity can host it. createContentView builds the web view and wires a
 * WebViewController whose chrome client drives the progress bar, records load time and moves
 * full-screen video into the activity's video container. createContentView and setProgressBar must
 * both run before loadContent, which builds the detail URL from the activity's fields and loads it
 * only once. Lifecycle calls are forwarded to the controller; back presses leave full-screen video
 * and step back through web history first; expand changes reach the page as a JavaScript
 * "onFixedTop" event.
 */
package com.dravilor.android.story.page;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dravilor.android.R;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.common.jsbridge.WebViewController;
import com.dravilor.android.router.common.media.UrlParamHelper;
import com.dravilor.android.story.NestedWebView;
import com.dravilor.android.story.StoryMoreActivity;
import com.dravilor.android.story.StoryMoreLayout;
import com.dravilor.android.widget.H5WebView;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class H5StoryPage implements StoryMoreLayout.ExpandListener, StoryPage {
    private StoryMoreActivity activity;
    private WebViewController webHelper;
    public NestedWebView webView;
    protected ProgressBar progressBar;
    private WebChromeClient chromeClient;
    /**
     * Non-null exactly while a full-screen view from the page is shown; hasCustomView and the
     * chrome client use it to avoid stacking two.
     */
    private View customView;
    private FrameLayout videoContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private LinearLayout bottomLayout;
    /**
     * Cleared after the first load, so repeated loadContent calls do not reload the page.
     */
    private boolean needLoad = true;
    /**
     * Stamped by loadContent; loadDuration is the time from this stamp to progress 100, and it
     * stays 0 until then.
     */
    private long pageStartTime = 0;
    private long loadDuration = 0;
    private boolean nativeMode;


    public H5StoryPage(StoryMoreActivity activity) {
        this.activity = activity;

    }

    @Override
    public void setNativeMode(int  nativeMode) {
        // Only 1 selects native mode; 0 or any other value selects the plain H5 page.
        this.nativeMode = nativeMode==1;
    }

    @Override
    public boolean isNativeMode() {
        return nativeMode;
    }

    @Override
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public View createContentView(){
        webView = new NestedWebView(activity);
        initWebView();
        return webView;
    }

    private void initWebView() {
        // The bottom bar and the video container are looked up in the activity layout, so this
        // must run after the activity has set its content.
        bottomLayout = (LinearLayout) activity.findViewById(R.id.bottom_ll);
        videoContainer = (FrameLayout) activity.findViewById(R.id.video_view);
        webHelper = new WebViewController(webView);
        webHelper.configure();
        webHelper.setWebClientListener(new H5WebView.CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        chromeClient = new H5WebView.CustomWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: loadContent at 1000 ms and progress 100 at 1750 ms give a loadDuration
                // of 750; a later progress of 100 with no new loadContent is measured from the
                // same start.
                if (newProgress == 100) {
                    // The guard keeps loadDuration at 0 when progress completes before loadContent
                    // has stamped a start time.
                    if (pageStartTime > 0) {
                        loadDuration = System.currentTimeMillis() - pageStartTime;
                    }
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
                activity.setTitle(title);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // A second full-screen request while one is already shown is refused at once
                // through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                videoContainer.addView(view);
                customViewCallback = callback;
                webView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                // Full screen swaps the web view and bottom bar out for the container and lets the
                // sensor rotate the screen; onHideCustomView restores both and locks portrait.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            }

            @Override
            public void onHideCustomView() {
                // The web view is made visible before the null check, so this call also acts as a
                // reset when no full-screen view exists.
                webView.setVisibility(View.VISIBLE);
                if (customView == null) {
                    return;
                } else {
                    customView.setVisibility(View.GONE);
                    videoContainer.removeView(customView);
                    customView = null;
                    videoContainer.setVisibility(View.GONE);
                    // The callback tells the page that the full-screen view is gone.
                    customViewCallback.onCustomViewHidden();
                    bottomLayout.setVisibility(View.VISIBLE);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        webHelper.setChromeClientListener(chromeClient);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
        if (webHelper != null) {
            webHelper.resume();
        }
    }

    @Override
    public void onPause() {
        if (webHelper != null) {
            webHelper.pause();
        }
        try {
            // Leaving the screen while in full screen closes the full-screen view; any exception
            // this throws is printed and ignored.
            if (hasCustomView()) {
                hideCustomView();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // After this the page holds no activity reference, so loadContent and the chrome callbacks
        // that use activity must not run afterwards.
        activity = null;
        if (webHelper != null) {
            webHelper.destroy();
        }
    }

    @Override
    public void setContentHeight(int height) {
        if (webView != null) {
            // Both the layout params and the view's own height are set; webView must already have
            // layout params, which means it must be attached to a parent.
            webView.getLayoutParams().height = height;
            webView.setHeight(height);
        }
    }

    @Override
    public long getLoadDuration() {
        return loadDuration;
    }

    @Override
    public boolean onBackPressed() {
        if (hasCustomView()) {
            hideCustomView();
            return true;
        } else if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            webView.loadUrl("about:blank");
            return false;
        }
    }

    private boolean hasCustomView() {
        return customView != null;
    }

    private void hideCustomView() {
        if (chromeClient != null) {
            chromeClient.onHideCustomView();
        }
    }

    @Override
    public void loadContent() {
        // The start time is stamped on every call, even when needLoad prevents the load.
        pageStartTime = System.currentTimeMillis();
        String id = activity.storyId;
        String markerId = activity.markerId;
        String openFrom = activity.openFrom;
        String level1 = activity.level1;
        String level2 = activity.level2;
        // Native mode reads the "native_project_detail2" config entry, otherwise
        // "h5_project_detail", each falling back to an AppConstants URL; "/" and the story id are
        // then appended.
        String url = nativeMode?
                Config.getH5UrlValueOrDefault("native_project_detail2", AppConstants.contentUrl)
                +"/"+id:
                Config.getH5UrlValueOrDefault("h5_project_detail", AppConstants.projectDetailUrl) + "/" + id;
        // The marker id and app parameters are added through UrlParamHelper first; the openfrom,
        // level1 and lever2 path segments follow in that order, each only when non-empty, so an
        // openFrom of "home" adds "/openfrom/home" at the end.
        url = UrlParamHelper.appendParam(url, "markerid", markerId);
        url = UrlParamHelper.appendAppParams(url, activity);

        if (!TextUtils.isEmpty(openFrom)) {
            url += "/openfrom/" + openFrom;
        }
        if (!TextUtils.isEmpty(level1)) {
            url += "/level1/" + level1;
        }
        if (!TextUtils.isEmpty(level2)) {
            url += "/lever2/" + level2;
        }
        if (needLoad) {
            webView.loadUrl(url);
            needLoad = false;
            // The final URL is logged only in debug builds.
            if (Config.isDebug()) {
                Logger.error("StoryMoreActivity Url= " + url);
            }
        }
    }

    @Override
    public String getType(){
        return "H5";
    }
    @Override
    public void onExpandChanged(boolean isExpand) {
        // The payload always carries status "1", plus isTop as 1 when expanded or 0 when
        // collapsed, for example {"status":"1","isTop":1}.
        JSONObject params = new JSONObject();
        try {
            params.put("status", "1");
            params.put("isTop", isExpand ? 1 : 0);
            // The event is dropped without notice until the controller's bridge exists.
            if(webHelper != null && webHelper.webClientManager!= null && webHelper.webClientManager.getBridge() != null){
                webHelper.webClientManager.getBridge().dispatchEvent("onFixedTop", params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean canChildScrollUp(View target, float x, float y, boolean defaultValue) {
        // The web view leaves the scroll decision to the caller's default.
        return defaultValue;
    }
}
