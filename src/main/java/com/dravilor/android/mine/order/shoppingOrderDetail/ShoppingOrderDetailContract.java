/*
 * MVP contract for the order detail screen. The view asks the presenter to load, pay for or delete
 * an order. The presenter answers with showOrder or onLoadFailed, goPay, or onDeleteSuccess.
 */
package com.dravilor.android.mine.order.shoppingOrderDetail;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.mobile.model.bean.ShoppingOrderBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;

public interface ShoppingOrderDetailContract {
    interface Presenter extends MvpPresenter<View> {
        void loadOrder(String orderId);

        void pay(String orderId, String payType, String bankCardId, double amount);

        void deleteOrder(String orderId);
    }

    interface View extends MvpView {
        void showOrder(ShoppingOrderBean shoppingOrderBean);

        void goPay(ItemOderPayResponse orderPayInfoBean, String payType, String bankCardId, double amount);

        void onDeleteSuccess(String orderId);

        void onLoadFailed();
    }
}
