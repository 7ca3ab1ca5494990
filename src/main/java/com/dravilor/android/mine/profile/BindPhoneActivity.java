/*
 * Binds a phone number to the account passed in by uid. The user types a phone, requests a
 * verification code and, unless regType is "0", enters a password, then confirms. sendVerifyCode
 * asks the server to check the user and send a code; on success it sets codeSent and starts a
 * 30-second countdown on the send button, and confirming is refused until codeSent is true.
 * bindPhone submits the values: success stores the uid in UserSession and returns
 * RESULT_BIND_SUCCESS, while error "501" opens a dialog that can return RESULT_PHONE_LOGIN with
 * the phone or save a screenshot of itself.
 */
package com.dravilor.android.mine.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.ButtonCountdownTimer;
import com.dravilor.common.media.ViewScreenshotSaver;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;

public class BindPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backIcon;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private Button sendVerifyCodeButton;
    private Button confirmButton;
    private RelativeLayout passwordLayout;
    /**
     * Both are re-read from the inputs on each click, and phone is overwritten by either the send
     * or the confirm button.
     */
    private String phone;
    private String verifyCode;
    /**
     * Non-null only while a send-code request is in flight; onFinish resets it to null so the next
     * send creates a fresh dialog.
     */
    private LoadingDialog waitDialog;
    /**
     * "0" hides the password field and makes confirm send a null password; null or any other value
     * shows the field and requires a valid password.
     */
    private String regType = null;
    private String userId;
    private ButtonCountdownTimer countDownTimer;
    /**
     * Result code returned to the caller after a successful bind, with regType echoed in the
     * intent.
     */
    public static final int RESULT_BIND_SUCCESS = 3001;
    /**
     * 请求手机登录
     */
    public static final int RESULT_PHONE_LOGIN = 3002;
    /**
     * Reset to false at the start of every send request and set true only in its onSuccess, so
     * confirm works only after the latest request succeeded.
     */
    private boolean codeSent = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key's down event stops the default finish, so the screen is left
        // through the title icon or one of the result paths.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed and the countdown cancelled before teardown, so neither
        // keeps running against this finished activity.
        AppUtils.dismissDialog(waitDialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        phoneInput = (EditText) findViewById(R.id.bind_phone_et);
        verifyCodeInput = (EditText) findViewById(R.id.bind_vercode_et);
        sendVerifyCodeButton = (Button) findViewById(R.id.bind_send_vercode_btn);
        confirmButton = (Button) findViewById(R.id.bind_confirm_btn);
        passwordLayout = (RelativeLayout) findViewById(R.id.phone_verify_password_rl);
        passwordInput = (EditText) findViewById(R.id.phone_verify_password_et);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        regType = getIntent().getStringExtra("regType");
        // The uid is passed unchanged to the bind request and stored in UserSession once the bind
        // succeeds.
        userId = getIntent().getStringExtra("uid");
        passwordLayout.setVisibility("0".equals(regType) ? View.GONE : View.VISIBLE);
        // 打开软键盘
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();
        // The soft keyboard is requested 200 ms later on a new Handler, not right after
        // requestFocus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(phoneInput, 0);
            }
        }, 200);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        sendVerifyCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks on any of the three views are dropped before the switch runs.
        if (AppUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.bind_confirm_btn:
                // Checks run in order (phone format, non-blank code, codeSent, then the password
                // only if it is shown), and each failing check shows its own toast and stops.
                phone = phoneInput.getEditableText().toString();
                verifyCode = verifyCodeInput.getEditableText().toString();
                if (!checkPhone(phone)) {
                    break;
                }
                if (!checkVerifyCode(verifyCode)) {
                    break;
                }
                if (codeSent) {
                    if ("0".equals(regType)) {
                        bindPhone(userId, verifyCode, phone, null);
                    } else {
                        String password = passwordInput.getEditableText().toString();
                        if (checkPassword(password)) {
                            bindPhone(userId, verifyCode, phone, password);
                        }
                    }
                } else {
                    // Reached when no send request has succeeded yet, or when the latest one is
                    // still pending or failed, even if a code was typed.
                    Toast.makeText(this, getResources().getString(R.string.verifyCode_get_failure), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bind_send_vercode_btn:
                // The button is disabled before validation so a second tap cannot start another
                // request, and it is re-enabled when the phone is invalid.
                sendVerifyCodeButton.setEnabled(false);
                phone = phoneInput.getEditableText().toString();
                if (checkPhone(phone)) {
                    sendVerifyCode(phone);
                } else {
                    sendVerifyCodeButton.setEnabled(true);
                }
                break;
            case R.id.normal_title_left_iv:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sendVerifyCode(String phone) {
        // A dialog is created only when none is showing, so two overlapping sends share one
        // dialog.
        if (waitDialog == null) {
            waitDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));
        }
        // Clearing the flag here stops an earlier success from allowing confirm while this new
        // request is pending or after it fails.
        codeSent = false;
        sendVerifyCodeButton.setEnabled(false);
        addRequest(MainHttp.checkUserAndSendCode(phone, 1, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                codeSent = true;
                // 30000 ms total with 1000 ms ticks gives 30 ticks; a new timer is built on every
                // success and is the one onDestroy cancels.
                countDownTimer = new ButtonCountdownTimer(30000, 1000,
                        sendVerifyCodeButton, BindPhoneActivity.this);
                countDownTimer.start();
            }

            @Override
            public void onError(String code, String errorMessage) {
                // On failure the countdown never starts, so the button is enabled again for a
                // retry.
                sendVerifyCodeButton.setEnabled(true);
                Toast.makeText(BindPhoneActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(waitDialog);
                waitDialog = null;
            }
        }));
    }

    /**
     * No loading dialog is shown for this request; the fixed "5" and the three nulls are sent as
     * they are.
     */
    public void bindPhone(final String uid, String verifyCode, final String phone, String password) {
        addRequest(MainHttp.bindUserImportantInfo2(uid, verifyCode, phone, "5", password,
                null, null, null, new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> response) {
                        UserSession.setUid(uid);
                        Toast.makeText(BindPhoneActivity.this, getResources().
                                getString(R.string.bind_phone_success), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("regType", regType);
                        setResult(RESULT_BIND_SUCCESS, intent);
                        finish();
                    }

                    @Override
                    public void onError(String code, String errorMessage) {
                        // Code "501" opens the choice dialog with the server message as its title;
                        // any other error is only shown as a toast.
                        if ("501".equals(code)) {
                            showPhoneExistsDialog(errorMessage, phone);
                        } else
                            Toast.makeText(BindPhoneActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * Builds a two-button dialog; both buttons finish the activity, so after this dialog the bind
     * screen cannot be retried.
     */
    public void showPhoneExistsDialog(final String title, final String phone) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialog_simple_two_button, null);
        dialogView.findFocus();
        final Dialog dialog = new Dialog(this, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        // Not cancelable, so back or an outside tap cannot dismiss it and one of the buttons must
        // be chosen.
        dialog.setCancelable(false);
        // The dialog window is centered and the background is dimmed to 0.2.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleText.setText(title);
        Button leftButton = (Button) dialogView.findViewById(R.id.dialog_left_button);
        Button rightButton = (Button) dialogView.findViewById(R.id.dialog_right_button);

        leftButton.setText(getResources().getString(R.string.phone_login));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the entered phone under RESULT_PHONE_LOGIN, then finishes the activity.
                Intent intent = new Intent();
                intent.putExtra("phone", phone);
                setResult(RESULT_PHONE_LOGIN, intent);
                finish();
                dialog.dismiss();
            }
        });

        rightButton.setText(getResources().getString(R.string.jie_ping));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the dialog's decor view, including its title text, to the gallery, then
                // finishes without calling setResult.
                new ViewScreenshotSaver(dialog.getWindow().getDecorView()).saveToGallery(BindPhoneActivity.this);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 验证密码
     */
    private boolean checkPassword(String password) {
        if (ValidationUtil.isBlank(password)) {
            Toast.makeText(this, getResources().getString(R.string.psw_no_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Lengths 8 to 16 inclusive pass: a 7-character password is rejected, 16 is accepted and
        // 17 is rejected.
        if (password.length() < 8) {
            Toast.makeText(this, getResources().getString(R.string.psw_no_less_eight), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (password.length() > 16) {
            Toast.makeText(this, getResources().getString(R.string.psw_no_more_sixteen), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 验证电话号码
     */
    private boolean checkPhone(String phone) {
        // A blank phone and a badly formatted phone get separate toasts.
        if (ValidationUtil.isBlank(phone)) {
            Toast.makeText(this, getResources().getString(R.string.phone_empty), Toast.LENGTH_LONG).show();
            return false;
        } else if (!ValidationUtil.isPhoneNumber(phone)) {
            Toast.makeText(this, getResources().getString(R.string.phone_value_error), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     */
    private boolean checkVerifyCode(String verifyCode) {
        // Only blankness is checked here; the code's content is checked by the server in the bind
        // request.
        if (ValidationUtil.isBlank(verifyCode)) {
            Toast.makeText(this, getResources().getString(R.string.verifyCode_no_empty), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
