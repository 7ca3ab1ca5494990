/*
 * Recharge screen where the user enters an amount and pays into the account from a bank card. The
 * card comes from the "bankcard" Intent extra or, when that is absent, from
 * MainHttp.getNewUserBankcardList2; showCardInfo renders the bank name, last four digits and
 * limits. The recharge button checks the amount with parseAmount, then submits through
 * depositRecharge2, or only fetches a card when none is known yet. A successful submit hands its
 * payment request string to MobilePayHelper. A successful payment opens RechargeSucessActivity and
 * closes this screen. A dismissible notice banner remembers its closed state in UserSession.
 */
package com.dravilor.android.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.pay.MobilePayHelper;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankCardListBean;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.BindCardBean;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/dravilor/AccountRechargeActivity")
public class AccountRechargeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleCenterText;
    private ImageView titleLeftIcon;

    private SimpleDraweeView bankIcon;
    private TextView bankNameTv;
    private TextView bankLastNumTv;
    private EditText amountEdit;
    private Button rechargeBtn;

    private BankcardBean selectedCard;
    private TextView cardTipsTv;
    private LoadingDialog waitDialog;
    private TextView rechargeInfoTv;
    private LinearLayout noticeLayout;
    private TextView closeNoticeTv;
    private TextView hfBankTv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_recharge_new;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * UserSession flag key; it defaults to true, so the notice shows until the user closes it
     * once.
     */
    private static final String NOTICE_SHOWN_KEY = "AccountRechargeActivityNotice";

    @Override
    protected void initViews() {
        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleCenterText = (TextView) findViewById(R.id.normal_title_center_tv);
        bankNameTv = (TextView) findViewById(R.id.recharge_bank_name_tv);
        bankLastNumTv = (TextView) findViewById(R.id.recharge_bank_lastnum_tv);
        bankIcon = (SimpleDraweeView) findViewById(R.id.recharge_bank_icon_iv);

        amountEdit = (EditText) findViewById(R.id.account_recharge_count_et);
        rechargeBtn = (Button) findViewById(R.id.my_wallet_recharge_btn);
        cardTipsTv = (TextView) findViewById(R.id.bank_item_tips_tv);
        rechargeInfoTv = (TextView) findViewById(R.id.account_recharge_info_tv);
        noticeLayout = (LinearLayout) findViewById(R.id.notice_ll);
        closeNoticeTv = (TextView) findViewById(R.id.close_notice_tv);
        hfBankTv = (TextView) findViewById(R.id.hf_bank);
        boolean isShown = UserSession.getFlag(NOTICE_SHOWN_KEY, true);
        noticeLayout.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        titleCenterText.setText("充值");
        // Opens the keyboard on the amount field as soon as the screen is set up.
        AppUtils.showSoftInput(this, amountEdit);
        // A null extra makes the screen ask the server for the recharge card instead.
        selectedCard = (BankcardBean) getIntent().getSerializableExtra("bankcard");
        if (selectedCard != null) {
            showCardInfo();
        } else {
            loadRechargeCard();
        }
        rechargeInfoTv.setText("如受银行卡大额支付限制，你可更换存管卡进行再次充值");
    }

    /**
     * Does nothing while selectedCard is null, so it is safe to call after a fetch that returned
     * no card.
     */
    private void showCardInfo() {
        if (selectedCard != null) {
            ImageLoader2.displayImage(selectedCard.getPicUrl(), bankIcon, R.drawable.other_bank_icon);
            bankNameTv.setText("" + selectedCard.getOpenBank());
            // Shows only the last four characters, e.g. "6222020012345678" gives "（5678）". A card
            // number shorter than 4 leaves the view unchanged.
            if (selectedCard.getCardNo() != null && selectedCard.getCardNo().length() >= 4) {
                String lastNum = selectedCard.getCardNo().substring(selectedCard.getCardNo().length() - 4, selectedCard.getCardNo().length());
                bankLastNumTv.setText("（" + lastNum + "）");
            }
            cardTipsTv.setText("每笔限额" + selectedCard.getSingleLimit()
                    + ", 每日限额" + selectedCard.getDayLimit()
                    + ", 每月限额" + selectedCard.getMonthLimit() + "。");
        }
    }

    @Override
    protected void initListeners() {
        titleLeftIcon.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        closeNoticeTv.setOnClickListener(this);
        hfBankTv.setOnClickListener(this);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An amount may not start with a leading zero
                try {
                    // Any trimmed text starting with "0" clears the whole field, e.g. "0.5" or
                    // "05". The setText call re-enters this watcher with blank text, which fails
                    // the first check and stops.
                    if (!ValidationUtil.isBlank(amountEdit.getText().toString().trim())
                            && amountEdit.getText().toString().trim().startsWith("0")) {
                        amountEdit.setText("");
                        // Puts the cursor at the end, which is position 0 after clearing.
                        amountEdit.setSelection(amountEdit.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.my_wallet_recharge_btn:
                MobclickAgent.onEvent(this, "mine_5_3_1");
                // parseAmount shows its own toast on failure, so only a positive amount goes on.
                // With no card yet, the tap only fetches one, and the user must tap again to
                // submit.
                if (parseAmount(amountEdit.getEditableText().toString()) > 0) {
                    if (selectedCard != null) {
                        submitRecharge();

                    } else {
                        loadRechargeCard();
                    }
                }
                break;
            case R.id.close_notice_tv:
                noticeLayout.setVisibility(View.GONE);
                // Stores false so later visits hide the notice from initViews.
                UserSession.setFlag(NOTICE_SHOWN_KEY, false);
                break;
            case R.id.hf_bank:
                Navigator.openUrl(AppConstants.hfBankUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Returns -1 after a toast for blank, unparsable or non-positive input. Example: "12.5" gives
     * 12.5; "abc" throws NumberFormatException, caught, giving -1. Only the sign is used; the
     * request sends the text itself.
     */
    private float parseAmount(String amountStr) {
        float amount;
        try {
            if (ValidationUtil.isBlank(amountStr)) {
                Toast.makeText(this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
                return -1;
            }
            amount = Float.parseFloat(amountStr);
            if (amount <= 0) {
                Toast.makeText(this, "输入金额不正确", Toast.LENGTH_SHORT).show();
                return -1;
            }
        } catch (Exception e) {
            amount = -1;
            Toast.makeText(this, "输入金额不正确", Toast.LENGTH_SHORT).show();
        }
        return amount;
    }

    public void loadRechargeCard() {
        addSubscription(MainHttp.getNewUserBankcardList2(new ResultCallback<BankCardListBean>() {

            @Override
            public void onSuccess(BankCardListBean bankCardListBean) {
                // Only code "200" replaces the card; other codes and errors leave selectedCard as
                // it was and show the server message.
                if ("200".equals(bankCardListBean.getCode())) {
                    // The returned recharge card may be null, in which case showCardInfo leaves
                    // the views as they are.
                    selectedCard = bankCardListBean.getRechargeCard();
                    showCardInfo();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String code, String message) {
                // Errors show the server message; a non-"200" success code shows nothing.
                Toast.makeText(AccountRechargeActivity.this, message + "", Toast.LENGTH_LONG).show();
            }
        }));
    }


    private void submitRecharge() {
        // Closes any dialog still showing before opening a new one, so repeated taps do not stack
        // dialogs.
        if (waitDialog != null && waitDialog.isShowing()) {
            AppUtils.dismissDialog(waitDialog);
        }
        waitDialog = LoadingDialog.showLoading(this, this.getResources().getString(R.string.dialog_wait));

        // Sends the trimmed amount text as typed, with the selected card's id.
        addSubscription(MainHttp.depositRecharge2(null, "7", amountEdit.getEditableText().toString().trim(), selectedCard.getId(), new ResultCallback<BindCardBean>() {
            @Override
            public void onSuccess(BindCardBean result) {
                handleBindResult(result);
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(AccountRechargeActivity.this, message + "", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // Closes the wait dialog once the request ends.
                AppUtils.dismissDialog(waitDialog);
            }
        }));
    }

    /**
     * A null result or a code other than "200" ends silently. On "200" the payment request string
     * goes to MobilePayHelper.startPayAuth. The analytics event is logged right after the payment
     * starts, before its result arrives.
     */
    private void handleBindResult(BindCardBean bindCardBean) {
        if (bindCardBean == null) {
            return;
        }
        if ("200".equals(bindCardBean.getCode())) {
            String json = bindCardBean.getLlPay_req();
            new MobilePayHelper(this, "1", new MobilePayHelper.PayCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        String cardTail = "";
                        // Same last-four rule as showCardInfo; cardTail stays empty when the card
                        // number is shorter than 4. The label then reads bank name plus "（5678）".
                        if (selectedCard.getCardNo() != null && selectedCard.getCardNo().length() >= 4) {
                            cardTail = selectedCard.getCardNo().substring(selectedCard.getCardNo().length() - 4, selectedCard.getCardNo().length());
                        }
                        Intent intent = new Intent(AccountRechargeActivity.this, RechargeSucessActivity.class);
                        intent.putExtra("type", selectedCard.getOpenBank() + "（" + cardTail + "）");
                        intent.putExtra("amount", amountEdit.getEditableText().toString().trim());
                        startActivity(intent);
                        // Closes the recharge screen after opening the success screen, so back
                        // does not return to it. A failed payment leaves the screen open with no
                        // message.
                        finish();
                    }
                }
            }).startPayAuth(json);
            MobclickAgent.onEvent(AccountRechargeActivity.this, "AccountRecharge_lianlian_v2");
        }
    }
}
