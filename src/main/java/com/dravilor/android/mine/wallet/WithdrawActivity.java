/*
 * Withdraws money to the user's bank card from either the wallet balance or the deposit account,
 * chosen by the type extra. Wallet info and the preferred card are reloaded on each resume. The
 * confirm button validates the amount and then opens a code keyboard that requests a verification
 * code for the session phone. Entering a code re-validates the input and calls the withdrawal
 * endpoint for that type. A success reply with code 200 shows a dialog whose button closes the
 * screen. walletBean, bankcard and loadingDialog are shared: network callbacks write them, and
 * checkInput and the submit methods read them.
 */
package com.dravilor.android.mine.wallet;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.ButtonCountdownTimer;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.PasswordPopupWindow;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.WalletBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.widget.PasswordKeyboardView;
import com.norvomex.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 提现
 */
@Route(path = "/dravilor/WithdrawActivity")
public class WithdrawActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The two type values decide which balance is checked and which endpoint is called; a missing
     * extra falls back to deposit.
     */
    public static final int TYPE_WALLET = 0;
    public static final int TYPE_DEPOSIT = 1;
    private int type = TYPE_DEPOSIT;
    public static final String EXTRA_TYPE = "type";
    /**
     * Null until the intent supplies it or loadWallet succeeds, and checkInput refuses to pass
     * while it is null.
     */
    private WalletBean walletBean;
    /**
     * Starts from the intent extra and is replaced by any card that loadWallet finds marked with
     * lcard "1".
     */
    private BankcardBean bankcard;

    private View rootView;
    private ImageView titleLeftIv;
    private TextView titleCenterTv;
    private TextView amountTv;

    private SimpleDraweeView bankIconIv;
    private TextView bankNameTv;
    private TextView bankLastNumTv;
    private View hfBankLl;
    private TextView hfBankTv;

    private EditText amountEt;
    private Button sureBtn;

    /**
     * A single loading dialog is shared by code sending and both withdrawals; each of them first
     * dismisses one that is still showing.
     */
    private Dialog loadingDialog;

    private PasswordPopupWindow passwordKeyboard;
    /**
     * True only right after the popup is first built. In that case showPasswordKeyboard sends a
     * code by itself; on later openings a code goes out only when the popup's button is tapped.
     */
    private boolean keyboardCreated = true;
    private String phone;
    /**
     * A new timer is created on each successful code request.
     */
    private ButtonCountdownTimer codeTimer;

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balances and the chosen card each time the
        // screen returns to the front.
        loadWallet();
    }

    @Override
    protected void initViews() {
        // The root element must be a LinearLayout or this cast throws; the popup keyboard is
        // anchored to it.
        rootView = (LinearLayout) findViewById(R.id.root);
        titleLeftIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleCenterTv = (TextView) findViewById(R.id.normal_title_center_tv);

        bankIconIv = (SimpleDraweeView) findViewById(R.id.withdraw_bank_icon_iv);
        bankNameTv = (TextView) findViewById(R.id.withdraw_bank_name_tv);
        bankLastNumTv = (TextView) findViewById(R.id.withdraw_bank_lastnum_tv);

        hfBankTv = (TextView)findViewById(R.id.hf_bank);
        amountEt = (EditText) findViewById(R.id.withdraw_amount_et);
        sureBtn = (Button) findViewById(R.id.sure_btn);
        amountTv = (TextView) findViewById(R.id.withdraw_amount_tv);
        hfBankLl = findViewById(R.id.hf_bank_ll);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        titleCenterTv.setText("提现");
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEPOSIT);
        bankcard = (BankcardBean) getIntent().getSerializableExtra("bankcard");
        walletBean = (WalletBean) getIntent().getSerializableExtra("walletbean");
        // The bank info row is hidden for the wallet type and shown for any other type.
        hfBankLl.setVisibility(type==TYPE_WALLET?View.GONE:View.VISIBLE);
        if (bankcard != null) {
            updateBankCardInfo();
        }
        phone = UserSession.getPhone();
        AppUtils.showSoftInput(this, amountEt);
    }

    private void updateBankCardInfo() {
        if (bankcard != null) {
            ImageLoader2.displayImage(bankcard.getPicUrl(), bankIconIv, R.drawable.other_bank_icon);
            bankNameTv.setText("" + bankcard.getOpenBank());
            if (bankcard.getCardNo() != null && bankcard.getCardNo().length() >= 4) {
                // Takes the last four characters, so a number ending in 5678 shows "(5678)". A
                // null number or one shorter than four characters leaves the previous text in
                // place.
                String lastNum = bankcard.getCardNo().substring(bankcard.getCardNo().length() - 4, bankcard.getCardNo().length());
                bankLastNumTv.setText("(" + lastNum + ")");
            }
        }
    }

    @Override
    protected void initListeners() {
        titleLeftIv.setOnClickListener(this);
        hfBankTv.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Any non-blank input whose trimmed text starts with "0" is wiped, so "0",
                    // "05" and "0.5" are all cleared while typing. The setText call re-enters this
                    // method with empty text, and the blank check stops it there.
                    if (!ValidationUtil.isBlank(amountEt.getText().toString().trim())
                            && amountEt.getText().toString().trim()
                            .startsWith("0")) {
                        amountEt.setText("");
                        // The text is empty at this point, so the cursor lands at position 0.
                        amountEt.setSelection(amountEt.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped whenever isFastClick reports true.
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.hf_bank:
                Navigator.openUrl(AppConstants.hfBankUrl);
                break;
            case R.id.sure_btn:
                MobclickAgent.onEvent(this, "mine_5_2_1");
                // The code keyboard opens only after the amount and card pass checkInput.
                if(checkInput()){
                    showPasswordKeyboard();
                }
                break;
        }
    }

    public void showPasswordKeyboard(){
        AppUtils.hideSoftInput(this);
        if (passwordKeyboard == null) {
            passwordKeyboard = new PasswordPopupWindow(this);
            keyboardCreated = true;
        } else {
            // A keyboard already on screen is left alone, and with keyboardCreated false no extra
            // code is sent.
            if (passwordKeyboard.isShowing()) {
                keyboardCreated = false;
                return;
            }
            keyboardCreated = false;
        }
        PasswordKeyboardView.PasswordViewModel viewModel = new PasswordKeyboardView.PasswordViewModel();
        viewModel.hint = "输入6位验证码";
        viewModel.errorText = "发送验证码";
        viewModel.cancelable = true;
        viewModel.secure = false;
        viewModel.title = "输入验证码";
        viewModel.buttonLocked = true;
        passwordKeyboard.setBuilder(viewModel);
        passwordKeyboard.setListener(new PasswordPopupWindow.PasswordPopupListener() {
            @Override
            public void onItemConfirmed(int index) {

            }

            @Override
            public void onItemSkipped(int index) {
                sendVerifyCode(passwordKeyboard.getCountdownButton());
            }

            @Override
            public void onTextEntered(String password) {
                // Empty input submits nothing, and the popup is dismissed in every case.
                if(!TextUtils.isEmpty(password)){
                    // The type picks the endpoint; a type that matches neither constant only
                    // dismisses the popup.
                    if(type == TYPE_WALLET){
                        withdrawBalance(password);
                    }else if(type == TYPE_DEPOSIT){
                        withdrawDeposit(password);
                    }
                }
                passwordKeyboard.dismiss();
            }

            @Override
            public void onViewClicked(View v) {
                passwordKeyboard.dismiss();
            }
        });
        passwordKeyboard.showAtLocation(rootView, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        // The automatic send happens only on the first show (see keyboardCreated).
        if(keyboardCreated){
            sendVerifyCode(passwordKeyboard.getCountdownButton());
        }
    }

    public void sendVerifyCode(final Button button) {
        if(button == null) return ;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));

        // Uses the phone number read from the session in initData.
        addSubscription(MainHttp.checkUserAndSendCode(phone, 1, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> result) {
                // The countdown runs 30,000 ms in 1,000 ms steps (30 ticks) on the popup's button.
                codeTimer = new ButtonCountdownTimer(1000 * 30, 1000, button, WithdrawActivity.this);
                codeTimer.start();

            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(WithdrawActivity.this, message, Toast.LENGTH_LONG).show();
                // The button is re-enabled so the user can request a code again after a failed
                // send.
                button.setEnabled(true);
            }

            @Override
            public void onFinish() {
                AppUtils.dismissDialog(loadingDialog);
            }
        }));

    }

    private void withdrawBalance(String password) {
        // Inputs are checked again because the wallet data or the amount field may have changed
        // while the keyboard was open.
        if (checkInput()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));
            if (bankcard == null || bankcard.getId() == null) return;
            MainHttp.withdrawNew2(bankcard.getId(), amountEt.getText().toString().trim(), password.trim(), new ResultCallback<ResultResponse<String>>() {
                @Override
                public void onSuccess(ResultResponse<String> result) {
                    // Only a 200 code in the body counts as done. Other codes on the success path
                    // show nothing, though onFinish still dismisses the loading dialog.
                    if ("200".equals(result.getCode())) {
                        new SingleButtonDialog.Builder(WithdrawActivity.this)
                                .setContent(""+result.getMessage())
                                .setCancelable(false)
                                .setBtnString("知道了")
                                .setTitle("提示")
                                .setCallback(new FullScreenDialog.DialogListener() {
                                    @Override
                                    public void onHideClick(DialogFragment dialog) {
                                        // dismissAllowingStateLoss avoids the exception a plain
                                        // dismiss throws after the activity's state has been
                                        // saved; the screen then finishes.
                                        dialog.dismissAllowingStateLoss();
                                        finish();
                                    }

                                    @Override
                                    public void onDismiss() {
                                    }
                                }).show();
                    }
                }

                @Override
                public void onError(String status, String message) {
                    Toast.makeText(WithdrawActivity.this, "" + message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinish() {
                    AppUtils.dismissDialog(loadingDialog);
                }
            });
        }
    }

    private boolean checkInput() {
        // The checks run in this order and stop at the first failure, each with its own toast.
        String amount = amountEt.getText().toString();
        if (ValidationUtil.isBlank(amount)) {
            Toast.makeText(this, getResources().getString(R.string.input_money), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (walletBean == null) {
            // With no wallet yet, a reload starts and this tap fails without a message; a later
            // tap can pass once the data arrives.
            loadWallet();
            return false;
        }
        float value = 0;
        try {
            value = Float.parseFloat(amount);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.input_money_no_number), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (value <= 0) {
            Toast.makeText(this, "输入金额不正确", Toast.LENGTH_SHORT).show();
            return false;
        }

        // For the wallet type, an amount above balanceF is refused; for example, 150 against a
        // balance of 100 gives 50 > 0.
        if ((value - walletBean.getBalanceF()) > 0 && type == TYPE_WALLET) {
            Toast.makeText(this, "输入金额大于钱包余额", Toast.LENGTH_SHORT).show();
            return false;
        }else if( walletBean.getDepositCashF() == 0 && walletBean.getDepositBalanceF() > 0 && type == TYPE_DEPOSIT){
            Toast.makeText(this, "银行尚未清算，请于次日操作提现", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Otherwise, a deposit amount above depositCashF is refused.
        if ((value - walletBean.getDepositCashF()) > 0 && type == TYPE_DEPOSIT) {
            Toast.makeText(this, "输入金额大于存管余额", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (bankcard == null || bankcard.getId() == null) {
            Toast.makeText(this, getResources().getString(R.string.bankcard_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    //刷新余额
    public void loadWallet() {
        // The reply's bank card list is also scanned here, and the maximum withdrawable amount
        // label is filled in for the current type.
        MainHttp.depositAccountInfo2(new ResultCallback<WalletBean>() {
            @Override
            public void onSuccess(WalletBean bean) {
                // The field is replaced before the code check, so even a non-200 reply ends up in
                // walletBean.
                walletBean = bean;
                if (!"200".equals(walletBean.getCode()) || walletBean == null)
                    return;

                if(walletBean.getBankCardList() != null){
                    // Each card with lcard "1" is applied in turn, so when several match, the last
                    // one stays.
                    for (BankcardBean bankcardBean : walletBean.getBankCardList()) {
                        if ("1".equals(bankcardBean.getLcard())) {
                            bankcard = bankcardBean;
                            updateBankCardInfo();
                        }
                    }
                }
                try {
                    String text = null ;
                    if(type == TYPE_DEPOSIT){
                        // %.0f shows whole units, so 123.4 prints as the currency symbol followed
                        // by 123. Any exception while formatting is swallowed and the old label
                        // stays.
                        text =  "最多可提现  " + String.format("%s%.0f", AppUtils.getCurrencySymbol(), walletBean.getDepositCashF());
                        amountTv.setText(text);
                    }else{
                        text =  "最多可提现  " + String.format("%s%.0f", AppUtils.getCurrencySymbol(), walletBean.getBalanceF());
                        amountTv.setText(text);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String status, String message) {
                Toast.makeText(WithdrawActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }

        @Override
        public void onFinish () {

        }
    });
    }

    /**
     * Same flow as withdrawBalance but calls the deposit endpoint, with the same checks, loading
     * dialog and success dialog.
     */
    public void withdrawDeposit(String password) {
        if (checkInput()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));
            if (bankcard == null || bankcard.getId() == null) return;
            MainHttp.depositWithDraw2(bankcard.getId(), amountEt.getText().toString().trim(), password.trim(), new ResultCallback<ResultResponse<String>>() {
                @Override
                public void onSuccess(ResultResponse<String> result) {
                    if ("200".equals(result.getCode())) {
                        new SingleButtonDialog.Builder(WithdrawActivity.this)
                                .setContent(""+result.getMessage())
                                .setCancelable(false)
                                .setBtnString("知道了")
                                .setTitle("提示")
                                .setCallback(new FullScreenDialog.DialogListener() {
                                    @Override
                                    public void onHideClick(DialogFragment dialog) {
                                        dialog.dismissAllowingStateLoss();
                                        finish();
                                    }

                                    @Override
                                    public void onDismiss() {
                                    }
                                }).show();
                    }
                }

                @Override
                public void onError(String status, String message) {
                    Toast.makeText(WithdrawActivity.this, "" + message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinish() {
                    AppUtils.dismissDialog(loadingDialog);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_new;
    }

}
