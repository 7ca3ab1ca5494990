/*
 * Shows the paid amount of a finished payment and lets the user open the order or leave. initData
 * reads the extras and fills the views. For a logged-in partner it also fetches the user, and if
 * that user is not authenticated the fetch adds the authentication fragment, which onAuthSuccess
 * hides again. Every way out (back key, back icon, done, order) goes through close, which returns
 * RESULT_OK with the project id before finishing when clearTop is set.
 */
package com.dravilor.android.pay.ui.success;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;

/**
 * Shows a finished payment. For a partner's payment by a user not yet real-name authenticated, the
 * authentication form (PaySucessAuthFragment) is shown below the result until it succeeds.
 * Extras: projectId, cost (double), out_trade_no, isParter, clearTop (default true).
 */
public class PaySucessDialogActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backIcon;
    private TextView titleView;
    private TextView costView;
    private View authContainer;
    private View orderButton;
    private View doneButton;

    private String projectId;
    private String orderNo;
    private double cost;
    /**
     * Read from the extra spelled "isParter".
     */
    private boolean isPartner;
    private boolean clearTop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_sucess_dialog;
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleView = (TextView) findViewById(R.id.normal_title_center_tv);
        costView = (TextView) findViewById(R.id.pay_success_cost_tv);
        authContainer = findViewById(R.id.pay_success_auth_fl);
        orderButton = findViewById(R.id.pay_success_order_btn);
        doneButton = findViewById(R.id.pay_success_done_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        orderNo = intent.getStringExtra("out_trade_no");
        cost = intent.getDoubleExtra("cost", 0);
        isPartner = intent.getBooleanExtra("isParter", false);
        // A missing clearTop counts as true, so by default close reports a result.
        clearTop = intent.getBooleanExtra("clearTop", true);
        titleView.setText("支付结果");
        // Two decimals are shown: a cost of 12.5 shows as the currency symbol followed by 12.50,
        // and a missing cost shows 0.00.
        costView.setText(String.format("%s%.2f", AppUtils.getCurrencySymbol(), cost));
        // Without a trade number there is no order to open, so the order button is hidden.
        orderButton.setVisibility(TextUtils.isEmpty(orderNo) ? View.GONE : View.VISIBLE);
        // The user fetch runs only for a logged-in partner; everyone else never sees the form.
        if (isPartner && UserSession.isLoggedIn()) {
            loadUser();
        }
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    private void loadUser() {
        addSubscription(MainHttp.getUserInfo2(UserSession.getUid(), new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                UserBean user = response.getResult();
                // Only a user who has not passed real-name authentication gets the form.
                if (user != null && user.getIdentificationStatus() != 1 && !isFinishing()) {
                    authContainer.setVisibility(View.VISIBLE);
                    replaceFragment(R.id.pay_success_auth_fl, PaySucessAuthFragment.newInstance(user));
                }
            }

            // A failed fetch leaves the form hidden and the result screen still usable.
            @Override
            public void onError(String code, String msg) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /** Called by PaySucessAuthFragment when the authentication went through. */
    public void onAuthSuccess() {
        authContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so the order screen is not opened twice.
        if (AppUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pay_success_order_btn) {
            Intent intent = new Intent(this, ProjectOrderDetailActivity.class);
            intent.putExtra("tradeId", orderNo);
            startActivity(intent);
            // The result screen closes after opening the order detail, and close still reports the
            // result to the opener.
            close();
        } else {
            close();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key also goes through close, so the opener gets the same result as with the
        // buttons.
        close();
    }

    /** With clearTop the opener is told the payment is done, so it can close its own pay screen too. */
    private void close() {
        // Without clearTop no result is set, so the opener sees the default cancelled result.
        if (clearTop) {
            Intent data = new Intent();
            data.putExtra("projectId", projectId);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
