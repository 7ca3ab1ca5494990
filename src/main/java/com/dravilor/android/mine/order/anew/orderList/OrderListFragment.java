/*
 * Shows a paged list of orders for one order type and refund flag, and runs the actions each row
 * offers: opening details, deleting, paying, viewing contracts, tracking parcels and lottery
 * pages. Pages are requested through requestOrders, which calls the presenter. The presenter
 * answers through onOrdersLoaded, onOrdersLoadFailed and onOrdersLoadFinished, which update the
 * adapter, the state view and refreshLayout; currentPage carries the page number between these
 * calls. Payments start in onPay or the password popup, go to the presenter's payProject, and come
 * back to onProjectPaySuccess, which picks a payment channel by payType. Contract viewing passes
 * identity and email checks that may leave for another screen, and pendingProjectId carries the
 * project across to onActivityResult. The EventBus subscription is registered in initData and
 * removed in onDestroy.
 */
package com.dravilor.android.mine.order.anew.orderList;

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

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.base.BaseV4MvpFragment;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.AccountEmailVerifyActivity;
import com.dravilor.android.mine.auth.BindBankCardAndAuthActivity;
import com.dravilor.android.mine.contract.ContractActivity;
import com.dravilor.android.mine.order.anew.orderDetail.OrderDetailActivity;
import com.dravilor.android.mine.order.lotteryResult.LotteryResultActivity;
import com.dravilor.android.mine.order.orderLogistics.TradeLogisticsActivity;
import com.dravilor.android.mine.order.projectOrderDetail.SelectPayMethodPopup;
import com.dravilor.android.mine.order.shoppingOrderPay.ShoppingPayActivity;
import com.dravilor.android.mine.settings.SetPayPasswordActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.pay.AlipayPayment;
import com.dravilor.android.pay.MobilePayHelper;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.wxpay.WxPayHelper;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.android.widget.password.PasswordListener;
import com.dravilor.android.widget.password.PayPasswordPopup;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.NewOrderBean;
import com.dravilor.mobile.model.bean.NewOrderBean.RecordListBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ItemOderPayResponse;
import com.dravilor.mobile.model.response.ProjectOderPayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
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

public class OrderListFragment extends BaseV4MvpFragment<OrderListPresenter> implements AdapterView.OnItemClickListener, OrderListAdapter.OrderActionListener, OrderListContract.View2 {
    /**
     * Argument key for the refund flag; newInstance writes it next to TYPE_KEY and initData reads
     * both back.
     */
    public static final String IS_REFUND_KEY = "isRefund";
    private static final String TYPE_KEY = "type";
    // Refs
    private RefreshLayout refreshLayout;
    private ListView listView;
    // Adapters
    private OrderListAdapter adapter;
    /**
     * Wraps adapter for row animation and is the adapter the ListView actually holds; onItemClick
     * still looks rows up in adapter by the position the list reports.
     */
    private com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animationAdapter;
    // Parameters
    private int refund;
    /**
     * orderType and refund are passed unchanged to every loadOrders call; orderType is also
     * compared with the type carried by OrderEvent.
     */
    private int orderType;
    /**
     * Last page number the server reported, 0 before any successful load; the next request asks
     * for currentPage + 1, so after a refresh that returns page 1, a load-more asks for page 2.
     */
    private int currentPage = 0;
    // Views
    private View loadingView;
    // Utils
    private LoadingDialog loadingDialog;
    // Pending states
    private String pendingProjectId;
    /**
     * Created lazily by onPay02 and reused for later records; onResume calls it again so it can
     * continue whatever it left pending while another screen was in front.
     */
    private OrderActionHandler detailHelper;

