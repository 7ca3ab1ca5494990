/*
 * Defines the presenter–view contract for the training order screens. The presenter receives a
 * view through attachView and drops it in detachView. It issues the requests and answers through
 * the view's callbacks, and the view owns the Disposable of each request through addSubscription.
 */
package com.dravilor.android.training;

import com.dravilor.mobile.model.bean.ProjectOrderDetailBean;
import com.dravilor.mobile.model.bean.training.TrainShowTips;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;

import io.reactivex.disposables.Disposable;

public interface TrainingContract {
    /**
     * Every request method reports back through the attached view, so it must be called while a
     * view is attached.
     */
    public interface TrainingPresenter {

        void attachView(TrainingView view);

        void detachView();

        /**
         * 加载订单详情
         */
        void loadOrderDetail();

        /**
         * 支付项目订单
         */
        void payOrder(String payType, int accountPay, String password, String projectId, String supportItemId, String areaId, float cost, int num, float giftCost, float expressCost, String realName, String mobile, String identifyNo, String addr, String wechat, int showName, String remark, String orderId, String parentId, String userBankCardId, final String isPartner);

        /**
         * 保存修改的收货信息
         */
        void updateReceiverInfo(ProjectOrderDetailBean orderDetail);

        /**
         * 检查风评结果
         */
        void checkVerifyResult();

        /**
         * 加载培训提示
         */
        void loadTrainTips();

        /**
         * 删除订单
         */
        void deleteOrder(final String orderId, String type);
    }

    /**
     * The presenter calls this interface to show progress, results and errors.
     */
    public interface TrainingView {
        /**
         * 返回错误码
         */
        void showErrorCode(int errorCode);

        void showMessage(String message);

        void showTitledMessage(String title, String msg);

        void showPayLoading();

        void showSubmitLoading();

        void showLoading();

        void hideLoading();

        /**
         * Receives each request's Disposable, so the view decides how long pending requests live.
         */
        void addSubscription(Disposable subscription);

        void showTrainTips(TrainShowTips trainShowTips);

        void onRefreshComplete();

        void showOrderDetail(ProjectOrderDetailBean orderDetail);

        void onOrderDeleted(String orderId);

        void onSignSuccess();

        /**
         * Receives the Boolean result of checkVerifyResult as the response returns it.
         */
        void showVerifyResult(Boolean result);

        void showError(String errorMsg);

        /**
         * 支付成功
         */
        void showPaySuccess(ProjectOderPayResponse response, String payType, String parentId, String userBankCardId, String projectId, String isPartner, float cost);

        void hideSubmitLoading();

        void onPayComplete();

    }

}
