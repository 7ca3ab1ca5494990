/*
 * Pairs the refund presenter with its view: the presenter loads config or submits a project or
 * item refund, and the view receives one success callback per refund kind, errors as code and
 * message, and loaded config.
 */
package com.dravilor.android.mine.order.orderRefund;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.common.bean.CommonConfig;
import com.dravilor.mobile.model.response.ResultResponse;

public interface OrderRefundContract {
    interface Presenter extends MvpPresenter<View2> {
        void loadRefundConfig();

        void submitProjectRefund(String orderId, String selectedReason, String userReason);

        void submitItemRefund(String orderId, String selectedReason, String userReason);
    }

    interface View2 extends MvpView {
        void onProjectRefundSucceeded(ResultResponse<String> response);

        void onItemRefundSucceeded(ResultResponse<String> response);

        /**
         * Takes both the error code and the message, so a view can act on the code as well as show
         * the text.
         */
        void showError(String code,String message);

        void onConfigLoaded(CommonConfig config);
    }

}
