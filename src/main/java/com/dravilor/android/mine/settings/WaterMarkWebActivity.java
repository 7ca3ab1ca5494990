/*
 * Web page screen that lays a tiled text watermark over the page and removes the web view's
 * long-press handler. The watermark text is built from the projectAbbreviation extra, and the URL
 * has app parameters appended.
 */
package com.dravilor.android.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravilor.android.R;
import com.dravilor.android.router.base.BaseUrlActivity;
import com.dravilor.android.router.common.media.UrlParamHelper;
import com.dravilor.common.util.AppUtils;

@Route(path = "/dravilor/WaterMarkWebActivity")
public class WaterMarkWebActivity extends BaseUrlActivity implements View.OnClickListener {

    private View watermarkView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watermark_web;
    }

    @Override
    protected void initViews() {
        // The base setup runs first, then the watermark view is looked up in this screen's layout.
        super.initViews();
        String projectName = "";
        Intent intent = getIntent();
        if (intent != null) {
            projectName = intent.getStringExtra("projectAbbreviation");
        }
        // A missing or empty name gives just the fixed notice; a name X gives 《X》, a line break
        // and then the notice, which the drawable lays out on two lines.
        String projectText = TextUtils.isEmpty(projectName) ? "请勿外传" : "《" + projectName + "》" + "\n请勿外传";
        watermarkView = findViewById(R.id.watermark_view);
        watermarkView.setBackground(new WatermarkDrawable(projectText));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs after the base data setup, so any long-click listener set on the web view is
        // removed.
        webView.setOnLongClickListener(null);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void parseIntentExtras() {
    }


    @Override
    public String buildUrl() {
        return UrlParamHelper.appendAppParams(url, this);
    }


    @Override
    public void onClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
        }
    }
}
