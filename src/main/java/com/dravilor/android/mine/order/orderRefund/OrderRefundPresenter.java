/*
 * Holds the view set by attachView until detachView clears it. Each request wraps a MainHttp call
 * in a ResultCallback and registers the returned subscription with the view. Success goes to the
 * matching view callback, refund errors go to showError, and config errors are only logged. Each
 * onFinish calls onEmptyState, which the activity uses to close its loading dialog.
 */
package com.dravilor.android.mine.order.orderRefund;

import com.dravilor.common.base.Logger;
import com.dravilor.common.bean.CommonConfig;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;

import javax.inject.Inject;

public class OrderRefundPresenter implements OrderRefundContract.Presenter {
    private OrderRefundContract.View2 view;

    @Inject
    public OrderRefundPresenter(){}

    @Override
    public void attachView(OrderRefundContract.View2 view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadRefundConfig() {
        view.addSubscription(MainHttp.getCommonConfiguration2(new ResultCallback<ResultResponse<CommonConfig>>() {
            @Override
            public void onSuccess(ResultResponse<CommonConfig> resultResponse) {
                // The view may be detached by the time the response arrives, so this callback
                // stops early when it is null.
                if (view == null) return;

                String code = resultResponse.getCode();
                // Only code "200" counts as success; any other code shows the server message as a
                // toast, and prepending an empty string makes a null message appear as "null".
                if ("200".equals(code)) {
                    CommonConfig config = resultResponse.getResult();
                    view.onConfigLoaded(config);
                }else{
                    view.showToast(""+resultResponse.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
                // A failed config request shows nothing to the user; it is only logged.
                Logger.error(message);
            }

            @Override
            public void onFinish() {
                if (view == null) return;
                view.onEmptyState();
            }
        }));
    }

    @Override
    public void submitProjectRefund(String orderId, String selectedReason, String userReason) {
        // The reasons are passed exactly as the activity sent them; the response goes unchanged to
        // onProjectRefundSucceeded.
        view.addSubscription(MainHttp.askForRefund2(orderId, selectedReason, userReason, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> resultResponse) {
                view.onProjectRefundSucceeded(resultResponse);
            }

            @Override
            public void onError(String errorCode, String message) {
                // Project refund errors reach the view with their code, as item refund errors
                // below do.
                view.showError(errorCode,message);
            }

            @Override
            public void onFinish() {
                view.onEmptyState();
            }
        }));
    }

    @Override
    public void submitItemRefund(String orderId, String selectedReason, String userReason) {
        view.addSubscription(MainHttp.shoppingOrderRefund2(orderId,selectedReason, userReason, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> resultResponse) {
                view.onItemRefundSucceeded(resultResponse);
            }

            @Override
            public void onError(String code, String message) {
                // Item refund errors are both logged and passed to the view with their code.
                Logger.error(message);
                view.showError(code, message);
            }

            @Override
            public void onFinish() {
                view.onEmptyState();
            }
        }));
    }
}
