/*
 * Defines the two sides of the order list screen. The Presenter starts network work: loading a
 * page of orders, deleting shopping or project orders, fetching the user's profile, and paying
 * item or project orders. View2 receives each outcome. Callbacks hand back the LoadType, position
 * or payment values the presenter was given, so the view can match a response to its request
 * without keeping its own record.
 */
package com.dravilor.android.mine.order.orderList;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.mobile.model.bean.ShoppingOrderItemBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;

public interface OrderListContract {

    interface View2 extends MvpView {

        void showOrders(ResultsResponse<ShoppingOrderItemBean> response, LoadType loadType);

        /**
         * Called from the load request's finish hook with the same LoadType that was passed to
         * loadOrders.
         */
        void onRequestComplete(LoadType loadType);

        void onOrdersLoadFailed(LoadType loadType);

        /**
         * The position is the one given to deleteShoppingOrder or deleteProjectOrder, so the view can update
         * that row without searching for the order.
         */
        void onOrderDeleted(int position, ResultResponse response);

        /**
         * Reached through loadUserDetail, while showUserDetail below is reached through
         * loadUserInfo; the names are crossed relative to the presenter methods.
         */
        void showUserInfo(UserBean user, String projectId);

        void showLoadingDialog();

        void showPayError(String errorCode, String errorMessgae);

        /**
         * payType, bankCardId and total are not sent in the pay request; they are the values given
         * to payItemOrder, passed back unchanged.
         */
        void onItemPaid(ItemOderPayResponse response, String payType, String bankCardId, double total);

        /**
         * Apart from response, every argument is a value given to submitProjectOrder and passed
         * back as it was.
         */
        void onProjectPaid(ProjectOderPayResponse response, String payType, String parentId, String bankCardId, String projectId, String isPartner, float cost);

        void showUserDetail(String projectId, UserBean user);

        void onRefreshFinished(LoadType loadType);

        void showEmptyOrders();

        void dismissLoading();
    }

    interface Presenter extends MvpPresenter<View2> {

        void loadOrders(String status, String type, int page, LoadType loadType);

        void deleteShoppingOrder(int position, String orderId);

        void deleteProjectOrder(int position, String orderId, String type);

        void loadUserInfo(String projectId);

        /**
         * The presenter forwards all of these to the pay request except isPartner, which is only
         * passed back to onProjectPaid.
         */
        void submitProjectOrder(String payType, int accountPay, String password, String projectId, String supportItemId, String areaId, float cost, int num, float giftCost, float expressCost, String realName, String mobile, String identifyNo, String addr, String wechat, int showName, String remark, String orderId, String parentId, String userBankCardId, String isPartner);

        void loadUserDetail(String projectId);

        /**
         * Only orderId reaches the server; the other three values are returned through onItemPaid.
         */
        void payItemOrder(String orderId, String payType, String bankCardId, double total);
    }
}
