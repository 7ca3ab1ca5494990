/*
 * Shows a full-width, bottom-animated popup where the user picks how to pay for an order,
 * switching between a pay-method view and a bankcard-picker view held in one inflated layout.
 * Building it through Builder registers it with EventBus, fills the pay-method view from the
 * builder values and requests the order's pay types, bankcards and balance. Both inner views
 * report back through the BankcardCallback methods, which swap their visibility or open a help
 * page. A BankcardHolder event selects a card and merges it into bankcardList, which both views
 * share. dismiss unregisters from EventBus and restores the activity's window alpha.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dravilor.android.R;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.common.base.AppConstants;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.PayTypeBean;
import com.dravilor.mobile.model.response.SelectPayMethodResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择支付方式popup
 */

public class SelectPayMethodPopup extends PopupWindow implements BankcardCallback {

    /**
     * Read when the pay-method response arrives, not at construction, so a callback set after
     * build still gets the result if it is in place by then.
     */
    private PayCallback callback;

    private Activity activity;

    private View contentView;

    private String orderNo;

    private SelectPayMethodView payMethodView;
    private SelectBankcardView bankcardView;
    private List<BankcardBean> bankcardList;
    private List<PayTypeBean> payTypeList;

    private SelectPayMethodPopup(Activity activity, Builder builder) {
        super(activity);
        this.activity = activity;
        // Paired with the unregister in dismiss; the popup receives BankcardHolder events from
        // this point until it is dismissed.
        EventBus.getDefault().register(this);
        //导入布局
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent; the window width and height come from initWindow instead.
        contentView = inflater.inflate(R.layout.popup_select_pay_method, null);
        setContentView(contentView);

        initWindow(activity);


        // Must be assigned before loadPayMethods runs at the end of the constructor, because it is
        // the request key.
        orderNo = builder.orderNo;

        payMethodView = (SelectPayMethodView) contentView.findViewById(R.id.selectPayMethodView);
        payMethodView.setCost(builder.cost);
        payMethodView.setFirstCost(builder.firstCost);
        payMethodView.setPayMethod(builder.payMethod);
        // Called after cost, firstCost and payMethod are set, so the text is built from all three
        // builder values.
        payMethodView.updateCostText();
        payMethodView.setInnerCall(this);

        bankcardView = (SelectBankcardView) contentView.findViewById(R.id.selectBankcardView);
        bankcardView.reset();
        bankcardView.setInnerCall(this);

        loadPayMethods();
    }

    private void initWindow(Activity activity) {
        //设置宽高等属性
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The full display width in pixels; the height wraps the content.
        setWidth(dm.widthPixels);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //允许点击
        setFocusable(true);
        setAnimationStyle(R.style.BottomDialog);
        // Gives the window a background that is fully transparent (alpha 0x00).
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
        if (payMethodView != null) {
            payMethodView.setCallback(callback);
        }
    }

