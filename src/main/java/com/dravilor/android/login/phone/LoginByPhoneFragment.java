/*
 * Drives the phone-code login screen in two stages: a phone stage with the number field, agreement
 * checkbox and third-party buttons, and a code stage with the digit entry and resend link. Tapping
 * the login button asks the server for a code. On success the view switches to the code stage and
 * a 30-second countdown locks the resend link. Filling in the code, or the debug shortcut, calls
 * loginWithVerifyCode, which checks the requestStatus left by the last code request. Back first
 * leaves the code stage and only otherwise reaches the activity, while the lobType argument is
 * forwarded unchanged with the login request.
 */
package com.dravilor.android.login.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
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
import com.dravilor.android.databinding.FragmentLoginByPhoneBinding;
import com.dravilor.android.login.BaseLoginFragment;
import com.dravilor.android.login.LoginActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.SimpleTextWatcher;
import com.dravilor.android.widget.VerifyCodeLinearLayout;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.GlobalHolder;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * loadingDialog, listener, addSubscription, validatePhone and loginWithThirdParty are inherited,
 * so the dialog and subscriptions here share state with the base class.
 */
public class LoginByPhoneFragment extends BaseLoginFragment implements View.OnClickListener {


    /**
     * Set in onCreateView; every listener below reads views through it, so none of them may run
     * before the layout is inflated.
     */
    private FragmentLoginByPhoneBinding binding;

    /**
     * 验证码请求失败:500
     * 成功:200
     */
    private int requestStatus = -1;

    private static final String KEY_LOB_TYPE = "lobType";
    /**
     * Stays 0 when the fragment is created without arguments; it is only read back when the login
     * request is sent.
     */
    private int lobType = 0;
    /**
     * Holds the running resend countdown so that a new code request can stop it before starting
     * another one.
     */
    private Disposable countdownDisposable;

