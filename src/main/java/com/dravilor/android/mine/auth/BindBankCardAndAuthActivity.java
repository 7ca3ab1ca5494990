/*
 * Collects name, ID number, card number, phone and sometimes email so a user can bind a bank card
 * with real-name verification, or upgrade an existing card when entered with mode 4 or 10.
 * onResume starts two user-data requests, each counting down a DelayedRunner built with a count of
 * 2, and handleUserStatus is posted on that runner; it either sends the user to the result screen
 * or shows the form through refreshIdentityView. The confirm button runs validateInput, then
 * either submitUpgrade directly (mode 4) or an SMS-code popup whose entered code drives
 * submitBind. Both submit paths share bindCallback and the cached fields realname, cardNo,
 * identityNo, phone and bindEmail.
 */
package com.dravilor.android.mine.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.android.swipe.consumer.SpaceConsumer;
import com.billy.cc.core.component.CC;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.settings.HelpActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.PasswordPopupWindow;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.widget.PasswordKeyboardView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡和实名认证
 **/
@Route(path = "/dravilor/BindBankCardAndAuthActivity")
public class BindBankCardAndAuthActivity extends BaseFragmentActivity implements View.OnClickListener {
    private EditText nameEdit, idNumEdit, cardNumEdit, phoneEdit, emailEdit;
    private TextView agreementView, thirdPayAgreementView, identityTypeView;
    public Button sureButton;
    private ImageView backImage;
    private ImageView supportBankListView;
    private TextView titleView;
    private View foreignAuthLayout;
    private TextView authTitleView;

    /**
     * Values captured at submit time. bindCallback's "5100" branch forwards realname, cardNo,
     * identityNo, phone and bindEmail to the next screen, so they must be set before the request
     * starts. email comes from the server in loadUserInfo, while bindEmail is what the user typed.
     */
    private String realname, cardNo, phone, smsCode, bindEmail, email;
    private String identityNo;
    private LoadingDialog loadingDialog;

    private UserBean userInfo;


    /**
     * Entry mode read from the "from" extra, defaulting to 7. It picks the title and subtitle,
     * which submit path runs, the card-field watcher, and what happens after success.
     */
    private int fromType;
    // 传入的银行卡信息
    private BankcardBean bankcard;

    /**
     * Filled by loadUserInfo; it only picks the mode-9 title.
     */
    private String platcust;

    //短信验证码弹窗
    private PasswordPopupWindow smsCodePopup;

