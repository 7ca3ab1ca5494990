package com.dravilor.android.mine.order.projectOrderDetail;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.mobile.model.bean.ProjectOrderDetailBean;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;

public interface ProjectOrderDetailContract {

    /**
     * Presenter side of the order detail screen, bound to View2.
     */
    interface Presenter extends MvpPresenter<View2> {
        void saveOrderInfo(ProjectOrderDetailBean bean);

        void deleteShoppingOrder(String orderNo);

        void loadOrder(String orderNo, String cardNo);

        void updateTrackingNumber(String orderNo,
                            String transAmt,
                            boolean tradePwdSetFlag);

        /**
         * Callers must keep this exact argument order. Many adjacent String and float parameters
         * mean a swapped pair still compiles.
         */
        void submitPayment(String lyun,
                           int payType,
                           String orderNo,
                           String orderListNo,
                           String bankLimit,
                           String bankName,
                           float amt,
                           int trade_type,
                           float discountAmt,
                           float payAmt,
                           String projectId,
                           String device,
                           String address,
                           String divecePix,
                           String tradePwd,
                           int sts_pay,
                           String tradeId,
                           String orderType,
                           String openBank,
                           String bankCode,
                           String cardType);


        void cancelOrder(String orderNum);

        void deleteProjectOrder(String orderNum, String type);

        void checkSubrogation(String tradeId);

    }

    interface View2 extends MvpView {
        void showOrderDetail(ProjectOrderDetailBean projectOrderDetailBean);

        /**
         * amt is passed as a string and payAmt as a float. Both are forwarded along with the card
         * type and order identifiers for showing the result.
         */
        void showPayResult(ProjectOderPayResponse payResponse, String cardType, String tradeId, String orderType,
                           String amt, String projectId, float payAmt);

        void showMessage(String title, String message);

        void onTrackingNumberUpdated(boolean isLoading);

        void onOrderDeleted(String msg);

        void onOrderCancelled(String msg);

        void onLoadFailed();

        void onOrderInfoSaved();

        void showSavingDialog();

        void hideSavingDialog();

        void showPayLoading();

        void hidePayLoading();

        void onSubrogationAllowed();

    }
}
