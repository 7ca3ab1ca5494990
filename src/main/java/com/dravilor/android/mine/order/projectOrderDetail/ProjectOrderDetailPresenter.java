/*
 * Presenter for the project order detail screen. Each public request method issues one MainHttp
 * request, registers it with view.addSubscription and turns its callbacks into calls on the view.
 * attachView must run before any request, since every method and callback goes through the view
 * field, and detachView sets that field to null. loadOrder and submitPayment also handle an
 * unauthorized outcome and report it with onTokenExpired; the other requests report failures with
 * showToast or showMessage.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.ProjectOrderDetailBean;
import com.dravilor.mobile.model.bean.UpdateTrackNumberBean;
import com.dravilor.mobile.model.response.BaseResponse;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;

import javax.inject.Inject;

public class ProjectOrderDetailPresenter implements ProjectOrderDetailContract.Presenter {

    /**
     * Set by attachView and cleared by detachView; it is the only channel for results.
     */
    private ProjectOrderDetailContract.View2 view;

    /**
     * Incremented once for each successful loadOrder response.
     */
    public int loadCount = 0;

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_OTHER = 1;

    @Inject
    public ProjectOrderDetailPresenter() {

    }

    @Override
    public void attachView(ProjectOrderDetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }


    @Override
    public void loadOrder(String orderId, String orderType) {
        // MainHttp.getProjectOrderDetail takes orderType first and orderId second, the reverse of
        // this method's parameter order.
        view.addSubscription(MainHttp.getProjectOrderDetail(orderType, orderId, new UnauthorizedListener<ResultResponse<ProjectOrderDetailBean>>() {
            @Override
            public void onUnauthorized() {
                // An unauthorized response goes to onTokenExpired rather than to the error
                // handlers.
                view.onTokenExpired(174);
            }

            @Override
            public void onSuccess(ResultResponse<ProjectOrderDetailBean> response) {
                // loadCount is raised after showOrderDetail, so during the first display the view
                // still reads 0, and afterwards it reads 1.
                view.showOrderDetail(response.getResult());
                loadCount++;
            }

            @Override
            public void onError(String retCode, String message) {
                // The base failure handling runs before the message is shown and before onLoadFailed
                // is called.
                super.onError(retCode, message);
                view.showToast(message);
                view.onLoadFailed();
            }

            @Override
            public void onFinish() {
                // onEmptyState is called from onFinish rather than from onError or onSuccess.
                view.onEmptyState();
            }
        }));
    }

    /**
     * Only payType, projectId, cost, parentId and userBankCardId are final, because the success
     * handler passes them on to showPayResult. isPartner also goes to showPayResult but is
     * never sent to payProjectOrder.
     */
    @Override
    public void submitPayment(final String payType, int accountPay, String password, final String projectId, String supportItemId, String areaId, final float cost, int num, float giftCost, float expressCost, String realName, String mobile, String identifyNo, String addr, String wechat, int showName, String remark, String orderId, final String parentId, final String userBankCardId, final String isPartner) {
        // showPayLoading is called before the request is issued, not when it completes.
        view.showPayLoading();
        view.addSubscription(MainHttp.payProjectOrder(payType, accountPay, password, projectId, supportItemId, areaId, cost, num, giftCost, expressCost, realName, mobile, identifyNo, addr, wechat, showName, remark, orderId, parentId, userBankCardId, new UnauthorizedCallback() {
            // untyped results are forwarded to the typed handlers below
            @Override
            public void onRawResponse(Object result) {
                // The untyped result is cast directly, so a value of another type throws
                // ClassCastException.
                handleResponse((ProjectOderPayResponse) result);
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((ProjectOderPayResponse) result);
            }

            @Override
            public void onUnauthorized() {
                view.onTokenExpired(155);
            }

            public void handleResponse(ProjectOderPayResponse result) {
            }

            public void handleSuccess(ProjectOderPayResponse projectOderPayResponse) {
                // showPayResult gets the response together with the values this call sent, not
                // values read back from the response.
                view.showPayResult(projectOderPayResponse, payType, parentId, userBankCardId, projectId, isPartner, cost);
            }

            @Override
            public void onError(String retCode, String message) {
                // Pay failures go to showMessage with the server code, unlike loadOrder, which
                // shows only the message as a toast.
                view.showMessage(retCode, message);
            }

            @Override
            public void onFinish() {
                view.hidePayLoading();
            }
        }));
    }

    @Override
    public void saveOrderInfo(ProjectOrderDetailBean orderDetail) {
        view.showSavingDialog();
        // Sends the order id and remark from the order detail, and the receiver, mobile, address
        // and WeChat from the user info, so both parts must be non-null. The saving dialog opened
        // above is closed in onFinish.
        view.addSubscription(MainHttp.changeOrderInfo2(orderDetail.getOrderDetail().getId(), orderDetail.getUserInfo().getReceiver(), orderDetail.getUserInfo().getReceivemobile(),
                orderDetail.getUserInfo().getReceiveaddr(), orderDetail.getUserInfo().getWechat(), orderDetail.getOrderDetail().getRemark(),
                new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> projectOderPayResponse) {
                        // Success is reported without reading the response body.
                        view.onOrderInfoSaved();
                    }

                    @Override
                    public void onFinish() {
                        view.hideSavingDialog();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        view.showToast(message);
                    }
                }));
    }

    @Override
    public void updateTrackingNumber(final String orderId, String trackingNumber, final boolean isModify) {
        // isModify is final because the success handler reads it; trackingNumber is only sent with
        // the request.
        view.addSubscription(MainHttp.updateTrackingInfo2(orderId, trackingNumber, new ResultCallback<ResultResponse<UpdateTrackNumberBean>>() {
            @Override
            public void onSuccess(ResultResponse<UpdateTrackNumberBean> updateTrackNumberBeanResultResponse) {
                // isModify is passed to onTrackingNumberUpdated only on success. A failure shows the server
                // message instead.
                view.onTrackingNumberUpdated(isModify);
            }

            @Override
            public void onError(String errorCode, String message) {
                view.showToast(message);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void deleteProjectOrder(final String orderId, String type) {
        view.addSubscription(MainHttp.deleteProjectOrder2(orderId, type, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                // The id handed to onOrderDeleted is this call's argument, not a value from the
                // response, and type is only passed to the request.
                view.onOrderDeleted(orderId);
            }

            @Override
            public void onError(String retCode, String message) {
                view.showToast(message);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void deleteShoppingOrder(final String orderId) {
        // Success and failure both report back to the view.
        view.addSubscription(MainHttp.deleteShoppingOrder2(orderId, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                // Reports the same onOrderDeleted as deleteProjectOrder, so the view cannot tell
                // from this callback alone which kind of order was removed.
                view.onOrderDeleted(orderId);
            }

            @Override
            public void onError(String errorCode, String message) {
                view.showToast(message);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void cancelOrder(final String orderId) {
        view.addSubscription(MainHttp.cancelOrder2(orderId, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                view.onOrderCancelled(orderId);
            }

            @Override
            public void onError(String retCode, String message) {
                // Like payment errors, cancel failures pass the server code to showMessage.
                view.showMessage(retCode, message);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void checkSubrogation(String orderId) {
        // The first argument is passed as null. Success triggers onSubrogationAllowed without
        // reading the response.
        view.addSubscription(MainHttp.canSubrogation2(null, orderId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                view.onSubrogationAllowed();
            }

            @Override
            public void onError(String errorCode, String message) {
                view.showToast(message);
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
