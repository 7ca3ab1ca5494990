/*
 * Drives the shop order detail screen: it loads one order, starts a payment request for it, and
 * deletes it. Each request is a MainHttp call whose subscription goes to the attached view's
 * addSubscription, and each outcome comes back through view callbacks. Every request method uses
 * the view field directly, so attachView must be called before loadOrder, pay or deleteOrder.
 * detachView sets the field back to null.
 */
package com.dravilor.android.mine.order.shoppingOrderDetail;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.ShoppingOrderBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;

import javax.inject.Inject;

/**
 * 商城订单详情Presenter
 */
public class ShoppingOrderDetailPresenter implements ShoppingOrderDetailContract.Presenter {
    /**
     * Target of every screen callback; set by attachView and cleared to null by detachView.
     */
    private ShoppingOrderDetailContract.View view;

    @Inject
    public ShoppingOrderDetailPresenter() {
    }

    @Override
    public void attachView(ShoppingOrderDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void loadOrder(String orderId) {
        // The indicator shown here is hidden again in onFinish below.
        view.showLoading(null);
        view.addSubscription(MainHttp.getShoppingOrderDetail2(orderId, new UnauthorizedListener<ResultResponse<ShoppingOrderBean>>() {
            @Override
            public void onUnauthorized() {
                // Hands the view the code 174 when the session is rejected; the pay path below
                // uses 155 instead.
                view.onTokenExpired(174);
            }

            @Override
            public void onSuccess(ResultResponse<ShoppingOrderBean> resultResponse) {
                ShoppingOrderBean bean = resultResponse.getResult();
                // A response with a null result shows nothing, and no failure state is raised for
                // it.
                if (bean != null) {
                    view.showOrder(bean);
                }
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Keeps the base listener's own error handling before the screen shows its failure
                // state and the message.
                super.onError(errorCode, errorMsg);
                view.onLoadFailed();
                view.showToast(errorMsg);
            }
        }));
    }

    @Override
    public void pay(final String orderId, final String payType, final String bankCardId, final double amount) {
        view.showLoading(null);
        // Only orderId carries a real value; the other arguments are fixed: two empty strings, -1L
        // twice, 0 and three nulls.
        view.addSubscription(MainHttp.itemOrderPay2(orderId, "", "", -1L, -1L, 0, null, null, null, new UnauthorizedListener<ItemOderPayResponse>() {
            @Override
            public void onUnauthorized() {
                view.onTokenExpired(155);
            }

            @Override
            public void onSuccess(ItemOderPayResponse response) {
                // payType, bankCardId and amount are not sent to the server; they are passed straight
                // through to goPay.
                view.goPay(response, payType, bankCardId, amount);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }

            @Override
            public void onFinish() {
                // hideLoading and onEmptyState both sit in onFinish, so they belong to the request
                // ending rather than to success or failure.
                view.hideLoading();
                view.onEmptyState();
            }
        }));
    }

    @Override
    public void deleteOrder(final String orderId) {
        // Deletion shows no loading indicator, so onFinish has nothing to undo.
        view.addSubscription(MainHttp.deleteShoppingOrder2(orderId, new ResultCallback<ResultResponse<String>>() {

            @Override
            public void onSuccess(ResultResponse<String> deleteResponse) {
                //删除订单成功
                view.onDeleteSuccess(orderId);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
