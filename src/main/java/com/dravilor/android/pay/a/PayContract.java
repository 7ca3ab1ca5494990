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
        /** A submitted payment's answer; payType is the pay mode, parentId the order the item belongs to. */
        void showPayResult(ProjectOderPayResponse projectOderPayResponse, String payType, String parentId);
        /** A deposit (partner) order's payment answer. */
        void showDepositPayResult(ProjectOderPayResponse projectOderPayResponse, String payType, String parentId);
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
        void createOrder(String projectId, String supportItemId, String cost, String parentId, DelayedRunner runner);

        void submitProjectPayment(String payType, int accountPay, String password, String projectId,
                                  String supportItemId, String areaId,
                                  float cost, int num, float giftCost, float expressCost,
                                  String realName, String mobile, String identifyNo, String address,
                                  String wechat, int showName, String remark, String id, String parentId, String bankCardId);

        void payProjectOrder(String payType, int accountPay, String password, String projectId,
                             float cost, String parentId, String bankCardId,
                             String userName, String mobile, String address);

        void loadUserInfo(DelayedRunner runner);

        void updateUserInfo(String header, String nick, String sex, String wechat, String area, String education,
                                  String trade, String job, String introduction);

        void changeOrderInfo(String orderId, String realName, String mobile, String address);
    }
}
