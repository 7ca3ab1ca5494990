/*
 * Confirm-payment screen: it shows the item name passed in the "itemName" extra and offers a back
 * icon and a submit button. Submitting shows a loading dialog and sends the training-support
 * request through MainHttp. On success it opens the order detail, sets RESULT_OK for the caller
 * and finishes. On error it toasts the server description. The dialog is dismissed when the
 * request finishes and again in onDestroy, in case the screen closes while the request is still
 * pending.
 */
package com.dravilor.android.training;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;

/**
 * 确认支付页面
 *
 */
public class TrainingPayActivity extends BFragmentActivity implements View.OnClickListener {


    String itemName;       //标题显示的支持项名称

    private ImageView titleLeftIcon;
    private TextView titleCenterText;
    private TextView payTitleText;
    private Button rightButton;
    private LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.training_activity_confirm_pay;
    }

    @Override
    protected void initViews() {
        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleCenterText = (TextView) findViewById(R.id.normal_title_center_tv);
        payTitleText = (TextView) findViewById(R.id.confirm_pay_title_tv);
        rightButton = (Button)findViewById(R.id.nomal_title_right_btn);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The centre title is always blanked.
        titleCenterText.setText("");
        itemName = getIntent().getStringExtra("itemName");
        // A missing or empty extra leaves the layout's own text in place.
        if (!TextUtils.isEmpty(itemName)) {
            payTitleText.setText(itemName);
        }
    }

    @Override
    protected void initListeners() {
        titleLeftIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtils.isFastDoubleClick flags are dropped, so rapid repeat taps cannot
        // submit twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.normal_title_left_iv) {
            finish();
        } else if (id == R.id.nomal_title_right_btn) {
            submitPayment();
        }
    }

    /**
     * 提交支付请求
     */
    public void submitPayment() {

        // Any dialog from an earlier submit is dismissed before the field is replaced, so it is
        // not left showing with no reference.
        if (loadingDialog != null) {
            AppUtils.dismissDialog(loadingDialog);
        }

        loadingDialog = LoadingDialog.showLoading(this,"");
        ResultCallback<ResultResponse<String>> resultCallback = new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                Navigator.openTrainingOrderDetail();
                Toast.makeText(TrainingPayActivity.this,"",Toast.LENGTH_LONG).show();
                // The result is set before finish so a caller that started this screen for a
                // result receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String code, String desc) {

                // An empty description shows no toast at all.
                if (!TextUtils.isEmpty(desc)) {
                    Toast.makeText(TrainingPayActivity.this,desc,Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }

        };

        // The request is registered through the base activity's addSubscription.
        addSubscription(MainHttp.getTrainingSupport2(resultCallback));


    }

}
