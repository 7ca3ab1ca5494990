/*
 * Presenter for the order detail view. Each public method starts one MainHttp request, registers
 * it with the attached view through addSubscription, and maps the callback's success, error and
 * finish events onto OrderDetailView methods. The view is set by attachView and cleared by
 * detachView, and every method reads it, so calls belong between the two. Only loadOrderDetail
 * keeps state of its own, a count of successful loads. The other requests pass their own arguments
 * back to the view with the result.
 */
package com.dravilor.android.mine.order.anew.orderDetail;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.NewOrderDetailBean;
import com.dravilor.mobile.model.bean.UpdateTrackNumberBean;
import com.dravilor.mobile.model.response.BaseResponse;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;

import javax.inject.Inject;

public class OrderDetailPresenterImpl implements OrderDetailContract.OrderDetailPresenter {
    /**
     * 初始状态
     */
    public final static int STATE_IDLE = 0;
    public static final int STATE_LOADED = 1;
    /**
     * 加载订单详情成功的次数
     */
    public int successCount = STATE_IDLE;
    /**
     * The attached view; null after detachView, and every request method and callback dereferences
     * it.
     */
    private OrderDetailContract.OrderDetailView view;

    @Inject
    public OrderDetailPresenterImpl() {
    }

    @Override
    public void attachView(OrderDetailContract.OrderDetailView mvpView) {
        view = mvpView;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadOrderDetail(int tradeId, String type) {
        // The request is keyed by tradeId. Unauthorized responses go to onTokenExpired with code
        // 174, errors show the message and the load error state, and onFinish calls onEmptyState.
        view.addSubscription(MainHttp.getNew1OrderDetail2(tradeId, new UnauthorizedListener<ResultResponse<NewOrderDetailBean>>() {

            @Override
            public void onSuccess(ResultResponse<NewOrderDetailBean> result) {
                view.showOrderDetail(result.getResult());
                // Starts at STATE_IDLE (0) and grows by one per successful response; an initial
                // load plus one reload leaves it at 2.
                successCount++;
            }

            @Override
            public void onUnauthorized() {
                view.onTokenExpired(174);
            }

            @Override
            public void onError(String code, String msg) {
                // The base listener's error handling runs before the toast and the error state.
                super.onError(code, msg);
                view.showToast(msg);
                view.showLoadError();
            }

            @Override
            public void onFinish() {
                view.onEmptyState();
            }
        }));
    }

    @Override
    public void payOrder(String payType, int accountPay, String password, String projectId, String supportItemId,
                         String areaId, float cost, int num, float giftCost, float expressCost,
                         String realName, String mobile, String identifyNo, String addr,
                         String wechat, int showName, String remark, String orderId, String parentId,
                         String userBankCardId, String isPartner) {
        // Paired with showPayCompleted in onFinish, so the view brackets the whole request.
        view.showPayPreparing();
        view.addSubscription(MainHttp.payProjectOrder(payType, accountPay, password, projectId, supportItemId,
                areaId, cost, num, giftCost, expressCost, realName, mobile, identifyNo,
                addr, wechat, showName, remark, orderId, parentId, userBankCardId,
                new UnauthorizedCallback<ProjectOderPayResponse>() {
                    @Override
                    public void onSuccess(ProjectOderPayResponse result) {
                        view.showPayResult(result, payType, parentId, userBankCardId, projectId, isPartner,
                                cost);
                    }

                    @Override
                    public void onRawResponse(ProjectOderPayResponse result) {

                    }

                    @Override
                    public void onError(String errCode, String msg) {
                        view.showError(errCode, msg);
                    }

                    @Override
                    public void onFinish() {
                        view.showPayCompleted();
                    }

                    @Override
                    public void onUnauthorized() {
                        // Unauthorized pay attempts report token expiry with code 155, not the 174
                        // used by loadOrderDetail.
                        view.onTokenExpired(155);
                    }
                }));
    }


    @Override
    public void saveOrderInfo(NewOrderDetailBean newOrderDetail) {
        // showSavingDialog is paired with hideSavingDialog in onFinish. newOrderDetail and its
        // recipient must be non-null. The renewal reuses oldOrderId and the recipient's name,
        // phone and address, and sends the two remaining fields as null.
        view.showSavingDialog();
        view.addSubscription(MainHttp.changeOrderInfo2(newOrderDetail.oldOrderId, newOrderDetail.recipient.userName,
                newOrderDetail.recipient.phone, newOrderDetail.recipient.addr,
                null, null, new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> result) {
                        view.onOrderInfoSaved();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideSavingDialog();
                    }
                }));
    }


    @Override
    public void updateTrackNumber(String orderId, String trackId, boolean isEdit) {
        // No progress dialog here; isEdit is not sent to the server and is only passed back to
        // showTrackNumberUpdated on success.
        view.addSubscription(MainHttp.updateTrackingInfo2(orderId, trackId, new ResultCallback<ResultResponse<UpdateTrackNumberBean>>() {
            @Override
            public void onSuccess(ResultResponse<UpdateTrackNumberBean> result) {
                view.showTrackNumberUpdated(isEdit);
            }

            @Override
            public void onError(String code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }


    @Override
    public void deleteProjectOrder(String orderId, String type) {
        // Success calls the same onOrderDeleted(orderId) as deleteShoppingOrder, so the view is
        // not told which kind of order was removed.
        view.addSubscription(MainHttp.deleteProjectOrder2(orderId, type, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> result) {
                view.onOrderDeleted(orderId);
            }

            @Override
            public void onError(String code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void deleteShoppingOrder(String orderId) {
        // Success and failure both report back to the view.
        view.addSubscription(MainHttp.deleteShoppingOrder2(orderId, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> result) {
                view.onOrderDeleted(orderId);
            }

            @Override
            public void onError(String code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void cancelOrder(String orderId) {
        // Unlike the delete requests, a failed cancel goes to showError with its error code
        // instead of a toast.
        view.addSubscription(MainHttp.cancelOrder2(orderId, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> result) {
                view.onOrderCancelled(orderId);
            }

            @Override
            public void onError(String code, String msg) {
                view.showError(code, msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void checkSubrogation(String orderId) {
        // The second argument is sent as null. The response body is not read: success alone
        // triggers onSubrogationAllowed, and an error only shows a toast.
        view.addSubscription(MainHttp.canSubrogation2(orderId, null, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                view.onSubrogationAllowed();
            }

            @Override
            public void onError(String code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

}
