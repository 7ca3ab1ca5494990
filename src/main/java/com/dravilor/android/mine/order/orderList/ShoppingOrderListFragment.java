/*
 * Shows one user's orders as a paged, pull-to-refresh list, filtered by the status and type held
 * in its arguments, and sends item taps and per-item actions to detail screens or presenter calls.
 * Loading goes through loadOrders, which asks the presenter for page + 1; the contract callbacks
 * showOrders, onOrdersLoadFailed and onRequestComplete then update the adapter, the state view and
 * the refresh layout. Contract viewing runs loadUserDetail, then showUserDetail, which may leave
 * for identity or email screens and keeps pendingProjectId so onActivityResult can retry. Deposit
 * payment goes from the pay-method popup, through an optional password popup, to
 * submitProjectOrder, and onProjectPaid then dispatches by pay type.
 */
package com.dravilor.android.mine.order.orderList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.base.BaseV4MvpFragment;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.AccountEmailVerifyActivity;
import com.dravilor.android.mine.auth.BindBankCardAndAuthActivity;
import com.dravilor.android.mine.contract.ContractActivity;
import com.dravilor.android.mine.order.lotteryResult.LotteryResultActivity;
import com.dravilor.android.mine.order.orderLogistics.TradeLogisticsActivity;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity;
import com.dravilor.android.mine.order.projectOrderDetail.SelectPayMethodPopup;
import com.dravilor.android.mine.order.shoppingOrderDetail.ShoppingOrderDetailActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.android.mine.settings.SetPayPasswordActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.pay.AlipayPayment;
import com.dravilor.android.pay.MobilePayHelper;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.wechat.WxPayHelper;
import com.dravilor.android.widget.TwoButtonDialog.TwoButtonDialogBuilder;
import com.dravilor.android.widget.TwoButtonDialog.TwoButtonDialogListener;
import com.dravilor.android.widget.password.PasswordListener;
import com.dravilor.android.widget.password.PayPasswordPopup;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.ShoppingOrderItemBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShoppingOrderListFragment extends BaseV4MvpFragment<OrderListPresenter> implements AdapterView.OnItemClickListener, OrderListAdapter.OrderItemListener, OrderListContract.View2 {

    /**
     * Bundle key for the order type; it is private, so within this class only newInstance writes
     * it.
     */
    private static final String TYPE_ARG = "type";

    /**
     * Public Bundle key for the order status filter, written by newInstance and read back in
     * initData and onResume.
     */
    public static final String STATUS_ARG = "status";

    private RefreshLayout refreshLayout;
    private ListView listView;
    /**
     * The "" default only lasts until initData, which overwrites it with Bundle.getString; that
     * returns null when newInstance skipped an empty status.
     */
    private String status = "";
    private OrderListAdapter adapter;
    private com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animationAdapter;

    /**
     * Same as status: it becomes null when no type argument was stored, and TextUtils.equals
     * treats that null as equal only to another null.
     */
    private String type = "";

    private LoadingDialog waitDialog;

    /**
     * Project whose contract the user wanted to view before being sent to identity or email setup;
     * onActivityResult uses it to re-request user info.
     */
    private String pendingProjectId;

    /**
     * Last page number reported by the server, or 0 right after a refresh request, so the next
     * request asks for page + 1. For example, a refresh sets 0 and requests 1; if the response
     * reports page 1, a load-more then requests 2.
     */
    private int page = 0;

    private View loadingView;

    /**
     * Created lazily on the first onPayBalance, so onResume has nothing to resume until a balance
     * payment has been started.
     */
    private OrderPaymentHandler orderActions;

    /**
     * Empty or null values are not put in the Bundle, so the fragment later reads null for them
     * rather than "".
     */
    public static ShoppingOrderListFragment newInstance(String status, String type) {
        ShoppingOrderListFragment fragment = new ShoppingOrderListFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(status)) {
            args.putString(STATUS_ARG, status);
        }
        if (!TextUtils.isEmpty(type)) {
            args.putString(TYPE_ARG, type);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets a payment started from onPayBalance carry on after the user returns from another
        // screen.
        if (orderActions != null) {
            orderActions.resumePendingAction();
        }

        // Arguments are re-read on every resume; newInstance always sets a Bundle, so getArguments
        // is non-null for fragments made there.
        type = getArguments().getString(TYPE_ARG);
        status = getArguments().getString(STATUS_ARG);
    }

    @Override
    protected int getStatusViewId() {
        return R.id.stream_plv;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_refresh_listview;
    }

    @Override
    protected void initViews() {
        // The list doubles as the status view, because getStatusViewId returns the same id.
        listView = (ListView) rootView.findViewById(R.id.stream_plv);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_view);
        loadingView = rootView.findViewById(R.id.loading);
        // This separate loading view stays hidden; loading progress is shown through showLoading
        // and the state view instead.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initInjector() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so OrderIdHolder events reach this
        // fragment for its whole created lifetime.
        EventBus.getDefault().register(this);
        type = getArguments().getString(TYPE_ARG);
        status = getArguments().getString(STATUS_ARG);
        adapter = new OrderListAdapter(this, null, null);
        adapter.setOrderItemListener(this);
        animationAdapter = new com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(adapter, 0L, 300L);
        // The list receives the animation wrapper rather than the adapter itself; setAbsListView
        // tells the wrapper which list it is animating.
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        // The first page is requested before showLoading puts the state view into its loading
        // state.
        loadOrders(LoadType.REFRESH);
        showLoading();
    }

    /**
     * Reloads only while no page beyond the first has been loaded. For example, page 1 or 0
     * triggers a refresh, but page 3 leaves the list and the user's scroll position alone.
     */
    public void reloadIfNeeded() {
        if (page <= 1) {
            loadOrders(LoadType.REFRESH);
        }
    }

    /**
     * Event payload naming an order type; any registered list fragment whose type matches reloads
     * itself from page 1.
     */
    public static class OrderIdHolder {
        private String orderType;

        public String getOrderType() {
            return orderType;
        }

        public OrderIdHolder(String orderType) {
            this.orderType = orderType;
        }
    }

    @Subscribe
    public void onEventMainThread(OrderIdHolder orderIdHolder) {
        // TextUtils.equals counts two nulls as equal, so a fragment created without a type also
        // reloads for an event with a null order type.
        if (TextUtils.equals(type, orderIdHolder.getOrderType())) {
            loadOrders(LoadType.REFRESH);
        }
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
        // Pull-down resets to page 1 through REFRESH, and pull-up asks for the page after the last
        // one loaded.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadOrders(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadOrders(LoadType.REFRESH);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops taps that come too soon after the previous one, so one order is not opened twice.
        if (AppUtils.isFastClick()) {
            return;
        }
        // Records the tapped position, as a string, for page statistics before navigating.
        PageStatBean.setEnterAndExtras(getActivity(), null, position + "");
        handleItemClick(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes by the order's type: "0" opens the project detail, "1" opens the in-app detail for
     * source 1 or the external shop page for source 2, and "2" opens the order's detail URL. Any
     * other type, or another source, opens nothing, but the analytics event below is still sent.
     */
    private void handleItemClick(int position) {
        ShoppingOrderItemBean shoppingOrderItemBean = adapter.getItem(position);
        // 订单详情,进入不同界面
        if (TextUtils.equals("0", shoppingOrderItemBean.getUserOrderInfo().getType())) {
            // 众筹
            Intent intent = new Intent();
            intent.setClass(getActivity(), ProjectOrderDetailActivity.class);
            intent.putExtra("tradeId", shoppingOrderItemBean.getUserOrderInfo().getId());
            intent.putExtra("position", String.valueOf(position));

            // Request code 0xab; onActivityResult removes the order from the list when this screen
            // returns 2002 with an orderId.
            startActivityForResult(intent, 0xab);
        } else if (TextUtils.equals("1", shoppingOrderItemBean.getUserOrderInfo().getType())) {
            if (shoppingOrderItemBean.getUserOrderInfo().getOrderSrc() == 1) {
                //自营购物
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShoppingOrderDetailActivity.class);
                intent.putExtra("tradeId", shoppingOrderItemBean.getUserOrderInfo().getId());
                startActivityForResult(intent, 0xab);
            } else if (shoppingOrderItemBean.getUserOrderInfo().getOrderSrc() == 2) {
                // 有赞
                Navigator.openYouzanShop(shoppingOrderItemBean.getUserOrderInfo().getOrderDetailUrl());
            }
        } else if (TextUtils.equals("2", shoppingOrderItemBean.getUserOrderInfo().getType())) {
            Navigator.openUrl(shoppingOrderItemBean.getUserOrderInfo().getOrderDetailUrl());
        }
        // Analytics event chosen by the list's status: "0" and "1" have their own ids, and every
        // other value, including null, uses the third.
        if("0".equals(status)){
            MobclickAgent.onEvent(getActivity(), "mine_4_5");
        }else if("1".equals(status)){
            MobclickAgent.onEvent(getActivity(), "mine_4_10");
        }else{
            MobclickAgent.onEvent(getActivity(), "mine_4_8");
        }
    }

    /**
     * The type parameter hides the field of the same name, so the branch below uses the tapped
     * order's product type, not the list's filter type.
     */
    public void confirmDeleteOrder(final int position, final String orderId, final String type, final String orderType) {
        new TwoButtonDialogBuilder(getActivity()).setMessage("确定删除该订单？").setListener(new TwoButtonDialogListener() {
            @Override
            public void onLeftClick(TwoButtonDialogBuilder builder) {
                // A tap too soon after the previous click returns early and leaves the dialog
                // open.
                if (AppUtils.isFastClick()) {
                    return;
                }
                builder.dismissExisting();
            }

            @Override
            public void onRightClick(TwoButtonDialogBuilder builder) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                builder.dismissExisting();
                // Type "0" deletes the project order with orderType, and type "1" the shopping order.
                // Any other type just closes the dialog with no request.
                if (TextUtils.equals("0", type)) {
                    //删除 众筹订单
                    MobclickAgent.onEvent(getActivity(), "mine_4_11");
                    mPresenter.deleteProjectOrder(position, orderId, orderType);
                } else if (TextUtils.equals("1", type)) {
                    //删除 购物订单
                    MobclickAgent.onEvent(getActivity(), "mine_4_11");
                    mPresenter.deleteShoppingOrder(position, orderId);
                }
            }

            @Override
            public void onDismiss() {

            }
        }).show();
    }

    /**
     * A refresh sets page to 0 so the request is for page 1; other load types keep page and ask
     * for the next one. If the presenter has not been injected yet, nothing is requested.
     */
    public void loadOrders(LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            page = 0;
        }
        if (mPresenter != null) {
            mPresenter.loadOrders(status, type, page + 1, loadType);
        }
    }

    @Override
    public void showOrders(ResultsResponse<ShoppingOrderItemBean> orderResponse, LoadType loadType) {
        // Only a "200" code changes the list; any other code shows the server message and leaves
        // the current items and page untouched.
        if ("200".equals(orderResponse.getCode())) {
            // The page counter follows what the server reports, not what was requested.
            page = orderResponse.getPage();
            List<ShoppingOrderItemBean> items = new ArrayList<ShoppingOrderItemBean>();
            if (orderResponse.getResult() != null) {
                items.addAll(orderResponse.getResult());
            }
            ListHolder<ShoppingOrderItemBean> holder = new ListHolder<ShoppingOrderItemBean>(items);
            // Falls back to 10 when the server reports a page size below 1.
            int pagesize = 10;
            if (orderResponse.getPagesize() >= 1) {
                pagesize = orderResponse.getPagesize();
            }
            // An empty refresh shows the empty-orders state; an empty load-more keeps the current
            // list and passes the adapter's loadMoreEnabled flag to setNoMoreData.
            if (items.size() == 0) {
                //没有更多订单了
                if (LoadType.REFRESH.equals(loadType)) {
                    stateView.createEmptyStateWithColor(R.drawable.empty_empty, R.string.empty_mine_order, R.color.common_a7b1bd);
                } else {
                    stateView.restore();
                    refreshLayout.setNoMoreData(adapter.loadMoreEnabled);
                }
            } else {
                stateView.restore();
                // 不足一页时视为最后一页
                boolean noMore = holder.size() < pagesize ? true : false;
                adapter.setData(holder, loadType, noMore);
                // A non-empty page clears any earlier no-more-data mark, so load-more works again
                // after a refresh.
                refreshLayout.resetNoMoreData();
            }
        } else {
            Toast.makeText(getActivity(), orderResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOrdersLoadFailed(LoadType loadType) {
        // A failed refresh puts the state view back into loading; a failed load-more only tells
        // the adapter it is no longer loading and redraws the list.
        if (loadType == LoadType.REFRESH) {
            showLoading();
        } else {
            adapter.markLoaded();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestComplete(LoadType loadType) {
        // Ends whichever animation matches the request; every non-REFRESH type ends the load-more
        // footer.
        if (LoadType.REFRESH.equals(loadType)) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (waitDialog != null) {
            waitDialog = null;
        }
        // The new dialog is kept in waitDialog so dismissLoading can close it.
        waitDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(
                R.string.dialog_wait));
    }

    @Override
    public void dismissLoading() {
        AppUtils.dismissDialog(waitDialog);
    }

    @Override
    public void showUserInfo(UserBean userBean, String projectId) {
        // The passed user is not used; the presenter is asked again for user info for this
        // project.
        mPresenter.loadUserInfo(projectId);
    }

    /**
     * Contracts open only for a user whose identification status is 1 and who has an email.
     * Otherwise a dialog offers identity setup first, or email binding second, and a confirm
     * stores projectId so the matching onActivityResult branch can call loadUserInfo again.
     */
    @Override
    public void showUserDetail(final String projectId, UserBean userBean) {
        // 查看合同前需完成身份认证并绑定邮箱
        if (userBean.getIdentificationStatus() != 1) {
            String introduction = getString(R.string.authenthication_id_review_contract);
            new TwoButtonDialogBuilder(getActivity()).setTitle("提示").setMessage(introduction).setCancelable(true)
                    .setLeftText("暂不认证").setRightText("去认证").setListener(new TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                            pendingProjectId = projectId;
                            Intent intent = new Intent(getActivity(), BindBankCardAndAuthActivity.class);
                            intent.putExtra("from", 7);
                            intent.putExtra("toPartnerAuth", true);
                            // Request code 0xa8; onActivityResult reloads user info for
                            // pendingProjectId only on RESULT_OK.
                            startActivityForResult(intent, 0xa8);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).show();
        } else if (TextUtils.isEmpty(userBean.getEmail())) {
            new TwoButtonDialogBuilder(getActivity()).setRightText("绑定邮箱").setLeftText("取消").setCancelable(true)
                    .setTitle("提示").setMessage("您还未绑定邮箱，合同需在绑定邮箱之后才能查看、签署，现在去绑定吗？")
                    .setListener(new TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                            pendingProjectId = projectId;
                            Intent intent = new Intent(getActivity(), AccountEmailVerifyActivity.class);
                            intent.putExtra("email", "");
                            intent.putExtra("page_type", 3);
                            intent.putExtra("reg_type", "0");
                            // Request code 0x7d; onActivityResult reloads user info only when the
                            // email screen returns RESULT_EMAIL_CHANGED.
                            startActivityForResult(intent, 0x7d);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).show();
        } else {
            Intent intent = new Intent(getActivity(), ContractActivity.class);
            // Contract base URL comes from the "partner_contract" config entry or the built-in
            // default, with "/q/" appended.
            String baseUrl = Config.getH5UrlValueOrDefault("partner_contract", AppConstants.partnerContractUrl) + "/q/";
            intent.putExtra("baseURL", baseUrl);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }
    }

    @Override
    public void onItemPaid(ItemOderPayResponse response, String payType, String bankCardId,
                           double amountCost) {
        // Hands the server's pay response, pay type, amount and card id to the shopping pay
        // screen; the last two arguments are passed as null.
        ShoppingPayActivity.startPay(getActivity(), response, payType, amountCost, bankCardId, null, null);
    }

    @Override
    public void showPayError(String code, String message) {
        // Code "701" shows the message and reloads the list from page 1; every other code only
        // shows the message.
        if ("701".equals(code)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            loadOrders(LoadType.REFRESH);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProjectPaid(ProjectOderPayResponse response, final String payType, String parentId, String bankCardId,
                              String projectId, final String isPartner, float costFloat) {
        // Only a "200" response starts payment, and the branch is chosen by pay type: "3" WeChat,
        // "1" Alipay, "0" the local success page, "7" the mobile pay helper. Any other pay type
        // does nothing.
        if ("200".equals(response.getCode())) {
            Toast toast;
            // The server's out_trade_no is used as the order id for every payment path below.
            final String orderId = response.out_trade_no;
            final boolean isPartnerOrder = TextUtils.equals("1", isPartner);
            if ("3".equals(payType)) {
                String appId = response.appid;
                String partnerId = response.partnerid;
                String prepayId = response.prepayid;
                String packageValue = response.packageString;
                String nonceStr = response.noncestr;
                String timeStamp = response.timestamp;
                String sign = response.sign;
                // The WeChat API is created without an app id and then registered with the appid
                // from the server response.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(
                        getActivity(), null);
                msgApi.registerApp(appId);
                if (WxPayHelper.isWxAvailable(msgApi)) {
                    PayReq request = new PayReq();
                    WxPayHelper.fillPayRequest(request, appId, partnerId, prepayId, packageValue, nonceStr,
                            timeStamp, sign);
                    WxPayHelper.sendPayRequest(msgApi, request, appId);
                    // Payment context (flow "5", project, amount, trade number, parent id and
                    // partner flag) is kept in application-wide fields so it outlives this
                    // fragment; it is stored only when the pay request was actually sent.
                    mApplication.mPayFlow = "5";
                    mApplication.mPayProjectId = projectId;
                    mApplication.mPayAmount = costFloat;
                    mApplication.mPayTradeNo = orderId;
                    mApplication.mPayParentId = parentId;
                    mApplication.mPayIsPartner = isPartnerOrder;
                    mApplication.mPayFromResultPage = null;
                } else {
                    // When WeChat is not available, only a toast is shown and no payment state is
                    // recorded.
                    toast = Toast.makeText(getActivity(), getString(R.string.install_wx_first), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else if ("1".equals(payType)) {
                String payInfo = response.orderInfo;
                // Alipay runs with the same flow "5", project, order and partner values, using the
                // orderInfo string from the response.
                AlipayPayment payment = new AlipayPayment(getActivity(), "5", projectId, orderId, parentId, costFloat, true, isPartnerOrder);
                payment.pay2(payInfo);
            } else if ("0".equals(payType)) {
                // For partner orders that have a parent id, the success page receives that
                // id. Otherwise it receives the server's out_trade_no.
                if (isPartnerOrder && !TextUtils.isEmpty(parentId)) {
                    // Partner orders that carry a parent id report that id to the success page;
                    // other orders report the server's out_trade_no.
                    LocalPayActivity.gotoPaySuccessClearTop("0", getActivity(), projectId, costFloat, parentId, isPartnerOrder, false);
                } else {
                    LocalPayActivity.gotoPaySuccessClearTop("0", getActivity(), projectId, costFloat, orderId, isPartnerOrder, false);
                }
            } else if ("7".equals(payType)) {
                String llPaypalParams = response.llPay_req;
                // Mobile pay also receives the bank card id and starts its authorization with the
                // llPay_req string from the response.
                MobilePayHelper mobilePayHelper = new MobilePayHelper(getActivity(), "5", projectId, orderId, parentId, costFloat, true, isPartnerOrder, bankCardId);
                mobilePayHelper.startPayAuth(llPaypalParams);
            }
        } else {
            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showEmptyOrders() {
        stateView.createEmptyStateWithColor(R.drawable.empty_empty, R.string.empty_mine_order, R.color.common_a7b1bd);

    }

    @Override
    public void onOrderDeleted(int position, ResultResponse response) {
        // On success the row at the given position is removed; if the list changed since the
        // delete started, that position may point to a different row.
        if ("200".equals(response.getCode())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.delete_success), Toast.LENGTH_LONG).show();
            adapter.removeItemAt(position);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onRefreshFinished(LoadType loadType) {

    }

    @Override
    public void onEmptyState() {
        super.onEmptyState();
    }


    @Override
    public void onRetry() {
        // Unlike loadOrders, page is not reset here, so this requests page + 1 of the current
        // counter while still marking the load as a refresh.
        mPresenter.loadOrders(status, type, page + 1, LoadType.REFRESH);
        showLoading();
    }

    @Override
    public void onPayDeposit(final ShoppingOrderItemBean shoppingOrderItemBean) {

        // The amount string is parsed with Float.parseFloat, which throws NumberFormatException if
        // the order's amount is not a number.
        final float amount = Float.parseFloat(shoppingOrderItemBean.getUserOrderInfo().getAmount());
        // The popup is built now but only shown once onPayMethodsResult reports code "200".
        final SelectPayMethodPopup payPopup = new SelectPayMethodPopup.Builder()
                .setCost("" + amount)
                .setOrderNo(shoppingOrderItemBean.getUserOrderInfo().getId())
                .setFirstCost(TextUtils.equals("1", shoppingOrderItemBean.getUserOrderInfo().getIspartner()))
                .setPayMethod(shoppingOrderItemBean.getUserOrderInfo().getPayType())
                .build(getActivity());
        payPopup.setCallback(new SelectPayMethodPopup.PayCallback() {


            @Override
            public void onPayMethodsResult(String code, String message) {
                if ("200".equals(code)) {
                    payPopup.showAtLocation(refreshLayout, Gravity.FILL, 0, 0);
                    // The window is dimmed to half alpha while the pay-method popup is showing.
                    LocalPayActivity.setWindowAlpha(getActivity(), 0.5f);
                } else {
                    // Failures go through showPayError, so code "701" also reloads the list.
                    payPopup.dismiss();
                    showPayError(code, message);
                }
            }

            @Override
            public void onPayConfirmed(String cost, String payType, BankcardBean bankcardBean) {
                payPopup.dismiss();
                // Account payment ("0") always goes through the password popup. Card payment ("7")
                // needs a selected card, and a null card makes the tap do nothing. Any other type
                // is submitted at once with no password and accountPay 0.
                if ("0".equals(payType)) {

                    //账户支付
                    payWithPassword(shoppingOrderItemBean);
                } else if ("7".equals(payType)) {
                    if (bankcardBean != null) {
                        String bankCardId = bankcardBean.getId();
                        submitPaymentWithCard(payType, 0, null, amount, shoppingOrderItemBean.getUserOrderInfo().getId(), bankCardId, shoppingOrderItemBean);
                    }
                } else {
                    submitPayment(payType, 0, null, amount, shoppingOrderItemBean.getUserOrderInfo().getId(), shoppingOrderItemBean);
                }
            }
        });
    }

    /**
     * Card payment ("7") uses the bank card already stored on the order; every other type sends an
     * empty card id. The call matches submitPaymentWithCard except for where the card id comes
     * from.
     */
    private void submitPayment(String payType, int accountPay, String payPassword, float amount, String productOrderId, ShoppingOrderItemBean shoppingOrderItemBean) {
        String cardId = "";
        if ("7".equals(payType)) {
            cardId = shoppingOrderItemBean.getUserOrderInfo().getBankcardId();
        }
        mPresenter.submitProjectOrder(payType, accountPay, payPassword, shoppingOrderItemBean.getProjectInfo().getProjectId(), shoppingOrderItemBean.getProjectInfo().getSupportItemId(), null, amount, 1, 0.0F, 0.0F, null, null, null, null, null, 1, null, productOrderId, null, cardId, shoppingOrderItemBean.getUserOrderInfo().getIspartner());

    }

    /**
     * Same request as submitPayment, but with the card the user picked in the popup.
     */
    private void submitPaymentWithCard(String payType, int accountPay, String payPassword, float amount, String productOrderId, String cardId, ShoppingOrderItemBean shoppingOrderItemBean) {
        mPresenter.submitProjectOrder(payType, accountPay, payPassword, shoppingOrderItemBean.getProjectInfo().getProjectId(), shoppingOrderItemBean.getProjectInfo().getSupportItemId(), null, amount, 1, 0.0F, 0.0F, null, null, null, null, null, 1, null, productOrderId, null, cardId, shoppingOrderItemBean.getUserOrderInfo().getIspartner());
    }

    @Override
    public void onViewLotteryResult(String projectId, String supportItemId, String projectStatus, String orderAmount, String coverUrl, int joinNum) {
        // Passes the project, tier, status, amount, cover image and count straight through to the
        // lottery result screen.
        Intent intent = new Intent(getActivity(), LotteryResultActivity.class);
        intent.putExtra("projectId", projectId);//项目id
        intent.putExtra("supportItemId", supportItemId);//档位Id
        intent.putExtra("projectStatus", projectStatus);//项目状态码
        intent.putExtra("orderCost", orderAmount);//订单金额
        intent.putExtra("mobilePic", coverUrl);
        intent.putExtra("num", joinNum);//数量
        startActivity(intent);
    }

    @Override
    public void onLotteryRule() {
        //跳转 抽签规则页
        Intent intent = new Intent(getActivity(), UrlActivity.class);
        // Rule page URL comes from the "lottery_rule" config entry or the built-in default.
        intent.putExtra("url", Config.getH5UrlValueOrDefault("lottery_rule", AppConstants.lotteryRuleUrl));
        startActivity(intent);
    }

    @Override
    public void onPayBalance(ShoppingOrderItemBean shoppingOrderItemBean) {
        // The handler is created once and reused; the host activity must be a
        // BaseFragmentActivity, or the cast throws ClassCastException.
        if (orderActions == null) {
            orderActions = new OrderPaymentHandler((BaseFragmentActivity) getActivity());
        }
        // Bit 8 of the tag picks the route. For example, tag 12 gives 12 & 8 = 8 and opens the
        // support item, while tag 4 gives 0 and starts the payment.
        if ((shoppingOrderItemBean.getUserOrderInfo().getTag() & 8) == 8) {
            orderActions.openSupportItemForOrder(shoppingOrderItemBean);
        } else {
            orderActions.startPayment(shoppingOrderItemBean);
        }

    }

    @Override
    public void onViewContract(String projectId) {
        // Contract viewing begins with a user detail request; the answer arrives in
        // showUserDetail, which does the identity and email checks.
        mPresenter.loadUserDetail(projectId);
    }

    @Override
    public void onDeleteOrder(int position, String id, String productType) {
        // Deletes from the list always pass "1" as orderType.
        confirmDeleteOrder(position, id, productType, "1");
    }

    @Override
    public void onTrackOrder(String trackingNumber) {
        // Opens the logistics screen for the given tracking number.
        Intent intent = new Intent(getActivity(), TradeLogisticsActivity.class);
        intent.putExtra("trackingNumber", trackingNumber);
        startActivity(intent);
    }

    @Override
    public void onBankPay(String orderId, String payType, String bankCardId,double amount) {
        // Forwards the order, pay type, card id and amount unchanged to the presenter.
        mPresenter.payItemOrder(orderId, payType, bankCardId, amount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0xab:
                // Removal by order id, not by position, so the right row goes even if the list
                // changed while the detail screen was open.
                if (resultCode == 2002 && data != null) {
                    String orderId = data.getStringExtra("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        adapter.removeOrder(orderId);
                    }
                }
                break;
            case 0xa8:
                if (resultCode == Activity.RESULT_OK) {
                    // pendingProjectId was set just before this screen was opened from
                    // showUserDetail.
                    mPresenter.loadUserInfo(pendingProjectId);
                }
                break;
            case 0x7d:
                // The email branch also requires pendingProjectId to be set before reloading user
                // info.
                if (resultCode == AccountEmailVerifyActivity.RESULT_EMAIL_CHANGED && pendingProjectId != null) {
                    mPresenter.loadUserInfo(pendingProjectId);
                }
                break;
        }
    }

    /**
     * Users without a session get no popup. A user whose setPaypass is 0 gets mode 2, which sets a
     * new password and then pays; everyone else gets mode 1 and enters the existing password.
     */
    public void payWithPassword(final ShoppingOrderItemBean shoppingOrderItemBean) {
        final UserBean user = UserSession.getUserBean();
        if (user != null) {
            if (0 == user.getSetPaypass()) {
                showPasswordInput(rootView, 2, "请设置支付密码", shoppingOrderItemBean);
            } else {
                showPasswordInput(rootView, 1, "输入交易密码", shoppingOrderItemBean);
            }
        }
    }

    /**
     * The window is dimmed to half alpha here and restored to full alpha by the dismiss listener,
     * so every way of closing the popup undoes the dim.
     */
    private void showPasswordInput(View view, final int mode, String introduction, final ShoppingOrderItemBean shoppingOrderItemBean) {
        LocalPayActivity.setWindowAlpha(getActivity(), 0.5f);
        final PayPasswordPopup passwordPopup = new PayPasswordPopup(getActivity(), introduction);
        // Mode 2 asks for the password twice and starts from an empty entry.
        if (2 == mode) {
            passwordPopup.setTwoConfirmPassword(true);
            passwordPopup.clearPassword();
        }
        passwordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LocalPayActivity.setWindowAlpha(getActivity(), 1f);
            }
        });
        passwordPopup.setPasswordListener(new PasswordListener() {
            @Override
            public void onPasswordComplete(final String oldPassword) {
                passwordPopup.dismiss();
                // Only a 6-character entry is accepted; any other length shows an input error and
                // no request is made.
                if (oldPassword.length() == 6) {
                    if (1 == mode) {
                        // Mode 1 pays from the account with accountPay 1 and the entered password.
                        submitPayment("0", 1, oldPassword, Float.parseFloat(shoppingOrderItemBean.getUserOrderInfo().getAmount()), shoppingOrderItemBean.getUserOrderInfo().getId(), shoppingOrderItemBean);
                    } else if (2 == mode) {
                        // 先设置支付密码,成功后再支付
                        addSubscription(MainHttp.modifyUserInfo2(null, null, oldPassword, null, null, null, null, null, null, null, null, null, null, null, null, null, null, new UnauthorizedListener<ResultResponse<String>>() {

                            @Override
                            public void onUnauthorized() {
                                // An expired token shows the re-login dialog with request code
                                // 0x9b, and no payment is made.
                                showTokenExpiredDialog(0x9b);
                            }

                            @Override
                            public void onSuccess(ResultResponse<String> response) {
                                // The just-set password is used right away for the account
                                // payment; the dialog dismissed afterwards is the inherited
                                // mLoadingDialog, not waitDialog.
                                submitPayment("0", 1, oldPassword, Float.parseFloat(shoppingOrderItemBean.getUserOrderInfo().getAmount()), shoppingOrderItemBean.getUserOrderInfo().getId(), shoppingOrderItemBean);
                                mLoadingDialog.dismiss();
                            }

                            @Override
                            public void onError(String code, String message) {
                                // A failed password update only shows the message, and the payment
                                // is not submitted.
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish() {

                            }
                        }));


                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.psw_input_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClose() {
                passwordPopup.dismiss();
            }

            @Override
            public void onForgetPassword() {
                // Opens the pay-password reset screen with the session user's phone; without a
                // session user nothing happens.
                UserBean user = UserSession.getUserBean();
                if (user != null) {
                    Intent intent = new Intent(getActivity(),
                            SetPayPasswordActivity.class);
                    intent.putExtra("type", "pay");
                    intent.putExtra("isReset", true);
                    intent.putExtra("userPhoneNO", user.getPhone());
                    startActivity(intent);
                }
            }

            @Override
            public void onKeyInput(TextView view, int size) {
                // Swaps the prompt between first entry (size 0) and confirmation (size 1); other
                // sizes leave the text as it is.
                if (0 == size) {
                    view.setText("请设置支付密码");

                } else if (1 == size) {
                    view.setText("请再次输入密码");

                }
            }
        });
        // The popup is anchored to the bottom of the given view and spans the full width.
        passwordPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
    }

}
