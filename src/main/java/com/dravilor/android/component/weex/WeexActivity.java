/*
 * Hosts one Weex page. initViews reads the navigation parameters that the weex component's
 * gotoWeexPage forwards. Unless header is "0", initData asks the title component for a title bar,
 * tints the status bar from its colour and adds the bar to the title container. It then places a
 * WeexFragment, built from alias, url and initData, into the container. The title view is kept so
 * setTitle can retitle it later through the same component, and activity results are passed on to
 * the fragment.
 */
package com.dravilor.android.component.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.CCUtil;
import com.dravilor.android.basic.base.BaseActivity;
import com.dravilor.common.util.StatusBarUtil;

/**
 * Weex Page
 */
public class WeexActivity extends BaseActivity {
    /**
     * A header parameter equal to this value skips the title bar; a missing header still shows it.
     */
    public static final String HEADER_NONE = "0";

    private String title;

    private String header;

    public String alias;

    private String url;
    private String initData;

    private View titleView;
    private WeexFragment weexFragment;

    @Override
    protected int[] getClickIds() {
        return new int[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.weex_activity_weex;
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            header = CCUtil.getNavigateParam(this, "header", null);
            title = CCUtil.getNavigateParam(this, "title", null);
            alias = CCUtil.getNavigateParam(this, "alias", null);
            url = CCUtil.getNavigateParam(this, "url", null);
            initData = CCUtil.getNavigateParam(this, "initData", null);

        }
    }

    /**
     * With isDark true the light-status-bar flag is set, but only on API 23 and later, where that
     * flag exists; with false the flags are replaced by LAYOUT_STABLE alone, which clears the
     * light flag.
     */
    private static void setLightStatusBar(Activity activity, boolean isDark) {
        View decor = activity.getWindow().getDecorView();
        if (isDark) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void initData() {
        if (!HEADER_NONE.equals(header)) {
            // This is a synchronous call. No titleBgColor is passed, so the colour returned is the
            // title bar's default resource colour.
            CCResult result = CC.obtainBuilder("title")
                    .setActionName("getTitleView")
                    .setContext(this)
                    .addParam("titleName", title)
                    .build()
                    .call();
            titleView = result.getDataItem("titleView", null);
            if (titleView != null) {
                Integer bgColor = result.getDataItem("titleBgColor");
                if (bgColor != null) {
                    StatusBarUtil.setTranslucentStatusBar(this, bgColor.intValue());
                    // A colour of 0, fully transparent, leaves the status bar flags as they are.
                    if (bgColor.intValue() != 0) {
                        setLightStatusBar(this, true);
                    }
                }

                LinearLayout titleRoot = (LinearLayout) findViewById(R.id.title_container);
                if (titleRoot != null) {
                    titleRoot.addView(titleView);
                }
            }
        }


        weexFragment = new WeexFragment();

        Bundle bundle = new Bundle();
        bundle.putString(WeexFragment.ALIAS_KEY, alias);
        bundle.putString(WeexFragment.URL_KEY, url);
        bundle.putString(WeexFragment.INIT_DATA_KEY, initData);
        weexFragment.setArguments(bundle);

        addFragment(R.id.container, weexFragment);
    }

    @Override
    protected void onViewClick(int viewId) {
    }

    public void setTitle(String title) {
        // Does nothing before initData has obtained a title view, or when the header parameter
        // turned the title bar off.
        if (title != null && titleView != null) {
            CC.obtainBuilder("title")
                    .setActionName("setTitleName")
                    .setContext(this)
                    .addParam("titleView", titleView)
                    .addParam("titleName", title)
                    .build()
                    .call();
        }
    }

    protected void onPermissionResult(int requestCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (weexFragment != null) {
            weexFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

}
