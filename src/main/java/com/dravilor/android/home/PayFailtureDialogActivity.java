package com.dravilor.android.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity;
import com.dravilor.common.util.AppUtils;

/**
 * Shows a failed or cancelled payment. "Pay again" opens the order detail for orderId.
 */
public class PayFailtureDialogActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LoadingDialog progressDialog;
    private String orderId;
    private float cost = 0.00f;
    private String projectId;
    private String payMethod;
    private String parentId;
    private ImageView backIcon;
    private TextView titleView;
    private LinearLayout payAgainLayout;
    private String bankCardId;
    private boolean isPartner;
    private boolean isCancel = false;
    private TextView messageView;
    private TextView subtitleView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_failture_dialog;
    }

    @Override
    protected void onDestroy() {
        AppUtils.dismissDialog(progressDialog);
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleView = (TextView) findViewById(R.id.normal_title_center_tv);
        payAgainLayout = (LinearLayout) findViewById(R.id.pay_failure_pay_again_ll);
        messageView = (TextView) this.findViewById(R.id.pay_failure_tv);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText("支付结果");
        Intent intent = this.getIntent();
        isCancel = intent.getBooleanExtra("isCancel", false);
        // Read as a double and narrowed to float. A missing extra gives 0.
        cost = (float) intent.getDoubleExtra("cost", 0.00);
        projectId = intent.getStringExtra("projectId");
        payMethod = intent.getStringExtra("payMethod");
        orderId = intent.getStringExtra("orderId");
        // The keys "parentid", "isParter" and "bankcardId" are spelled as callers must send them.
        parentId = intent.getStringExtra("parentid");
        isPartner = intent.getBooleanExtra("isParter", false);
        bankCardId = intent.getStringExtra("bankcardId");
        if (isCancel) {
            this.messageView.setText("支付取消");
        } else {
            this.messageView.setText("抱歉，支付失败");
        }
        // Partner payments that have a parent id get no "pay again" option.
        if (isPartner && !TextUtils.isEmpty(parentId)) {
            payAgainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        payAgainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, so the detail screen is not opened twice.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv: {
                finish();
                break;
            }
            case R.id.pay_failure_pay_again_ll: {
                Intent intent = new Intent();
                intent.setClass(this, ProjectOrderDetailActivity.class);
                // orderId is sent under "tradeId". This screen stays open behind it.
                intent.putExtra("tradeId", orderId);
                startActivity(intent);
                AnalyticsHelper.onEvent(PayFailtureDialogActivity.this, "PayFailture_payagain_v2");
                break;
            }
        }
    }

}
