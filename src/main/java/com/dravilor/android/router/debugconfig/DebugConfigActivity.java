/*
 * Hosts DebugConfigFragment in a screen with a back button and a title taken from the route's
 * "title" extra. initViews fills title through ARouter and finds the title bar views, initData
 * swaps in the fragment and shows the title, and initListeners wires the back button, so both
 * later steps rely on fields set in initViews. A result with request code 133 sends the user to
 * the home tab.
 */
package com.dravilor.android.router.debugconfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;

@Route(path = "/router/" + "DebugConfigActivity")
public class DebugConfigActivity extends BFragmentActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;

    @Autowired
    public String title;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_config;
    }

    @Override
    protected void initViews() {
        // Must run before initData, which reads title; without it title stays null.
        ARouter.getInstance().inject(this);

        backButton = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleView = (TextView) findViewById(R.id.normal_title_center_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        replaceFragment(R.id.placeholder, DebugConfigFragment.newInstance());
        // A launch without the "title" extra leaves title null, and the centre TextView then shows
        // no text.
        setTitleText(title);
    }


    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.normal_title_left_iv) {
            finish();
        }
    }

    private void setTitleText(String titleStr) {
        titleView.setText(titleStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 133 is handled; every other code is ignored.
            case 133:
                // 跳转首页
                Navigator.openMainTabOnly("home");
                break;
            default:
        }
    }
}
