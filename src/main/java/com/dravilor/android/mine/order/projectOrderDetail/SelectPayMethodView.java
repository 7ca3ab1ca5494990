/*
 * Pay-method sheet. setPayTypeBeanList builds one row and one radio per known pay type, in list
 * order; the radio group's check listener then keeps payMethod equal to the pay type of the
 * checked row. Taps on a row go through selectPayMethod, which checks the matching radio. The
 * title button confirms the choice: for balance it first compares balance against cost; for card
 * with no card chosen it opens the bind-card screen; otherwise it calls PayCallback.onPayConfirmed
 * with cost, pay method and card. The row views exist only after setPayTypeBeanList has run with a
 * non-empty list, so the card and balance setters depend on it having run first.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.R;
import com.dravilor.android.home.BindLianBankCardActivity;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.PayTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay-method picker built from the pay-type list. Types it has no row for are skipped; the i-th
 * row shown gets radio i.
 * payMethod holds the pay type as a string. The click handlers use "1", "3", "0" and "7" for the
 * alipay, weixin, balance and lianlian card rows.
 */
public class SelectPayMethodView extends LinearLayout implements View.OnClickListener{

    /**
     * Kept as text. It is parsed to a float only for the balance check on confirm, and
     * updateCostText shows it verbatim.
     */
    private String cost = "0.0";
    /**
     * Null until setBalance is called.
     */
    private String balance;
    private boolean firstCostVisible = false;
    /**
     * Stays "1" until setPayTypeBeanList replaces it with the first listed pay type.
     */
    private String payMethod = "1";
    private BankcardBean selectedBankcard;
    private TextView costText, firstCostText, balanceText;
    private RadioGroup radioGroup;
    private LinearLayout payMethodLayout, bankcardLayout,alipayLayout, weixinLayout, balanceLayout;
    LinearLayout rechargeLayout;
    private TextView alipayNameText, weixinNameText, lianlianNameText, balanceNameText, bankcardTipsText, bankcardLimitText;
    private LinearLayout bankcardTipsLayout;
    private ImageView cancelImage;
    private ImageView helpImage;
    private Button titleRightButton;
    private RadioButton payRadio1, payRadio2, payRadio3, payRadio4;
    private SelectPayMethodPopup.PayCallback payCallback;
    private BankcardCallback listener;
    private Context context;
    private View rootView;
    private List<PayTypeBean> payTypes;
    private List<BankcardBean> bankcards;
    /**
     * One entry per shown row, in display order; entry i owns the i-th radio, and both the check
     * listener and selectPayMethod rely on that pairing.
     */
    private List<LocalPayActivity.PayOption> payItems;

    public SelectPayMethodView(Context context) {
        this(context, null);
    }

