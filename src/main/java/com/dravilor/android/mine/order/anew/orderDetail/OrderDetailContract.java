package com.dravilor.android.mine.order.anew.orderDetail;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.mobile.model.bean.NewOrderDetailBean;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;

public interface OrderDetailContract {

    interface OrderDetailView extends MvpView {

        void showOrderDetail(NewOrderDetailBean data);

        void showPayStarted();

        void showPayFinished();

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

        void showActionSucceeded(String orderId);

        void showRefundSucceeded(String orderId);

        void showContractSigned();

        void showLoadError();

        void showReceiptSuccess();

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
         * 续约
         *
         * @param newOrderDetail 订单详情
         */
        void renewOrder(NewOrderDetailBean newOrderDetail);


        /**
         * 提交或更新快递单号
         *
         * @param orderId 订单id
         */
        void updateTrackNumber(String orderId, String trackId, boolean isEdit);


        /**
         * 提交或更新快递单号
         *
         * @param orderId 订单id
         */
        void submitTrackNumber(String orderId, String trackId);


        /**
         * 确认订单
         *
         * @param orderId 订单id
         */
        void confirmOrder(String orderId);

        /**
         * 退款
         *
         * @param orderId 订单id
         */
        void refundOrder(String orderId);

        /**
         * 提醒卖家
         *
         * @param orderId 订单id
         */
        void remindSeller(String orderId);

    }
}
