/*
 * Runs a screen that lets a user bind a new email address or replace the current one by requesting
 * a verification code and submitting it with the address. The launching Intent supplies the mode,
 * the registration type, the current email and its verified flag, and initData uses them to set
 * the title, tips and which sections are visible. Clicks go through onClick, which validates the
 * input and then calls sendVerifyCode or submitEmail. Both requests share one lazily created
 * loading dialog. A success sets RESULT_EMAIL_CHANGED and closes the page, and the back arrow and
 * back key both go through confirmExit.
 */
package com.dravilor.android.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.android.swipe.consumer.SpaceConsumer;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.ButtonCountdownTimer;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;

@Route(path = "/dravilor/AccountEmailVerifyActivity")
public class AccountEmailVerifyActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Tip strings for the current-email section; only EMAIL_CHANGE_DONE_TIP is applied, in change
     * mode.
     */
    public static class EmailChangeTips {
        public static final String EMAIL_CHANGE_TIP = "更换邮箱前,请先验证当前绑定的邮箱地址。";

        public static final String EMAIL_CHANGE_DONE_TIP = "更换邮箱后,下次可使用新的邮箱地址登录。";
    }

    /**
     * Values of the "page_type" extra; any other value, including the -1 default, leaves the page
     * in neither mode and stops onClick from submitting.
     */
    public static class EmailPageType {
        public static final int TYPE_CHANGE = 2;
        public static final int TYPE_BIND = 3;
    }

    /**
     * Passed to setResult after a successful bind or change, so the launching screen can compare
     * the result code with this value.
     */
    public static final int RESULT_EMAIL_CHANGED = 4322;

    private ImageView backIcon;// 后退按钮
    private TextView titleText;// 页面标题
    private LinearLayout emailLayout;// 原邮箱部分
    private TextView emailTipsTv;// 原邮箱部分-TIPS
    private TextView emailTv;// 显示原邮箱
    private EditText emailEdit;// 新邮箱输入框
    private EditText verifyCodeEdit;// 验证码输入框
    private Button verifyCodeButton;// 验证码按钮
    private Button sendButton;// 提交按钮
    private TextView bindTipsTv;// 邮箱绑定TIPS
    /**
     * Created on the first request and reused by later ones; it is dismissed when each request
     * finishes and again when the activity is destroyed.
     */
    private LoadingDialog loadingDialog;

    private String originalEmail;// 原绑定邮箱
    private String emailChecked;// 邮箱是否已验证,已验证为1
    private int pageType = -1;
    private String inputEmail;
    /**
     * Set by the text watcher on every edit of the email box, and read by confirmExit to decide
     * whether to ask before leaving.
     */
    private boolean emailModified = false;//是否已修改邮箱。
    private String regType;// 注册类型

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_email_verify;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that may still be showing if the activity is destroyed while
        // a request is in flight.
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    protected void initViews() {
        // Wraps the root container so vertical drags get a space-stretch effect.
        com.billy.android.swipe.SmartSwipe.wrap(findViewById(R.id.container))
                .addConsumer(new SpaceConsumer())
                .enableVertical();
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);

        emailLayout = (LinearLayout) findViewById(R.id.email_verify_email_ll);
        emailTipsTv = (TextView) findViewById(R.id.email_verify_email_tips_tv);
        emailTv = (TextView) findViewById(R.id.email_verify_email_tv);

        emailEdit = (EditText) findViewById(R.id.email_verify_email_et);
        verifyCodeEdit = (EditText) findViewById(R.id.email_verify_verify_icon_et);
        verifyCodeButton = (Button) findViewById(R.id.email_verify_verify_icon_btn);
        sendButton = (Button) findViewById(R.id.email_verify_send_btn);
        bindTipsTv = (TextView) findViewById(R.id.email_verify_email_bind_tips_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleText.setText("邮箱绑定");
        Intent intent = getIntent();
        regType = intent.getStringExtra("reg_type");
        pageType = intent.getIntExtra("page_type", -1);
        originalEmail = intent.getStringExtra("email");
        emailChecked = intent.getStringExtra("isEmailChecked");
        if (pageType == EmailPageType.TYPE_CHANGE) {//更换邮箱
            emailTipsTv.setText(EmailChangeTips.EMAIL_CHANGE_DONE_TIP);
            sendButton.setText(getResources().getString(R.string.btn_submit));
            titleText.setText("邮箱更换");
            bindTipsTv.setVisibility(View.GONE);
            if (TextUtils.isEmpty(originalEmail)) {
                emailLayout.setVisibility(View.GONE);
            } else {
                emailLayout.setVisibility(View.VISIBLE);
                emailTv.setText(originalEmail);
                if (originalEmail.length() >= 2) {
                    String[] strings = originalEmail.split("@");
                    //用户名三位或三位以上，显示首位+***+末位+@域名
                    //用户名为两位，显示*+第二位+@域名
                    //用户名为一位，显示原邮箱

                    if (strings.length >= 2) {
                        if (strings[0].length() > 2) {
                            String first = strings[0].substring(0, 1);
                            String last = strings[0].substring(strings[0].length() - 1, strings[0].length());
                            emailTv.setText(first + "***" + last + "@" + strings[1]);
                        } else if (strings[0].length() == 2) {
                            String last = strings[0].substring(1, 2);
                            emailTv.setText("*" + last + "@" + strings[1]);
                        } else {
                            emailTv.setText(originalEmail);
                        }
                    }
                }
            }
        } else if (pageType == EmailPageType.TYPE_BIND) {//绑定邮箱
            // Bind mode hides the current-email section and instead pre-fills the input with any
            // existing address, placing the cursor at its end.
            emailLayout.setVisibility(View.GONE);
            bindTipsTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(originalEmail)) {
                emailEdit.setText(originalEmail);
                emailEdit.setSelection(originalEmail.length());
            }
        }
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Only afterTextChanged does work; the other two callbacks are required by the interface
        // and left empty.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                emailModified = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that AppUtils.isFastClick reports as too close together, so a quick double
        // tap cannot send two requests.
        if (AppUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.normal_title_left_iv: {
                confirmExit();
                break;
            }
            case R.id.email_verify_verify_icon_btn: {//验证码
                // The entered address is stored in inputEmail before it is validated, so the field
                // holds the text from the latest click.
                inputEmail = emailEdit.getEditableText().toString();
                if (!ValidationUtil.isEmail(inputEmail)) {
                    Toast.makeText(this, getResources().getString(R.string.no_value_email), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The code button is disabled before the request starts, and sendVerifyCode
                // disables it again; only an error re-enables it here.
                verifyCodeButton.setEnabled(false);
                if (!ValidationUtil.isBlank(inputEmail)) {
                    sendVerifyCode(inputEmail);
                } else {
                    verifyCodeButton.setEnabled(true);
                }
                break;
            }
            case R.id.email_verify_send_btn: {//发送按钮，提交验证码。
                inputEmail = emailEdit.getEditableText().toString();
                if (!ValidationUtil.isEmail(inputEmail)) {
                    Toast.makeText(this, getResources().getString(R.string.no_value_email), Toast.LENGTH_SHORT).show();
                    return;
                }
                String verifyCode = verifyCodeEdit.getEditableText().toString();
                if (ValidationUtil.isBlank(verifyCode)) {
                    Toast.makeText(this, getResources().getString(R.string.input_verifyCode), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Submission happens only when the page was opened in one of the two known modes;
                // otherwise the click is ignored silently.
                if (pageType == EmailPageType.TYPE_CHANGE || pageType == EmailPageType.TYPE_BIND) {
                    // 提交新邮箱。
                    submitEmail(regType, inputEmail, verifyCode);
                } else {
                    return;
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key on ACTION_DOWN and returns true to consume it, so the default
        // finish does not run and confirmExit decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses a warning message, giving priority to an edited email box and otherwise to a
     * bind-mode page whose existing address is not marked verified. If a message is chosen, a
     * two-button dialog asks before leaving; with no message the page closes at once.
     */
    public void confirmExit() {
        String message = null;
        if (emailModified) {
            message = "修改的邮箱必须验证绑定后才生效，确定放弃邮箱修改吗";
        } else if (pageType == EmailPageType.TYPE_BIND && !TextUtils.isEmpty(originalEmail) && !"1".equals(emailChecked)) {
            message = "您的邮箱还未验证，可能存在安全隐患，是否退出？";
        }
        if (!TextUtils.isEmpty(message)) {
            new TwoButtonDialog.TwoButtonDialogBuilder(this).setTitle(message).setContent("温馨提示")
                    .setLeftText("取消").setRightText("确定").
                    setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                            finish();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).show();
        } else {
            finish();
        }
    }

    /**
     * Shows the loading dialog and asks the server to send a code to the given address. On success
     * a ButtonCountdownTimer is started on the code button with a total of 30000 ms and a 1000 ms
     * interval. On error the button is re-enabled and the server message is shown; onFinish always
     * dismisses the loading dialog.
     */
    private void sendVerifyCode(final String email) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(
                    this, getResources().getString(R.string.dialog_wait));
        }
        loadingDialog.show();
        verifyCodeButton.setEnabled(false);
        addRequest(MainHttp.checkUserAndSendCode(email, 2, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                new ButtonCountdownTimer(30000, 1000, verifyCodeButton, AccountEmailVerifyActivity.this).start();
            }

            @Override
            public void onError(String code, String message) {
                verifyCodeButton.setEnabled(true);
                Toast.makeText(AccountEmailVerifyActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

    /**
     * 提交邮箱及验证码至服务器。
     */
    private void submitEmail(String regType, String email, String verifyCode) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(
                    this, getResources().getString(R.string.dialog_wait));
        }
        loadingDialog.show();
        // Only the code, email and registration type are sent; the other arguments are passed as
        // null.
        addRequest(MainHttp.bindUserImportantInfo2(null, verifyCode, email, regType, null, null, null, null, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                String message = "";
                if (pageType == EmailPageType.TYPE_BIND) {
                    message = getString(R.string.bind_email_success);
                } else {
                    message = getString(R.string.change_email_success);
                }
                Toast.makeText(AccountEmailVerifyActivity.this, message, Toast.LENGTH_LONG).show();
                // The result code is set before finish so the launcher receives it when this
                // activity closes.
                setResult(RESULT_EMAIL_CHANGED);
                finish();
            }

            @Override
            public void onError(String code, String message) {
                Logger.error(message);
                // A "502" error code is passed to AccountMngFragment.showTwoButtonDialog with the
                // server message; every other error is shown as a short toast.
                if ("502".equals(code)) {
                    AccountMngFragment.showTwoButtonDialog(message, AccountEmailVerifyActivity.this);
                } else {
                    Toast.makeText(AccountEmailVerifyActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                // Dismisses the loading dialog after both success and error, since onSuccess and
                // onError do not close it themselves.
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }
}
