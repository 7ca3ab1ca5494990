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
         * Along with the response, the presenter passes back the payType, parentId, bankCardId,
         * projectId, isPartner and cost that were given to payOrder.
         */
        void showPayResult(ProjectOderPayResponse data, String payType, String parentId, String bankCardId,
                           String projectId, String isPartner, float cost);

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
     * isPartner, which is only returned through showPayResult.
     */
    interface OrderDetailPresenter extends MvpPresenter<OrderDetailView> {
        /**
         * 加载订单详情
         *
         * @param tradeId 订单ID
         * @param type    类型
         */
        void loadOrderDetail(int tradeId, String type);

        /**
         * 付款
         */
        void payOrder(String payType, int accountPay, String password, String projectId, String supportItemId,
                      String areaId, float cost, int num, float giftCost, float expressCost,
                      String realName, String mobile, String identifyNo, String addr,
                      String wechat, int showName, String remark, String orderId, String parentId,
                      String userBankCardId, String isPartner);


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
        void deleteProjectOrder(String orderId, String type);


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
