/*
 * Declares the presenter and view contract for the order list screen. Presenter methods start
 * requests. View2 methods receive their results, mostly with the caller's own arguments handed
 * back so the view can match a result to what it asked for.
 */
package com.dravilor.android.mine.order.anew.orderList;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.mobile.model.bean.NewOrderBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;

public interface OrderListContract {
    /**
     * Attached to a View2 through MvpPresenter. Every request method takes plain values and
     * reports back only through View2 callbacks.
     */
    interface Presenter extends MvpPresenter<View2> {


        /**
         * position is not used by the request itself. It is handed back unchanged in
         * onOrderDeleted so the view can find the row.
         */
        void deleteProjectOrder(int position, String orderId, String type);

        /**
         * Same position hand-back as deleteProjectOrder, and the result also arrives in
         * onOrderDeleted.
         */
        void deleteShoppingOrder(int position, String orderId);

        /**
         * All fields are sent in one pay request. payType, parentId, userBankCardId, projectId,
         * isPartner and cost are handed back unchanged in onProjectPaySuccess.
         */
        void payProject(String payType, int accountPay, String password, String projectId, String supportItemId,
                        String areaId, float cost, int num, float giftCost, float expressCost, String realName,
                        String mobile, String identifyNo, String addr, String wechat,
                        int showName, String remark, String orderId, String parentId,
                        String userBankCardId, String isPartner);

        void loadUserInfo(String projectId);

        void loadUserDetail(String projectId);

        /**
         * payType, bankCardId and price are handed back unchanged in onItemPaySuccess.
         */
        void payItem(String orderId, String payType, String bankCardId, double price);

        /**
         * loadType is handed back in each of onOrdersLoaded, onOrdersLoadFailed and
         * onOrdersLoadFinished, so the view knows which kind of load finished.
         */
        void loadOrders(int type, int isRefund, int page, LoadType loadType);
    }


    interface View2 extends MvpView {
        void dismissLoading();


        void onOrdersLoadFinished(LoadType loadType);




        void onPayError(String errorCode, String errorMsg);

        void onItemPaySuccess(ItemOderPayResponse itemOderPayResponse, String payType, String bankCardId, double price);

        void onProjectPaySuccess(ProjectOderPayResponse itemOderPayResponse, String payType,
                                 String parentId, String bankCardId, String projectId, String isPartner, float cost);

        void onOrdersLoaded(ResultResponse<NewOrderBean> recordBeanResultResponse, LoadType loadType);


        /**
         * Receives the result of loadUserInfo. Its parameter order is the reverse of onUserInfo's.
         */
        void onUserInfoLoaded(String projectId, UserBean data);

        void showLoadingDialog();

        /**
         * Shared by deleteProjectOrder and deleteShoppingOrder. position is the value given to whichever of them
         * was called.
         */
        void onOrderDeleted(int position, ResultResponse drop);

        /**
         * Receives the result of loadUserDetail, with the projectId given to that call.
         */
        void onUserInfo(UserBean data, String projectId);

        void onOrderCancelled(LoadType loadType);

        void onOrdersLoadFailed(LoadType loadType);

        void showEmptyOrders();
    }
}
