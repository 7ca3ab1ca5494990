/*
 * Turns each view request into a MainHttp call and routes the result back to the one attached
 * view. Every request method returns at once if no view is attached, so attachView must run first
 * or requests are silently dropped. Each callback checks the view again, because detachView can
 * clear it while a request is in flight. Requests are registered through view.addSubscription. The
 * two pay flows show a loading dialog before sending and dismiss it in onFinish.
 */
package com.dravilor.android.mine.order.orderList;

import android.text.TextUtils;

import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.ShoppingOrderItemBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;

import javax.inject.Inject;

public class OrderListPresenter implements OrderListContract.Presenter {

    /**
     * Null before attachView and after detachView; callbacks read it when they are delivered, not
     * when the request was made.
     */
    private OrderListContract.View2 view;


    /**
     * Has no dependencies, so the injector or the factory can build it directly.
     */
    @Inject
    public OrderListPresenter() {
    }


    @Override
    public void attachView(OrderListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadOrders(String status, String type, int page, final LoadType loadType) {
        if (view == null)
            return;
        view.addSubscription(MainHttp.getNewOrderList2(status, type, page, new ResultCallback<ResultsResponse<ShoppingOrderItemBean>>() {
            @Override
            public void onSuccess(ResultsResponse<ShoppingOrderItemBean> response) {
                // Re-checked because the response may arrive after detachView.
                if (view == null)
                    return;
                view.showOrders(response, loadType);
            }

            @Override
            public void onFinish() {
                if (view == null)
                    return;
                view.onRequestComplete(loadType);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (view == null)
                    return;
                // The message is toasted first; onOrdersLoadFailed then gets the same loadType so
                // the view knows which kind of load failed.
                view.showToast(errorMessage);
                view.onOrdersLoadFailed(loadType);
            }
        }));
    }

    @Override
    public void deleteShoppingOrder(final int position, String orderId) {
        if (view == null)
            return;

        // Success and errors are reported to the view. Completion produces no UI change.
        view.addSubscription(MainHttp.deleteShoppingOrder2(orderId, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                if (view == null)
                    return;
                view.onOrderDeleted(position, response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (view == null)
                    return;
                view.showToast(errorMessage);
            }
        }));
    }

    @Override
    public void deleteProjectOrder(final int position, String orderId, String type) {
        if (view == null)
            return;
        // Same flow as deleteShoppingOrder, except that type is also sent with the request.
        view.addSubscription(MainHttp.deleteProjectOrder2(orderId, type, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                if (view == null)
                    return;
                view.onOrderDeleted(position, response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (view == null)
                    return;
                view.showToast(errorMessage);
            }
        }));
    }

    @Override
    public void submitProjectOrder(final String payType, int accountPay, String password, final String projectId, String supportItemId, String areaId, final float cost, int num, float giftCost, float expressCost, String realName, String mobile, String identifyNo, String addr, String wechat, int showName, String remark, String orderId, final String parentId, final String userBankCardId, final String isPartner) {
        if (view == null)
            return;
        // Shown before the request starts and dismissed only in onFinish.
        view.showLoadingDialog();
        view.addSubscription(MainHttp.payProjectOrder(payType, accountPay, password, projectId, supportItemId, areaId, cost, num, giftCost, expressCost, realName, mobile, identifyNo, addr, wechat, showName, remark, orderId, parentId, userBankCardId, new UnauthorizedCallback<ProjectOderPayResponse>() {
            @Override
            public void onUnauthorized() {
                if (view == null)
                    return;
                view.onTokenExpired(155);
            }

            // The raw response is ignored; only onSuccess updates the view.
            @Override
            public void onRawResponse(ProjectOderPayResponse response) {

            }

            @Override
            public void onSuccess(ProjectOderPayResponse response) {
                if (view == null)
                    return;
                // The captured final parameters are passed back with the response, so the view
                // need not keep them.
                view.onProjectPaid(response, payType, parentId, userBankCardId, projectId, isPartner, cost);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The base class's onError runs before the view check, so it runs even when no
                // view is attached.
                super.onError(errorCode, errorMessage);
                if (view == null)
                    return;
                // Unlike the other requests, a failed project payment passes both code and message
                // to the view rather than a toast.
                view.showPayError(errorCode, errorMessage);
            }

            @Override
            public void onFinish() {
                if (view == null)
                    return;
                view.dismissLoading();
            }
        }));
    }

    @Override
    public void loadUserInfo(final String projectId) {
        if (view == null)
            return;
        view.addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                UserBean user = response.getResult();
                // A response without a user ends silently: nothing is saved and the view is not
                // called.
                if (user == null) {
                    return;
                }
                // Runs before the view check, so the phone and email are saved even if the view
                // detached while the request was pending.
                UserSession.saveContact(user.phone, user.email);
                if (view == null)
                    return;
                view.showUserDetail(projectId, user);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (view == null)
                    return;
                // Only the code "401" counts as an expired login. For example, "401" leads to
                // onTokenExpired, while "500" shows errorMessage as a toast.
                if (TextUtils.equals(errorCode, "401")) {
                    view.onTokenExpired(155);
                } else {
                    view.showToast(errorMessage);
                }
            }
        }));
    }

    @Override
    public void loadUserDetail(final String projectId) {
        if (view == null)
            return;
        // Unlike loadUserInfo, this saves nothing and delivers the user through showUserInfo.
        view.addSubscription(MainHttp.getUserAuthInfo2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                UserBean user = response.getResult();
                if (user == null) {
                    return;
                }
                if (view == null)
                    return;
                view.showUserInfo(user, projectId);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (view == null)
                    return;
            }
        }));
    }

    @Override
    public void payItemOrder(final String orderId, final String payType, final String bankCardId, final double total) {
        if (view == null)
            return;
        view.showLoadingDialog();
        // Only orderId varies in this request and every other argument is fixed. payType,
        // bankCardId and total are held by the callback for onItemPaid.
        view.addSubscription(MainHttp.itemOrderPay2(orderId, "", "", -1L, -1L, 0, null, null, null, new UnauthorizedListener<ItemOderPayResponse>() {
            @Override
            public void onUnauthorized() {
                if (view == null)
                    return;
                view.onTokenExpired(155);
            }

            @Override
            public void onSuccess(ItemOderPayResponse response) {
                if (view == null)
                    return;
                view.onItemPaid(response, payType, bankCardId, total);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (view == null)
                    return;
                // Item payment errors are toasted, unlike project payment errors, which go to
                // showPayError.
                view.showToast(errorMessage);
            }

            @Override
            public void onFinish() {
                if (view == null)
                    return;
                view.dismissLoading();
            }
        }));
    }

}
