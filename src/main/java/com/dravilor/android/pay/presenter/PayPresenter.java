/*
 * Presenter for the project payment screen: each request method sends its call only while a view
 * is attached, and gives the resulting subscription to that view through addSubscription. Every
 * callback checks the view again before using it, because detachView can null it before a response
 * arrives. The class keeps shared state between calls: createOrder stores the created order in
 * buyOrder and counts successes, and loadUserInfo stores the fetched user. createOrder and
 * loadUserInfo count down an optional DelayedRunner when they finish, so a caller can wait on
 * both. The payment and user-update requests show results through the view and report errors with
 * a toast.
 */
package com.dravilor.android.pay.presenter;

import com.dravilor.android.pay.a.PayContract;
import com.dravilor.common.base.Logger;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.mobile.callback.DataResultCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.AddressBean;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.ProjectOrderBuyBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;

import java.util.List;

import javax.inject.Inject;

public class PayPresenter implements PayContract.PayPresenter {

    /**
     * Raised only in createOrder's onSuccess, after the view is updated, and never reset in this
     * class, so it counts the successful order creations for this presenter instance.
     */
    public int buySuccessCount = 0;

    /**
     * Null before attachView and after detachView, which is why every callback tests it before any
     * view call.
     */
    private PayContract.PayView view;
    public UserBean user;

    public List<BankcardBean> bankcards;
    public BankcardBean selectedBankcard;

    public String projectId;
    public String supportItemId;
    public float payAmount;
    public String parentId;
    public String remarks;
    public String wechat;
    public AddressBean address;

    // 创建买的订单返回的订单信息
    public ProjectOrderBuyBean buyOrder;
    /**
     * Starts as "1" and is not changed inside this class.
     */
    public String payMode = "1";

    @Inject
    public PayPresenter() {
    }

