/*
 * Lets a user attach a mobile number to an account that came from a third-party sign-in or from an
 * email account. It shows the account's name and avatar from the fragment arguments, asks the
 * server for an SMS code, then submits the phone number and code. onClick routes taps. The
 * get-code path validates the number and calls sendVerifyCode, which records lastStatusCode for
 * checkVerifyCode to read at submit time. submitBind validates the form and picks bindUserAccount
 * for reg_type "0" or bindAndLogin otherwise. On success the user is saved and handed to
 * LoginActivity.onLoginSuccess; some error codes open showAccountConflictDialog, whose phone-login
 * button calls back into the host through LoginCallback. All requests share one progressDialog
 * field, which each request replaces and each onFinish dismisses.
 */
package com.dravilor.android.login.thirdparty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseV4Fragment;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.helper.KeyboardAdjuster;
import com.dravilor.android.login.LoginActivity;
import com.dravilor.android.login.LoginCallback;
import com.dravilor.android.widget.SimpleTextWatcher;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TextCountdownTimer;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.GlobalHolder;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.media.ViewScreenshotSaver;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;

public class ThirdBindFragment extends BaseV4Fragment implements View.OnClickListener {
    private ImageView backButton;
    private SimpleDraweeView avatarView;

    private TextView relevanceTextView;
    private TextView userNameView;

    private EditText phoneEdit;
    private EditText verifyCodeEdit;

    private TextView getVerifyCodeView;
    private Button bindButton;
    private TextView protocolView;
    private CheckBox agreeCheckBox;

    /**
     * At most one loading dialog is referenced at a time: each request dismisses the previous one
     * before showing its own, and onFinish and onDetach dismiss it.
     */
    private LoadingDialog progressDialog;

    /**
     * Read from the "reg_type" argument; "0" selects the email-account path in both initData and
     * submitBind, and any other value takes the third-party path.
     */
    private String regType;
    private String threeId;
    private String screenName;
    private String profileImageUrl;
    /**
     * Set only on the "0" path from the "userBean" argument; it supplies the id and token for
     * bindUserAccount and is the user saved when that request succeeds.
     */
    private UserBean userBean;
    /**
     * Holds the number captured when a code was requested; submitBind reads the field again into
     * its own local instead of using this.
     */
    private String phoneNumber;

    private TextCountdownTimer countDownTimer;
    /**
     * Stays -1 until the first code request finishes, then becomes 200 after success or 500 after
     * an error. Only 500 makes checkVerifyCode reject, so a submit without ever requesting a code
     * still passes that check.
     */
    private int lastStatusCode = -1;

