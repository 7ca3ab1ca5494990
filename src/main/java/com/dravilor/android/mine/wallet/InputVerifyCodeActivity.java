/*
 * Second step of binding a bank card. The screen receives the user's name, card number, ID number,
 * mobile and email through ARouter injection. It lets the user request a verification code, then
 * submits the typed code with those fields in the final card binding request.
 * ARouter.getInstance().inject must run in initData before either request, since the fields stay
 * null until then. Both requests share one progressDialog and dismiss any previous one before
 * showing their own. A response code of 200 either restarts the resend countdown or closes the
 * screen.
 */
package com.dravilor.android.mine.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.ButtonCountdownTimer;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;

/**
 * 绑卡，验证码输入
 */
@Route(path = "/dravilor/InputVerifyCodeActivity")
public class InputVerifyCodeActivity extends BaseFragmentActivity {

    @BindView(R.id.normal_title_left_iv)
    ImageView normalTitleLeftIv;
    @BindView(R.id.normal_title_center_tv)
    TextView normalTitleCenterTv;
    @BindView(R.id.normal_title_right_tv)
    TextView normalTitleRightTv;
    @BindView(R.id.input_verify_code_et)
    EditText inputVerifyCodeEt;
    /**
     * Passed to each ButtonCountdownTimer, and re-enabled after a failed send so the user can try
     * again.
     */
    @BindView(R.id.send_vercode_btn)
    Button bindSendVercodeBtn;
    //用户名

    @Autowired
    String username;
    //卡号
    @Autowired
    String cardNo;
    //身份证号
    @Autowired
    String idCardNo;
    //手机号
    @Autowired
    String mobile;
    //邮箱
    @Autowired
    String email;


    /**
     * Only one loading dialog is referenced at a time; both request methods dismiss the old one
     * before replacing it.
     */
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_verify_code;
    }


    @Override
    protected void initViews() {
        // Also wires onClick to the title arrow, the right title text and the send button through
        // InputVerifyCodeActivity_ViewBinding.
        ButterKnife.bind(this);
        normalTitleCenterTv.setText("");
        normalTitleRightTv.setText("");
        // The right title text serves as the submit control, so it must be visible.
        normalTitleRightTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        //初始化 arouter
        ARouter.getInstance().inject(this);

        AppUtils.hideSoftInput(InputVerifyCodeActivity.this, bindSendVercodeBtn);
        // 30 * 1000 ms with 1000 ms ticks gives 30 ticks. The countdown starts as soon as the
        // screen opens, before any send request is made from this screen.
        new ButtonCountdownTimer(30*1000, 1000, bindSendVercodeBtn, this).start();

    }


    @OnClick({R.id.normal_title_right_tv, R.id.normal_title_left_iv, R.id.send_vercode_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_vercode_btn:             //发送验证码
                sendVerifyCode();
                break;
            case R.id.normal_title_right_tv:        //提交验证码

                // Trimming makes input that holds only whitespace count as empty.
                String verifyCode = inputVerifyCodeEt.getText().toString().trim();

                // Blank input shows a toast and returns without sending any request.
                if(ValidationUtil.isBlank(verifyCode)){
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                submitVerifyCode(verifyCode);

                break;
            case R.id.normal_title_left_iv:
                finish();
                break;
            default:
                break;
        }
    }

    private void sendVerifyCode() {

        // Dismissing first keeps an earlier dialog from staying on screen once its reference is
        // overwritten.
        if (progressDialog != null) {
            AppUtils.dismissDialog(progressDialog);
        }
        progressDialog = LoadingDialog.showLoading(InputVerifyCodeActivity.this, "");

        //绑卡，发送验证码
        ResultCallback<ResultResponse<String>> resultCallback =
                new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> data) {
                        // Only a 200 code restarts the countdown; any other code leaves the button
                        // as it is.
                        if ("200".equals(data.getCode())) {
                            new ButtonCountdownTimer(30 * 1000, 1000, bindSendVercodeBtn, InputVerifyCodeActivity.this).start();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        bindSendVercodeBtn.setEnabled(true);
                        Toast.makeText(InputVerifyCodeActivity.this, "" + message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                        AppUtils.dismissDialog(progressDialog);
                    }
                };

        // Sends the name, card number, ID number and mobile; email is used only by the submit
        // request.
        add(MainHttp.depositAuthBindcardVerifyCode2(username, cardNo, idCardNo, mobile, resultCallback));
    }


    private void submitVerifyCode(String code) {

        //展开窗口
        if (progressDialog != null && progressDialog.isShowing()) {
            AppUtils.dismissDialog(progressDialog);
        }
        progressDialog = LoadingDialog.showLoading(InputVerifyCodeActivity.this, InputVerifyCodeActivity.this.getResources().getString(R.string.dialog_wait));

        //提交验证码和数据，进行最终的绑卡请求
        ResultCallback<ResultResponse<String>> resultCallback =
                new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> data) {
                        // Only code 200 closes the screen; any other code leaves it open without a
                        // message.
                        if ("200".equals(data.getCode())) {
                            Toast.makeText(InputVerifyCodeActivity.this, "", Toast.LENGTH_LONG).show();

                            finish();
                        }

                    }

                    @Override
                    public void onError(String code, String message) {
                        Toast.makeText(InputVerifyCodeActivity.this, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {

                        // Checks isShowing before dismissing, unlike the send path, which calls
                        // AppUtils.dismissDialog.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                };

        // Sends all five injected fields with the typed code and a fixed "1" argument.
        add(MainHttp.realNameAutoAndBindCardV22(username, cardNo, idCardNo,
                mobile, email, code, "1", resultCallback));
    }


}
