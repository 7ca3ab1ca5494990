/*
 * Defines both sides of the order-detail screen. Presenter holds the actions the screen asks for:
 * loading, saving, paying for, cancelling and deleting orders, updating tracking numbers and the
 * subrogation check. View2 holds the calls a presenter makes back on the screen: one per kind of
 * result or failure, a code-and-message display, and two separate show/hide pairs for progress.
 * The presenter is typed to View2, so whatever view attaches to it must implement View2.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.mobile.model.bean.ProjectOrderDetailBean;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;

public interface ProjectOrderDetailContract {

    interface Presenter extends MvpPresenter<View2> {
        void saveOrderInfo(ProjectOrderDetailBean orderDetail);

        void deleteShoppingOrder(String orderId);

        void loadOrder(String orderId, String orderType);

        /**
         * isModify has a counterpart of the same name on View2.onTrackingNumberUpdated.
         */
        void updateTrackingNumber(String orderId,
                            String trackingNumber,
                            boolean isModify);

        /**
         * The long positional list holds many same-typed Strings, and cost, giftCost and
         * expressCost are all floats, so swapping two of them still compiles; callers must match
         * the order exactly.
         */
        void submitPayment(String payType,
                           int accountPay,
                           String password,
                           String projectId,
                           String supportItemId,
                           String areaId,
                           float cost,
                           int num,
                           float giftCost,
                           float expressCost,
                           String realName,
                           String mobile,
                           String identifyNo,
                           String addr,
                           String wechat,
                           int showName,
                           String remark,
                           String orderId,
                           String parentId,
                           String userBankCardId,
                           String isPartner);


        void cancelOrder(String orderId);

        /**
         * Unlike deleteShoppingOrder, this deletion also takes a type string.
         */
        void deleteProjectOrder(String orderId, String type);

        void checkSubrogation(String orderId);

    }

    interface View2 extends MvpView {
        void showOrderDetail(ProjectOrderDetailBean projectOrderDetailBean);

        /**
         * Passes back the pay type, parent id, bank card id, project id, partner flag and cost that
         * were given to submitPayment, for showing the result.
         */
        void showPayResult(ProjectOderPayResponse payResponse, String payType, String parentId, String bankCardId,
                           String projectId, String isPartner, float cost);

        void showMessage(String code, String message);

        void onTrackingNumberUpdated(boolean isModify);

        void onOrderDeleted(String orderId);

        void onOrderCancelled(String orderId);

        void onLoadFailed();

        void onOrderInfoSaved();

        /**
         * The saving dialog and the pay loading indicator are independent pairs; each must be
         * hidden with its own method.
         */
        void showSavingDialog();

        void hideSavingDialog();

        void showPayLoading();

        void hidePayLoading();

        void onSubrogationAllowed();

    }
}
