/*
 * Lets the user replace the account's phone number: it shows the current number masked, sends a
 * verification code to a newly typed number, then submits that number with the code. The launch
 * intent supplies "reg_type", "page_type" and "phone", and submission happens only when page_type
 * equals PageType.CHANGE_PHONE. One lazily created loading dialog is shared by both requests; each
 * request's onFinish dismisses it, and onDestroy does too. After a successful change the activity
 * returns RESULT_PHONE_CHANGED to its caller and finishes.
 */
package com.dravilor.android.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.ButtonCountdownTimer;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;

public class AccountPhoneVerifyActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Result code handed to setResult after a successful change; it is the value a caller receives
     * as resultCode.
     */
    public static final int RESULT_PHONE_CHANGED = 4322;
    private LoadingDialog waitDialog;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private Button captchaButton;
    private Button sendButton;
    /**
     * Re-read from phoneEdit at the start of every click, so changePhone submits whatever the
     * field holds when the send button is tapped.
     */
    private String inputPhone;
    /**
     * Stays -1 when the intent has no "page_type"; with any value other than CHANGE_PHONE, a
     * non-blank code on the send button triggers nothing.
     */
    private int pageType = -1;
    private ImageView backIcon;
    private TextView titleView;
    /**
     * Current number from the intent, shown masked; regType is passed unchanged into the change
     * request.
     */
    private String phone;
    private String regType;

    private TextView phoneTipsView;
    private TextView phoneView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_phone_verify;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared loading dialog in case a request is still running when the screen is
        // destroyed.
        AppUtils.dismissDialog(waitDialog);
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleView = (TextView) findViewById(R.id.normal_title_center_tv);

        phoneTipsView = (TextView) findViewById(R.id.phone_verify_phone_tips_tv);
        phoneView = (TextView) findViewById(R.id.phone_verify_phone_tv);

        phoneEdit = (EditText) findViewById(R.id.phone_verify_phone_et);
        verifyCodeEdit = (EditText) findViewById(R.id.phone_verify_verify_icon_et);

        captchaButton = (Button) findViewById(R.id.phone_verify_verify_icon_btn);
        sendButton = (Button) findViewById(R.id.phone_verify_send_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText("更换手机号");
        Intent intent = getIntent();
        regType = intent.getStringExtra("reg_type");
        pageType = intent.getIntExtra("page_type", -1);
        phone = intent.getStringExtra("phone");
        // A blank or missing current number hides its view entirely instead of showing an empty
        // label.
        if (!ValidationUtil.isBlank(phone)) {
            if (!ValidationUtil.isBlank(phone)) {
                // Mask the middle digits of the phone number
                if (phone.length() >= 11) {
                    // Keeps the first three and last four digits, e.g. "12345678901" becomes "123"
                    // + "****" + "8901" = "123****8901"; characters past index 10 are dropped, and
                    // numbers shorter than 11 are shown unmasked.
                    String startPs = phone.substring(0, 3);
                    String endPs = phone.substring(7, 11);
                    phoneView.setText(startPs + "****" + endPs);
                } else {
                    phoneView.setText(phone);
                }
            }
        } else {
            phoneView.setVisibility(View.GONE);
        }
        // Only the change-phone page swaps in its own label and the submit text; other page types
        // keep the layout's defaults.
        if (pageType == PageType.CHANGE_PHONE) {
            phoneTipsView.setText("当前手机号码");
            sendButton.setText(getResources().getString(R.string.btn_submit));
        }
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        captchaButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that AppUtils.isFastDoubleClick reports as a rapid repeat is ignored before any
        // field is read.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        inputPhone = phoneEdit.getEditableText().toString();
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                this.finish();
                break;
            case R.id.phone_verify_verify_icon_btn:
                // An invalid number shows a toast and returns before the button is disabled, so it
                // stays tappable.
                if (!ValidationUtil.isPhoneNumber(inputPhone)) {
                    Toast.makeText(this, getResources().getString(R.string.phone_value_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled before the request so repeated taps cannot send more codes; it is
                // re-enabled here only for a blank number, on a request error, or by the countdown
                // timer.
                captchaButton.setEnabled(false);
                if (!ValidationUtil.isBlank(inputPhone)) {
                    sendVerifyCode(inputPhone);
                } else {
                    captchaButton.setEnabled(true);
                }
                break;
            case R.id.phone_verify_send_btn:
                String verifyCodeStr = verifyCodeEdit.getEditableText().toString();
                // A blank code shows a toast; a non-blank code is submitted only on the
                // change-phone page.
                if (!ValidationUtil.isBlank(verifyCodeStr)) {
                    if (pageType == PageType.CHANGE_PHONE) {
                        changePhone(regType, inputPhone, verifyCodeStr);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.input_verifyCode), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 验证码发送
     */
    private void sendVerifyCode(String phone) {
        // The dialog is created once and reused; show() runs on every call because each request's
        // onFinish dismisses it.
        if (waitDialog == null) {
            waitDialog = LoadingDialog.showLoading(AccountPhoneVerifyActivity.this, getResources().getString(R.string.dialog_wait));
        }
        waitDialog.show();
        captchaButton.setEnabled(false);
        // On success a 30 s countdown (30000 ms, ticking every 1000 ms) runs on captchaButton; on
        // error the button is re-enabled and the server message is shown; onFinish hides the
        // dialog in both cases.
        addRequest(MainHttp.checkUserAndSendCode(phone, 1, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> entity) {
                new ButtonCountdownTimer(30000L, 1000L, captchaButton, AccountPhoneVerifyActivity.this).start();
            }

            @Override
            public void onError(String code, String msg) {
                captchaButton.setEnabled(true);
                Toast.makeText(AccountPhoneVerifyActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(waitDialog);
            }
        }));
    }

    /**
     * 手机号更改
     */
    private void changePhone(String regType, final String inputPhone, String verifyCode) {
        if (waitDialog == null) {
            waitDialog = LoadingDialog.showLoading(AccountPhoneVerifyActivity.this, getResources().getString(R.string.dialog_wait));
        }
        waitDialog.show();
        // The unused slots are null.
        addRequest(MainHttp.bindUserImportantInfo2(null, verifyCode, inputPhone, regType, null, null, null, null,
                new ResultCallback<ResultResponse<String>>() {
                    // Success toasts, sets the result code and closes the screen; onFinish still
                    // hides the dialog.
                    @Override
                    public void onSuccess(ResultResponse<String> entity) {
                        Toast.makeText(AccountPhoneVerifyActivity.this, getResources().getString(R.string.change_phone_success), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        // The result intent carries no extras; only the result code signals that
                        // the number changed.
                        setResult(RESULT_PHONE_CHANGED, intent);
                        AccountPhoneVerifyActivity.this.finish();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Server code "501" is shown in a two-button dialog from
                        // AccountMngFragment; every other error code gets a plain toast with the
                        // server message.
                        if ("501".equals(code)) {
                            AccountMngFragment.showTwoButtonDialog(msg, AccountPhoneVerifyActivity.this);
                        } else {
                            Toast.makeText(AccountPhoneVerifyActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        AppUtils.dismissDialog(waitDialog);
                    }
                }));
    }

    /**
     * Holds the value compared against the intent's "page_type" extra.
     */
    public static class PageType {
        public static final int CHANGE_PHONE = 2;
    }

    /**
     * CURRENT_PHONE_LABEL holds the same text initData puts on phoneTipsView for the change-phone
     * page.
     */
    public static class PhoneVerifyTexts {
        public static final String CURRENT_PHONE_LABEL = "当前手机号码";
        public static final String BIND_PHONE_TIP = "绑定手机成功后,用手机号和密码也可登录该账户。";
    }
}
