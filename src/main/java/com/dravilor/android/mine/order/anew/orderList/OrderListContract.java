package com.dravilor.android.mine.order.anew.orderList;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.mobile.model.bean.NewOrderBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;

/**
 * Contract between the order list screen and its presenter. Results reach the view only through
 * View2 callbacks, never as return values.
 */
public interface OrderListContract {
    interface Presenter extends MvpPresenter<View2> {


        /**
         * position is not used by the request itself. It is handed back unchanged in
         * onOrderDeleted so the view can find the row.
         */
        void deleteProjectOrder(int position, String projectId, String orderId);

        void deleteShoppingOrder(int position, String orderId);

        void payProject(String projectId, int type, String name, String address, String phone,
                        String idCard, float amount, int quantity, float price, float fee, String couponId,
                        String couponName, String remark, String depositCardId, String channel,
                        int sumType, String returnName, String returnPhone, String supportId,
                        String supportName, String extra);

        void loadUserInfo(String token);

        void loadUserDetail(String token);

        void payItem(String userOrderId, String orderNumber, String description, double price);

        /**
         * loadType is passed back in the load callbacks, so the view can match each response to
         * the load it started.
         */
        void loadOrders(int type, int status, int page, LoadType loadType);
    }


    interface View2 extends MvpView {
        void dismissLoading();


        void onOrdersLoadFinished(LoadType loadType);




        void onPayError(String errorCode, String errorMsg);

        void onItemPaySuccess(ItemOderPayResponse itemOderPayResponse, String orderNumber, String description, double price);

        void onProjectPaySuccess(ProjectOderPayResponse itemOderPayResponse, String orderId,
                                 String projectName, String supportName, String phone, String address, float bonus);

        void onOrdersLoaded(ResultResponse<NewOrderBean> recordBeanResultResponse, LoadType loadType);


        void onUserInfoLoaded(String number, UserBean data);

        void showLoadingDialog();

        /**
         * Shared by deleteProjectOrder and deleteShoppingOrder. position is the value given to whichever of them
         * was called.
         */
        void onOrderDeleted(int position, ResultResponse drop);

        void onUserInfo(UserBean data, String number);

        void onOrderCancelled(LoadType loadType);

        void onOrdersLoadFailed(LoadType loadType);

        void showEmptyOrders();
    }
}
