/*
 * Carries out the training presenter by sending MainHttp requests and routing each callback to the
 * attached view. Every method reads the view field when it starts and again when a callback fires,
 * so calls must fall between attachView and detachView. Each request's Disposable is handed to the
 * view through addSubscription.
 */
package com.dravilor.android.training;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.ProjectOrderDetailBean;
import com.dravilor.mobile.model.bean.training.TrainShowTips;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;

import javax.inject.Inject;

public class TrainingPresenterImpl implements TrainingContract.TrainingPresenter {

    /**
     * Set by attachView and cleared to null by detachView.
     */
    private TrainingContract.TrainingView view;
    /**
     * 支付模式
     */
    public static final int MODE_PAY = 0;
    public static final int MODE_IDENTIFY = 1;

    @Inject
    public TrainingPresenterImpl() {
    }

    @Override
    public void attachView(TrainingContract.TrainingView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * 加载订单详情
     */
    @Override
    public void loadOrderDetail() {
        // An unauthorized response reports error code 174. An error calls the listener's own
        // onError first, then shows the message. A success shows the returned order detail.
        view.addSubscription(MainHttp.getTrainingOrderDetail2(new UnauthorizedListener<ResultResponse<ProjectOrderDetailBean>>() {
            @Override
            public void onUnauthorized() {
                view.showErrorCode(174);
            }

            @Override
            public void onError(String code, String errorMessage) {
                super.onError(code, errorMessage);
                view.showError(errorMessage);
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResultResponse<ProjectOrderDetailBean> response) {
                view.showOrderDetail(response.getResult());
            }

            @Override
            public void onFinish() {
                view.showLoading();
            }
        }));
    }

    /**
     * 支付订单
     */
    @Override
    public void payOrder(final String payType, int accountPay, String password, final String projectId, String supportItemId, String areaId, final float cost, int num, float giftCost, float expressCost, String realName,
                         String mobile, String identifyNo, String addr, String wechat, int showName, String remark, String orderId,
                         final String parentId, final String userBankCardId, final String isPartner) {
        // The pay loading view appears before the request is sent. onPayComplete is called in
        // onFinish.
        view.showPayLoading();
        view.addSubscription(MainHttp.payProjectOrder(payType, accountPay, password, projectId, supportItemId, areaId, cost, num,
                giftCost, expressCost, realName, mobile, identifyNo, addr, wechat, showName, remark, orderId,
                parentId, userBankCardId, new UnauthorizedCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        // Both result paths cast the object to ProjectOderPayResponse. A raw
                        // response goes to onPayIgnored, which does nothing.
                        onPaySuccess((ProjectOderPayResponse) o);
                    }

                    @Override
                    public void onRawResponse(Object o) {
                        onPayIgnored((ProjectOderPayResponse) o);
                    }

                    public void onPaySuccess(ProjectOderPayResponse response) {
                        // The captured parameters are forwarded to the view in the same order.
                        view.showPaySuccess(response, payType, parentId, userBankCardId, projectId, isPartner, cost);
                    }

                    @Override
                    public void onError(String code, String errorMessage) {
                        view.showError(errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        view.onPayComplete();
                    }

                    @Override
                    public void onUnauthorized() {
                        // An unauthorized payment reports error code 155.
                        view.showErrorCode(155);
                    }

                    public void onPayIgnored(ProjectOderPayResponse response) {
                    }
                }));
    }

    /**
     * 更新订单信息
     */
    @Override
    public void updateReceiverInfo(ProjectOrderDetailBean orderDetail) {
        view.showSubmitLoading();
        // The order id and remark come from getOrderDetail, and the receiver name, phone, address
        // and wechat come from getUserInfo. Both must be non-null or this line throws.
        view.addSubscription(MainHttp.changeOrderInfo2(orderDetail.getOrderDetail().getId(),
                orderDetail.getUserInfo().getReceiver(),
                orderDetail.getUserInfo().getReceivemobile(),
                orderDetail.getUserInfo().getReceiveaddr(),
                orderDetail.getUserInfo().getWechat(),
                orderDetail.getOrderDetail().getRemark(),
                new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onFinish() {
                        view.hideSubmitLoading();
                    }

                    @Override
                    public void onSuccess(ResultResponse<String> response) {
                        // A successful save is reported through onSignSuccess.
                        view.onSignSuccess();
                    }

                    @Override
                    public void onError(String code, String errorMessage) {
                        view.showError(errorMessage);
                    }
                }));

    }

    /**
     * 检查培训风评结果
     */
    @Override
    public void checkVerifyResult() {
        // An error shows the error code as the title of the message.
        view.addSubscription(MainHttp.getTrainingPayFull2(new ResultCallback<ResultResponse<Boolean>>() {
            @Override
            public void onSuccess(ResultResponse<Boolean> response) {
                view.showVerifyResult(response.getResult());
            }

            @Override
            public void onError(String code, String errorMessage) {
                view.showTitledMessage(code, errorMessage);
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    public void loadTrainTips() {
        // Only the error message reaches the view on failure; the code is not passed.
        view.addSubscription(MainHttp.getTrainingShowTips2(new ResultCallback<ResultResponse<TrainShowTips>>() {
            @Override
            public void onSuccess(ResultResponse<TrainShowTips> response) {
                view.showTrainTips(response.getResult());
            }

            @Override
            public void onError(String code, String errorMessage) {
                view.showError(errorMessage);
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    public void deleteOrder(final String orderId, String type) {
        // Both arguments go to the request unchanged. The view receives the order id only on success.
        view.addSubscription(MainHttp.deleteProjectOrder2(orderId, type, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                view.onOrderDeleted(orderId);
            }

            @Override
            public void onError(String code, String errorMessage) {
                view.showError(errorMessage);
            }

            @Override
            public void onFinish() {
            }
        }));
    }
}
