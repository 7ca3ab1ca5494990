/*
 * Lets the user set or reset a six-digit pay password after confirming a check code sent for the
 * phone number, and is reachable through an ARouter path. It reads the phone number and "isReset"
 * flag from the intent, masks the number and sets the title. onClick sends taps to closing the
 * screen, sendCode, submit, or hiding the keyboard. Once the password update succeeds,
 * refreshUserInfo reloads the user, stores it in UserSession, posts an EventBus event and only
 * then finishes. waitDialog is shared by the code and password requests and is also dismissed in
 * onDestroy.
 */
package com.dravilor.android.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.router.event.NameHolder;
import com.dravilor.android.widget.TextCountdownTimer;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Set pay password activity.
 */
@Route(path = "/dravilor/SetPayPasswordActivity")
public class SetPayPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView titleLeftIv;
    private TextView titleTv;
    private Button getCodeBtn;
    private TextView currentPhoneTv;
    private LinearLayout containerLl;
    private EditText regCodeEt;
    private EditText passEt;
    private EditText passAgainEt;
    private Button finishBtn;
    /**
     * Shared by sendCode and submitPassword; their onFinish callbacks and onDestroy dismiss it.
     */
    private LoadingDialog waitDialog;
    /**
     * From the "userPhoneNO" extra; when it is null, the get-code button only shows a toast.
     */
    private String phoneNumber;
    /**
     * From the "isReset" extra, false by default; it picks the title and the result code set after
     * a successful update.
     */
    private boolean resetMode;

    @Override
    protected void initViews() {
        titleLeftIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleTv = (TextView) findViewById(R.id.normal_title_center_tv);
        getCodeBtn = (Button) findViewById(R.id.set_pay_pass_get_check_code_tv);
        currentPhoneTv = (TextView) findViewById(R.id.set_pay_pass_current_phone);
        containerLl = (LinearLayout) findViewById(R.id.set_pay_container_ll);
        regCodeEt = (EditText) findViewById(R.id.set_pay_pass_regcode_et);
        passEt = (EditText) findViewById(R.id.set_pay_pass_pass_et);
        passAgainEt = (EditText) findViewById(R.id.set_pay_pass_pass_again_et);
        finishBtn = (Button) findViewById(R.id.set_pay_pass_finish_btn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pass;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("userPhoneNO");
        resetMode = intent.getBooleanExtra("isReset", false);
        if (phoneNumber != null) {
            // Shows the first three characters, then four asterisks, then everything from index 7
            // on: 12345678901 becomes 123****8901.
            currentPhoneTv.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
        }
        if (resetMode) {
            titleTv.setText("重置支付密码");
        } else {
            titleTv.setText("设置支付密码");
        }
    }

    @Override
    protected void initListeners() {
        titleLeftIv.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        containerLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps for which AppUtils.isFastClick returns true are ignored before any view is matched.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.set_pay_pass_get_check_code_tv:
                if (phoneNumber != null) {
                    sendCode(phoneNumber);
                } else {
                    Toast.makeText(SetPayPasswordActivity.this, "请先绑定手机号码", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.set_pay_pass_finish_btn:
                submit();
                break;
            // A tap on the background container closes the soft keyboard.
            case R.id.set_pay_container_ll:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }


    /**
     * Load check code.
     *
     * @param phone the phone
     */
    private void sendCode(String phone) {
        // Created unless one is already showing. onFinish dismisses it on success and failure alike.
        if (waitDialog == null || !waitDialog.isShowing()) {
            waitDialog = LoadingDialog.showLoading(SetPayPasswordActivity.this, getResources().getString(R.string.dialog_wait));
        }
        // Stays disabled while the request runs; onError turns it back on, and on success the
        // countdown takes it over.
        getCodeBtn.setEnabled(false);
        addRequest(MainHttp.checkUserAndSendCode(phone, 1, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                // Counts down 30000 ms in steps of 1000 ms, which is 30 ticks on getCodeBtn.
                new TextCountdownTimer(30000L, 1000L, getCodeBtn).start();
            }

            @Override
            public void onError(String errorCode, String msg) {
                getCodeBtn.setEnabled(true);
                Toast.makeText(SetPayPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(waitDialog);
            }
        }));
    }

    /**
     * Submit.
     */
    private void submit() {
        // Checked in screen order, so only the first blank field gets its prompt.
        String regCode = regCodeEt.getEditableText().toString();
        String password = passEt.getEditableText().toString();
        String passwordAgain = passAgainEt.getEditableText().toString();
        if (ValidationUtil.isBlank(regCode)) {
            Toast.makeText(SetPayPasswordActivity.this, getString(R.string.set_pay_pass_input_reg_code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (ValidationUtil.isBlank(password)) {
            Toast.makeText(SetPayPasswordActivity.this, getString(R.string.set_pay_pass_input_pass), Toast.LENGTH_SHORT).show();
            return;
        }
        if (ValidationUtil.isBlank(passwordAgain)) {
            Toast.makeText(SetPayPasswordActivity.this, getString(R.string.set_pay_pass_input_pass_again), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each entry must be exactly six digits once surrounding whitespace is trimmed: "123456"
        // and " 123456 " pass, "12345" and "12a456" fail. The equality check below and the
        // submitted value use the text as typed.
        if (password.trim().matches("^(\\d{6})$") && passwordAgain.trim().matches("^(\\d{6})$")) {
            // Reached only when both entries are well formed, so malformed input gets the format
            // toast first.
            if (!password.equals(passwordAgain)) {
                Toast.makeText(SetPayPasswordActivity.this, getString(R.string.set_pay_pass_twice_not_same), Toast.LENGTH_SHORT).show();
                return;
            }
            submitPassword(regCode, password);
        } else {
            // A wrong format is reported with a toast here, not with a dialog.
            Toast.makeText(SetPayPasswordActivity.this, getString(R.string.set_pay_pass_pass_not_match), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Submit password.
     *
     * @param checkCode the check code
     * @param password  the password
     */
    private void submitPassword(String checkCode, String password) {
        // Any dialog still showing is dismissed and a new one is always shown, so waitDialog
        // refers to this request's dialog.
        if (waitDialog != null && waitDialog.isShowing()) {
            AppUtils.dismissDialog(waitDialog);
        }
        waitDialog = LoadingDialog.showLoading(SetPayPasswordActivity.this, getResources().getString(R.string.dialog_wait));
        addRequest(MainHttp.updatePayPasswordByCheckCode2(checkCode, password, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> strResp) {
                // Sets the result code for the flow that ran, but the activity does not finish
                // here; it finishes only if the user refresh that follows succeeds.
                if (resetMode) {
                    Toast.makeText(SetPayPasswordActivity.this, getString(R.string.reset_pay_pass_success), Toast.LENGTH_LONG).show();
                    setResult(ModifyPayPassActivity.RESULT_MODIFY_PAY_PASS);
                } else {
                    Toast.makeText(SetPayPasswordActivity.this, getString(R.string.set_pay_pass_success), Toast.LENGTH_LONG).show();
                    setResult(AccountSafetyActivity.RESULT_PAY_PASSWORD_SET);
                }
                // Reloads the user so that the stored session reflects the new pay password state.
                refreshUserInfo();
            }

            @Override
            public void onError(String errorCode, String msg) {
                Toast.makeText(SetPayPasswordActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(waitDialog);
            }
        }));
    }

    /**
     * Refresh user info.
     */
    public void refreshUserInfo() {
        // When UserSession reports no logged-in user, nothing is requested and the screen stays
        // open.
        if (UserSession.isLoggedIn()) {
            addRequest(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
                @Override
                public void onSuccess(ResultResponse<UserBean> userResp) {
                    UserBean userBean = userResp.getResult();

                    // If the session holds a non-empty token, it is copied onto the fresh bean
                    // before saving, so the saved user carries it; otherwise the bean keeps the
                    // token it arrived with.
                    String token = UserSession.getToken();

                    if (!TextUtils.isEmpty(token)) {
                        userBean.setToken(token);
                    }
                    UserSession.saveUser(userBean);
                    // Notifies EventBus subscribers that the user data has been refreshed.
                    EventBus.getDefault().post(new NameHolder("200"));
                    Intent intent = new Intent();
                    // This replaces the result code set in submitPassword, so on this path the
                    // caller receives RESULT_OK with an empty intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(String errorCode, String msg) {
                    // 401: the session is no longer valid
                    if (TextUtils.equals(errorCode, "401")) {
                        // Opens the login flow instead of showing the server message, and leaves
                        // this screen open.
                        startLogin(155);
                    } else {
                        Toast.makeText(SetPayPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }

                // This request shows no loading dialog of its own, so there is nothing to close.
                @Override
                public void onFinish() {

                }
            }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still open if the activity is destroyed mid-request.
        AppUtils.dismissDialog(waitDialog);
    }
}
