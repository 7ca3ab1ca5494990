/*
 * Backs the shop checkout screen. buy fetches the order data for an item, SKU and quantity and
 * keeps it in buyResponse; pay submits the order with the chosen payment details and hands the
 * result to the view. The presenter also holds the checkout selections, which the screen reads and
 * writes directly: bank card list and choice, pay type, WeChat id, address, remark, amount, and
 * the item parameters set by setBuyParams. Both requests do nothing when no view is attached. Each
 * callback checks the view again, because it can be detached before the response arrives.
 */
package com.dravilor.android.mine.order.shoppingOrderPay;

import com.dravilor.common.base.Logger;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.AddressBean;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.response.ItemOderBuyResponse;
import com.dravilor.mobile.model.response.ItemOderPayResponse;

import java.util.List;

import javax.inject.Inject;

/**
 * 商城下单支付
 */
public class ShoppingPayPresenter implements ShoppingPayContract.Presenter {
    private ShoppingPayContract.ShoppingPayView view;
    /**
     * Null until a buy request succeeds while a view is attached.
     */
    public ItemOderBuyResponse getBuyResponse() {
        return buyResponse;
    }

    public ItemOderBuyResponse buyResponse;
    public List<BankcardBean> bankcards;
    public BankcardBean bankcard;
    /**
     * Pay type starts as "1" until the screen changes it.
     */
    public String payType = "1";
    public String wechat;
    public AddressBean address;
    private double payAmount = 0.00;

    private long itemId;
    private long skuId;
    private int quantity;
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getItemId() {
        return itemId;
    }

    public long getSkuId() {
        return skuId;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    @Inject
    public ShoppingPayPresenter() {
    }

    /**
     * Only stores the item parameters for the getters below; it sends no request.
     */
    public void setBuyParams(long proId, long proSkuId, int proQuantity) {
        itemId = proId;
        skuId = proSkuId;
        quantity = proQuantity;
    }

    @Override
    public void attachView(ShoppingPayContract.ShoppingPayView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * 商品是否有非空的msgList
     */
    public boolean hasMsgList(ItemOderBuyResponse response) {
        // A response whose item has a msgList of two entries gives true; a null response, item or
        // list, or an empty list, gives false.
        if (response != null && response.getItem() != null
            && response.getItem().getMsgList() != null && response.getItem().getMsgList().size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void buy(long proId, long proSkuId, int proQuantity) {
        // With no attached view, no request is made and no callback will fire.
        if (view != null) {
            view.addSubscription(MainHttp.getItemOrderBuy(proId, proSkuId, proQuantity, new UnauthorizedListener<ItemOderBuyResponse>() {
                @Override
                public void onUnauthorized() {
                    if (view != null) {
                        view.onTokenExpired(155);
                    }
                }

                @Override
                public void onSuccess(ItemOderBuyResponse response) {
                    // buyResponse is stored only while a view is attached, so a response that
                    // arrives after detachView is dropped.
                    if (view == null) return;
                    buyResponse = response;
                    view.showBuyResult(buyResponse);
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // The error is logged before the view check, so it is recorded even after the
                    // screen is gone.
                    Logger.error(errorCode + ":" + errorMsg);
                    if (view == null) return;
                    view.showToast(errorMsg);
                }
            }));
        }
    }

    @Override
    public void pay(final String tradeId, final String payType, String bankcardId,
                    long proId, long proSkuId, int proQuantity, String addressId, String wechat, String remark) {
        if (view != null) {
            view.showLoading(null);
            // Every argument is forwarded exactly as given, unlike the fixed-value pay calls in
            // the order detail and result screens.
            view.addSubscription(MainHttp.itemOrderPay2(tradeId, payType, bankcardId, proId, proSkuId, proQuantity, addressId, wechat, remark, new UnauthorizedListener<ItemOderPayResponse>() {
                @Override
                public void onUnauthorized() {
                    if (view == null) return;
                    view.onTokenExpired(155);
                }

                @Override
                public void onSuccess(ItemOderPayResponse response) {
                    if (view == null) return;
                    // payType is the argument captured at call time, not the presenter's payType
                    // field.
                    view.showPayResult(response, payType);
                }

                @Override
                public void onFinish() {
                    if (view == null) return;
                    view.hideLoading();
                    // onEmptyState runs from onFinish together with hideLoading, closing out the
                    // request whatever its outcome.
                    view.onEmptyState();
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    Logger.error(errorCode + ":" + errorMsg);
                    if (view == null) return;
                    view.showToast(errorMsg);
                }
            }));
        }
    }
}
