/*
 * Shows a help web page in a WebView, taking the address from the intent's "url" extra and loading
 * it at the end of initData. WebViewController sets up the view and follows the activity lifecycle
 * through resume, pause and destroy. A custom WebChromeClient drives the progress bar and copies
 * page titles into the title bar. When the page asks for a custom view such as video, it swaps the
 * WebView for a black full-screen container and puts it back on hide. The back key and back icon
 * step through the WebView history before closing; the title bar also starts a CC component call
 * and opens an all-questions page.
 */
package com.dravilor.android.mine.settings;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.billy.cc.core.component.CC;
import com.dravilor.android.R;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.common.jsbridge.WebViewController;
import com.dravilor.android.widget.H5WebView;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;

/**
 * 客服界面
 * <p>
 * 直接使用WebView显示界面
 */
@Route(path = "/dravilor/HelpActivity")
public class HelpActivity extends BFragmentActivity implements View.OnClickListener {

	/**
	 * Set by ARouter injection and then set again from the same "url" extra in initData; passed to
	 * loadUrl as is.
	 */
	@Autowired
	public String url = null;

	private H5WebView webView;
	private WebViewController webViewHelper;
	private ImageView backIv;
	private TextView titleTv;
	protected RelativeLayout commonTitleLayout;
	private RelativeLayout kefuLayout;
	/**
	 * Latest title reported by the page, stored even when blank; the title view is updated only
	 * for non-blank titles.
	 */
	public String title;
	private ProgressBar progressBar;

	/**
	 * Non-null exactly while a full-screen custom view is attached to fullscreenContainer; the
	 * show and hide callbacks use it as their state flag.
	 */
	private View customView;
	protected FrameLayout fullscreenContainer;
	protected WebChromeClient webChromeClient;
	private WebChromeClient.CustomViewCallback customViewCallback;

	@Override
	protected void onDestroy() {
		// webViewHelper is created in initData, so this expects initData to have run before the
		// activity is destroyed.
		this.webViewHelper.destroy();
		super.onDestroy();
	}

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.webViewHelper.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.webViewHelper.pause();
		// 如果有视频嵌入式播放，退出时先要移除全屏视图
		try {
			// Runs the client's own hide logic so the WebView, title bar and portrait orientation
			// come back. Any exception is printed and swallowed so pausing goes on.
			if (this.customView != null) {
				this.webChromeClient.onHideCustomView();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_help;

	}

	@Override
	protected void initViews() {
		backIv = (ImageView) findViewById(R.id.normal_title_left_iv);
		titleTv = (TextView) findViewById(R.id.normal_title_center_tv);
		kefuLayout = (RelativeLayout) findViewById(R.id.normal_title_kefu_rl);
		commonTitleLayout = (RelativeLayout) findViewById(R.id.normal_title_common_rl);
		webView = (H5WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Built in code and added over android.R.id.content at full size; it stays black and
		// hidden until a custom view is shown.
		fullscreenContainer = new FrameLayout(this);
		fullscreenContainer.setBackgroundColor(0xFF000000);
		fullscreenContainer.setVisibility(View.GONE);
		((ViewGroup) findViewById(android.R.id.content)).addView(fullscreenContainer,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData(Bundle savedInstanceState) {

		ARouter.getInstance().inject(this);
		url = getIntent().getStringExtra("url");
		progressBar.setMax(100);
		progressBar.setProgress(0);
		this.webViewHelper = new WebViewController(this.webView);
		this.webViewHelper.configure();

		webChromeClient = new H5WebView.CustomWebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Progress is measured against the max of 100 set above: 40 shows the bar at 40
				// and 100 hides it, while any later value below 100 shows it again.
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				HelpActivity.this.title = title;
				if (!ValidationUtil.isBlank(title)) {
					titleTv.setText(HelpActivity.this.title);
				}
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// if a custom view is showing, invoke the callback
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}

				// Only one custom view is kept at a time: a second request is turned down through
				// its own callback above, and the first stays.
				customView = view;

				fullscreenContainer.addView(customView);
				customViewCallback = callback;
				// The WebView and title bar are hidden so the black container fills the screen.
				webView.setVisibility(View.GONE);
				fullscreenContainer.setVisibility(View.VISIBLE);
				commonTitleLayout.setVisibility(View.GONE);
				// follow the sensor
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}

			@Override
			public void onHideCustomView() {
				// The WebView is made visible before the null check, so a hide call with no custom
				// view still shows it.
				webView.setVisibility(View.VISIBLE);
				if (customView == null) {
					return;
				}

				customView.setVisibility(View.GONE);
				fullscreenContainer.removeView(customView);
				customView = null;
				fullscreenContainer.setVisibility(View.GONE);
				// The callback saved on show is told the view is gone only after the view is
				// detached and the container hidden.
				customViewCallback.onCustomViewHidden();

				commonTitleLayout.setVisibility(View.VISIBLE);
				// portrait
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		};

		this.webViewHelper.setChromeClientListener(webChromeClient);
		this.webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back in the WebView history; only with no history left is it
		// passed to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initListeners() {
		backIv.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
		findViewById(R.id.all_question_ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.normal_title_left_iv:
				if (this.webView.canGoBack()) {
					this.webView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.normal_title_kefu_rl:
				// The group id comes from the "customerGroupId2" config value and is passed as the
				// "groupId" parameter of the CC call.
				String groupIds = Config.getStringConfig("customerGroupId2");
				CC.obtainBuilder("udesk")
						.setActionName("commonKefu")
						.addParam("groupId", groupIds)
						.build().call();
				break;
			case R.id.all_question_ll:
				// Loads into the same WebView, so back navigation returns to the earlier page; the
				// config value falls back to AppConstants.helperUrl.
				webView.loadUrl(Config.getH5UrlValueOrDefault("all_question", AppConstants.helperUrl));
				break;
			default:
				break;
		}
	}
}