    /**
     * Putting lobType in the arguments bundle lets it survive the system recreating the fragment,
     * which a constructor parameter would not.
     */
    public static LoginByPhoneFragment newInstance(int lobType) {
        LoginByPhoneFragment fragment = new LoginByPhoneFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_LOB_TYPE, lobType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            lobType = getArguments().getInt(KEY_LOB_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_by_phone, container, false);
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
        binding.testConfigText.setOnClickListener(this);
        binding.resetCodeText.setOnClickListener(this);

        // The login button is enabled only while the phone field holds text; the watcher is added
        // before the saved account is filled in below, so that setText also enables the button.
        binding.quickLoginPhoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                binding.quickLoginButton.setEnabled(!TextUtils.isEmpty(editable));
            }
        });

        // Values from server config override the agreement links, and the constants serve only as
        // fallbacks.
        String user_agreement = Config.getString("user_agreement", AppConstants.supportPost68E8Url);
        String privacy_agreement = Config.getString("privacy_agreement", AppConstants.supportPost6C52Url);

        LoginActivity.setHtmlWithLinks(binding.quickLoginAgreementText, getString(R.string.login_to_agree, user_agreement, privacy_agreement));
        // The checkbox is set before its listener is attached, so restoring the saved state does
        // not write it back again.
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
        //监听验证码输入,验证可提交
        binding.phoneCodesLayout.setOnCodeCompleteListener(new VerifyCodeLinearLayout.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete(final String combinedCode) {
                String userMailPhone = binding.quickLoginPhoneEdit.getEditableText().toString();
                loginWithVerifyCode(getActivity(), userMailPhone, combinedCode);
            }
        });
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

        binding.quickLoginPhoneEdit.requestFocus();
    }

    /**
     * 刷新隐私协议勾选状态
     */
    public void restoreAgreementCheck() {
        // Does nothing while binding is unset, such as when LoginActivity is recreated.
        if (null != binding && null != binding.quickLoginAgreeCheckBox)
            binding.quickLoginAgreeCheckBox.setChecked(UserSession.isProtocolAgreed());
    }

    /**
     * Dispatches by view id; each third-party button logs its analytics event first and then
     * passes the agreement checkbox to loginWithThirdParty.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.quick_login_back_iv) {
            // On the code stage, back returns to the phone stage; only on the phone stage does the
            // activity handle it.
            if (!hideVerifyCodeIfVisible())
                getActivity().onBackPressed();//这里使用前提是手机号登陆界面，在做隐藏处理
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
            String userMailPhone = binding.quickLoginPhoneEdit.getEditableText().toString();
            // With debug on and the no-code test flag set, no code is requested and a fixed code
            // goes straight to login, where requestStatus is still -1 unless an earlier request
            // failed.
            if (Config.isDebug() && UserSession.isTestLoginNoCode()) {// 测试免输
                loginWithVerifyCode(getActivity(), userMailPhone, "999999");
            } else {
                requestVerifyCode(userMailPhone);
            }
        } else if (id == R.id.login_choice_iv) {
            if (listener != null)
                listener.showPasswordLogin();
        } else if (id == R.id.reset_code_tv) {
            // The resend link repeats the same request; the countdown keeps it disabled for 30
            // seconds after each success.
            requestVerifyCode(binding.quickLoginPhoneEdit.getEditableText().toString());
        }
    }

    /**
     * 请求生成验证码
     */
    private void requestVerifyCode(final String userMailPhone) {
        AnalyticsHelper.onEvent(getActivity(), "login_1");
        // Stops with no request and no dialog when the number or the agreement check fails.
        if (!validatePhone(getActivity(), binding.quickLoginAgreeCheckBox, userMailPhone)) {
            return;
        }
        // Disposing the earlier countdown keeps two timers from writing to the resend text at
        // once.
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
        }
        // Any dialog still showing is dismissed before the field is overwritten, so it is not left
        // on screen unreferenced.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.dialog_wait));
        addSubscription(MainHttp.checkUserAndSendCode(userMailPhone, 1, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                // The order on success is: mark status, toast, switch stage, start countdown, then
                // save the number so the next visit prefills it.
                requestStatus = 200;
                ToastUtil.showShortToastTextUncached(getActivity(), getResources().getString(R.string.send_verifyCode_success));
                showVerifyCodeInput(userMailPhone);
                startCountdown();
                LoginActivity.saveLocalAccount(getActivity(), userMailPhone, null);
            }

            @Override
            public void onError(String code, String message) {
                // A failed request sets 500, which blocks loginWithVerifyCode until a later
                // request succeeds.
                requestStatus = 500;
                ToastUtil.showShortToastTextUncached(getActivity(), message);
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the dialog closes either way.
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

    /**
     * Switches to the code stage and opens the keyboard on the code field. hideVerifyCodeInput reverses
     * this.
     */
    private void showVerifyCodeInput(String userMailPhone) {
        // The hint names the number the code was sent to.
        binding.phoneCodesHintText.setText(getResources().getString(R.string.reset_pwd_hint_phone, (userMailPhone)));
        binding.phoneCodesHintText.setVisibility(View.VISIBLE);
        binding.resetCodeText.setVisibility(View.VISIBLE);
        binding.phoneCodesLayout.setVisibility(View.VISIBLE);
        binding.phoneCodesLayout.showKeyboard();

        // The phone stage views are hidden so that only the code stage shows.
        binding.loginContentLayout.setVisibility(View.GONE);
        binding.quickLoginTopLayout.setVisibility(View.GONE);
        binding.loginBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Reverses showVerifyCodeInput; clearing the code means the next visit to the code stage
     * starts with empty boxes.
     */
    private void hideVerifyCodeInput() {
        binding.phoneCodesHintText.setVisibility(View.GONE);
        binding.resetCodeText.setVisibility(View.GONE);
        binding.phoneCodesLayout.clearCode();
        binding.phoneCodesLayout.setVisibility(View.GONE);

        binding.loginContentLayout.setVisibility(View.VISIBLE);
        binding.quickLoginTopLayout.setVisibility(View.VISIBLE);
        binding.loginBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 验证码输入可见时隐藏，返回是否已处理
     */
    public boolean hideVerifyCodeIfVisible() {
        // The code layout's visibility serves as the stage flag, and the return value tells the
        // back handler whether back was consumed.
        if (binding.phoneCodesLayout.getVisibility() == View.VISIBLE) {
            hideVerifyCodeInput();
            return true;
        }
        return false;
    }

    /**
     * 30s倒计时逻辑
     */
    private void startCountdown() {
        // intervalRange(0, 31, 0, 1s) emits 0 to 30, one value per second from now, so the label
        // shows 30 - elapsed: elapsed 0 shows 30 and elapsed 30 shows 0. Completion then
        // re-enables the link, and observeOn moves these view updates to the main thread.
        binding.resetCodeText.setEnabled(false);
        countdownDisposable = Observable.intervalRange(0, 31, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long elapsed) throws Exception {
                        binding.resetCodeText.setTextColor(getResources().getColor(R.color.common_2A2C33));
                        binding.resetCodeText.setText(getString(R.string.login_code_countdown, (30 - elapsed) + ""));
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        binding.resetCodeText.setTextColor(getResources().getColor(R.color.common_10c277));
                        binding.resetCodeText.setText(getString(R.string.login_code_resend));
                        binding.resetCodeText.setEnabled(true);
                    }
                }).subscribe();
        // Also handed to addSubscription, so it is tracked alongside the network calls.
        addSubscription(countdownDisposable);
    }

    private void loginWithVerifyCode(final Context context, final String userMailPhone, final String verifyCode) {
        // Only a failed last request (500) blocks login and asks for a new code; 200 or -1 goes
        // on.
        if (requestStatus == 500) {
            Toast.makeText(getActivity(), getResources().getString(R.string.again_get_verifyCode), Toast.LENGTH_LONG).show();
            return;
        }
        // An empty code is rejected locally, before any dialog or request.
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, context.getResources().getString(R.string.verifyCode_no_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.in_the_login));
        addSubscription(MainHttp.loginOrRegister2(userMailPhone, verifyCode, lobType, new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                // With a null result nothing is saved and the screen stays open; onFinish still
                // closes the dialog.
                UserBean user = response.getResult();
                if (null != user) {
                    //保存用户信息
                    GlobalHolder.getInstance().getSettings().saveUserInfo(getActivity(), user);
                    // User info and the local account are saved before onLoginSuccess, which gets
                    // the login kind "7", the user's tag and the nickname flag.
                    LoginActivity.saveLocalAccount(getActivity(), userMailPhone, null);
                    //结束登录界面
                    LoginActivity.onLoginSuccess(getActivity(), "7", true, user.getTag(), user.getShowSetNick());
                }
            }

            @Override
            public void onError(String code, String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }
}
