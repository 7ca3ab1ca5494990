package com.dravilor.android.pay.a;

import com.dravilor.android.base.MvpPresenter;
import com.dravilor.android.base.MvpView;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.mobile.model.bean.ProjectOrderBuyBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;

/**
 * MVP contract between the project pay screen and its presenter.
 */
public interface PayContract {

    interface PayView extends MvpView{
        void showBuyOrder(ProjectOrderBuyBean projectOrderBuyBean);
        void showUser(UserBean user);
        /** A submitted payment's answer; payType is the pay mode, rchId the order the item belongs to. */
        void showPayResult(ProjectOderPayResponse projectOderPayResponse, String payType, String rchId);
        /** A deposit (partner) order's payment answer. */
        void showDepositPayResult(ProjectOderPayResponse projectOderPayResponse, String payType, String rchId);
        /** A payment refused by the server, with the trade the refusal names. */
        void showError(String code, String message, String tradeId);
        /**
         * Lets the presenter close the view's loading indicator after a request ends.
         */
        void dismissLoading();
        /** The session has expired: ask for a new login, reporting back with requestCode. */
        void showTokenExpiredDialog(int requestCode);
    }

    interface PayPresenter extends MvpPresenter<PayView>{
        void createOrder(String projectId, String buyCount, String totalPrice, String couponId, DelayedRunner runner);

        void submitProjectPayment(String projectId, int fullUnit, String name, String phoneNo,
                                  String address, String postcode,
                                  float itemPrice, int buyUnit, float payAmount, float postage,
                                  String couponNo, String bankCode, String bankCardNo, String cardType,
                                  String verifyCode, int payMode, String orderNo, String token, String originalOrderNo, String payRemark);

        void payProjectOrder(String projectId, int fullUnit, String name, String phoneNo,
                             float payAmount, String verifyCode, String bankCode,
                             String bankCardNo, String orderNo, String payRemark);

        void loadUserInfo(DelayedRunner runner);

        void submitAuthentication(String usercode, String email, String phone, String address, String userName, String bankcardNo,
                                  String bankcardName, String cardType, String verifyCode);

        void bindBankcard(String usercode, String email, String phone, String address);
    }
}