    /**
     * Stays null unless the host context implements LoginCallback; in that case the conflict
     * dialog's phone-login button only dismisses the dialog.
     */
    private LoginCallback loginListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context != null && context instanceof LoginCallback){
            loginListener = (LoginCallback) context;
        }
    }

    @Override
    public void onDetach() {
        // Clears the inputs, drops the loading dialog and cancels the countdown so the timer stops
        // writing to the code button once the fragment is detached.
        clearInputs();
        AppUtils.dismissLoading(progressDialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        loginListener = null;
        super.onDetach();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) rootView.findViewById(R.id.third_bind_back_iv);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.relevance_user_image);
        relevanceTextView = (TextView) rootView.findViewById(R.id.relevance_text);
        userNameView= (TextView) rootView.findViewById(R.id.relevance_user_name);
        phoneEdit = (EditText) rootView.findViewById(R.id.third_bind_phone_et);
        verifyCodeEdit = (EditText) rootView.findViewById(R.id.third_bind_verify_code_et);
        getVerifyCodeView = (TextView) rootView.findViewById(R.id.third_bind_get_verify_code_btn);
        bindButton = (Button) rootView.findViewById(R.id.third_bind_bind_btn);
        protocolView = (TextView) rootView.findViewById(R.id.third_bind_user_protocol_tv);
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.third_bind_agree_cb);
    }

    /**
     * Taken from the "lobType" argument and defaults to 0 when the key is missing, as
     * Bundle.getInt does; it is passed unchanged to thirdLoginBindMobile2.
     */
    private int lobType = 0;

    @Override
    protected void initData(Bundle argument) {
        // 初始化第三方数据
        Bundle bundle = getArguments();
        // Without arguments the labels keep their layout text, but the protocol text and checkbox
        // below are still set up.
        if (bundle != null) {
            regType = bundle.getString("reg_type");
            threeId = bundle.getString("three_id");
            screenName = bundle.getString("screen_name");
            profileImageUrl = bundle.getString("profile_image_url");
            lobType = bundle.getInt("lobType");

            // Each recognised reg_type value inserts its own platform label into the tip; an
            // unrecognised value leaves the tip text untouched.
            if ("1".equals(regType)) {
                // 微博
                relevanceTextView.setText(getResources().getString(R.string.third_bind_type_tips, "微博"));
            } else if ("6".equals(regType)) {
                // 微信
                relevanceTextView.setText(getResources().getString(R.string.third_bind_type_tips, "微信"));
            } else if ("2".equals(regType)) {
                // QQ
                relevanceTextView.setText(getResources().getString(R.string.third_bind_type_tips, "QQ"));
            } else if ("0".equals(regType)) {
                // 邮箱
                relevanceTextView.setText(getResources().getString(R.string.third_bind_type_tips, "邮箱"));

                // For an email account the displayed name becomes the email address rather than
                // the "screen_name" argument.
                userBean = (UserBean) bundle.getSerializable("userBean");
                if (userBean != null) {
                    screenName = userBean.getEmail();
                }

            }

            // A null name is shown as an empty label.
            userNameView.setText(screenName == null ? "" : screenName);

            // The avatar is requested only when a URL was passed in.
            if (profileImageUrl != null) {
                ImageLoader2.displayImage(profileImageUrl, avatarView, R.drawable.default_avater);
            }
        }


        // The agreement and privacy URLs come from Config, with AppConstants values as fallbacks,
        // and are formatted into login_to_agree before being rendered as linked HTML.
        String protocol = getString(R.string.login_to_agree, Config.getH5UrlValueOrDefault("user_agreement", AppConstants.supportPost68E8Url), Config.getH5UrlValueOrDefault("privacy_agreement", AppConstants.supportPost6C52Url));
        LoginActivity.setHtmlWithLinks(protocolView, protocol);

        // The box starts from the agreement flag stored in UserSession, and every toggle writes
        // that flag straight back.
        agreeCheckBox.setChecked(UserSession.isProtocolAgreed());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserSession.setProtocolAgreed(isChecked);
            }
        });

    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);//返回
        getVerifyCodeView.setOnClickListener(this);//获取验证码
        bindButton.setOnClickListener(this);//绑定

        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enables the bind button whenever the phone field holds any text; the number
                // itself is validated only at submit time.
                bindButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        KeyboardAdjuster.adjustForKeyboard(rootView, rootView.findViewById(R.id.content_ll), verifyCodeEdit);
    }

    //监听触发
    @Override
    public void onClick(View v) {
        // Taps that AppUtils.isFastClick flags are dropped before any case runs, which guards
        // against a double tap sending two requests.
        if (AppUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.third_bind_back_iv://返回
                getActivity().onBackPressed();
                break;
            case R.id.third_bind_get_verify_code_btn://点击获取验证码
                AnalyticsHelper.onEvent(getActivity(),"login_9");
                phoneNumber = phoneEdit.getText().toString();//获取手机号码
                // checkPhoneNumber shows its own toast on failure, so the method simply returns.
                if (!checkPhoneNumber(getActivity(), phoneNumber)) return;
                sendVerifyCode(phoneNumber, getVerifyCodeView);
                break;

            case R.id.third_bind_bind_btn://点击绑定
                AnalyticsHelper.onEvent(getActivity(),"login_10");
                submitBind();

                break;
            default:
                break;
        }
    }

    /**
     * 清空输入框，并重置获取验证码按钮的文字
     */
    private void clearInputs() {
        phoneEdit.setText("");//清空手机号码框
        verifyCodeEdit.setText("");//清空验证码
        getVerifyCodeView.setText(getResources().getString(R.string.quick_login_send_code));//获取验证码按钮显示为点击获取验证码
    }

    /**
     * 向服务端发送获取验证码的请求
     */
    private void sendVerifyCode(final String phone, final TextView textView) {
        // Any dialog left from an earlier request is dismissed before a fresh one is shown.
        AppUtils.dismissLoading(progressDialog);
        progressDialog = null;
        if (progressDialog == null) {
            progressDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.dialog_wait));
        }

        // The code button stays disabled for the request; only the error path re-enables it, while
        // on success the countdown takes over the label.
        textView.setEnabled(false);
        addRequest(MainHttp.checkUserAndSendCode(phone, 1,
                new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                lastStatusCode = 200;

                Toast.makeText(getActivity(), getResources().getText(R.string.send_verifyCode_success), Toast.LENGTH_SHORT).show();

                // 30 * 1000 ms in total with a 1000 ms tick gives thirty one-second updates on the
                // same TextView.
                countDownTimer = new TextCountdownTimer(30 * 1000, 1000, textView);
                countDownTimer.start();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Marking 500 makes the next submit fail with again_get_verifyCode until a later
                // code request succeeds.
                lastStatusCode = 500;
                textView.setEnabled(true);
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissLoading(progressDialog);
            }
        }));
    }

    /**
     * 提交绑定
     */
    private void submitBind() {
        // Agreement is checked first; if the box is unchecked, only the single-button dialog
        // appears and no field is validated.
        if (!agreeCheckBox.isChecked()) {
            new SingleButtonDialog.Builder(getActivity())
                    .setContent(getString(R.string.protocol_not_selected))
                    .setContentGravity(Gravity.CENTER)
                    .show();
            return;
        }

        String phoneNumber = phoneEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getEditableText().toString();

        // Checks run in order and the first failure shows its toast and stops. For example, "123"
        // is not empty but fails isPhoneNumber, so phone_value_error is shown and the code is
        // never checked.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.phone_empty), Toast.LENGTH_LONG).show();
        } else if (!ValidationUtil.isPhoneNumber(phoneNumber)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.phone_value_error), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.verifyCode_no_empty), Toast.LENGTH_LONG).show();
        } else if (!checkVerifyCode(getActivity(), verifyCode)) {
            // checkVerifyCode 已给出提示
        }else {
            // Email accounts update the mobile number with the stored user's id and token; all
            // other reg_type values go through the third-party bind.
            if (regType.equals("0")) {
                // 邮箱绑定
                bindUserAccount(true, phoneNumber, verifyCode, userBean.getId(), userBean.getToken());
            } else {
                // 微信、微博、qq绑定
                bindAndLogin(true, phoneNumber, verifyCode, screenName, threeId, regType, lobType);
            }
        }
    }

    /**
     * 检查 验证码
     *
     * @param context
     * @param verifyCode
     * @return
     */
    public boolean checkVerifyCode(Context context, String verifyCode) {

        // A failed last code request rejects the submit whatever code was typed. Within this
        // class, submitBind already rejects empty codes before calling here.
        if (lastStatusCode == 500) {
            Toast.makeText(getActivity(), getResources().getString(R.string.again_get_verifyCode), Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, context.getResources().getString(R.string.verifyCode_no_empty),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 第三方账号绑定手机
     *
     * @param showLoading
     * @param phoneNumber
     * @param verifyCode
     * @param screenName
     * @param threeId
     * @param regType
     * @param lobType
     */
    private void bindAndLogin(final boolean showLoading, String phoneNumber, String verifyCode, String
            screenName, String threeId, String regType, int lobType) {
        // Both callers in this class pass true, so a new loading dialog always replaces the old
        // one.
        if (showLoading) {
            AppUtils.dismissLoading(progressDialog);
            if (progressDialog != null) {
                progressDialog = null;
            }

            progressDialog = LoadingDialog.showLoading(getActivity(),getResources().getString(R.string.in_the_bind_login));
        }
        addRequest(MainHttp.thirdLoginBindMobile2(threeId, regType, screenName, phoneNumber, verifyCode, lobType,
                        new ResultCallback<ResultResponse<UserBean>>() {
                    @Override
                    public void onSuccess(ResultResponse<UserBean> response) {
                        // A null result leaves the screen as it is; onFinish still removes the
                        // loading dialog.
                        UserBean userInfo = response.getResult();
                        if (userInfo != null) {
                            GlobalHolder.getInstance().getSettings().saveUser(getActivity(), userInfo);
                            // The field regType is named through ThirdBindFragment.this because
                            // the method parameter of the same name shadows it.
                            LoginActivity.onLoginSuccess(getActivity(),ThirdBindFragment.this.regType,showLoading,userInfo.getTag(),userInfo.getShowSetNick());
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Only error code 1014 opens the two-button dialog; any other code shows
                        // its message as a toast.
                        if ("1014".equals(errorCode)) {
                            showAccountConflictDialog(errorMsg, getActivity());
                        } else {
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        AppUtils.dismissLoading(progressDialog);
                    }
                }));
    }

    /**
     * 邮箱用户绑定手机号
     */
    private void bindUserAccount(final boolean showLoading, String phoneNumber, String verifyCode, String
            userId, String token) {
        if (showLoading) {
            AppUtils.dismissLoading(progressDialog);
            if (progressDialog != null) {
                progressDialog = null;
            }

            progressDialog = LoadingDialog.showLoading(getActivity(),getResources().getString(R.string.in_the_bind_login));
        }

        addRequest(MainHttp.updateMobile2(userId, token, phoneNumber, verifyCode,
                new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> response) {

                        // The response carries only a String, so the user saved and passed on is
                        // the one received in the arguments.
                        if (userBean != null) {
                            GlobalHolder.getInstance().getSettings().saveUser(getActivity(), userBean);
                            LoginActivity.onLoginSuccess(getActivity(),regType,showLoading,userBean.getTag(),userBean.getShowSetNick());
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // On this path it is error code 1003 that opens the two-button dialog.
                        if ("1003".equals(errorCode)) {
                            showAccountConflictDialog(errorMsg, getActivity());
                        } else {
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        AppUtils.dismissLoading(progressDialog);
                    }
                }));
    }

    /**
     * 账号被占用的对话框
     *
     * @param msg
     * @param activity
     */
    private void showAccountConflictDialog(String msg, final Activity activity) {

        //填充对话框的布局
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_simple_two_button, null);
        //初始化控件
        dialogView.findFocus();
        // The dialog cannot be cancelled, so only its two buttons close it; the window is centred
        // and dimmed to 0.2.
        final Dialog dialog = new Dialog(activity, R.style.ProgressHUD);
        dialog.setTitle("提示");
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        TextView titleTxtv = (TextView) dialogView.findViewById(R.id.dialog_title);
        // The message passed in goes into the dialog_title view rather than the window title.
        titleTxtv.setText(msg);
        Button leftBtn = (Button) dialogView.findViewById(R.id.dialog_left_button);
        Button rightBtn = (Button) dialogView.findViewById(R.id.dialog_right_button);

        leftBtn.setText(activity.getResources().getString(R.string.jie_ping));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This saves the dialog's decor view, which holds the conflict message.
                new ViewScreenshotSaver(dialog.getWindow().getDecorView()).saveToGallery(activity);
                // The dialog is dismissed only after the capture, so its decor view is still on
                // screen when saved.
                dialog.dismiss();
            }
        });

        rightBtn.setText("手机登录");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks the host to switch to phone login when a listener is present; the dialog
                // closes either way.
                if (loginListener!=null){
                    loginListener.showPhoneLogin();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public boolean checkPhoneNumber(Context context, String phoneNumber) {
        // Used on the get-code path; it returns false after a short toast, for a blank number
        // first and then for an invalid one.
        if (ValidationUtil.isBlank(phoneNumber)) {
            Toast.makeText(context, context.getResources().getString(R.string.phone_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!ValidationUtil.isPhoneNumber(phoneNumber)) {
            Toast.makeText(context, context.getResources().getString(R.string.phone_value_error), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_third_bind;
    }
}