    /**
     * orderType and refund are stored in the arguments bundle and read back in initData.
     */
    public static OrderListFragment newInstance(int orderType, int refund) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, orderType);
        bundle.putInt(IS_REFUND_KEY, refund);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is null until onPay02 has run once, so onResume does nothing before that.
        if (detailHelper != null) {
            detailHelper.proceedPending();
        }
    }

    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.stream_plv);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_view);
        loadingView = rootView.findViewById(R.id.loading);
        // The loading view starts hidden; initData calls showLoading after it starts the first
        // request.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initInjector() {
        getFragmentComponent().inject(this);
    }

    /**
     * The adapter chain must be built before requestOrders runs, because onOrdersLoaded and
     * onOrdersLoadFailed write into adapter.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Register event bus
        EventBus.getDefault().register(this);
        // Default data
        orderType = getArguments().getInt(TYPE_KEY);
        refund = getArguments().getInt(IS_REFUND_KEY);
        // Setup adapters
        adapter = new OrderListAdapter(this, null, null);
        adapter.setListener(this);
        animationAdapter = new com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(adapter, 0L, 300L);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        // Refresh
        requestOrders(LoadType.REFRESH);
        showLoading();
    }

    /**
     * 当前页数 小于等于 1， 刷新数据
     */
    public void refreshFirstPage() {
        // Only reloads while the list holds at most the first page (currentPage 0 or 1), so rows
        // from later pages are not thrown away.
        if (currentPage <= 1) {
            requestOrders(LoadType.REFRESH);
        }
    }

    /**
     * The event's type string is parsed as an int and compared with this fragment's orderType;
     * only a match triggers a refresh. A null or non-numeric type makes parseInt throw, and the
     * catch makes the event a no-op.
     */
    @Subscribe
    public void onEventMainThread(OrderEvent event) {
        String type = event.getOrderType();
        try {
            if (Integer.parseInt(type) == orderType) {
                requestOrders(LoadType.REFRESH);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
        // Pull-down restarts paging from page 1, and pull-up asks for the page after currentPage.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                requestOrders(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                requestOrders(LoadType.REFRESH);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive too soon after the previous one are dropped, so a double tap cannot
        // open the detail screen twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // Records the tapped row position, as a string, as the extra for page statistics.
        PageStatBean.setEnterAndExtras(getActivity(),
                null,
                "" + position);


        openOrderDetail(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister event bus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Request code 171 brings the result back to onActivityResult; there, result 2002 carrying an
     * orderId removes that order from the list by id.
     */
    private void openOrderDetail(int position) {
        RecordListBean bean = adapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrderDetailActivity.class);
        intent.putExtra("oldOrderId", bean.oldOrderId);
        intent.putExtra("tradeId", bean.orderId);
        intent.putExtra("position", String.valueOf(position));
        startActivityForResult(intent, 171);
    }

    /**
     * The right button chooses the delete call by status: "0" or empty deletes a project order and
     * passes orderType, "1" deletes a shopping order, and any other status only closes the dialog.
     * The presenter answers through onOrderDeleted with the same position.
     */
    public void confirmDelete(final int position, final String orderId, final String status, final String orderType) {

        TwoButtonDialog.TwoButtonDialogBuilder builder = new TwoButtonDialog.TwoButtonDialogBuilder(getActivity()).setTitle("确定删除该订单？")
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        if (AppUtils.isFastDoubleClick()) {
                            return;
                        }
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        if (AppUtils.isFastDoubleClick()) {
                            return;
                        }
                        builder.dismissExisting();
                        if (TextUtils.equals("0", status) || TextUtils.isEmpty(status)) {
                            MobclickAgent.onEvent(getActivity(), "mine_4_11");
                            mPresenter.deleteProjectOrder(position, orderId, orderType);
                        } else if (TextUtils.equals("1", status)) {
                            MobclickAgent.onEvent(getActivity(), "mine_4_11");
                            mPresenter.deleteShoppingOrder(position, orderId);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
        builder.show();
    }

    /**
     * A REFRESH sets currentPage to 0 and asks for page 1; any other load type asks for
     * currentPage + 1. Nothing is requested while mPresenter is null.
     */
    public void requestOrders(LoadType type) {
        if (LoadType.REFRESH == type) {
            currentPage = 0;
        }
        if (mPresenter != null) {
            mPresenter.loadOrders(orderType, refund, currentPage + 1, type);
        }
    }


    @Override
    public void onOrdersLoaded(ResultResponse<NewOrderBean> response, LoadType type) {
        // On a non-200 code only the message is shown; rows, currentPage and the state view stay
        // as they were.
        if (!"200".equals(response.getCode())) {
            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // currentPage follows the page number the server returns, not the one requested.
        if (response.getResult() != null) {
            currentPage = response.getResult().currentPage;
        }
        // List
        final List<RecordListBean> data = new ArrayList<>();
        if (response.getResult() != null && response.getResult().recordList != null) {
            data.addAll(response.getResult().recordList);
        }
        ListHolder<RecordListBean> dataWrapper = new ListHolder<>(data);
        // numPerPage below 1, or a missing result, falls back to 10 rows per page.
        int pageSize = response.getResult() != null ? response.getResult().numPerPage : 0;
        if (pageSize < 1) {
            pageSize = 10;
        }
        // An empty refresh shows the empty-orders state. An empty load-more hides the state view
        // and passes adapter.loadMoreEnabled to setNoMoreData.
        if (data.size() == 0) {
            if (LoadType.REFRESH.equals(type)) {
                stateView.createEmptyStateWithColor(R.drawable.empty_empty, R.string.empty_mine_order, R.color.common_a7b1bd);
            } else {
                hideStateView();
                refreshLayout.setNoMoreData(adapter.loadMoreEnabled);
            }
        } else {
            hideStateView();
            // The third argument is true when the page came back short: with pageSize 10, a page
            // of 7 rows passes true and a full page of 10 passes false. resetNoMoreData then
            // re-enables load-more on refreshLayout.
            adapter.setData(dataWrapper, type, dataWrapper.size() < pageSize);
            refreshLayout.resetNoMoreData();
        }
    }


    @Override
    public void onOrderCancelled(LoadType type) {
    }

    /**
     * A failed refresh shows the failure state, whose retry leads to onRetry. A failed load-more
     * keeps the rows already shown and only marks the adapter as loaded and redraws it.
     */
    @Override
    public void onOrdersLoadFailed(LoadType type) {
        if (type == LoadType.REFRESH) {
            showLoadFailed();
        } else {
            adapter.markLoaded();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOrdersLoadFinished(LoadType type) {
        // Refresh and load-more endings are reported to refreshLayout through separate calls.
        if (LoadType.REFRESH.equals(type)) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }


    /**
     * Each call opens a new dialog and keeps only the newest one in loadingDialog, which is the
     * one dismissLoading closes.
     */
    @Override
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.dialog_wait));
    }

    @Override
    public void dismissLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    /**
     * Checks identity before email. An identification status other than 1 offers the auth screen
     * (request 168), and an empty email offers email binding (request 125). Both save projectId in
     * pendingProjectId before leaving so onActivityResult can call loadUserInfo again. Only when
     * both checks pass does ContractActivity open.
     */
    @Override
    public void onUserInfoLoaded(final String projectId, UserBean bean) {
        if (bean.getIdentificationStatus() != 1) {
            String title = getString(R.string.authenthication_id_review_contract);
            new TwoButtonDialog.TwoButtonDialogBuilder(getActivity()).setTitle("提示").setTitle(title).setCancelable(true)
                    .setLeftText("暂不认证").setRightText("去认证").setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                @Override
                public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                    builder.dismissExisting();
                }

                @Override
                public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                    builder.dismissExisting();
                    pendingProjectId = projectId;
                    Intent intent = new Intent(getActivity(), BindBankCardAndAuthActivity.class);
                    intent.putExtra("from", 7);
                    intent.putExtra("toPartnerAuth", true);
                    startActivityForResult(intent, 168);
                }

                @Override
                public void onDismiss() {
                }
            }).show();
            return;
        }
        if (TextUtils.isEmpty(bean.getEmail())) {
            new TwoButtonDialog.TwoButtonDialogBuilder(getActivity()).setRightText("绑定邮箱").setLeftText("取消").setCancelable(true)
                    .setTitle("提示")
                    .setTitle("您还未绑定邮箱，合同需在绑定邮箱之后才能查看、签署，现在去绑定吗？")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                            pendingProjectId = projectId;
                            Intent intent = new Intent(getActivity(), AccountEmailVerifyActivity.class);
                            intent.putExtra("email", "");
                            intent.putExtra("page_type", 3);
                            intent.putExtra("reg_type", "0");
                            startActivityForResult(intent, 125);
                        }

                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                        }

                        @Override
                        public void onDismiss() {
                        }
                    }).show();
        } else {
            Intent intent = new Intent(getActivity(), ContractActivity.class);
            // The base URL is the configured "partner_contract" H5 value, or
            // AppConstants.contractBUrl when none is configured, with "/q/" appended.
            String contactBUrl = Config.getH5UrlValueOrDefault("partner_contract", AppConstants.contractBUrl) + "/q/";
            intent.putExtra("baseURL", contactBUrl);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }
    }

    @Override
    public void onItemPaySuccess(ItemOderPayResponse response, String payType, String bankCardId, double orderCost) {
        // Shopping-item payments go straight to ShoppingPayActivity with the server response,
        // method, card id and cost.
        ShoppingPayActivity.startPay(getActivity(), response, payType, orderCost, bankCardId, null, null);
    }

    @Override
    public void onPayError(String code, String message) {
        // Code "701" also reloads the list from page 1 after the message; any other code only
        // shows the message.
        if ("701".equals(code)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            requestOrders(LoadType.REFRESH);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserInfo(UserBean bean, final String projectId) {
        // A depositStatus other than 1 sends the user to bank-card binding. Otherwise user info is
        // loaded for projectId.
        if (bean.depositStatus != 1) {
            new TwoButtonDialog.TwoButtonDialogBuilder(getActivity())
                    .setTitle("升级实名认证信息才能查看哦")
                    .setTitle("温馨提示").setLeftText("取消").setRightText("确定")
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                @Override
                public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                    builder.dismissExisting();
                }

                @Override
                public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                    builder.dismissExisting();
                    Navigator.openBindBankCard(13);
                }

                @Override
                public void onDismiss() {
                }
            }).show();
        } else {
            mPresenter.loadUserInfo(projectId);
        }
    }

    @Override
    public void onProjectPaySuccess(ProjectOderPayResponse response, String payType, String parentId, String bankCardId, String projectId, String isPartner, float price) {
        if (!"200".equals(response.getCode())) {
            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        String outTradeNo = response.out_trade_no;
        boolean isPartnerOrder = TextUtils.equals("1", isPartner);
        if ("3".equals(payType)) {
            String appId = response.appid;
            String partnerId = response.partnerid;
            String prepayId = response.prepayid;
            String nonceStr = response.noncestr;
            String packageValue = response.packageString;
            String timeStamp = response.timestamp;
            String sign = response.sign;
            // The API object is created without an app id and then registered with the appid
            // returned by the server.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
            msgApi.registerApp(appId);
            if (WxPayHelper.isWxPaySupported(msgApi)) {
                PayReq req = new PayReq();
                WxPayHelper.fillPayReq(req, appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
                WxPayHelper.sendPayReq(msgApi, req, appId);

                // The payment context goes into shared application fields, and only after
                // sendPayReq; the flow value "5" is the same one given to AlipayPayment and
                // MobilePayHelper below.
                mApplication.mPayFlow = "5";
                mApplication.mPayProjectId = projectId;
                mApplication.mPayAmount = price;
                mApplication.mPayTradeNo = outTradeNo;
                mApplication.mPayParentId = parentId;
                mApplication.mPayIsPartner = isPartnerOrder;
                mApplication.mPayFromResultPage = null;
            } else {
                Toast.makeText(getActivity(), getString(R.string.install_wx_first), Toast.LENGTH_SHORT).show();
            }
        } else if ("1".equals(payType)) {
            String payInfo = response.orderInfo;
            // Alipay gets the signed orderInfo string from the response, plus the same project,
            // trade number, parent id, price and partner flag.
            new AlipayPayment(getActivity(), "5", projectId, outTradeNo, parentId, price, true, isPartnerOrder).pay2(payInfo);
        } else if ("0".equals(payType)) {
            // Online orders with a non-empty parentId pass that id to the success screen. All others
            // pass the trade number.
            if (isPartnerOrder && !TextUtils.isEmpty(parentId)) {
                LocalPayActivity.gotoPaySuccessClearTop("0", getActivity(), projectId, price, parentId, isPartnerOrder, false);
            } else {
                LocalPayActivity.gotoPaySuccessClearTop("0", getActivity(), projectId, price, outTradeNo, isPartnerOrder, false);
            }
        } else if ("7".equals(payType)) {
            // llPay_req is passed as-is to startPayAuth, and bankCardId goes into the helper so
            // the card chosen in onPay is the one used.
            String responseJson = response.llPay_req;
            new MobilePayHelper(getActivity(),
                    "5",
                    projectId,
                    outTradeNo,
                    parentId,
                    price,
                    true,
                    isPartnerOrder,
                    bankCardId).startPayAuth(responseJson);
        }
    }

    @Override
    public void showEmptyOrders() {
        stateView.createEmptyStateWithColor(R.drawable.empty_empty, R.string.empty_mine_order, R.color.common_a7b1bd);
    }

    @Override
    public void onOrderDeleted(int position, ResultResponse response) {
        // The row is removed by the position captured when the delete dialog opened, and only on a
        // 200 code.
        if (!"200".equals(response.getCode())) {
            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getActivity(), getResources().getString(R.string.delete_success), Toast.LENGTH_LONG).show();
        adapter.removeItemAt(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyState() {
        super.onEmptyState();
    }

    @Override
    public void onRetry() {
        // Calls the presenter directly instead of requestOrders, so currentPage is not reset
        // first. After a failed first refresh it is still 0, so page 1 is requested.
        mPresenter.loadOrders(orderType, refund, currentPage + 1, LoadType.REFRESH);
        showLoading();
    }

    @Override
    protected int getStatusViewId() {
        // The empty, failure and loading state views are placed over the list view.
        return R.id.stream_plv;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_refresh_listview;
    }

    /**
     * The popup is only shown once the pay-method lookup returns 200: it then fills the screen and
     * the window dims to 0.5. On a confirmed method, "0" opens the password flow, "7" pays with
     * the chosen card and does nothing when no card came back, and any other method pays directly.
     * The amount comes from getPayAmount.
     */
    @Override
    public void onPay(final RecordListBean bean) {
        final float orderCost = getPayAmount(bean);
        final SelectPayMethodPopup popup = new SelectPayMethodPopup.Builder().setCost(orderCost + "")
                .setOrderNo(bean.oldOrderId).setFirstCost(1 == bean.type).build(getActivity());
        popup.setCallback(new SelectPayMethodPopup.PayCallback() {
            @Override
            public void onPayMethodsResult(String code, String message) {
                if ("200".equals(code)) {
                    popup.showAtLocation(refreshLayout, Gravity.FILL, 0, 0);
                    LocalPayActivity.setWindowAlpha(getActivity(), 0.5f);
                } else {
                    popup.dismiss();
                    OrderListFragment.this.onPayError(code, message);
                }
            }

            @Override
            public void onPayConfirmed(String cost, String payType, BankcardBean bankcard) {
                popup.dismiss();
                if ("0".equals(payType)) {
                    OrderListFragment.this.showPasswordDialog(bean);
                } else if ("7".equals(payType)) {
                    if (bankcard != null) {
                        String bankCardId = bankcard.getId();
                        requestPayWithCode(payType, 0, null, orderCost, bean.oldOrderId, bankCardId, bean);
                    }
                } else {
                    requestPay(payType, 0, null, orderCost, bean.oldOrderId, bean);
                }
            }
        });
    }

    /**
     * Differs from requestPayWithCode only in the bank card id argument, which is an empty string
     * here. Both send oldOrderId as the order number and the record's type as a string.
     */
    private void requestPay(String payType, int isDeduction, String payPassword, float orderCost, String orderNum, RecordListBean bean) {
        mPresenter.payProject(payType, isDeduction, payPassword, bean.projectId, bean.supportId, null, orderCost,
                1, 0.0f, 0.0f, null, null, null, null, null,
                1, null, orderNum, null, "", "" + bean.type);
    }


    private void requestPayWithCode(String payType, int isDeduction, String payPassword, float orderCost, String orderNum, String bankCardId, RecordListBean bean) {
        mPresenter.payProject(payType, isDeduction, payPassword, bean.projectId, bean.supportId, null, orderCost,
                1, 0.0f, 0.0f, null, null, null, null, null,
                1, null, orderNum, null, bankCardId, "" + bean.type);
    }


    @Override
    public void onLotteryResult(String projectId, String supportId, String orderNo, String orderCost, String mobilePic, int num) {
        Intent intent = new Intent(getActivity(), LotteryResultActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("supportItemId", supportId);
        intent.putExtra("orderCost", orderCost);
        intent.putExtra("mobilePic", mobilePic);
        intent.putExtra("num", num);
        startActivity(intent);
    }

    @Override
    public void onLotteryRule() {
        Intent intent = new Intent(getActivity(), UrlActivity.class);
        String lotteryUrl = Config.getH5UrlValueOrDefault("lottery_rule", AppConstants.guide27Url);
        intent.putExtra("url", lotteryUrl);
        startActivity(intent);
    }

    @Override
    public void onPay02(RecordListBean bean) {
        if (detailHelper == null) {
            detailHelper = new OrderActionHandler((BaseFragmentActivity) getActivity());
        }
        detailHelper.onRecordSelected(bean);
    }

    @Override
    public void onContract(String projectId) {
        mPresenter.loadUserDetail(projectId);
    }

    @Override
    public void onDeleteOrder(int position, String orderNo, String status) {
        // The delete dialog is always given order type "1" from this path.
        confirmDelete(position, orderNo, status, "1");
    }

    @Override
    public void onTrack(String code) {
        Intent intent = new Intent(getActivity(), TradeLogisticsActivity.class);
        intent.putExtra("trackingNumber", code);
        startActivity(intent);
    }

    @Override
    public void onItemPay(String orderId, String payType, String bankCardId, double orderCost) {
        mPresenter.payItem(orderId, payType, bankCardId, orderCost);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 168 with RESULT_OK and 125 with RESULT_EMAIL_CHANGED (and a saved project) both reload
        // user info for pendingProjectId, which runs the contract checks in onUserInfoLoaded
        // again. 171 with result 2002 removes the returned order by its id, not by position.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 168:
                if (resultCode == Activity.RESULT_OK) {
                    mPresenter.loadUserInfo(pendingProjectId);
                }
                break;
            case 125:
                if (resultCode == AccountEmailVerifyActivity.RESULT_EMAIL_CHANGED && pendingProjectId != null) {
                    mPresenter.loadUserInfo(pendingProjectId);
                }
                break;
            case 171:
                if (resultCode == 2002 && data != null) {
                    String orderId = data.getStringExtra("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        adapter.removeOrder(orderId);
                    }
                }
                break;

        }
    }

    ////////// Action IDs
    public interface OrderAction {
        String PAY_01_ACTION = "pay01";
        String PAY_02_ACTION = "pay02";
        String PAY_ACTION = "pay";
        String CANCEL_ORDER_ACTION = "cancelOrder";
        String DELETE_ORDER_ACTION = "deleteOrder";
        String MY_CONTRACT_ACTION = "myContract";
        String REFUND_ORDER_ACTION = "refundOrder";
        String REFUND_EXPLAIN_ACTION = "refundExplain";
        String SEE_EXPRESS_ACTION = "seeExpress";
        String LOTTERY_RESULT_ACTION = "lotteryResult";
        String LOTTERY_RULE_ACTION = "lotteryRule";
        String SUBROGATION_ACTION = "subrogation";
    }

    ///////// Event
    public static class OrderEvent {
        /**
         * Kept as a string; onEventMainThread parses it and ignores events whose value is not
         * numeric.
         */
        private String orderType;

        public String getOrderType() {
            return orderType;
        }

        public OrderEvent(String orderType) {
            this.orderType = orderType;
        }
    }

    public void showPasswordDialog(final RecordListBean record){
        // Without a logged-in user nothing is shown. A user who has never set a pay password (flag
        // 0) gets the popup in set mode (2); everyone else gets it in entry mode (1).
        final UserBean user = UserSession.getUserBean();
        if (user == null)
            return;
        if (user.getSetPaypass() == 0) {    // No password set before
            showPasswordPopup(rootView, 2, "请设置支付密码", record);
        } else	// Has password set already
        {
            showPasswordPopup(rootView, 1, "输入交易密码", record);
        }
    }
    private void showPasswordPopup(View parent, final int paywayFlag,
                                   final String msg, final RecordListBean record) {
        // The window is dimmed to 0.5 while the popup is open, and the dismiss listener below
        // restores it to 1.0.
        LocalPayActivity.setWindowAlpha(getActivity(), 0.5f);
        final PayPasswordPopup passwordPopup = new PayPasswordPopup(getActivity(), msg);
        // Set mode asks for the new password twice and starts from an empty entry.
        if (2 == paywayFlag)	// Two times for new password
        {
            passwordPopup.setTwoConfirmPassword(true);
            passwordPopup.clearPassword();
        }
        passwordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LocalPayActivity.setWindowAlpha(getActivity(), 1.0f);
            }
        });
        passwordPopup.setPasswordListener(new PasswordListener() {
            @Override
            public void onClose() {
                passwordPopup.dismiss();
            }

            @Override
            public void onKeyInput(TextView msgView, int state) {
                // State 0 is the first entry and state 1 the repeat entry in set mode; other
                // states leave the prompt text unchanged.
                if (state == 0)	// First time input
                {
                    msgView.setText("请设置支付密码");
                } else if (1 == state)	// Second time input
                {
                    msgView.setText("请再次输入密码");
                }
            }

            @Override
            public void onPasswordComplete(final String password) {
                passwordPopup.dismiss();

                // Any password not exactly 6 characters long is rejected with a message, and
                // nothing is sent.
                if (6 == password.length())
                {
                    // Entry mode pays at once with balance deduction (isDeduction 1) and the typed
                    // password.
                    if (1 == paywayFlag)
                    {
                        requestPay("0", 1, password, getPayAmount(record), record.oldOrderId, record);
                    }else if (2 == paywayFlag)	// Set pay password
                    {
                        // Set mode first saves the password through modifyUserInfo2 and pays only
                        // after that succeeds. An expired session shows the token dialog with code
                        // 155, and other errors only show the message.
                        addRequest(MainHttp.modifyUserInfo2(null, null, password, null, null,
                                null, null, null, null, null, null, null,
                                null, null, null, null, null,
                                new UnauthorizedListener<ResultResponse<String>>() {
                                    @Override
                                    public void onUnauthorized() {
                                        showTokenExpiredDialog(155);
                                    }

                                    @Override
                                    public void onSuccess(
                                            ResultResponse<String> result) {
                                        requestPay("0", 1, password, getPayAmount(record), record.oldOrderId, record);
                                        mLoadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(String errCode,
                                                        String errMsg) {
                                        Toast.makeText(getActivity(),
                                                errMsg,
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                }));
                    }
                }else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.psw_input_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onForgetPassword() {
                // Without a logged-in user nothing opens; otherwise the pay-password screen opens
                // in reset mode with the user's phone number.
                UserBean user = UserSession.getUserBean();
                if(user == null){
                    return;
                }
                Intent intent = new Intent(getActivity(), SetPayPasswordActivity.class);
                intent.putExtra("type", "pay");
                intent.putExtra("isReset", true);
                intent.putExtra("userPhoneNO", user.getPhone());
                startActivity(intent);
            }
        });
        passwordPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
    }

    public float getPayAmount(RecordListBean bean){
        if (bean == null){
            return 0f;
        }
        if(bean.todoList != null && bean.todoList.size()>0){
            for (RecordListBean.TodoListBean todo : bean.todoList){
                if ("pay01".equals(todo.code)){
                    return bean.amount1;
                }else if("pay02".equals(todo.code)){
                    return bean.amount2;
                }
            }
        }
        return bean.amount;
    }
}
