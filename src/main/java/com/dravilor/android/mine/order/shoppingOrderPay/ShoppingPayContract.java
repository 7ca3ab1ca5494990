package com.dravilor.android.mine.order.shoppingOrderPay;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.mobile.model.response.ItemOderBuyResponse;
import com.dravilor.mobile.model.response.ItemOderPayResponse;

/**
 * 商城下单支付
 */
public interface ShoppingPayContract {
    /**
     * buy loads the order data for an item, sku and quantity. pay submits the order with trade id,
     * payment type, bankcard, address, WeChat id and remark.
     */
    interface Presenter extends MvpPresenter<ShoppingPayView> {
        void buy(long proId, long proSkuId, int proQuantity);

        void pay(String tradeId, String payType, String bankcardId,
                 long proId, long proSkuId, int proQuantity, String addressId, String wechat, String remark);
    }

    interface ShoppingPayView extends MvpView {
        void showBuyResult(ItemOderBuyResponse response);
        /**
         * The payType given here is the one the caller passed to pay.
         */
        void showPayResult(ItemOderPayResponse response, String payType);
    }
}