    private View authLayout;
    private LinearLayout emailLayout;
    /**
     * Stays non-null once the notice has been shown, so later onResume refreshes don't open the
     * notice a second time.
     */
    TwoButtonDialog.TwoButtonDialogBuilder authNoticeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_my_bankcard;
    }


    @Override
    protected void onDestroy() {
        // Closes any loading dialog still showing so it doesn't outlive the activity window.
        AppUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new runner is built on every resume, so user data is reloaded each time the user comes
        // back, for example from the non-mainland identity page. Both loaders count it down once
        // in onFinish, matching its count of 2.
        final DelayedRunner runner = DelayedRunner.withCountAndDelay(2, 50L);
        runner.postWhenReady(new Runnable() {
            @Override
            public void run() {
                handleUserStatus();
            }
        });
        // The two requests run in parallel. The order they are started in doesn't matter because
        // each only counts down the shared runner.
        loadUserBean(runner);
        loadUserInfo(runner);
    }

    @Override
    protected void initViews() {
        authLayout = findViewById(R.id.bind_card_auth_ll);
        com.billy.android.swipe.SmartSwipe.wrap(authLayout).addConsumer(new SpaceConsumer()).enableVertical();
        // Hidden until handleUserStatus decides the user should see the form.
        authLayout.setVisibility(View.GONE);
        supportBankListView = (ImageView) findViewById(R.id.support_bank_list_tv);
        backImage = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleView = (TextView) findViewById(R.id.normal_title_center_tv);
        nameEdit = (EditText) findViewById(R.id.bind_bankcard_user_et);
        emailEdit = (EditText) findViewById(R.id.bind_bankcard_email_et);
        identityTypeView = (TextView) findViewById(R.id.bindcard_identity_type_tv);
        emailLayout = (LinearLayout) findViewById(R.id.bind_bankcard_email_ll);
        idNumEdit = (EditText) findViewById(R.id.bind_bankcard_idnum_et);
        cardNumEdit = (EditText) findViewById(R.id.bind_bankcard_num_et);
        phoneEdit = (EditText) findViewById(R.id.bind_bankcard_phone_et);
        agreementView = (TextView) findViewById(R.id.bind_bankcard_agreement_tv);
        thirdPayAgreementView = (TextView) findViewById(R.id.bind_pay_agreemen_tv);
        sureButton = (Button) findViewById(R.id.sure_btn);
        foreignAuthLayout = findViewById(R.id.auth_foreign_ll);
        authTitleView = (TextView) findViewById(R.id.real_name_auth_title);

        // Locked by default; refreshIdentityView unlocks them only for users whose status isn't 1.
        nameEdit.setEnabled(false);
        idNumEdit.setEnabled(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An absent extra falls back to mode 7, which shows no subtitle.
        fromType = getIntent().getIntExtra("from", 7);
        bankcard = (BankcardBean) getIntent().getSerializableExtra("card");
        // Upgrade modes show the passed card masked and lock the field. Example:
        // "6222020200112233" becomes "6222  * * * *  * * * *  2233". Numbers shorter than 8
        // characters are shown whole. Submit reads bankcard.getCardNo() rather than this masked
        // text.
        if (fromType == 4 || fromType == 10) {
            titleView.setText("升级为存管卡");
            cardNumEdit.setEnabled(false);
            if (bankcard != null && bankcard.getCardNo() != null) {
                String endNo;
                String headNo;
                if (bankcard.getCardNo().length() >= 8) {
                    endNo = bankcard.getCardNo().substring(bankcard.getCardNo().length() - 4, bankcard.getCardNo().length());
                    headNo = bankcard.getCardNo().substring(0, 4);
                    cardNumEdit.setText(headNo + "  * * * *  * * * *  " + endNo);
                } else {
                    cardNumEdit.setText(bankcard.getCardNo());
                }
            } else {
                // With no card passed, the user must type the number, so the field is unlocked
                // again.
                cardNumEdit.setEnabled(true);
            }
        } else if (fromType == 8 || fromType == 7 || fromType == 11 || fromType == 12) {
            titleView.setText("");
        } else if (fromType == 9) {
            titleView.setText("开通存管帐户");
        } else if (fromType == 13) {
            titleView.setText("");
        } else {
            titleView.setText("");
        }
        // Subtitle: hidden for modes 7, 8, 11 and 12, an open-and-verify note for 9 and 13, and a
        // cardholder-must-match note otherwise.
        if (fromType == 8 || fromType == 7 || fromType == 11 || fromType == 12) {
            authTitleView.setVisibility(View.GONE);
        } else if (fromType == 9 || fromType == 13) {
            authTitleView.setVisibility(View.VISIBLE);
            authTitleView.setText("开通后同时完成实名认证");
        } else {
            authTitleView.setVisibility(View.VISIBLE);
            authTitleView.setText("持卡人需与实名认证一致");
        }
    }

    /**
     * 刷新实名认证信息
     */
    private void refreshIdentityView() {
        if (userInfo != null) {
            // Example: a user with no email on file, status 0 and mode 7 sees the email row. Once
            // the row is visible, isFormFilled and validateInput both require a valid email.
            if (TextUtils.isEmpty(email) && userInfo.getIdentificationStatus() != 1 && fromType != 12) {
                emailLayout.setVisibility(View.VISIBLE);
            } else {
                emailLayout.setVisibility(View.GONE);
            }

            EditText focusEdit;
            // Status 1 is treated as already verified: name and ID are locked, filled from the
            // server and masked, and the user moves straight to card or phone.
            if (1 == userInfo.getIdentificationStatus()) {
                nameEdit.setEnabled(false);
                idNumEdit.setEnabled(false);
                if (!ValidationUtil.isBlank(userInfo.getIdentityType())) {
                    identityTypeView.setText(userInfo.getIdentityType());
                } else {
                    identityTypeView.setText("");
                }
                // 如果未填写就填写
                if (!ValidationUtil.isBlank(userInfo.getRealname()) && ValidationUtil.isBlank(nameEdit.getText().toString().trim())) {
                    nameEdit.setText(userInfo.getRealname());
                    if (!ValidationUtil.isBlank(userInfo.getRealname()) && userInfo.getRealname().length() >= 1) {
                        String realName = userInfo.getRealname().substring(0, 1);
                        for (int i = 1; i < userInfo.getRealname().length(); i++) {
                            realName = realName + "*";
                        }
                        nameEdit.setText("" + realName);
                    }
                }

                if (!ValidationUtil.isBlank(userInfo.getIdentityNo()) && ValidationUtil.isBlank(idNumEdit.getText().toString().trim())) {
                    idNumEdit.setText(userInfo.getIdentityNo());
                    if (!ValidationUtil.isBlank(userInfo.getIdentityNo())) {
                        // IDs of 9 or more characters keep the first 3 and last 4, e.g. 18
                        // characters give 3 + 11 stars + 4. Lengths 3 to 8 keep only the first and
                        // last, e.g. "12345" becomes "1***5". Shorter IDs keep the unmasked text
                        // set just above.
                        if (userInfo.getIdentityNo().length() >= 9) {
                            String head = userInfo.getIdentityNo().substring(0, 3);
                            String end = userInfo.getIdentityNo().substring(userInfo.getIdentityNo().length() - 4, userInfo.getIdentityNo().length());
                            String center = "";
                            for (int i = 0; i < userInfo.getIdentityNo().length() - 7; i++) {
                                center = center + "*";
                            }
                            idNumEdit.setText("" + head + center + end);
                        } else if (userInfo.getIdentityNo().length() >= 3) {
                            String head = userInfo.getIdentityNo().substring(0, 1);
                            String end = userInfo.getIdentityNo().substring(userInfo.getIdentityNo().length() - 1, userInfo.getIdentityNo().length());
                            String center = "";
                            for (int i = 0; i < userInfo.getIdentityNo().length() - 2; i++) {
                                center = center + "*";
                            }
                            idNumEdit.setText("" + head + center + end);
                        }
                    }
                }

                // The non-mainland verification entry is only offered to users who aren't yet at
                // status 1.
                foreignAuthLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userInfo.getAuthNotice()) && authNoticeDialog == null) {
                    authNoticeDialog = new TwoButtonDialog.TwoButtonDialogBuilder(BindBankCardAndAuthActivity.this);
                    // The non-cancelable notice shows the server's text. The right button opens
                    // the customer-service component with the group id from config key
                    // "customerGroupId2". Both buttons dismiss it.
                    authNoticeDialog.setCancelable(false)
                            .setLeftText("")
                            .setRightText("")
                            .setTitle(userInfo.getAuthNotice())
                            .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                                @Override
                                public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    String customerGroupId = Config.getStringConfig("customerGroupId2");
                                    CC.obtainBuilder("udesk")
                                            .setActionName("commonKefu")
                                            .addParam("groupId", customerGroupId)
                                            .build()
                                            .call();
                                    builder.dismissExisting();
                                }

                                @Override
                                public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {

                                    builder.dismissExisting();
                                }

                                @Override
                                public void onDismiss() {

                                }
                            }).show();

                }
                // When the card came in as an extra its number is already filled, so focus jumps
                // to the phone field.
                focusEdit = bankcard == null ? cardNumEdit : phoneEdit;
            } else {
                // Unverified users type their own name and ID, so those fields are unlocked and
                // focused first.
                nameEdit.setEnabled(true);
                idNumEdit.setEnabled(true);
                focusEdit = nameEdit;
            }
            AppUtils.showKeyboard(this, focusEdit);

        }
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        thirdPayAgreementView.setOnClickListener(this);
        foreignAuthLayout.setOnClickListener(this);
        supportBankListView.setOnClickListener(this);
        // Shared watcher that recomputes isFormFilled on every edit and switches the confirm
        // button between enabled and disabled state and styling.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sureButton.setEnabled(isFormFilled());
                if (isFormFilled()) {
                    sureButton.setBackgroundResource(R.drawable.shape_main_color);
                    sureButton.setTextColor(getResources().getColor(R.color.common_c1));
                } else {
                    sureButton.setBackgroundResource(R.drawable.shape_main_color_false);
                    sureButton.setTextColor((getResources()).getColor(R.color.common_c4));
                }
            }
        };
        nameEdit.addTextChangedListener(tw);
        idNumEdit.addTextChangedListener(tw);
        phoneEdit.addTextChangedListener(tw);
        emailEdit.addTextChangedListener(tw);
        // Outside upgrade modes the card field gets its own formatting watcher instead of tw. In
        // modes 4 and 10 it only feeds the shared form check.
        if (fromType != 4 && fromType != 10) {
            TextWatcher cardNumTw = new TextWatcher() {
                int beforeTextLength = 0;
                int onTextLength = 0;
                // Reentrancy flag. afterTextChanged calls setText, which fires this watcher again;
                // in that nested pass onTextChanged sees the flag set, clears it and returns, so
                // the nested afterTextChanged does nothing.
                boolean isChanged = false;

                int location = 0;//记录光标的位置
                private char[] tempChar;
                private StringBuffer buffer = new StringBuffer();
                int blank = 0;//空格数

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Records the length before the edit and counts the spaces already present.
                    // afterTextChanged uses that count to know how far to shift the cursor.
                    beforeTextLength = s.length();
                    if (buffer.length() > 0) {
                        buffer.delete(0, buffer.length());
                    }
                    blank = 0;
                    for (int i = 0; i < s.length(); i++) {
                        if (s.charAt(i) == ' ') {
                            blank++;
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onTextLength = s.length();
                    buffer.append(s.toString());
                    // Skips formatting when the length is unchanged, when the text is 3 characters
                    // or fewer, or during the nested pass caused by setText.
                    if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                        isChanged = false;
                        return;
                    }
                    isChanged = true;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Strips every space, then inserts one after each group of 4 characters, at
                    // positions 4, 9, 14 and so on. Example: "62220202" has a spaceCount of 2 and
                    // becomes "6222 0202 ", with a trailing space when the length is a multiple of
                    // 4.
                    if (isChanged) {
                        location = cardNumEdit.getSelectionEnd();
                        int index = 0;
                        while (index < buffer.length()) {
                            if (buffer.charAt(index) == ' ') {
                                buffer.deleteCharAt(index);
                            } else {
                                index++;
                            }
                        }
                        // 每 4 位数字后插入一个空格
                        int spaceCount = buffer.length() / 4;
                        for (int i = 1; i <= spaceCount; i++) {
                            buffer.insert(i * 4 + i - 1, " ");
                        }

                        // The cursor moves right by the number of spaces newly added, then is
                        // clamped to 0 through the text length so setSelection never goes out of
                        // bounds.
                        if (spaceCount > blank) {
                            location += (spaceCount - blank);
                        }
                        tempChar = new char[buffer.length()];
                        buffer.getChars(0, buffer.length(), tempChar, 0);
                        String str = buffer.toString();
                        if (location > str.length()) {
                            location = str.length();
                        } else if (location < 0) {
                            location = 0;
                        }
                        cardNumEdit.setText(str);
                        Selection.setSelection(cardNumEdit.getText(), location);
                        isChanged = false;
                        // This watcher replaces tw on the card field, so it re-checks the form
                        // itself after reformatting.
                        sureButton.setEnabled(isFormFilled());
                    }
                }
            };
            cardNumEdit.addTextChangedListener(cardNumTw);
        } else {
            cardNumEdit.addTextChangedListener(tw);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so a double tap cannot open two screens or send two requests.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.bind_bankcard_agreement_tv://服务协议
                Intent intent = new Intent(BindBankCardAndAuthActivity.this, HelpActivity.class);
                intent.putExtra("url", Config.getH5UrlValueOrDefault("pay_protocol", AppConstants.appPayServiceUrl));
                startActivity(intent);
                break;
            case R.id.bind_pay_agreemen_tv:
                Intent intent1 = new Intent(BindBankCardAndAuthActivity.this, HelpActivity.class);
                intent1.putExtra("url", Config.getH5UrlValueOrDefault("third_pay_protocol", AppConstants.thirdPayServiceUrl));
                startActivity(intent1);
                break;
            case R.id.sure_btn://确定按钮
                // Mode 4 submits the upgrade at once without an SMS code. Every other mode,
                // including 10, validates first and then asks for the SMS code, which leads to
                // submitBind.
                if (fromType == 4) {
                    submitUpgrade();
                } else {
                    if (validateInput()) {
                        phone = phoneEdit.getText().toString().trim();
                        showSmsCodeKeyboard(phone);
                    }
                }
                break;
            case R.id.auth_foreign_ll:
                JSONObject params = new JSONObject();
                try {
                    // The web identity page is told to ask for an email ("1") except in mode 12,
                    // matching the rule that hides the email row in that mode.
                    params.put("email", fromType == 12 ? "0" : "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Navigator.openWeexWithData(null, "非大陆用户实名认证", "1", "identity", params.toString());
                // The form is hidden while the user leaves. The next onResume reloads the user
                // data and decides again whether to show it.
                authLayout.setVisibility(View.GONE);
                break;
            case R.id.support_bank_list_tv:
                Navigator.openUrlWithHeader(Config.getH5UrlValueOrDefault("bank_quota_explain", AppConstants.supportPost6A19Url), "");
                break;
        }
    }

    /**
     * Name, ID, card and phone must be non-blank. Email is required only while its row is visible.
     */
    private boolean isFormFilled() {
        return !ValidationUtil.isBlank(nameEdit.getEditableText().toString().trim()) &&
                !ValidationUtil.isBlank(idNumEdit.getEditableText().toString().trim()) &&
                !ValidationUtil.isBlank(cardNumEdit.getEditableText().toString().trim()) &&
                !ValidationUtil.isBlank(phoneEdit.getEditableText().toString().trim())
                && (!(emailLayout.getVisibility() == View.VISIBLE) || !ValidationUtil.isBlank(emailEdit.getText().toString().trim()));


    }

    /**
     * 提交绑卡
     */
    private void submitBind() {
        // Reached from the SMS popup once smsCode is set, and validated again because the field
        // contents may have changed since the click.
        if (validateInput()) {

            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }

            // Verified users send the server's name and ID, because the fields only hold masked
            // text.
            if (1 == userInfo.getIdentificationStatus()) {
                this.realname = userInfo.getRealname();
                this.identityNo = userInfo.getIdentityNo();
            } else {
                this.realname = nameEdit.getText().toString().trim();
                this.identityNo = idNumEdit.getText().toString().trim();
            }
            // Example: a typed "6222 0202 " is sent as "62220202". A card passed as an extra takes
            // priority over the field.
            cardNo = bankcard != null ? bankcard.getCardNo() : cardNumEdit.getEditableText().toString().trim().replace(" ", "");
            phone = phoneEdit.getText().toString().trim();
            bindEmail = emailEdit.getText().toString().trim();
            loadingDialog = LoadingDialog.showLoading(BindBankCardAndAuthActivity.this,
                    getResources().getString(R.string.dialog_wait));
            addSubscription(MainHttp.realNameAutoAndBindCardV22(realname, cardNo, identityNo, phone, bindEmail, smsCode, null, bindCallback));
        }
    }

    //===========显示短信验证码================
    private void showSmsCodeKeyboard(String phone) {
        AppUtils.hideKeyboard(this);
        // A new popup is built for every confirm tap, with a 60-second resend countdown. The first
        // code is sent right away at the end of this method.
        smsCodePopup = new PasswordPopupWindow(this);
        smsCodePopup.setCountdown(true, 60);
        PasswordKeyboardView.PasswordViewModel pm = new PasswordKeyboardView.PasswordViewModel();
        pm.hint = "";
        pm.errorText = "";
        pm.cancelable = true;
        pm.secure = false;
        pm.title = "输入银行预留手机收到的验证码";
        pm.buttonLocked = true;
        smsCodePopup.setBuilder(pm);
        smsCodePopup.setListener(new PasswordPopupWindow.PasswordPopupListener() {
            @Override
            public void onViewClicked(View v) {
                smsCodePopup.dismiss();
            }

            @Override
            public void onTextEntered(String text) {
                // An empty entry just closes the popup. A non-empty code is stored and the bind
                // request starts before the popup is dismissed.
                if (!TextUtils.isEmpty(text)) {
                    smsCode = text;
                    submitBind();
                }
                smsCodePopup.dismiss();
            }

            @Override
            public void onItemSkipped(int index) {
                // The resend action restarts the countdown and requests a new code for the same
                // phone.
                smsCodePopup.startCountdown();
                sendSmsCode(phone);
            }

            @Override
            public void onItemConfirmed(int index) {
            }
        });

        smsCodePopup.showAtLocation(authLayout, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        sendSmsCode(phone);
    }

    public void sendSmsCode(String phone) {
        // Replaces any loading dialog still showing with a new one, so only one is tracked in
        // loadingDialog. It is closed in onFinish.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(BindBankCardAndAuthActivity.this,
                getResources().getString(R.string.dialog_wait));
        addSubscription(MainHttp.sendDepositCheckCode(phone, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> result) {
            }

            @Override
            public void onError(String errorCode, String message) {
                // Request failures are shown as a long toast. Success needs no action because the
                // popup is already waiting for input.
                Toast.makeText(BindBankCardAndAuthActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

    /**
     * Shared by submitBind and submitUpgrade. In onSuccess only code "200" acts; any other code
     * leaves the screen as it is.
     */
    private ResultCallback<ResultResponse<String>> bindCallback = new ResultCallback<ResultResponse<String>>() {
        @Override
        public void onSuccess(ResultResponse<String> result) {
            if ("200".equals(result.getCode())) {
                // Mode 8 finishes quietly. Modes 4, 9, 10 and 13 show a toast and finish. Every
                // other mode opens the result screen for its mode and then finishes.
                switch (fromType) {
                    case 8:
                        finish();
                        break;
                    case 4:
                    case 9:
                    case 10:
                    case 13:
                        Toast.makeText(BindBankCardAndAuthActivity.this, "", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    default:
                        Navigator.openRealNameAuthResult(fromType);
                        finish();
                        break;
                }
            }
        }

        @Override
        public void onError(String errorCode, String message) {
            // "5100" moves to the verify-code screen with the cached fields and closes this one.
            // "-1" shows a short toast of the message. Any other error opens the help dialog.
            if ("5100".equals(errorCode)) {
                Navigator.openInputVerifyCode(realname, cardNo, identityNo, phone, bindEmail);
                finish();
            } else if ("-1".equals(errorCode)) {
                ToastUtil.showShortToastTextUncached(BindBankCardAndAuthActivity.this, message);
            } else {
                showQuestionDialog(message);
            }
        }

        @Override
        public void onFinish() {
            // Runs after success or error, so the loading dialog never stays up after the request
            // ends.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    private void showQuestionDialog(String message) {
        // The title is the server's error message. The right button closes the dialog and opens
        // the bind-card FAQ page, using config key "bindcard_questions" or the built-in default
        // URL.
        new TwoButtonDialog.TwoButtonDialogBuilder(BindBankCardAndAuthActivity.this)
                .setContent("")
                .setCancelable(true)
                .setTitle(message)
                .setLeftText("")
                .setRightText("")
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                        Navigator.openHelp(Config.getH5UrlValueOrDefault("bindcard_questions", AppConstants.bindCardListUrl));
                    }

                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show();
    }

    public void loadUserInfo(final DelayedRunner runner) {
        // Caches email, which decides whether the email row shows, and platcust, which sets the
        // mode-9 title. Failures are ignored.
        addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> result) {
                if ("200".equals(result.getCode())) {
                    UserBean userBean = result.getResult();
                    if (userBean != null) {
                        email = userBean.getEmail();
                        platcust = userBean.getPlatcust();
                        if (fromType == 9) {
                            if (!TextUtils.isEmpty(platcust)) {
                                titleView.setText("");
                            } else {
                                titleView.setText("开通存管帐户");
                            }

                        }
                        if (fromType == 13) {
                            titleView.setText("");
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onFinish() {
                // Counts down even when the request fails, so a failed load still counts toward
                // the runner's count of 2.
                if (runner != null) {
                    runner.countDown();
                }
            }
        }));
    }


    public void loadUserBean(final DelayedRunner runner) {
        addSubscription(MainHttp.getUserAuthInfo2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> result) {
                // Stores the result as-is without checking the response code. It may be null, in
                // which case handleUserStatus does nothing.
                userInfo = result.getResult();
            }

            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onFinish() {
                if (runner != null) {
                    runner.countDown();
                }
            }
        }));
    }

    /**
     * Runs once both loads have reported. It needs userInfo, and refreshIdentityView also relies
     * on the email set by loadUserInfo.
     */
    private void handleUserStatus() {
        if (userInfo == null) {
            return;
        }
        // 证件类型为 "1" 且状态为 -1 时按未认证(0)处理
        if ("1".equals(userInfo.getIdentityTypeValue()) && -1 == userInfo.getIdentificationStatus()) {
            userInfo.setIdentificationStatus(0);
        }

        // Outside mode 8, status -1 or 2 always goes to the result screen. In modes 7, 11 and 12
        // any other nonzero status, such as 1, also goes there, and posts a refresh event first.
        // Only status 0 shows the form in those modes, while the remaining modes always show it.
        if (fromType != 8 &&
                ((-1 == userInfo.getIdentificationStatus()) || 2 == userInfo.getIdentificationStatus())
                ) {
            Navigator.openRealNameAuthResult(fromType);
            finish();
        } else if (fromType == 7 || fromType == 11 || fromType == 12) {
            if (userInfo.getIdentificationStatus() != 0) {
                Navigator.openRealNameAuthResult(fromType);
                authLayout.setVisibility(View.GONE);
                AuthRefreshEvent authRefreshEvent = new AuthRefreshEvent();
                authRefreshEvent.refresh = true;
                EventBus.getDefault().post(authRefreshEvent);
                finish();
            } else {
                authLayout.setVisibility(View.VISIBLE);
                refreshIdentityView();
            }
        } else {
            authLayout.setVisibility(View.VISIBLE);
            refreshIdentityView();
        }
    }

    /**
     * 充值绑卡直接升级为存管卡
     */
    private void submitUpgrade() {
        // Upgrade path for mode 4: no SMS code, a different endpoint, and the same rule for where
        // name and ID come from. Name and ID stay local here, while cardNo and phone are cached.
        if (validateInput()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }

            String upgradeRealname;
            String upgradeIdentityNo;
            if (1 == userInfo.getIdentificationStatus()) {
                upgradeRealname = userInfo.getRealname();
                upgradeIdentityNo = userInfo.getIdentityNo();
            } else {
                upgradeRealname = nameEdit.getText().toString().trim();
                upgradeIdentityNo = idNumEdit.getText().toString().trim();
            }
            cardNo = bankcard != null ? bankcard.getCardNo() : cardNumEdit.getEditableText().toString().trim().replace(" ", "");
            phone = phoneEdit.getText().toString().trim();
            loadingDialog = LoadingDialog.showLoading(BindBankCardAndAuthActivity.this,
                    getResources().getString(R.string.dialog_wait));
            addSubscription(MainHttp.depositBankcardChange2(upgradeRealname, cardNo, upgradeIdentityNo, phone, bindCallback));
        }
    }

    /**
     * Checks the phone first, then the email only while its row is visible. Each check shows a
     * long toast and returns false on the first failure.
     */
    public boolean validateInput() {
        if (!ValidationUtil.isPhoneNumber(phoneEdit.getEditableText().toString().trim())) {
            Toast.makeText(BindBankCardAndAuthActivity.this, "请输入正确手机号", Toast.LENGTH_LONG).show();
            return false;
        } else if ((emailLayout.getVisibility() == View.VISIBLE) && !ValidationUtil.isEmail(emailEdit.getText().toString().trim())) {
            Toast.makeText(BindBankCardAndAuthActivity.this, "请填写正确的邮箱地址", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Posted on the default EventBus with refresh set to true when modes 7, 11 or 12 find the user
     * already past the form.
     */
    public static class AuthRefreshEvent {
        public boolean refresh = false;
    }
}
