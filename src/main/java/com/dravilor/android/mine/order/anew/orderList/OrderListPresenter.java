/*
 * Runs the order list screen's network calls and forwards their results to the attached View2.
 * view is set by attachView and cleared by detachView. Each method returns at once when no view is
 * attached, and otherwise registers its request through view.addSubscription. Every callback
 * checks view again, because detachView may run before a response arrives. The arguments a caller
 * passes are handed back in the view callbacks. Both pay methods show a loading dialog before the
 * request and dismiss it only in onFinish.
 */
package com.dravilor.android.mine.order.anew.orderList;

import android.text.TextUtils;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.NewOrderBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;

import javax.inject.Inject;

public class OrderListPresenter implements OrderListContract.Presenter {
    /**
     * Null before attachView and after detachView; every method and callback checks it before use.
     */
    private OrderListContract.View2 view;

    @Inject
    public OrderListPresenter() {

    }

    @Override
    public void attachView(OrderListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadOrders(int type,int isRefund, int page, final LoadType loadType) {
        if (view == null) {
            return;
        }
        view.addSubscription(MainHttp.getNew1OrderList2(type,isRefund, page, new ResultCallback<ResultResponse<NewOrderBean>>() {
            @Override
            public void onSuccess(ResultResponse<NewOrderBean> recordBeanResultResponse) {
                if (view == null) {
                    return;
                }
                view.onOrdersLoaded(recordBeanResultResponse, loadType);
            }

            @Override
            public void onFinish() {
                if (view == null) {
                    return;
                }
                view.onOrdersLoadFinished(loadType);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                view.showToast(errorMsg);
                view.onOrdersLoadFailed(loadType);
            }
        }));
    }

    @Override
    public void deleteProjectOrder(final int position, String orderId, final String type) {
        if (view == null) {
            return;
        }
        // Success and errors are forwarded to the view; finish is not.
        view.addSubscription(MainHttp.deleteProjectOrder2(orderId, type, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                if (view == null) {
                    return;
                }
                view.onOrderDeleted(position, response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                view.showToast(errorMsg);
            }
        }));
    }



    @Override
    public void deleteShoppingOrder(final int position, String orderId) {
        if (view == null) {
            return;
        }
        view.addSubscription(MainHttp.deleteShoppingOrder2(orderId, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                if (view == null) {
                    return;
                }
                view.onOrderDeleted(position, response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                view.showToast(errorMsg);
            }
        }));
    }

    @Override
    public void payProject(final String payType, int accountPay, String password, final String projectId, String supportItemId, String areaId, final float cost, int num, float giftCost, float expressCost, String realName, String mobile, String identifyNo, String addr, String wechat, int showName, String remark,
                           String orderId, final String parentId, final String userBankCardId, final String isPartner) {
        if (view == null) {
            return;
        }
        // The dialog is shown before the request starts. Only onFinish dismisses it, so the view
        // must stay attached through the response for the dialog to be closed here.
        view.showLoadingDialog();
        view.addSubscription(MainHttp.payProjectOrder(payType, accountPay, password, projectId, supportItemId, areaId, cost, num, giftCost, expressCost, realName, mobile, identifyNo, addr, wechat, showName, remark, orderId,
                parentId,userBankCardId,
                new UnauthorizedCallback<ProjectOderPayResponse>() {
            @Override
            public void onSuccess(ProjectOderPayResponse result) {
                if (view == null) {
                    return;
                }
                view.onProjectPaySuccess(result, payType, parentId,userBankCardId, projectId, isPartner, cost);
            }

            // The raw response is ignored. Only the parsed result in onSuccess reaches the view.
            @Override
            public void onRawResponse(ProjectOderPayResponse result) {
            }

            @Override
            public void onUnauthorized() {
                if (view == null) {
                    return;
                }
                // An unauthorized response is reported to the view as onTokenExpired with the
                // argument 155.
                view.onTokenExpired(155);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The superclass handler runs first, even when no view is attached; the view then
                // gets both error values through onPayError.
                super.onError(errorCode, errorMsg);
                if (view == null) {
                    return;
                }
                view.onPayError(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if (view == null) {
                    return;
                }
                view.dismissLoading();
            }
        }));
    }



    @Override
    public void loadUserInfo(String projectId) {
        if (view == null) {
            return;
        }
        view.addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                final UserBean bean = response.getResult();
                if (bean != null) {
                    // The contact details are saved before the view check, so they are stored even
                    // when the screen detached while the request was running.
                    UserSession.saveContact(bean.phone, bean.email);
                    if (view == null) {
                        return;
                    }
                    view.onUserInfoLoaded(projectId, bean);
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                // Only the error code "401" is treated as an expired session. Any other code shows
                // its message as a toast.
                if (TextUtils.equals(errorCode, "401")) {
                    view.onTokenExpired(155);

                } else {
                    view.showToast(errorMsg);
                }
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    public void loadUserDetail(final String projectId) {
        if (view == null) {
            return;
        }
        view.addSubscription(MainHttp.getUserAuthInfo2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                UserBean userBean = response.getResult();
                if (userBean != null) {
                    if (view == null) {
                        return;
                    }
                    view.onUserInfo(userBean, projectId);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }

            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    public void payItem(final String orderId, final String payType, final String bankCardId, final double price) {
        if (view == null) {
            return;
        }
        view.showLoadingDialog();
        // Only the order id varies here; every other request argument is a fixed value.
        view.addSubscription(MainHttp.itemOrderPay2(orderId, "", "", -1L, -1L, 0, null, null, null,
                new UnauthorizedListener<ItemOderPayResponse>() {
                    @Override
                    public void onSuccess(ItemOderPayResponse itemOderPayResponse) {
                        if (view == null) {
                            return;
                        }
                        view.onItemPaySuccess(itemOderPayResponse, payType, bankCardId, price);
                    }

                    @Override
                    public void onUnauthorized() {
                        if (view == null) {
                            return;
                        }
                        view.onTokenExpired(155);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The superclass handler runs before the view check; the view then only
                        // gets a toast, not onPayError.
                        super.onError(errorCode, errorMsg);
                        if (view == null) {
                            return;
                        }
                        view.showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        if (view == null) {
                            return;
                        }
                        view.dismissLoading();
                    }
                }));
    }


    @Override
    public void detachView() {
        this.view = null;
    }
}
