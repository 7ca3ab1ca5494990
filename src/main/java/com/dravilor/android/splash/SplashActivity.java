/*
 * Hosts the launch screen. onCreate adjusts logging and starts an asynchronous preload through CC
 * before the base setup. initData puts SplashAdFragment into splash_content and refreshes the URL
 * settings. finish re-enables deep links before fading out, and a duplicate instance brought to
 * the front of a task that is already running is closed at once.
 */
package com.dravilor.android.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.billy.cc.core.component.CC;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.router.common.settings.UrlConfigManager;
import com.dravilor.android.router.linkedme.DeepLinksHelper;
import com.dravilor.common.util.LogBuffer;
import com.dravilor.common.util.StatusBarUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * 开启页面
 */
public class SplashActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When LogBuffer.enabled is set it is switched off and no creation log is written;
        // otherwise the creation is logged with the flag argument false.
        if (LogBuffer.enabled) {
            LogBuffer.enabled = false;
        } else {
            LogBuffer.logWithFlag(className + " onCreate", false);
        }
        LogBuffer.logWithFlags(className + " onCreate start", false, true);
        // Issued before super.onCreate and asynchronously, so the preload runs alongside the rest
        // of start-up.
        CC.obtainBuilder("weex").setActionName("preLoad").addParam("alias", "weexProjectDetail").build().callAsync();
        super.onCreate(savedInstanceState);
        LogBuffer.log(className + " onCreate end");
    }

    @Override
    protected void applyStatusBar() {
        StatusBarUtil.setDarkFontMode(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent for later reads.
        setIntent(intent);
    }

    @Override
    public void finish() {
        DeepLinksHelper.setEnabled(this,true);
        super.finish();
        // Must follow finish for the fade animations to replace the default transition.
        overridePendingTransition(R.anim.fade_in_100, R.anim.fade_out_100);
    }

    @Override
    protected int getLayoutId() {
        // Window features must be requested before content is set, so this runs here, before the
        // layout id is returned.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        CC.obtainBuilder("umeng").setActionName("start").build().call();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 已有任务在运行时被带到前台，直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 && !isTaskRoot()) {
            // The return skips the ad fragment and the URL refresh for this duplicate.
            finish();
            return;
        }
        // 加载广告页
        replaceFragment(R.id.splash_content, new SplashAdFragment());

        // 刷新URL信息
        UrlConfigManager.getInstance().refresh();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the share API before the base teardown.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
}
