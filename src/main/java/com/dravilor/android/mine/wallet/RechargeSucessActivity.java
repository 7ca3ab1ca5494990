/*
 * Shows the recharge result screen, with the type and amount taken from intent extras. It then
 * fetches the user's details to decide between offering a payment-password setup and a plain back
 * button. The back button is relabeled when a pay screen is still on the activity stack. The
 * system back key is ignored, so the screen can only be left through its own views. After a
 * password is set, the details are loaded again so the buttons are chosen afresh.
 */
package com.dravilor.android.mine.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.android.pay.PasswordSetupHelper;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.norvomex.dialog.LoadingDialog;

import java.util.LinkedList;

/**
 * 充值成功
 */
public class RechargeSucessActivity extends BaseFragmentActivity implements View.OnClickListener {

    @BindView(R.id.normal_title_left_iv)
    ImageView normalTitleLeftIv;
    @BindView(R.id.normal_title_center_tv)
    TextView normalTitleCenterTv;
    @BindView(R.id.normal_title_right_tv)
    TextView normalTitleRightTv;

    @BindView(R.id.recharge_sucess_type_tv)
    TextView rechargeSucessTypeTv;
    @BindView(R.id.recharge_sucess_amount_tv)
    TextView rechargeSucessAmountTv;

    @BindView(R.id.back_btn)
    Button backBtn;

    @BindView(R.id.set_pay_password_btn)
    Button payBtn;

    @BindView(R.id.set_pay_password_tv)
    TextView payPasswordTV;

    /**
     * One loading dialog at a time: each load first dismisses an earlier one that is still
     * showing.
     */
    private Dialog loadingDialog;

    /**
     * Holds the last user details received; an error reply leaves any earlier value in place.
     */
    private UserBean userBean;

    @BindView(R.id.root)
    View view;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_sucess;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        normalTitleCenterTv.setText("充值详情");
        normalTitleRightTv.setText("确认");
        normalTitleRightTv.setVisibility(View.GONE);
        normalTitleLeftIv.setVisibility(View.GONE);

        // Missing extras come back null and show as the text "null" through the concatenation
        // below.
        String type = getIntent().getStringExtra("type");
        String amount = getIntent().getStringExtra("amount");

        rechargeSucessTypeTv.setText("" + type);
        rechargeSucessAmountTv.setText("￥" + amount);

        loadUserInfo();

        // Walks every activity on the stack; if any is a local pay or shopping pay screen, the
        // back button is relabeled to return to payment.
        LinkedList<Activity> list =  ActivityStack.getInstance().getActivities();
        if(list != null){
            for(Activity activity:list ){
                if( (activity instanceof LocalPayActivity || activity instanceof ShoppingPayActivity)){
                    backBtn.setText("返回支付");
                }
            }

        }

    }

    @Override
    protected void initListeners() {
        normalTitleLeftIv.setOnClickListener(this);
        normalTitleRightTv.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
    }


    public void loadUserInfo(){
        // Without a logged-in user id nothing is fetched, no dialog appears, and the button
        // visibility is not changed here.
        if(UserSession.getUid() == null) return ;
        if(loadingDialog != null && loadingDialog.isShowing()){
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));
        addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                userBean = response.getResult();
            }

            @Override
            public void onError(String status, String message) {

            }

            @Override
            public void onFinish() {
                // Runs after both success and error. Only a received user whose setPaypass is 0
                // gets the set-password button and hint with back hidden; a null user or any other
                // flag value gets the back button only.
                if(userBean != null && userBean.setPaypass == 0){
                    payBtn.setVisibility(View.VISIBLE);
                    backBtn.setVisibility(View.GONE);
                    payPasswordTV.setVisibility(View.VISIBLE);
                }else{
                    payBtn.setVisibility(View.GONE);
                    backBtn.setVisibility(View.VISIBLE);
                    payPasswordTV.setVisibility(View.GONE);
                }
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    };

    /**
     * Left empty so the hardware back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_pay_password_btn:
                // A successful setup reloads the user details so the buttons are chosen again; an
                // error leaves the screen as it is.
                new PasswordSetupHelper(RechargeSucessActivity.this, new PasswordSetupHelper.PasswordSetupListener() {
                    @Override
                    public void onSuccess(ResultResponse<String> response) {
                      loadUserInfo();
                    }

                    @Override
                    public void onError() {

                    }
                }).showPasswordKeyboard();
                break;
            default:
                // Every other view with this listener (the title icon, the title right text and
                // the back button) closes the screen.
                finish();
        }

    }
}
