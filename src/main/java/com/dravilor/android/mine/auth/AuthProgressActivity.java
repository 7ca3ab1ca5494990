/*
 * Shows one of two fixed web pages in the base URL activity's web view, chosen by whether the
 * "user" intent extra carries identification status 1. parseIntentExtras registers with the
 * default EventBus and reads that extra, and buildUrl then picks the page, so a missing user
 * yields the unverified page. An AuthRefreshEvent whose refresh flag is set switches the view to
 * the verified page. Back walks web history first, and onDestroy unregisters from EventBus.
 */
package com.dravilor.android.mine.auth;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.router.base.BaseUrlActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.mobile.model.bean.UserBean;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthProgressActivity extends BaseUrlActivity implements View.OnClickListener{
    private ImageView titleLeftIv;
    private Button titleRightBtn;
    private TextView titleText2;
    private UserBean userBean;

    private final String verifiedUrl = "http://blog.example/organiser-verified/";
    private final String unverifiedUrl = "http://blog.example/organiser-unverified/";

    /**
     * Holds the URL buildUrl last chose; the event handler loads the verified page without
     * updating it.
     */
    private String currentUrl;
    @Override
    public void initTitleBar() {
        titleLeftIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleRightBtn = (Button) findViewById(R.id.nomal_title_right_btn);
        titleText2 = (TextView) findViewById(R.id.normal_title_tv);
        titleRightBtn.setVisibility(View.GONE);
        titleLeftIv.setOnClickListener(this);
        titleText2.setText("开始我的项目");
    }

    /**
     * A null user counts as unverified, and only status 1 counts as verified; any other value,
     * such as 0 or 2, does not.
     */
    private boolean isUserVerified() {
        if (userBean == null) {
           return false;
        }
        if (1 == userBean.getIdentificationStatus()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String buildUrl() {
        if (isUserVerified()) {
            currentUrl = verifiedUrl;
        } else {
            currentUrl = unverifiedUrl;
        }
        return currentUrl;
    }

    @Override
    public void parseIntentExtras() {
        // The isRegistered check keeps a repeated call from registering this activity twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        userBean = (UserBean) getIntent().getSerializableExtra("user");
    }

    @Subscribe
    public void onEventMainThread(BindBankCardAndAuthActivity.AuthRefreshEvent authRefreshEvent) {
        if (authRefreshEvent != null) {
            if (authRefreshEvent.refresh) {
                titleRightBtn.setVisibility(View.GONE);
                // Loads the verified page directly rather than through buildUrl, so userBean is
                // not consulted here.
                webView.loadUrl(verifiedUrl);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true, consuming Back, only when the web view has a page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            // If it wasn't the Back key or there's no web page history, bubble up to the default
            // system behavior (probably exit the activity)
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                 MobclickAgent.onEvent(this, "BuildTogetherAuth_backBtn_v2");
                finish();
                break;
            case R.id.nomal_title_right_btn:
                Navigator.openBindBankCard(7);
                MobclickAgent.onEvent(this, "BuildTogetherAuth_go_v2");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