    public SelectPayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        rootView = View.inflate(context, R.layout.view_select_pay_method, null);
        addView(rootView);
        bindViews();
        setListeners();
    }

    /**
     * Only the header, cost texts, radio group and row container come from the main layout; the
     * per-method rows and their texts are looked up later, in setPayMethodOrder.
     */
    private void bindViews() {
        cancelImage = (ImageView) rootView.findViewById(R.id.img_cancel);
        helpImage = (ImageView) rootView.findViewById(R.id.img_help);
        costText = (TextView) rootView.findViewById(R.id.text_cost);
        firstCostText = (TextView) rootView.findViewById(R.id.text_first_cost);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.account_group_rg);
        payMethodLayout = (LinearLayout) rootView.findViewById(R.id.confirm_pay_method_ll);
        titleRightButton = (Button) rootView.findViewById(R.id.nomal_title_right_btn);
    }

    /**
     * setCost and setFirstCost don't touch the views, so call this after them; for example, cost
     * "25.00" shows as "¥ 25.00".
     */
    public void updateCostText() {
        costText.setText("¥ " + cost);
        firstCostText.setVisibility(firstCostVisible ? View.VISIBLE : View.GONE);
    }

    private void setListeners() {
        cancelImage.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio k (1 to 4) maps to payItems index k-1, and payMethod becomes that item's
                // pay type as text; when payItems is null or empty the change is ignored and
                // payMethod keeps its value.
                switch(checkedId) {
                    case R.id.pay_setting_1_rb:
                    if (payItems != null && payItems.size() > 0) {
                        payMethod = "" + payItems.get(0).payType.getPayType();
                    } else {
                        return;
                    }
                    break;
                    case R.id.pay_setting_2_rb:
                        if (payItems != null && payItems.size() > 0) {
                            payMethod = "" + payItems.get(1).payType.getPayType();
                        } else {
                            return;
                        }
                        break;
                    case R.id.pay_setting_3_rb:
                    if (payItems != null && payItems.size() > 0) {
                        payMethod = "" + payItems.get(2).payType.getPayType();
                    } else {
                        return;
                    }
                    break;
                    case R.id.pay_setting_4_rb:
                    if (payItems != null && payItems.size() > 0) {
                        payMethod = "" + payItems.get(3).payType.getPayType();
                    } else {
                        return;
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped when AppUtils.isFastClick() returns true.
        if (AppUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.confirm_pay_alipay_ll:
                selectPayMethod("1");
                break;
            case R.id.confirm_pay_weixin_ll:
                selectPayMethod("3");
                break;
            case R.id.confirm_pay_balance_ll:
                selectPayMethod("0");
                break;
            case R.id.confirm_pay_yinghangka_tips_ll:
                // With no cards loaded, a tap on the tip row just selects the card method; with
                // cards loaded, the host gets onBankcardTipsClick with the current card.
                if (bankcards == null || bankcards.size() <= 0) {
                    selectPayMethod("7");
                } else {
                    if (listener != null) {
                        listener.onBankcardTipsClick(selectedBankcard);
                    }
                }
                break;
            case R.id.confirm_pay_yinghangka_ll:
                selectPayMethod("7");
                break;
            case R.id.img_cancel:
                if (listener != null) {
                    // Here the close icon reports onCancel, not onBack.
                    listener.onCancel();
                }
                break;
            case R.id.img_help:
                if (listener != null) {
                    listener.onHelp();
                }
                break;
            case R.id.nomal_title_right_btn:
                // Balance check example: cost "12.5" and balance "10.0" give 10.0 < 12.5, so a
                // toast asks for another method and nothing is confirmed; equal amounts pass.
                if ("0".equals(payMethod)) {
                    try {
                        float cost_float = Float.parseFloat(cost);
                        float balance_float = Float.parseFloat(balance);
                        if (balance_float < cost_float) {
                            Toast.makeText(getContext(), "钱包余额不足，请更换支付方式", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                       return;
                    }
                }
                // Card payment with no chosen card opens the bind-card screen instead of
                // confirming; a card added there only reaches this view when the host calls
                // setBankcardList or setSelectBankCard.
                if ("7".equals("" + payMethod) && selectedBankcard == null) {
                    Intent intent = new Intent(getContext(), BindLianBankCardActivity.class);
                    getContext().startActivity(intent);
                } else if (payCallback != null) {
                    payCallback.onPayConfirmed(cost, payMethod, selectedBankcard);
                }
                break;
            default:
                break;
        }
    }

    public void setPayTypeBeanList(List<PayTypeBean> children) {
        payTypes = children;
        // A null or empty list rebuilds nothing and leaves payMethod at its previous value.
        if (payTypes != null && payTypes.size() > 0) {
            setPayMethodOrder(children);
        }
        if (payTypes != null && payTypes.size() > 0) {
            // The first listed type becomes the default even if it has no row; selectPayMethod
            // then falls back to the first row's radio.
            payMethod = "" + payTypes.get(0).getPayType();
        }
        selectPayMethod(payMethod);
    }

    /**
     * Each call inflates new rows and radios and reassigns every row field, so views from an
     * earlier call are dropped.
     */
    public void setPayMethodOrder(List<PayTypeBean> payTypeBeans) {
        LinearLayout alipay = (LinearLayout) View.inflate(context, R.layout.item_pay_alipay_view, null);
        LinearLayout weixin = (LinearLayout) View.inflate(context, R.layout.item_pay_weixin_view, null);
        LinearLayout lianlian = (LinearLayout) View.inflate(context, R.layout.item_pay_lianlianbank_view, null);
        LinearLayout balance = (LinearLayout) View.inflate(context, R.layout.item_pay_balance_view, null);
        rechargeLayout = (LinearLayout)  balance.findViewById(R.id.confirm_pay_recharge_ll);
        payRadio1 = (RadioButton) View.inflate(context, R.layout.item_radiobutton_1_view, null);
        payRadio1.setChecked(false);
        payRadio2 = (RadioButton) View.inflate(context, R.layout.item_radiobutton_2_view, null);
        payRadio3 = (RadioButton) View.inflate(context, R.layout.item_radiobutton_3_view, null);
        payRadio4 = (RadioButton) View.inflate(context, R.layout.item_radiobutton_4_view, null);
        alipayLayout = (LinearLayout) alipay.findViewById(R.id.confirm_pay_alipay_ll);
        weixinLayout = (LinearLayout) weixin.findViewById(R.id.confirm_pay_weixin_ll);
        balanceLayout = (LinearLayout) balance.findViewById(R.id.confirm_pay_balance_ll);
        alipayNameText = (TextView) alipay.findViewById(R.id.confirm_pay_alipay_name_tv);
        weixinNameText = (TextView) weixin.findViewById(R.id.confirm_pay_weixin_name_tv);
        lianlianNameText = (TextView) lianlian.findViewById(R.id.confirm_pay_lianlian_name_tv);
        balanceNameText = (TextView) balance.findViewById(R.id.confirm_pay_balance_name_tv);
        bankcardLayout = (LinearLayout) lianlian.findViewById(R.id.confirm_pay_yinghangka_ll);
        bankcardTipsText = (TextView) lianlian.findViewById(R.id.confirm_pay_yinghangka_tips_tv);
        bankcardLimitText = (TextView) lianlian.findViewById(R.id.confirm_pay_yinghangka_kuanka_tv);
        bankcardTipsLayout = (LinearLayout) lianlian.findViewById(R.id.confirm_pay_yinghangka_tips_ll);
        balanceText = (TextView) balance.findViewById(R.id.confirm_pay_balance_tv);

        // Both containers are cleared before refilling, so a repeated call replaces the rows
        // rather than appending to them.
        payMethodLayout.removeAllViews();
        List<LocalPayActivity.PayOption> payItems = new ArrayList<>();
        for (int i  =0;i < payTypeBeans.size(); i++) {
            PayTypeBean payTypeBean = payTypeBeans.get(i);
            LocalPayActivity.PayOption payOption = new LocalPayActivity.PayOption();
            payOption.payType = payTypeBean;
            // Adding the pay type to "" turns it into text so it compares with the string codes;
            // any type other than 1, 3, 7 or 0 gets no row and no radio, e.g. types [3, 5, 0] give
            // weixin with radio 1 and balance with radio 2.
            if ("1".equals(""+payTypeBean.getPayType())) {
                payOption.container = alipay;
                alipayNameText.setText(payTypeBean.getPayTypeName());
            } else if ("3".equals(""+payTypeBean.getPayType())) {
                payOption.container = weixin;
                weixinNameText.setText(payTypeBean.getPayTypeName());
            } else if ("7".equals(""+payTypeBean.getPayType())) {
                payOption.container = lianlian;
                lianlianNameText.setText(payTypeBean.getPayTypeName());
            } else if ("0".equals(""+payTypeBean.getPayType())) {
                payOption.container = balance;
                balanceNameText.setText(payTypeBean.getPayTypeName());
            } else {
                continue;
            }
            // Only the first four rows receive a radio.
            switch(payItems.size()) {
                case 0:
                    payOption.radio = payRadio1;
                    break;
                case 1:
                    payOption.radio = payRadio2;
                    break;
                case 2:
                    payOption.radio = payRadio3;
                    break;
                case 3:
                    payOption.radio = payRadio4;
                    break;
            }
            payItems.add(payOption);
        }
        this.payItems = payItems;
        radioGroup.removeAllViews();
        // Rows go into payMethodLayout and radios into radioGroup in the same order; each radio is
        // 40dp tall and followed by a 0.5dp divider with a 15dp right margin, so the group holds
        // two children per row.
        for (int i = 0; i < payItems.size(); i ++) {
            payMethodLayout.addView(payItems.get(i).container);
            radioGroup.addView(payItems.get(i).radio, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context,40));
            View view = View.inflate(context, R.layout.view_spaceline,null);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context,0.5));
            layoutParams.rightMargin = AppUtils.dip2px(context,15);
            radioGroup.addView(view);
            // Setting the params after addView replaces the default ones the group assigned.
            view.setLayoutParams(layoutParams);
        }

        // Listeners are attached to the newly found row views on every call, so rebuilt rows stay
        // clickable.
        if (alipayLayout != null) {
            alipayLayout.setOnClickListener(this);
        }
        if (weixinLayout != null) {
            weixinLayout.setOnClickListener(this);
        }
        if (balanceLayout != null) {
            balanceLayout.setOnClickListener(this);
        }
        if (bankcardTipsLayout != null) {
            bankcardTipsLayout.setOnClickListener(this);
        }
        if (rechargeLayout != null) {
            rechargeLayout.setOnClickListener(this);
        }
        if (bankcardLayout != null) {
            bankcardLayout.setOnClickListener(this);
        }
    }

    /**
     * Checks the radio of the first row whose pay type equals the argument. The field payMethod is
     * not assigned here, only through the radio group's listener. Empty input or no rows does
     * nothing.
     */
    public void selectPayMethod(String payMethod) {
        if (TextUtils.isEmpty(payMethod)) {
            return;
        }
        if (payItems != null && payItems.size() > 0) {
            // falls back to the first option when no pay type matches
            int index = 0;
            // E.g. rows [3, 0, 7] with "7" give index 2, so payRadio3 is checked; "1" matches
            // nothing and payRadio1 is checked.
            for (int i = 0; i < payItems.size(); i ++) {
                if (payMethod.equals("" + payItems.get(i).payType.getPayType())) {
                    index = i;
                    break;
                }
            }
            // Indexes past 3 have no radio, so nothing is checked.
            switch(index) {
                case 0:
                    payRadio1.setChecked(true);
                    break;
                case 1:
                    payRadio2.setChecked(true);
                    break;
                case 2:
                    payRadio3.setChecked(true);
                    break;
                case 3:
                    payRadio4.setChecked(true);
                    break;
                default:
                    break;
            }
        } else {
            return;
        }
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public boolean isFirstCostVisible() {
        return firstCostVisible;
    }

    public void setFirstCost(boolean isVisible ) {
        this.firstCostVisible = isVisible;
    }

    public String getPayMethod() {
        return payMethod;
    }

    /**
     * Only stores the value; no radio changes, so the field and the checked row can disagree until
     * the next check change.
     */
    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public BankcardBean getSelectBankCard() {
        return selectedBankcard;
    }

    public void setCallback(SelectPayMethodPopup.PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void setInnerCall(BankcardCallback listener) {
        this.listener = listener;
    }

    /**
     * A non-empty list keeps an existing selection or else takes the first card, then refreshes
     * the tip row. A null or empty list only replaces the stored list, which decides how a tip-row
     * tap behaves.
     */
    public void setBankcardList(List<BankcardBean> bankcardBeans) {
        bankcards = bankcardBeans;
        if (bankcards != null && bankcards.size() > 0) {
            if (selectedBankcard == null) {
                selectedBankcard = bankcards.get(0);
            }
            setSelectBankCard(selectedBankcard);
        }
    }

    /**
     * Needs setPayMethodOrder to have run, since the tip row and its text are created there, and
     * the card number must have at least four characters for substring; e.g. "1234567890123456"
     * shows as "3456". A null card only clears the field and leaves the tip row as it was.
     */
    public void setSelectBankCard(BankcardBean bank) {
        selectedBankcard = bank;
        if (selectedBankcard != null) {
            String cardNo = selectedBankcard.getCardNo();
            int length = cardNo.length();
            String num = cardNo.substring(length - 4, length);
            bankcardTipsLayout.setVisibility(VISIBLE);
            bankcardTipsText.setText("" + selectedBankcard.getBankName() + "(" + num + ")，单笔限额" + selectedBankcard.getSingleLimit());
        }
    }

    /**
     * Also needs the rows built first, because balanceText comes from the balance row; the stored
     * string is what the confirm check parses.
     */
    public void setBalance(String balance) {
        this.balance = balance;
        balanceText.setText("" + AppUtils.getMoneyPrefix() + balance);
    }
}
