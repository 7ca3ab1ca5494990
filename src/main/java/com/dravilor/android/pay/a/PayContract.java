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
        void showPayInfo(String payInfoResult, String payType, String rchId);
        void showPayFailure(ProjectOderPayResponse projectOderPayResponse, String payType, String rchId);
        void showPayResult(ProjectOderPayResponse projectOderPayResponse, String payType, String rchId);
        /**
         * Lets the presenter close the view's loading indicator after a request ends.
         */
        void dismissLoading();
    }

    interface PayPresenter extends MvpPresenter<PayView>{
        void buyProjectOrder(String pid, String projectOrderId, String tnumber, String love, String agreement, String username, String uid, String callbackURL,
                             String sign);
        /**
         * money, balance and couponMoney are float amounts; couponType, count and payWay are ints.
         */
        void payOrder(String tnumber, int couponType, String projectId, String rchId, String uid, String payPwd, float money, int count, float balance, float couponMoney,
                      String couponTcode, String phone, String appType, String bankCardId, String protegePhone, int payWay, String accRchid, String pid, String callbackURL,
                      String sign);

        void payWithBalance(String tnumber, int couponType, String projectId, String rchId, float money, String uid, String payPwd, String couponTcode,
                            String bankCardId, String protegePhone);
        /**
         * Result polling is scheduled on the given DelayedRunner.
         */
        void pollPayResult(DelayedRunner runner);
        void checkPayStatus(String paymentType, String orderId, String transCode, String pid);
        /**
         * Delayed form of the status check, run on the given DelayedRunner.
         */
        void checkPayStatusWithDelay(String rchNo, String rchClient, String payType, String paymentType, DelayedRunner runner);
    }
}
