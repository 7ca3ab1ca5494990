/*
 * Lets the user set or reset the account's login password after confirming a check code sent for
 * the phone number. initData reads the phone number and the "isReset" flag from the launching
 * intent, then shows a masked number and a matching title; it writes to views that initViews looks
 * up. onClick routes taps to closing the screen, sendCode, submit, or hiding the keyboard. submit
 * checks the three fields locally before submitPassword sends the code and new password, then
 * returns a result code chosen by resetMode and finishes. Both requests share waitDialog, which
 * onDestroy also dismisses.
 */
package com.dravilor.android.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TextCountdownTimer;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;

/**
 * The type Set login password activity.
 */
public class SetLoginPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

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
     * Taken from the "userPhoneNO" extra and null when it is absent, in which case no code can be
     * requested.
     */
    private String phoneNumber;
    /**
     * Shared by the code request and the password request; their onFinish callbacks and onDestroy
     * dismiss it.
     */
    private LoadingDialog waitDialog;
    /**
     * From the "isReset" extra, false by default; it picks both the title and the result code
     * returned on success.
     */
    private boolean resetMode;

    @Override
    protected void initViews() {
        titleLeftIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleTv = (TextView) findViewById(R.id.normal_title_center_tv);
        getCodeBtn = (Button) findViewById(R.id.set_login_pass_get_check_code_tv);
        currentPhoneTv = (TextView) findViewById(R.id.set_login_pass_current_phone);
        containerLl = (LinearLayout) findViewById(R.id.set_login_container_ll);
        regCodeEt = (EditText) findViewById(R.id.set_login_pass_regcode_et);
        passEt = (EditText) findViewById(R.id.set_login_pass_pass_et);
        passAgainEt = (EditText) findViewById(R.id.set_login_pass_pass_again_et);
        finishBtn = (Button) findViewById(R.id.set_login_pass_finish_btn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_login_pass;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("userPhoneNO");
        resetMode = intent.getBooleanExtra("isReset", false);
        if (phoneNumber != null) {
            // Keeps the first three characters and everything from index 7 on, with four asterisks
            // in between: 12345678901 becomes 123****8901.
            currentPhoneTv.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
        }
        if (resetMode) {
            titleTv.setText("重置登录密码");
        } else {
            titleTv.setText("设置登录密码");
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
        // Any tap for which AppUtils.isFastClick returns true is dropped before the switch,
        // whichever view was tapped.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.set_login_pass_get_check_code_tv:
                // Without a phone number no request is sent, and the user is only asked to bind
                // one.
                if (phoneNumber != null) {
                    sendCode(phoneNumber);
                } else {
                    Toast.makeText(SetLoginPasswordActivity.this, "请先绑定手机号码", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.set_login_pass_finish_btn:
                submit();
                break;
            // Tapping the background container closes the soft keyboard for the tapped view's
            // window.
            case R.id.set_login_container_ll:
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
        // The loading dialog is only created when none is showing yet. onFinish dismisses it
        // whatever the outcome.
        if (waitDialog == null || !waitDialog.isShowing()) {
            waitDialog = LoadingDialog.showLoading(SetLoginPasswordActivity.this, getResources().getString(R.string.dialog_wait));
        }
        // Disabled until the request ends, so it cannot fire again while waiting; onError turns it
        // back on, while on success it is handed to the countdown instead.
        getCodeBtn.setEnabled(false);
        addRequest(MainHttp.checkUserAndSendCode(phone, 1, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                // Runs for 30000 ms in 1000 ms steps, which gives 30 ticks on getCodeBtn.
                new TextCountdownTimer(30000L, 1000L, getCodeBtn).start();
            }

            @Override
            public void onError(String errorCode, String msg) {
                getCodeBtn.setEnabled(true);
                Toast.makeText(SetLoginPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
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
        // Fields are checked in screen order, and the first blank one stops submission with its
        // own prompt.
        String regCode = regCodeEt.getEditableText().toString();
        String password = passEt.getEditableText().toString();
        String passwordAgain = passAgainEt.getEditableText().toString();
        if (ValidationUtil.isBlank(regCode)) {
            Toast.makeText(SetLoginPasswordActivity.this, getString(R.string.set_login_pass_input_reg_code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (ValidationUtil.isBlank(password)) {
            Toast.makeText(SetLoginPasswordActivity.this, getString(R.string.set_login_pass_input_pass), Toast.LENGTH_SHORT).show();
            return;
        }
        if (ValidationUtil.isBlank(passwordAgain)) {
            Toast.makeText(SetLoginPasswordActivity.this, getString(R.string.set_login_pass_input_pass_again), Toast.LENGTH_SHORT).show();
            return;
        }

        // Both entries need 8 to 16 characters, drawn from letters, digits and the symbols
        // ~!@#$%^&*-+=_. only. The lookaheads reject text made only of digits, only of letters,
        // only of symbols, only of digits and symbols, or only of letters and symbols, so at least
        // one letter and one digit are needed: "abc12345" passes, while "abcdefgh" and "1234!@#$"
        // fail.
        if (password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?![~!@#$%^&*\\-+=_.]+$)(?![0-9~!@#$%^&*\\-+=_.]+$)(?![a-zA-Z~!@#$%^&*\\-+=_.]+$)[0-9A-Za-z~!@#$%^&*\\-+=_.]{8,16}$")
                &&
                passwordAgain.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?![~!@#$%^&*\\-+=_.]+$)(?![0-9~!@#$%^&*\\-+=_.]+$)(?![a-zA-Z~!@#$%^&*\\-+=_.]+$)[0-9A-Za-z~!@#$%^&*\\-+=_.]{8,16}$")) {
            // Equality is checked only once both entries have the right format, so two invalid
            // entries show the format dialog and not the mismatch toast.
            if (!password.equals(passwordAgain)) {
                Toast.makeText(this, getString(R.string.set_login_pass_twice_not_same), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first entry is sent; the second one serves just as confirmation.
            submitPassword(regCode, password);
        } else {
            // A format failure opens a modal dialog, while other checks use toasts.
            new SingleButtonDialog.DialogBuilder(this).setTitle("提示").setContent(getString(R.string.set_login_pass_pass_not_match)).setContentGravity(Gravity.CENTER).show();
            return;
        }
    }

    /**
     * Submit password.
     *
     * @param checkCode the check code
     * @param password  the password
     */
    private void submitPassword(String checkCode, String password) {
        // Unlike sendCode, any dialog already showing is dismissed and a new one is always
        // created, so waitDialog points at this request's dialog.
        if (waitDialog != null && waitDialog.isShowing()) {
            AppUtils.dismissDialog(waitDialog);
        }
        waitDialog = LoadingDialog.showLoading(SetLoginPasswordActivity.this, getResources().getString(R.string.dialog_wait));
        addRequest(MainHttp.updatePasswordByCheckCode2(checkCode, password, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> strResp) {
                // The result code tells the caller which flow finished: the reset code of
                // ModifyLoginPassActivity or the set code of AccountSafetyActivity.
                if (resetMode) {
                    Toast.makeText(SetLoginPasswordActivity.this, getString(R.string.reset_login_pass_success), Toast.LENGTH_LONG).show();
                    setResult(ModifyLoginPassActivity.RESULT_RESET_PASSWORD);
                } else {
                    Toast.makeText(SetLoginPasswordActivity.this, getString(R.string.set_login_pass_success), Toast.LENGTH_LONG).show();
                    setResult(AccountSafetyActivity.RESULT_LOGIN_PASSWORD_SET);
                }
                finish();
            }

            @Override
            public void onError(String errorCode, String msg) {
                // The screen stays open with its entries kept, so the user can correct them and
                // submit again.
                Toast.makeText(SetLoginPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(waitDialog);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still open if the activity is destroyed while a request is
        // pending.
        AppUtils.dismissDialog(waitDialog);
    }
}
