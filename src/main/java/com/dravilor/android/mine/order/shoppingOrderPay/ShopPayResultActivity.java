/*
 * Shows the result of a shop order payment, read from intent extras: trade id, result type, cost
 * and pay type. On success the user can open the order detail; on failure the user can retry the
 * payment. A result type of 1 means success, and any other value, including a missing extra, takes
 * the failure layout. A retry fetches the pay data again through MainHttp.itemOrderPay2 and then
 * opens ShoppingPayActivity with it. Closing a successful result also brings MainActivity to the
 * front.
 */
package com.dravilor.android.mine.order.shoppingOrderPay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.MainActivity;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.mine.order.shoppingOrderDetail.ShoppingOrderDetailActivity;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ItemOderPayResponse;

/**
 * 商城支付结果
 */
public class ShopPayResultActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView titleText;
    private ImageView titleLeftIcon;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView amountText;
    private Button lookDetailButton;
    private Button payAgainButton;

    private String tradeId;
    /**
     * 1 marks a successful payment; read in initData and checked again by finish and payAgain.
     */
    private int resultType = 0;
    /**
     * Paid amount from the "cost" extra; it is shown only when above zero.
     */
    private double cost = 0.00;
    private String payType; //重新支付类型
    private String payTypeSelected;//重新支付类型
    private LoadingDialog loadingDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish runs first, then the main screen starts; CLEAR_TOP with SINGLE_TOP reuses a
        // MainActivity already in the task and removes the activities above it, instead of
        // stacking a new one.
        if (1 == resultType) { // 支付成功时关闭页面后跳转首页
            Intent intent = new Intent(ShopPayResultActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any retry dialog still showing, so it does not outlive the activity window.
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_pay_result;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        statusIcon = (ImageView) findViewById(R.id.shop_pay_result_status_iv);
        statusText = (TextView) findViewById(R.id.shop_pay_result_status_tv);
        amountText = (TextView) findViewById(R.id.shop_pay_result_num_tv);
        lookDetailButton = (Button) findViewById(R.id.shop_pay_look_detail_btn);
        payAgainButton = (Button) findViewById(R.id.shop_pay_pay_again_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleText.setText("支付结果");

        Intent intent = getIntent();

        tradeId = intent.getStringExtra("tradeId");
        // Defaults to 0, so an absent extra is treated as a failed payment.
        resultType = intent.getIntExtra("type", 0);
        cost = intent.getDoubleExtra("cost", 0.00);
        payType = intent.getStringExtra("payType");
        payTypeSelected = intent.getStringExtra("payType");

        if (cost > 0.00) {
            // The currency symbol is placed in front of the format pattern; for example, a cost of
            // 12.5 shows as the symbol followed by 12.50.
            amountText.setText(String.format(AppUtils.getCurrencySymbol() + "%.2f", cost));
        }

        if (1 == resultType) {
            statusText.setText("订单支付成功");
            statusIcon.setImageResource(R.drawable.pay_success);
            payAgainButton.setVisibility(View.GONE);
            lookDetailButton.setVisibility(View.VISIBLE);
        } else {
            statusText.setText("订单支付失败");
            statusIcon.setImageResource(R.drawable.pay_failure);
            payAgainButton.setVisibility(View.VISIBLE);
            lookDetailButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        titleLeftIcon.setOnClickListener(this);
        lookDetailButton.setOnClickListener(this);
        payAgainButton.setOnClickListener(this);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Drops taps that AppUtils.isFastClick reports as too close together, so one double tap
        // cannot open two screens or send two pay requests.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.shop_pay_look_detail_btn:
                Intent intent = new Intent();
                intent.setClass(this, ShoppingOrderDetailActivity.class);
                // The detail screen receives the trade id under the key "tradeId".
                intent.putExtra("tradeId", tradeId);
                startActivity(intent);
                break;
            case R.id.shop_pay_pay_again_btn:
                payAgain(tradeId, payType, cost, payTypeSelected);
                break;
        }
    }

    /**
     * 重新支付
     */
    public void payAgain(final String tradeId, final String payType, final double cost, final String payTypeSelected) {
        // Closes any earlier dialog before opening a new one, so repeated retries leave only one
        // on screen.
        AppUtils.dismissDialog(loadingDialog);
        loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));

        // Only tradeId is sent as a real value; the remaining arguments are the same fixed values
        // the order detail presenter uses for its pay call.
        addSubscription(MainHttp.itemOrderPay2(tradeId, "", "", -1L, -1L, 0, null, null, null, new UnauthorizedListener<ItemOderPayResponse>() {
            @Override
            public void onUnauthorized() {
                showTokenExpiredDialog(155);
            }

            @Override
            public void onSuccess(ItemOderPayResponse itemOderPayResponse) {
                // initData hides the retry button on success, so a tap on it reaches the else
                // branch, which passes "1" and this activity to startPay.
                if (1 == resultType) {
                    ShoppingPayActivity.startPay(ShopPayResultActivity.this, itemOderPayResponse, payType, cost, payTypeSelected, null, null);
                } else {
                    ShoppingPayActivity.startPay(ShopPayResultActivity.this, itemOderPayResponse, payType, cost, payTypeSelected, "1", ShopPayResultActivity.this);
                }
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog opened at the start of payAgain.
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Logger.error(errorCode + ":" + errorMsg);
                ToastUtil.showShortToastTextUncached(ShopPayResultActivity.this, errorMsg);
            }
        }));
    }
}