    /*************************** BankcardCallback ***************************/

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onBack() {
        // Returns from the card picker to the pay-method view.
        bankcardView.setVisibility(View.GONE);
        payMethodView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHelp() {
        if (activity != null) {
            //银行限额说明
            Intent intent = new Intent(activity, UrlActivity.class);
            intent.putExtra("url", Config.getH5UrlValueOrDefault("bank_quota_explain", AppConstants.quotaUrl));
            intent.putExtra("title", "限额说明");
            activity.startActivity(intent);
            MobclickAgent.onEvent(activity, "project_5_3_2");
        }
    }

    @Override
    public void onBankcardTipsClick(BankcardBean bankcardBean) {
        // Only shows the picker and marks the given card; payMethodView is not hidden here.
        bankcardView.setVisibility(View.VISIBLE);
        bankcardView.setSelectedBankcard(bankcardBean);
    }

    @Override
    public void onBankcardSelected(BankcardBean bankcardBean) {
        bankcardView.setVisibility(View.GONE);
        // The card is stored on payMethodView first, and then pay method "7" is selected.
        payMethodView.setSelectBankCard(bankcardBean);
        payMethodView.selectPayMethod("7");
    }

    @Override
    public void dismiss() {
        super.dismiss();

        EventBus.getDefault().unregister(this);
        // Resets the activity window to full opacity, 1.0.
        LocalPayActivity.setWindowAlpha(activity, 1.0F);
    }

    /*************************** http ***************************/

    private void loadPayMethods() {
        // With no order number nothing is requested and the callback never hears a result.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }

        MainHttp.postPayReorder2(orderNo, new UnauthorizedListener<SelectPayMethodResponse>() {
            @Override
            public void onSuccess(SelectPayMethodResponse response) {
                if (callback != null) {
                    // The callback is told the result before the lists and balance reach the
                    // views.
                    callback.onPayMethodsResult(response.code, response.getMessage());
                }
                bankcardList = response.data.bankCardList;
                payTypeList = response.data.payTypeList;
                // A null or empty list leaves the view's existing data unchanged.
                if (payTypeList != null && payTypeList.size() > 0) {
                    payMethodView.setPayTypeBeanList(payTypeList);
                }

                if (bankcardList != null && bankcardList.size() > 0) {
                    payMethodView.setBankcardList(bankcardList);
                    bankcardView.setBankcardList(bankcardList);
                }

                if (!TextUtils.isEmpty(response.data.accountBalance)) {
                    payMethodView.setBalance(response.data.accountBalance);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The base handling runs first, then the callback gets the error code and message.
                super.onError(errorCode, errorMsg);
                if (callback != null) {
                    callback.onPayMethodsResult(errorCode, errorMsg);
                }
            }

            @Override
            public void onUnauthorized() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /*************************** EventBus ***************************/

    @Subscribe
    public void onEventMainThread(BankcardHolder holder) {
        // Hides the picker and selects method "7" with the new card before the list is merged.
        onBankcardSelected(holder.getBankcard());

        // merge bankcardList
        bankcardList = mergeBankcard(bankcardList, holder.getBankcard());
        payMethodView.setBankcardList(bankcardList);
        bankcardView.setBankcardList(bankcardList);
    }

    /**
     * Changes the given list in place, matching cards by card number. With A(111) and B(222) and a
     * selected card C(333), the list becomes [C, A, B]; selecting 222 leaves it as is. A null card
     * or a null list returns the list untouched, so when no list was loaded a new card is not
     * kept.
     */
    private List<BankcardBean> mergeBankcard(List<BankcardBean> bankcardList, BankcardBean selectBankcard) {
        if (selectBankcard == null) {
            return bankcardList;
        }

        if (bankcardList == null) {
            return bankcardList;
        }

        boolean isSelectBankcardExist = false;

        // The loop does not stop at a match; one match is enough to set the flag.
        for (int i = 0; i < bankcardList.size(); i++) {
            if (TextUtils.equals(selectBankcard.getCardNo(), bankcardList.get(i).getCardNo())) {
                isSelectBankcardExist = true;
            }
        }

        if (!isSelectBankcardExist) {
            bankcardList.add(0, selectBankcard);
        }

        return bankcardList;
    }

    /*************************** inner class ***************************/

    public interface PayCallback {

        /**
         * Receives either the response code and message or the error code and message from
         * loadPayMethods.
         */
        void onPayMethodsResult(String code, String message);

        /**
         * Not called in this class; setCallback passes the callback on to payMethodView.
         */
        void onPayConfirmed(String cost, String payType, BankcardBean bankcardBean);
    }

    /**
     * Unset values fall back to pay method "1", cost "0.0" and firstCost false.
     */
    public static class Builder {

        //默认是1
        private String payMethod = "1";
        //默认是0
        private String cost = "0.0";
        //是否是首付
        private boolean firstCost = false;
        private String orderNo;
        private BankcardBean bankcard;

        public Builder setCost(String cost) {
            this.cost = cost;
            return this;
        }

        public Builder setFirstCost(boolean firstCost) {
            this.firstCost = firstCost;
            return this;
        }

        public Builder setPayMethod(String payMethod) {
            this.payMethod = payMethod;
            return this;
        }

        public Builder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder setBankcard(BankcardBean bankcardBean) {
            this.bankcard = bankcardBean;
            return this;
        }

        /**
         * The popup starts its pay-method request while it is being constructed here.
         */
        public SelectPayMethodPopup build(Activity activity) {
            return new SelectPayMethodPopup(activity, this);
        }

    }
}
