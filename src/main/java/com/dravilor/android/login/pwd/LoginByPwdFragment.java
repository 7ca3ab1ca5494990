/*
 * Drives the password login screen, which has an account field, a password field with a show/hide
 * toggle, an agreement checkbox, third-party buttons and a forgot-password link. The login button
 * validates the account and password, then calls the password login endpoint. A user with a mobile
 * number is saved and login finishes; any other result goes to the listener. The forgot link first
 * requests a code and, on success, opens the password reset screen with the number. Agreement,
 * last-login badge and prefill handling repeat the phone login fragment, and the switch icon asks
 * the listener to show phone login.
 */
package com.dravilor.android.login.pwd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.databinding.FragmentLoginByPwdBinding;
import com.dravilor.android.login.BaseLoginFragment;
import com.dravilor.android.login.LoginActivity;
import com.dravilor.android.mine.settings.FindLoginPasswordActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.SimpleTextWatcher;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.GlobalHolder;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;

import java.util.HashMap;

public class LoginByPwdFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; all listeners below read views through it.
     */
    private FragmentLoginByPwdBinding binding;

    /**
     * 密码登录
     */
    public static LoginByPwdFragment newInstance() {
        // Takes no arguments, unlike the phone fragment, because nothing is passed to the password
        // login request beyond the two fields.
        return new LoginByPwdFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_by_pwd, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化
        binding.quickLoginBackImage.setOnClickListener(this);
        binding.loginChoiceImage.setOnClickListener(this);
        binding.quickLoginButton.setOnClickListener(this);
        binding.loginWeiboImage.setOnClickListener(this);
        binding.loginWeixinImage.setOnClickListener(this);
        binding.loginQqImage.setOnClickListener(this);
        binding.quickLoginForgetPwdText.setOnClickListener(this);
        binding.testConfigText.setOnClickListener(this);
        // Checked means masked, since the password variation hides the text and the
        // visible-password variation shows it. The typeface is set again after each input type
        // change because a password input type switches the field to monospace.
        binding.showOrHidePwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //隐藏暗文
                    binding.quickLoginPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    binding.quickLoginPwdEdit.setTypeface(Typeface.SANS_SERIF);
                } else {
                    //显示明文
                    binding.quickLoginPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    binding.quickLoginPwdEdit.setTypeface(Typeface.SANS_SERIF);
                }
                // Moves the cursor back to the end of the text after the input type change.
                binding.quickLoginPwdEdit.setSelection(binding.quickLoginPwdEdit.getText().length());
            }
        });
        // The field starts masked no matter what state the checkbox has, since the listener only
        // runs on later checkbox changes.
        binding.quickLoginPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        binding.quickLoginPwdEdit.setTypeface(Typeface.SANS_SERIF);
        binding.quickLoginPwdEdit.setSelection(binding.quickLoginPwdEdit.getText().length());
        // The button depends only on the account field; an empty password is caught later in
        // loginWithPassword.
        binding.quickLoginPhoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                binding.quickLoginButton.setEnabled(!TextUtils.isEmpty(editable));
            }
        });

        String user_agreement = Config.getString("user_agreement", AppConstants.supportPost68E8Url);
        String privacy_agreement = Config.getString("privacy_agreement", AppConstants.supportPost6C52Url);

        LoginActivity.setHtmlWithLinks(binding.quickLoginAgreementText, getString(R.string.login_to_agree, user_agreement, privacy_agreement));
        // The checkbox is set before its listener is attached, so restoring the state does not
        // write it back.
        binding.quickLoginAgreeCheckBox.setChecked(UserSession.isProtocolAgreed());
        binding.quickLoginAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                UserSession.setProtocolAgreed(isChecked);
            }
        });

        binding.testConfigText.setVisibility(View.GONE);
        //上次登录方式
        String loginType = UserSession.getLastLoginType();
        if (!TextUtils.isEmpty(loginType)) {
            if ("1".equals(loginType)) {
                binding.loginTypeWeibo.setVisibility(View.VISIBLE);
            } else if ("6".equals(loginType)) {
                binding.loginTypeWeixin.setVisibility(View.VISIBLE);
            } else if ("2".equals(loginType)) {
                binding.loginTypeQq.setVisibility(View.VISIBLE);
            }
        }
        //加载本地帐号
        SharedPreferences sp = getActivity().getSharedPreferences("local_account_info", Context.MODE_PRIVATE);
        if (null != sp) {
            String userEmailOrPhoneNo = sp.getString("email", null);
            if (!TextUtils.isEmpty(userEmailOrPhoneNo)) {
                binding.quickLoginPhoneEdit.setText(userEmailOrPhoneNo);
            } else {
                binding.quickLoginButton.setEnabled(false);
            }
        }
        // Focus goes to the first field still needed: the account field if it is blank, otherwise
        // the password field.
        if (TextUtils.isEmpty(binding.quickLoginPhoneEdit.getText())) {
            binding.quickLoginPhoneEdit.requestFocus();
        } else {
            binding.quickLoginPwdEdit.requestFocus();
        }
    }

    /**
     * 刷新隐私协议勾选状态
     */
    public void restoreAgreementCheck() {
        if (null != binding && null != binding.quickLoginAgreeCheckBox)
            binding.quickLoginAgreeCheckBox.setChecked(UserSession.isProtocolAgreed());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.quick_login_back_iv) {
            // There is no second stage here, so back always goes straight to the activity.
            getActivity().onBackPressed();
        } else if (id == R.id.login_weixin_iv) {
            AnalyticsHelper.onEvent(getActivity(), "login_6");
            loginWithThirdParty(binding.quickLoginAgreeCheckBox, SharePlatform.WEIXIN);
        } else if (id == R.id.login_qq_iv) {
            AnalyticsHelper.onEvent(getActivity(), "login_7");
            loginWithThirdParty(binding.quickLoginAgreeCheckBox, SharePlatform.QQ);
        } else if (id == R.id.login_weibo_iv) {
            AnalyticsHelper.onEvent(getActivity(), "login_8");
            loginWithThirdParty(binding.quickLoginAgreeCheckBox, SharePlatform.SINA);
        } else if (id == R.id.tv_test_config) {
            Navigator.openDebugConfig("测试环境快捷配置");
        } else if (id == R.id.quick_login_btn) {
            AnalyticsHelper.onEvent(getActivity(), "login_3");
            loginWithPassword(binding.quickLoginPhoneEdit.getEditableText().toString(), binding.quickLoginPwdEdit.getText().toString());
        } else if (id == R.id.quick_login_forget_pwd) {
            AnalyticsHelper.onEvent(getActivity(), "login_2");
            // Uses the account field's current text as the number for the reset.
            startPasswordReset(binding.quickLoginPhoneEdit.getEditableText().toString());
        } else if (id == R.id.login_choice_iv) {
            if (listener != null) listener.showPhoneLogin();
        }
    }

    private void loginWithPassword(String userMailPhone, String inputPassword) {
        // The account may be a phone number or a username here, while the reset path below accepts
        // only a phone number.
        if (!validatePhoneOrUsername(getActivity(), binding.quickLoginAgreeCheckBox, userMailPhone)) {
            return;
        }
        // An empty password stops here with a toast, before any dialog or request.
        if (TextUtils.isEmpty(inputPassword)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.psw_no_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.in_the_login));
        addSubscription(MainHttp.loginByPassword(userMailPhone, inputPassword, new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                UserBean user = response.getResult();
                // Logged for every successful response, even when the result is null.
                AnalyticsHelper.onEvent(getActivity(), "login_success_v2");
                // Only a user with a mobile number finishes login here ("8" is the login kind
                // passed). A null user, or one without a mobile, goes to listener.onLoginResult
                // with "0", so the next step is left to the listener.
                if (null != user && user.isHasMobile()) {
                    //保存用户信息
                    GlobalHolder.getInstance().getSettings().saveUserInfo(getActivity(), user);
                    LoginActivity.saveLocalAccount(getActivity(), userMailPhone, null);
                    //结束登录界面
                    LoginActivity.onLoginSuccess(getActivity(), "8", true, user.getTag(), user.getShowSetNick());
                } else if (listener != null) {
                    listener.onLoginResult("0", user);
                }
            }

            @Override
            public void onError(String code, String errorMessage) {
                // The server message is shown to the user and also written to the log.
                ToastUtil.showShortToastTextUncached(getActivity(), errorMessage);
                Logger.error(errorMessage);
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
        // Sent right after the request starts, before any response. The type is "mobile" when the
        // input passes the phone check and "email" otherwise, which includes usernames.
        HashMap<String, String> eventMap = new HashMap<>();
        if (ValidationUtil.isPhoneNumber(userMailPhone)) {
            eventMap.put("type", "mobile");
        } else {
            eventMap.put("type", "email");
        }
        AnalyticsHelper.onEvent(getActivity(), "login_button", eventMap);
    }

    /**
     * 重置登录密码
     */
    private void startPasswordReset(final String userMailPhone) {
        // Reset needs a valid phone number and the agreement, checked the same way as the phone
        // login code request.
        if (!validatePhone(getActivity(), binding.quickLoginAgreeCheckBox, userMailPhone)) {
            return;
        }
        // Any dialog still showing is dismissed before a new one replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.dialog_wait));
        addSubscription(MainHttp.checkUserAndSendCode(userMailPhone, 1, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                // Opens the reset screen with the number and a countStart flag set to true, then
                // saves the number as the local account.
                Intent intent = new Intent(getActivity(), FindLoginPasswordActivity.class);
                intent.putExtra("userPhoneNO", userMailPhone);
                intent.putExtra("countStart", true);
                startActivity(intent);
                LoginActivity.saveLocalAccount(getActivity(), userMailPhone, null);
            }

            @Override
            public void onError(String code, String errorMessage) {
                // A long toast is used here, while login errors use a short one.
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                Logger.error(errorMessage);
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the dialog closes either way.
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }
}