    @Override
    public void attachView(PayContract.PayView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * 项目支付生成订单
     */
    @Override
    public void createOrder(String projectId, String supportItemId, String cost, String parentId,
                            final DelayedRunner runner) {
        // With no view attached nothing is sent, so a runner passed in is never counted down
        // either.
        if (view != null) {
            view.addSubscription(MainHttp.postProjectOrderBuy2(projectId, supportItemId, cost, parentId, new UnauthorizedListener<ResultResponse<ProjectOrderBuyBean>>() {
                        @Override
                        public void onUnauthorized() {
                            if (view != null) {
                                // Every authorized request here passes the same code, 155, to the
                                // token-expired dialog.
                                view.showTokenExpiredDialog(155);
                            }
                        }

                        @Override
                        public void onSuccess(ResultResponse<ProjectOrderBuyBean> result) {
                            // The order is stored before the view check, so buyOrder is kept even
                            // when the view has already detached.
                            buyOrder = result.getResult();
                            if (view != null) {
                                view.showBuyOrder(buyOrder);
                            }
                            buySuccessCount++;
                        }

                        @Override
                        public void onFinish() {
                            if (runner != null) {
                                // Counting down in onFinish rather than onSuccess lets the runner
                                // advance when the order request fails as well.
                                runner.countDown();
                            }
                        }

                        @Override
                        public void onError(String errCode, String errMsg) {
                            Logger.error(errCode + ":" + errMsg);
                            if (view == null) return;
                            view.showToast(errMsg);
                        }
                    }));
        }
    }


    /**
     * Shows the loading view, then sends every payment field in one request. The callback keeps
     * the response delivered through onResponse, so that a later onError can pass that response's
     * data to the view.
     */
    @Override
    public void submitProjectPayment(final String payType, int accountPay, String password, String projectId,
                                     String supportItemId, String areaId,
                                     float cost, int num, float giftCost, float expressCost,
                                     String realName, String mobile, String identifyNo, String address,
                                     String wechat, int showName, String remark, String id, final String parentId, String bankCardId) {
        if (view != null) {
            view.showLoading(null);
            view.addSubscription(MainHttp.payProjectOrder(payType, accountPay, password, projectId, supportItemId, areaId,
                    cost, num, giftCost, expressCost, realName, mobile, identifyNo, address, wechat,
                    showName, remark, id, parentId, bankCardId, new DataResultCallback() {
                        // Belongs to this one anonymous callback, so each call to
                        // submitProjectPayment keeps its own last response and none is shared
                        // between payments.
                        ProjectOderPayResponse lastResponse;

                        @Override
                        public void onSuccess(Object result) {
                            // The callback delivers an Object; the cast assumes a
                            // ProjectOderPayResponse, and any other type throws
                            // ClassCastException.
                            onPaySuccess((ProjectOderPayResponse) result);
                        }

                        @Override
                        public void onResponse(Object result) {
                            keepResponse((ProjectOderPayResponse) result);
                        }

                        @Override
                        public void onUnauthorized() {
                            if (view != null) {
                                view.showTokenExpiredDialog(155);
                            }
                        }

                        public void keepResponse(ProjectOderPayResponse response) {
                            lastResponse = response;
                        }

                        public void onPaySuccess(ProjectOderPayResponse response) {
                            if (view != null) {
                                // payType and parentId are the final parameters captured when the
                                // payment was submitted, not values read back from the response.
                                view.showPayResult(response, payType, parentId);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // hideLoading runs before dismissLoading, pairing with showLoading
                            // above.
                            if (view != null) {
                                view.hideLoading();
                                view.dismissLoading();
                            }
                        }

                        @Override
                        public void onError(String errCode, String errMsg) {
                            Logger.error(errCode + ":" + errMsg);
                            if (view == null) return;
                            // With no kept response, only the error message is shown.
                            if (lastResponse != null) {
                                // Example: if onResponse stored a response and the request then
                                // fails with code E, the view gets E, the message and that
                                // response's data, instead of a toast.
                                view.showError(errCode, errMsg, lastResponse.data);
                            } else {
                                view.showToast(errMsg);
                            }
                        }
                    }));
        }
    }

    /**
     * Deposit payment. It follows the same loading and finish pattern as submitProjectPayment but
     * sends fewer fields, and the result goes to showDepositPayResult.
     */
    @Override
    public void payProjectOrder(final String payType, int accountPay, String password, String projectId,
                                float cost, final String parentId, String bankCardId,
                                String userName, String mobile, String address) {
        if (view != null) {
            view.showLoading(null);
            view.addSubscription(MainHttp.getDepositPayOrder2(payType, accountPay, password, projectId, cost, parentId,
                    bankCardId, userName, mobile, address, new UnauthorizedListener<ProjectOderPayResponse>() {
                        @Override
                        public void onUnauthorized() {
                            if (view != null) {
                                view.showTokenExpiredDialog(155);
                            }
                        }

                        @Override
                        public void onSuccess(ProjectOderPayResponse result) {
                            if (view != null) {
                                // The parentId used for this payment goes back to the view with
                                // the result.
                                view.showDepositPayResult(result, payType, parentId);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Closes the loading started at the top of payProjectOrder, whichever
                            // way the request ends.
                            if (view != null) {
                                view.hideLoading();
                                view.dismissLoading();
                            }
                        }

                        @Override
                        public void onError(String errCode, String errMsg) {
                            Logger.error(errCode + ":" + errMsg);
                            if (view == null) return;
                            view.showToast(errMsg);
                        }
                    }));
        }
    }


    /**
     * Runs only for a logged-in session with an attached view; otherwise it does nothing and the
     * runner is not counted down.
     */
    @Override
    public void loadUserInfo(final DelayedRunner runner) {
        if (UserSession.isLoggedIn() && view != null) {
            view.addSubscription(MainHttp.getUserDetail2(new UnauthorizedListener<ResultResponse<UserBean>>() {
                @Override
                public void onSuccess(ResultResponse<UserBean> result) {
                    // The user is kept in the public field before the view check, so other code
                    // can read it after a detached response too.
                    user = result.getResult();
                    if (view != null) {
                        view.showUser(user);
                    }
                    // Contact details and profile data are written to UserSession even when no
                    // view is attached any more.
                    UserSession.saveContact(user.phone, user.email);
                    UserSession.saveUserInfo(user.getNick(), user.getHeader(), user.getUserLevel());
                }

                @Override
                public void onUnauthorized() {
                    if (view != null) {
                        view.showTokenExpiredDialog(155);
                    }
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    Logger.error(errCode + ":" + errMsg);
                    if (view == null) return;
                    view.showToast(errMsg);
                }

                @Override
                public void onFinish() {
                    if (runner != null) {
                        runner.countDown();
                    }
                }
            }));
        }
    }

    /**
     * Sends a profile change and ignores a successful result. Only a token expiry reaches the
     * view; errors are logged and nothing else.
     */
    @Override
    public void updateUserInfo(String header, String nick, String sex, String wechat, String area, String education,
                                     String trade, String job, String introduction) {
        if (UserSession.isLoggedIn() && view != null) {
            // Arguments are positional and in a different order from this method's parameters
            // (nick comes before header, introduction before trade); null fills the positions this
            // method has no value for.
            view.addSubscription(MainHttp.modifyUserInfo2(null, null, null, nick,
                    header, introduction, null, trade, job, education, area, sex, null, null, null, null, wechat,
                    new UnauthorizedListener<ResultResponse<String>>() {
                        @Override
                        public void onSuccess(ResultResponse<String> result) {
                        }

                        @Override
                        public void onUnauthorized() {
                            if (view != null) {
                                view.showTokenExpiredDialog(155);
                            }
                        }

                        @Override
                        public void onError(String errCode, String errMsg) {
                            Logger.error(errCode + ":" + errMsg);
                            if (view == null) return;
                        }

                        @Override
                        public void onFinish() {
                        }
                    }));
        }
    }

    /**
     * Returns the first card whose getLcard() equals "1". Example: for cards with "0", "1", "1" it
     * returns the second card; a null list or no match returns null.
     */
    public BankcardBean findDefaultBankcard(List<BankcardBean> bankcards) {
        if (bankcards == null) return null;
        for (BankcardBean card : bankcards) {
            if ("1".equals(card.getLcard())) {
                return card;
            }
        }
        return null;
    }

    @Override
    public void changeOrderInfo(String orderId, String realName, String mobile, String address) {
        if (view != null) {
            // Two empty strings fill the last two text positions. onUnauthorized and onFinish do
            // nothing here, so unlike the other requests no token-expired dialog is shown.
            view.addSubscription(MainHttp.changeOrderInfo2(orderId, realName, mobile, address, "", "", new UnauthorizedListener<ResultResponse<String>>() {
                @Override
                public void onUnauthorized() {

                }

                @Override
                public void onSuccess(ResultResponse<String> result) {
                    if (view != null) {
                        // Only a success dismisses the loading view; an error shows the message
                        // and leaves it open.
                        view.dismissLoading();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    Logger.error(errorCode + ":" + errorMessage);
                    if (view == null) return;
                    view.showToast(errorMessage);
                }

                @Override
                public void onFinish() {

                }
            }));
        }

    }

}
