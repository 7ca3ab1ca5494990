/*
 * Login screen that signs a user in either with a phone number plus an SMS code or with a
 * phone/email plus a password, reusing one pair of input fields for both modes, and that hands
 * third-party logins to the host's LoginCallback. initViews fills the view fields that initData
 * and initListeners then use. Clicks and the keyboard Done action go through validation in
 * loginWithVerifyCode or loginWithPassword, then to loginByVerifyCode or loginByPassword, which
 * call MainHttp and, on success, save the user and call LoginActivity.onLoginSuccess.
 * currentLoginMode decides which path runs. sendStatus records the last code request, and
 * loadingDialog is shared by every request.
 */
package com.dravilor.android.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseV4Fragment;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.mine.settings.FindLoginPasswordActivity;
import com.dravilor.android.helper.KeyboardAdjuster;
import com.dravilor.android.helper.NetworkUtils;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TextCountdownTimer;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.GlobalHolder;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.widget.ClearEditText;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * 登录 Fragment
 */
public class VerifyCodeLoginFragment extends BaseV4Fragment implements View.OnClickListener {

    /**
     * Mode keys held in currentLoginMode; onClick switches on them exactly, while switchLoginMode
     * compares them ignoring case.
     */
    private static final String VERIFY_CODE_LOGIN = "verifyCodeLogin";
    private static final String PASSWORD_LOGIN = "passwordLogin";

    private ImageView backIv;
    private ClearEditText phoneEt;
    private EditText verifyCodeEt;
    private TextView sendCodeBtn;
    private CheckBox showPwdCb;
    private Button loginBtn;
    private TextView forgetPwdTv;

    private TextView verifyLoginTv;
    private TextView passLoginTv;
    private TextView verifyTipsTv;
    private CheckBox agreeCb;
    private TextView agreementTv;

    private ImageView weiboIv;
    private ImageView weixinIv;
    private ImageView qqIv;

    private LoadingDialog loadingDialog;
    private TextCountdownTimer countDownTimer;

