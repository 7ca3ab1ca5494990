/*
 * Real-name authentication and bank card binding form shown after a payment. Five text fields
 * share one watcher that enables the confirm button once the required fields are non-blank.
 * Pressing confirm validates the phone number and the visible email, then opens a
 * verification-code popup that sends a code immediately. Entering a code stores it and calls
 * submitAuth, which checks the input again, records the form values in fields, shows a loading
 * dialog and posts everything with authCallback. That callback tells a PaySucessDialogActivity
 * host on success, and on some errors it reuses the recorded values to open a separate code-entry
 * screen.
 */
package com.dravilor.android.pay.ui.success;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.settings.HelpActivity;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.PasswordPopupWindow;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.widget.PasswordKeyboardView;

public class PaySucessAuthFragment extends BFragment implements View.OnClickListener{


    private EditText usernameEdit, userCodeEdit, bankCardEdit, phoneEdit, emailEdit;
    /**
     * The user is stored under "userbean", the key initData reads back, so the two keys must stay
     * equal.
     */
    public static PaySucessAuthFragment newInstance(UserBean user) {
        Bundle args = new Bundle();
        args.putSerializable("userbean",user);
        PaySucessAuthFragment fragment = new PaySucessAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Activity activity;
    private UserBean user;
    private Button sureButton;
    private View foreignLayout;

    private TextView bindAgreementText, payAgreementText;

    private PasswordPopupWindow verifyCodeDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_sucess_auth;
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.sure:
                AnalyticsHelper.onEvent(activity,"payment_button_authentication4_5");
                if (validateInput()) {
                    // The phone number is kept in a field as well, so authCallback can use it
                    // later; the dialog uses this value for the first send and for each resend.
                    phone = phoneEdit.getText().toString().trim();
                    showVerifyCodeDialog(phone);
                }
                break;
            case R.id.auth_foreign_ll:
                Navigator.openWeexWithData(null, "非大陆用户实名认证", "1", "identity",null);
                // After opening the non-mainland identity flow, the whole fragment view is hidden.
                rootView.setVisibility(View.GONE);
                break;
            case R.id.bind_bankcard_agreement_tv:
                i = new Intent(activity, HelpActivity.class);
                // The agreement URL comes from Config, with the AppConstants URL as the default
                // when no value is configured.
                i.putExtra("url",  Config.getString("pay_protocol", AppConstants.appPayServiceUrl));
                startActivity(i);
                break;
            case R.id.bind_pay_agreemen_tv:
                i = new Intent(activity, HelpActivity.class);
                i.putExtra("url",  Config.getString("third_pay_protocol", AppConstants.thirdPayServiceUrl));
                startActivity(i);
                break;
        }
    }

    @Override
    protected void initViews() {
        usernameEdit = (EditText) rootView.findViewById(R.id.username);
        userCodeEdit = (EditText) rootView.findViewById(R.id.usercode);
        bankCardEdit = (EditText) rootView.findViewById(R.id.bank_cardno);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone);
        emailEdit = (EditText) rootView.findViewById(R.id.email);
        sureButton = (Button) rootView.findViewById(R.id.sure);
        foreignLayout = rootView.findViewById(R.id.auth_foreign_ll);
        bindAgreementText = (TextView) rootView.findViewById(R.id.bind_bankcard_agreement_tv);
        payAgreementText = (TextView) rootView.findViewById(R.id.bind_pay_agreemen_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        activity = getActivity();
        // The arguments must hold a non-null user. If that user already has an email, the email
        // field is hidden, and hiding it also removes email from the isFormFilled and
        // validateInput checks.
        user = (UserBean) getArguments().getSerializable("userbean");
        if (!TextUtils.isEmpty(user.getEmail())) {
            emailEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        foreignLayout.setOnClickListener(this);
        bindAgreementText.setOnClickListener(this);
        payAgreementText.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // One watcher serves all five fields, so any edit recomputes the button state from the
        // whole form.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled state and background colour both follow isFormFilled: common_c7 when the
                // form is filled, common_60c7 otherwise.
                sureButton.setEnabled(isFormFilled());
                if (isFormFilled()) {
                    sureButton.setBackgroundColor(activity.getResources().getColor(R.color.common_c7));
                }else{
                    sureButton.setBackgroundColor(activity.getResources().getColor(R.color.common_60c7));
                }
            }
        };
        usernameEdit.addTextChangedListener(watcher);
        userCodeEdit.addTextChangedListener(watcher);
        phoneEdit.addTextChangedListener(watcher);
        emailEdit.addTextChangedListener(watcher);
        bankCardEdit.addTextChangedListener(
                watcher);
    }

    /**
     * Checks that four fields are non-blank after trimming; email counts only while its field is
     * visible. Example: email hidden and the other four non-blank gives true.
     */
    private boolean isFormFilled() {
        return !ValidationUtil.isBlank(usernameEdit.getEditableText().toString().trim())
                && !ValidationUtil.isBlank(userCodeEdit.getEditableText().toString().trim())
                && !ValidationUtil.isBlank(bankCardEdit.getEditableText().toString().trim())
                && !ValidationUtil.isBlank(phoneEdit.getEditableText().toString().trim())
                && (emailEdit.getVisibility() != View.VISIBLE || !ValidationUtil.isBlank(emailEdit.getText().toString().trim()));
    }



    /**
     * Only the phone number and the visible email are checked, in that order; the first check that
     * fails shows a toast and returns false.
     */
    public boolean validateInput() {
        if (!ValidationUtil.isPhoneNumber(phoneEdit.getEditableText().toString().trim())) {
            Toast.makeText(activity, "请输入正确手机号", Toast.LENGTH_LONG).show();
            return false;
        }

        if (emailEdit.getVisibility() == View.VISIBLE && !ValidationUtil.isEmail(emailEdit.getText().toString().trim())) {
            Toast.makeText(activity, "请填写正确的邮箱地址", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }


    /**
     * Snapshot of the form taken in submitAuth; authCallback reuses these values when it opens the
     * code-entry screen.
     */
    private String name, userCode, bankCardNo, phone, email;
    /**
     * Set from the popup's entered text just before submitAuth runs.
     */
    private String verifyCode;
    /**
     * Shared by submitAuth and sendVerifyCode; each one dismisses a dialog that is still showing
     * before it opens a new one, so only one is tracked at a time.
     */
    private LoadingDialog loadingDialog;

    /**
     * 提交 绑卡认证
     */
    private void submitAuth() {
        // Validation runs again here because this method is reached from the popup rather than
        // from the confirm button.
        if (!validateInput()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        name = usernameEdit.getText().toString().trim();
        userCode = userCodeEdit.getText().toString().trim();
        bankCardNo = bankCardEdit.getEditableText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        // Email is read even when its field is hidden, so the request then carries whatever text
        // that hidden field holds.
        email = emailEdit.getText().toString().trim();

        loadingDialog = LoadingDialog.showLoading(activity,getResources().getString(R.string.dialog_wait));

        addSubscription(MainHttp.realNameAutoAndBindCardV22(name, bankCardNo, userCode, phone, email, verifyCode, null, authCallback));
    }



    private void showVerifyCodeDialog(final String phone) {
        AppUtils.hideKeyboard(getActivity());
        verifyCodeDialog = new PasswordPopupWindow(getActivity());
        // Turns on a 60-unit countdown in the popup; onItemSkipped restarts it before each resend.
        verifyCodeDialog.setCountdown(true, 60);
        PasswordKeyboardView.PasswordViewModel model = new PasswordKeyboardView.PasswordViewModel();
        model.hint = "输入6位验证码";
        model.errorText = "发送验证码";
        model.cancelable = true;
        // The code is shown in plain text while typed, and the popup can be cancelled.
        model.secure = false;
        model.title = "输入银行预留手机收到的验证码";
        model.buttonLocked = true;
        verifyCodeDialog.setBuilder(model);
        verifyCodeDialog.setListener(new PasswordPopupWindow.PasswordPopupListener() {
            @Override
            public void onViewClicked(View v) {
                verifyCodeDialog.dismiss();
            }

            @Override
            public void onItemConfirmed(int index) {

            }

            @Override
            public void onItemSkipped(int index) {
                // The skip action works as a resend: it restarts the countdown and asks for a new
                // code for the same phone number.
                verifyCodeDialog.startCountdown();
                sendVerifyCode(phone);
            }

            @Override
            public void onTextEntered(String text) {
                // Empty text dismisses the popup without submitting anything.
                if (!TextUtils.isEmpty(text)) {
                    verifyCode = text;
                    submitAuth();
                }
                verifyCodeDialog.dismiss();
            }
        });
        verifyCodeDialog.showAtLocation(rootView, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        // The first code is requested as soon as the popup is on screen, without waiting for a
        // tap.
        sendVerifyCode(phone);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String phone) {
        // Sends a verification code to the given phone number. onFinish closes the loading dialog
        // opened here, and a failure shows the server message in a toast.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(getActivity(),getResources().getString(R.string.dialog_wait));
        addSubscription(MainHttp.sendDepositCheckCode(phone, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> result) {

            }

            @Override
            public void onError(String errCode, String errMsg) {
                Toast.makeText(getActivity(),errMsg,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }


    /**
     * Handles the result of the authentication request. A success counts only when the code is
     * "200"; onError sends code "5100" to a separate code-entry screen, shows "-1" as a short
     * toast, and shows every other error in a dialog with a help option.
     */
    private ResultCallback<ResultResponse<String>> authCallback = new ResultCallback<ResultResponse<String>>() {
        @Override
        public void onSuccess(ResultResponse<String> result) {
            if ("200".equals(result.getCode())) {
                // The host is notified only when it is a PaySucessDialogActivity; with any other
                // host, only the toast appears.
                if (activity instanceof PaySucessDialogActivity) {
                    ((PaySucessDialogActivity) activity).onAuthSuccess();
                }

                // 弹出认证成功
                Toast.makeText(activity, "认证成功", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(String errCode, String errMsg) {
            if ("5100".equals(errCode)) {
                // Returns early, so neither a toast nor the error dialog appears for this code.
                Navigator.openInputVerifyCode(name, bankCardNo, userCode, phone, email);
                return;
            }
            if ("-1".equals(errCode)) {
                ToastUtil.showShortToastTextUncached(activity, errMsg);
            } else {
                showErrorDialog(errMsg);
                // 弹出认证失败
            }
        }

        @Override
        public void onFinish() {
            // Closes the loading dialog opened by submitAuth, whatever the result was.
            if (loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    };


    /**
     * Two-button dialog: the left button only dismisses it, and the right button dismisses it and
     * opens the help URL from Config key "bindcard_questions", falling back to the AppConstants
     * default.
     */
    private void showErrorDialog(final String errMsg) {

        new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                .setTitle("提示")
                .setCancelable(true)
                .setMessage(errMsg)
                .setLeftText("我知道了")
                .setRightText("寻求帮助")
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                        Navigator.openHelp(Config.getString("bindcard_questions", AppConstants.bindCardListUrl));
                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show();
    }
}
