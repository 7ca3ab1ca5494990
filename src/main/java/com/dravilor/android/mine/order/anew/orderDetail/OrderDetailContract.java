package com.dravilor.android.mine.order.anew.orderDetail;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.mobile.model.bean.NewOrderDetailBean;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;

public interface OrderDetailContract {

    interface OrderDetailView extends MvpView {

        void showOrderDetail(NewOrderDetailBean data);

        void showSavingDialog();

        void hideSavingDialog();

        /**
         * isEdit is the flag that was passed to updateTrackNumber, returned unchanged.
         */
        void showTrackNumberUpdated(boolean isEdit);

        void showError(String errCode, String msg);

        /**
         * Along with the response, the presenter passes back the tradeId, payType, partnerCode,
         * orderStatus, projectId and payAmount that were given to payOrder.
         */
        void showPayResult(ProjectOderPayResponse data, String tradeId, String payType, String partnerCode,
                           String orderStatus, String projectId, float payAmount);

        void onOrderDeleted(String orderId);

        void onOrderCancelled(String orderId);

        void onSubrogationAllowed();

        void showLoadError();

        void onOrderInfoSaved();

        void showPayPreparing();

        void showPayCompleted();
    }

    /**
     * payOrder forwards its arguments to the pay request in the same order. The exception is
     * projectId, which is only returned through showPayResult.
     */
    interface OrderDetailPresenter extends MvpPresenter<OrderDetailView> {
        /**
         * 加载订单详情
         *
         * @param orderType 订单类型
         * @param orderId   订单iD
         */
        void loadOrderDetail(int orderType, String orderId);

        /**
         * 付款
         */
        void payOrder(String tradeId, int payMethod, String bankCode, String orderStatus, String bankName,
                      String cardNo, float payAmount, int count, float totalAmount, float freight,
                      String address, String recipientName, String recipientPhone, String couponId,
                      String remark, int source, String smsCode, String payToken, String payType,
                      String partnerCode, String projectId);


        /**
         * 修改收货信息
         *
         * @param newOrderDetail 订单详情
         */
        void saveOrderInfo(NewOrderDetailBean newOrderDetail);


        /**
         * 提交或更新快递单号
         *
         * @param orderId 订单id
         */
        void updateTrackNumber(String orderId, String trackId, boolean isEdit);


        /**
         * 删除众筹订单
         *
         * @param orderId 订单id
         */
        void deleteProjectOrder(String orderId, String trackId);


        /**
         * 删除订单
         *
         * @param orderId 订单id
         */
        void deleteShoppingOrder(String orderId);

        /**
         * 取消订单
         *
         * @param orderId 订单id
         */
        void cancelOrder(String orderId);

        /**
         * 权益转让
         *
         * @param orderId 订单id
         */
        void checkSubrogation(String orderId);

    }
}