    private LoginCallback listener;
    /**
     * Read from the "lobType" argument in initData, 0 when absent, and passed unchanged to
     * MainHttp.loginOrRegister2.
     */
    private int loginType = 0;
    /**
     * -1 until a code request completes, then 200 after success or 500 after an error;
     * checkVerifyCode rejects only 500, so a code typed without any request still reaches the
     * server.
     */
    private int sendStatus = -1;
    private TextView testConfigTv;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }

    /**
     * Starts in code mode, so switchLoginMode(VERIFY_CODE_LOGIN) before any switch returns early
     * and changes nothing.
     */
    private String currentLoginMode = VERIFY_CODE_LOGIN;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements LoginCallback; otherwise it stays null and every call
        // through it is null-checked.
        if (context != null && context instanceof LoginCallback) {
            listener = (LoginCallback) context;
        }
    }

    @Override
    public void onDetach() {
        // Stops the resend countdown so it no longer updates sendCodeBtn once the fragment is
        // detached.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        listener = null;
        super.onDetach();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verifycode_login;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a loading dialog that may still be showing when the user returns from another
        // screen, for example FindLoginPasswordActivity.
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onDestroy() {
        AppUtils.dismissDialog(loadingDialog);

        super.onDestroy();
    }

    @Override
    protected void initViews() {
        backIv = (ImageView) rootView.findViewById(R.id.quick_login_back_iv);
        phoneEt = (ClearEditText) rootView.findViewById(R.id.quick_login_phone_et);
        verifyCodeEt = (EditText) rootView.findViewById(R.id.quick_login_verify_code_et);
        sendCodeBtn = (TextView) rootView.findViewById(R.id.quick_login_send_code_btn);
        showPwdCb = (CheckBox) rootView.findViewById(R.id.show_or_hide_pwd_cb);
        loginBtn = (Button) rootView.findViewById(R.id.quick_login_btn);
        forgetPwdTv = (TextView) rootView.findViewById(R.id.quick_login_forget_pwd);

        verifyLoginTv = (TextView) rootView.findViewById(R.id.verify_login_tv);
        verifyTipsTv = (TextView) rootView.findViewById(R.id.verify_login_tips);
        passLoginTv = (TextView) rootView.findViewById(R.id.pass_login_tv);

        agreementTv = (TextView) rootView.findViewById(R.id.quick_login_agreement_tv);
        agreeCb = (CheckBox) rootView.findViewById(R.id.quick_login_agree_cb);
        weiboIv = (ImageView) rootView.findViewById(R.id.login_weibo_iv);
        weixinIv = (ImageView) rootView.findViewById(R.id.login_weixin_iv);
        qqIv = (ImageView) rootView.findViewById(R.id.login_qq_iv);
        testConfigTv = (TextView) rootView.findViewById(R.id.tv_test_config);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Bundle.getInt returns 0 when the key is missing, matching the field's default.
            loginType = bundle.getInt("lobType");
        }

        // A stored "email" value pre-fills the account field and moves focus to the code field;
        // otherwise the login button stays disabled until the afterTextChanged watcher sees text.
        SharedPreferences pref = getActivity().getSharedPreferences("local_account_info", Context.MODE_PRIVATE);
        if (pref != null) {
            String account = pref.getString("email", null);
            if (!TextUtils.isEmpty(account)) {
                phoneEt.setText(account);
                verifyCodeEt.requestFocus();
            } else {
                loginBtn.setEnabled(false);
            }
        }
        // Both agreement URLs come from Config with fallback constants and are put into the
        // agreement string as HTML links.
        String content = getString(R.string.login_to_agree, Config.getH5UrlValueOrDefault("user_agreement", AppConstants.supportPost68E8Url), Config.getH5UrlValueOrDefault("privacy_agreement", AppConstants.supportPost6C52Url));
        LoginActivity.setHtmlWithLinks(agreementTv, content);

        // Code mode needs a numeric keyboard; switchLoginMode replaces this input type when the
        // mode changes.
        verifyCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The checkbox starts from the saved agreement flag, and each toggle is written back to
        // UserSession.
        agreeCb.setChecked(UserSession.isProtocolAgreed());
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserSession.setProtocolAgreed(isChecked);
            }
        });
    }

    @Override
    protected void initListeners() {
        backIv.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        verifyLoginTv.setOnClickListener(this);
        passLoginTv.setOnClickListener(this);
        weiboIv.setOnClickListener(this);
        weixinIv.setOnClickListener(this);
        qqIv.setOnClickListener(this);
        // Done on the second field starts a code login; switchLoginMode installs a replacement
        // listener for whichever mode becomes active.
        verifyCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    loginWithVerifyCode();

                    return true;
                }
                return false;
            }
        });
        phoneEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled exactly when the account field is non-empty, e.g.
                // disabled again after the user clears it.
                loginBtn.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        showPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means hidden: the box passes its checked state as isHidden.
                setPasswordHidden(isChecked, verifyCodeEt);
            }
        });

        // The last login type marks the matching icon for "1", "6" and "2". For "8", the value
        // this fragment reports after a password login, it opens in password mode. For "7", the
        // value reported after a code login, it bolds the code tab.
        String lastType = UserSession.getLastLoginType();
        if (!TextUtils.isEmpty(lastType)) {
            if ("1".equals(lastType)) {
                rootView.findViewById(R.id.login_type_weibo).setVisibility(View.VISIBLE);
            } else if ("6".equals(lastType)) {
                rootView.findViewById(R.id.login_type_weixin).setVisibility(View.VISIBLE);
            } else if ("2".equals(lastType)) {
                rootView.findViewById(R.id.login_type_qq).setVisibility(View.VISIBLE);
            } else if ("8".equals(lastType)) {
                switchLoginMode(PASSWORD_LOGIN);
            } else if ("7".equals(lastType)) {
                verifyLoginTv.getPaint().setFakeBoldText(true);
            }
        }
        KeyboardAdjuster.adjustForKeyboard(rootView, rootView.findViewById(R.id.content_ll), verifyCodeEt);
    }

    /**
     * Both branches differ only in the password variation. Setting a password input type can
     * switch the field to a monospace font, so SANS_SERIF is set again and the caret is put back
     * at the end.
     */
    public void setPasswordHidden(boolean isHidden, EditText editText) {
        if (isHidden) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTypeface(Typeface.SANS_SERIF);
            moveCursorToEnd(editText);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTypeface(Typeface.SANS_SERIF);
            moveCursorToEnd(editText);
        }
    }

    public void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped before any branch runs.
        if (AppUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.quick_login_back_iv:
                getActivity().finish();
                break;
            case R.id.quick_login_send_code_btn:
                AnalyticsHelper.onEvent(getActivity(), "login_1");
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The number is checked locally before any request, so a blank or malformed
                    // number only shows a toast.
                    String phoneNumber = phoneEt.getEditableText().toString();
                    if (checkPhoneNumber(getActivity(), phoneNumber)) {
                        sendVerifyCode(phoneNumber);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.tips_no_network, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.quick_login_btn:
                AnalyticsHelper.onEvent(getActivity(), "login_3");
                // The same button runs the login matching the mode set last by switchLoginMode.
                switch (currentLoginMode) {
                    case PASSWORD_LOGIN:
                        loginWithPassword();
                        break;

                    case VERIFY_CODE_LOGIN:
                        loginWithVerifyCode();
                        break;
                }
                break;
            case R.id.quick_login_forget_pwd:
                AnalyticsHelper.onEvent(getActivity(), "login_2");
                forgetPassword();
                break;
            case R.id.pass_login_tv:
                switchLoginMode(PASSWORD_LOGIN);
                break;
            case R.id.verify_login_tv:
                switchLoginMode(VERIFY_CODE_LOGIN);
                break;
            case R.id.login_weixin_iv:
                AnalyticsHelper.onEvent(getActivity(), "login_6");
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.tips_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each third-party branch checks network first, then agreement, and only then asks
                // the host to start the login.
                if (!agreeCb.isChecked()) {
                    SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder(getActivity());
                    builder.setContent(getString(R.string.protocol_not_selected)).setContentGravity(Gravity.CENTER).show();
                    return;
                }
                if (listener != null) {
                    listener.onThirdPartyLogin(SharePlatform.WEIXIN);
                }
                break;
            case R.id.login_weibo_iv:
                AnalyticsHelper.onEvent(getActivity(), "login_8");
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.tips_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!agreeCb.isChecked()) {
                    SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder(getActivity());
                    builder.setContent(getString(R.string.protocol_not_selected)).setContentGravity(Gravity.CENTER).show();
                    return;
                }
                if (listener != null) {
                    listener.onThirdPartyLogin(SharePlatform.SINA);
                }
                break;
            case R.id.login_qq_iv:
                AnalyticsHelper.onEvent(getActivity(), "login_7");
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.tips_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!agreeCb.isChecked()) {
                    SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder(getActivity());
                    builder.setContent(getString(R.string.protocol_not_selected)).setContentGravity(Gravity.CENTER).show();
                    return;
                }
                if (listener != null) {
                    listener.onThirdPartyLogin(SharePlatform.QQ);
                }
                break;
            case R.id.tv_test_config:
                Navigator.openDebugConfig("\u6d4b\u8bd5\u73af\u5883\u5feb\u6377\u914d\u7f6e");
                break;
        }
    }

    /**
     * Shrinks the old tab from 28 to 18 and grows the new one from 18 to 28 over 250 ms; boldness
     * is set when each animation ends.
     */
    private void highlightTab(TextView inactive, TextView active) {

        inactive.setTextColor(Color.parseColor("#FF989CA3"));  // 灰色
        animateTextSize(inactive, 28, 18);
        active.setTextColor(Color.parseColor("#FF2A2C33"));   // 黑色
        animateTextSize(active, 18, 28);
    }

    private void switchLoginMode(String mode) {

        // Switching to the current mode is ignored, so tapping the active tab does not replay the
        // animations or clear the fields.
        if (currentLoginMode.equalsIgnoreCase(mode)) {
            return;
        }
        currentLoginMode = mode;
        switch (mode) {
            case PASSWORD_LOGIN:

                setPasswordHidden(true, verifyCodeEt);

                highlightTab(verifyLoginTv, passLoginTv);

                // Password mode accepts e-mail addresses, so the phone-only keyboard is replaced
                // with plain text input.
                phoneEt.setHint(getString(R.string.login_input_phone_or_email));
                phoneEt.setInputType(InputType.TYPE_CLASS_TEXT);
                // Cleared so a typed code is not sent as a password, and vice versa in the other
                // branch.
                verifyCodeEt.setText("");
                verifyCodeEt.setHint(getString(R.string.login_input_password));
                verifyCodeEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Passing a listener replaces the default visibility handling, so this sequence
                // sets GONE itself: the send button fades out over 250 ms, then the eye toggle
                // fades in over 250 ms, 500 ms in total.
                fadeViewWithListener(sendCodeBtn, false, true, 250, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        sendCodeBtn.setVisibility(View.GONE);
                        fadeViewWithDuration(showPwdCb, true, true, 250);
                    }
                });

                // goneOut is false here, so the hidden view becomes INVISIBLE and keeps its layout
                // space.
                fadeView(forgetPwdTv, true);
                fadeView(verifyTipsTv, false);

                // Replaces the Done listener set in initListeners so the keyboard action follows
                // the new mode.
                verifyCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            loginWithPassword();

                            return true;
                        }
                        return false;
                    }
                });
                break;

            case VERIFY_CODE_LOGIN:

                highlightTab(passLoginTv, verifyLoginTv);

                phoneEt.setHint(getString(R.string.quick_login_input_phone));
                phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
                // Only a valid mobile number survives the switch back; an e-mail typed in password
                // mode is cleared.
                if (!AppUtils.isMobileNumber(phoneEt.getText().toString())) {
                    phoneEt.setText("");
                }
                verifyCodeEt.setText("");
                verifyCodeEt.setHint(getString(R.string.quick_login_input_verify_code));
                verifyCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The reverse of the password sequence: the eye toggle fades out and becomes GONE,
                // then the send button fades in.
                fadeViewWithListener(showPwdCb, false, true, 250, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showPwdCb.setVisibility(View.GONE);
                        fadeViewWithDuration(sendCodeBtn, true, true, 250);
                    }
                });

                fadeView(forgetPwdTv, false);
                fadeView(verifyTipsTv, true);

                verifyCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            loginWithVerifyCode();

                            return true;
                        }
                        return false;
                    }
                });

                break;

            default:
                break;
        }
    }

    /**
     * 点击 忘记密码 跳转到找回密码页面
     */
    private void forgetPassword() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.tips_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        final String phone = phoneEt.getEditableText().toString();
        if (checkPhoneNumber(getActivity(), phone)) {
            // Any showing dialog is closed before the field is pointed at a new one, so the old
            // one is not left on screen without a reference.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.dialog_wait));
            // Same request as sendVerifyCode. On success it opens the password recovery screen
            // with the number and countStart set to true.
            addSubscription(MainHttp.checkUserAndSendCode(phone, 1, new ResultCallback<ResultResponse<String>>() {
                @Override
                public void onSuccess(ResultResponse<String> stringResultResponse) {
                    Intent intent = new Intent(getActivity(), FindLoginPasswordActivity.class);
                    intent.putExtra("userPhoneNO", phone);//用户输入的手机号
                    intent.putExtra("countStart", true);
                    startActivity(intent);
                }

                @Override
                public void onFinish() {
                    AppUtils.dismissDialog(loadingDialog);
                }

                @Override
                public void onError(String code, String error) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    Logger.error(error);
                }
            }));
        }
    }

    private void sendVerifyCode(String phone) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.dialog_wait));
        addSubscription(MainHttp.checkUserAndSendCode(phone, 1, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                // Clears a previous 500 so checkVerifyCode accepts codes again. The countdown runs
                // 30000 ms in 1000 ms steps on sendCodeBtn, 30 ticks.
                sendStatus = 200;
                Toast.makeText(getActivity(), getResources().getString(R.string.send_verifyCode_success), Toast.LENGTH_LONG).show();
                countDownTimer = new TextCountdownTimer(30000, 1000, sendCodeBtn);
                countDownTimer.start();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(String code, String error) {
                // After a failed send, checkVerifyCode rejects every code until a later request
                // succeeds.
                sendStatus = 500;
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                Logger.error(error);
            }
        }));
    }

    private void loginWithVerifyCode() {
        // Returns quietly when the fragment is not attached, before any toast or dialog needs a
        // context.
        if (getActivity() == null) return;
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.tips_no_network, Toast.LENGTH_SHORT).show();
            return;
        }

        // Order in code mode: network, agreement, phone, code. Password mode checks agreement
        // last.
        if (!agreeCb.isChecked()) {
            SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder(getActivity());
            builder.setContent(getString(R.string.protocol_not_selected)).setContentGravity(Gravity.CENTER).show();
            return;
        }

        String phone = phoneEt.getText().toString();
        if (!checkPhoneNumber(getActivity(), phone)) {
            return;
        }
        String code = verifyCodeEt.getText().toString();
        if (!checkVerifyCode(getActivity(), code)) {
            return;
        }
        // Uses the loginType field read from the arguments, not a mode flag.
        loginByVerifyCode(phone, code, loginType, true);
    }

    private void loginWithPassword() {
        if (getActivity() == null) return;
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.tips_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = phoneEt.getText().toString();
        String password = verifyCodeEt.getText().toString();
        if (!checkAccount(getActivity(), phone)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.psw_no_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!agreeCb.isChecked()) {
            SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder(getActivity());
            builder.setContent(getString(R.string.protocol_not_selected)).setContentGravity(Gravity.CENTER).show();
            return;
        }
        loginByPassword(phone, password, true);
    }

    // ========================================================
    // 登录操作
    // ========================================================
    private void loginByVerifyCode(final String phone, String code, int loginType, final boolean showLoading) {
        // Both callers pass true. The previous dialog reference is only dropped here; onFinish
        // dismisses the dialog this call creates.
        if (showLoading) {
            if (loadingDialog != null) {
                loadingDialog = null;
            }
            loadingDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.in_the_login));
        }

        addSubscription(MainHttp.loginOrRegister2(phone, code, loginType, new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                // A null result skips saving and navigation; onFinish still closes the dialog.
                UserBean userBean = response.getResult();
                if (userBean != null) {
                    GlobalHolder.getInstance().getSettings().saveUserInfo(getActivity(), userBean);
                    LoginActivity.saveLocalAccount(getActivity(), phone, null);
                    // "7" marks a code login, the value initListeners reads back to bold the code
                    // tab next time.
                    LoginActivity.onLoginSuccess(getActivity(), "7", showLoading, userBean.getTag(), userBean.getShowSetNick());
                }
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(String code, String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void loginByPassword(final String phoneOrEmail, final String pwd, final boolean showLoading) {
        if (showLoading) {
            if (loadingDialog != null) {
                loadingDialog = null;
            }
            loadingDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.in_the_login));
        }

        addSubscription(MainHttp.loginByPassword(phoneOrEmail, pwd, new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                UserBean userBean = response.getResult();

                AnalyticsHelper.onEvent(getActivity(), "login_success_v2");
                // Only a user with a bound mobile is saved and logged in with "8"; a null result
                // or an account without a mobile is passed to the host with "0".
                if (userBean != null && userBean.isHasMobile()) {
                    GlobalHolder.getInstance().getSettings().saveUserInfo(getActivity(), userBean);
                    LoginActivity.saveLocalAccount(getActivity(), phoneOrEmail, null);
                    LoginActivity.onLoginSuccess(getActivity(), "8", showLoading, userBean.getTag(), userBean.getShowSetNick());

                } else if (listener != null) {
                    // 绑定手机号
                    listener.onLoginResult("0", userBean);
                }
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(String code, String error) {
                // The code is parsed as an integer: "502" shows a toast, while "401" is only
                // logged.
                if (Integer.parseInt(code) >= 500) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
                Logger.error(error);
            }
        }));
        // Logged as soon as the request is started, whatever its outcome; the type is "mobile"
        // when the account passes the phone check, else "email".
        HashMap<String, String> customProperties = new HashMap<>();
        customProperties.put("type", ValidationUtil.isPhoneNumber(phoneOrEmail) ? "mobile" : "email");
        AnalyticsHelper.onEvent(getActivity(), "login_button", customProperties);
    }

    public boolean checkVerifyCode(Context context, String inputCode) {
        // A failed send is reported before emptiness, so the user is asked to request a new code
        // even if the field has text.
        if (sendStatus == 500) {
            Toast.makeText(getActivity(), getResources().getString(R.string.again_get_verifyCode), Toast.LENGTH_LONG).show();
            return false;
        }

        if (ValidationUtil.isBlank(inputCode)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.verifyCode_no_empty),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Blank is checked before format so each case shows its own message; static so it needs no
     * fragment instance.
     */
    public static boolean checkPhoneNumber(Context context, String inputPhone) {
        if (ValidationUtil.isBlank(inputPhone)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.phone_empty),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!ValidationUtil.isPhoneNumber(inputPhone)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.phone_value_error),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Accepts an account that is either a phone number or an e-mail address; anything else shows
     * username_error.
     */
    public static boolean checkAccount(Context context, String inputAccount) {
        if (ValidationUtil.isBlank(inputAccount)) {
            Toast.makeText(context, context.getResources().getString(R.string.username_empty),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!ValidationUtil.isPhoneNumber(inputAccount) && !ValidationUtil.isEmail(inputAccount)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.username_error),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * ObjectAnimator calls TextView.setTextSize(float), so from and to are in sp; after 250 ms a
     * shrink removes fake bold and a grow adds it.
     */
    private void animateTextSize(final TextView view, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "textSize", from, to);

        // 动画结束后根据缩放方向设置字体粗细
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (from > to) {
                    // 缩小时，移除粗体
                    view.getPaint().setFakeBoldText(false);
                } else {
                    // 放大时，设置粗体
                    view.getPaint().setFakeBoldText(true);
                }
            }
        });

        animator.setDuration(250);
        animator.start();
    }

    private void fadeView(TextView view, boolean fadeIn) {
        fadeViewWithDuration(view, fadeIn, false, 250);
    }

    private void fadeViewWithDuration(TextView view, boolean fadeIn, boolean goneOut, long duration) {
        fadeViewWithListener(view, fadeIn, goneOut, duration, null);
    }

    /**
     * With no listener, a default one sets VISIBLE at start, so a fade-in is shown from alpha 0.
     * At the end it leaves the view VISIBLE, GONE or INVISIBLE by fadeIn and goneOut. A caller's
     * listener replaces this.
     */
    private void fadeViewWithListener(final TextView view, final boolean fadeIn, final boolean goneOut, long duration, Animator.AnimatorListener listener) {
        if (listener == null) {
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (fadeIn) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        if (goneOut) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            };
        }
        // A fade-in runs alpha 0 to 1, a fade-out 1 to 0, starting from these fixed values rather
        // than the view's current alpha.
        float startAlpha = fadeIn ? 0 : 1;
        float endAlpha = fadeIn ? 1 : 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
        animator.addListener(listener);
        animator.setDuration(duration).start();
    }
}
