/*
 * Shows one list of mall orders filtered by a status string, in a ListView wrapped by a swing-in
 * animation adapter inside a refresh layout. Refresh and load-more both go through
 * onOrdersLoadStart. It requests page + 1 for the status, then takes the page number the server
 * sends back. reloadIfNeeded runs from onResume, onRetry and the hosting tabs fragment, and
 * refreshes only while at most the first page is loaded. Tapping an order opens either a web page
 * or MallOrderDetailActivity.
 */
package com.dravilor.android.mallOrder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.model.bean.MaillOrderListItemBean;
import com.dravilor.mobile.model.bean.MallOrderDetailBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MallOrderListFragment extends BFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_TYPE = "type";
    public static final String ARG_STATUS = "status";
    private ListView listView;
    public RefreshLayout refreshLayout;
    private MallOrderListAdapter adapter;
    private com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animationAdapter;

    private String status = "";
    /**
     * Holds the last page number the server reported, or 0 before any load or after a refresh
     * starts; requests always ask for page + 1.
     */
    private int page = 0;

    /**
     * If the adapter has a non-empty pendingPNo, the pay-password dialog opens after a 500 ms
     * delay, reading pendingPNo when the delay ends. Otherwise pendingPNo is reset to null.
     */
    public void showPayPasswordDialog() {
        if (adapter != null && !TextUtils.isEmpty(adapter.pendingPNo)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.showPayPasswordDialog(refreshLayout, 1, "输入支付密码", adapter.pendingPNo);
                }
            }, 500);
        } else {
            if (adapter != null) {
                adapter.pendingPNo = null;//保证下次进来是空
            }
        }

    }

    /**
     * status is stored under ARG_STATUS, and initData reads it back as this list's status filter.
     */
    public static MallOrderListFragment newInstance(String status) {
        MallOrderListFragment fragment = new MallOrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume can reload, but only lists still on their first page are refreshed; deeper
        // lists keep their place.
        reloadIfNeeded();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_order_simple_refresh_listview;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.stream_plv;
    }

    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.stream_plv);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs the arguments bundle set by newInstance.
        status = getArguments().getString(ARG_STATUS);
        adapter = new MallOrderListAdapter( this, null,null);
        animationAdapter = new com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(adapter, 0L, 300L);
        animationAdapter.setAbsListView(listView);
        // The ListView gets the animation wrapper, not the adapter itself, and setAbsListView ties
        // the wrapper to the same list.
        listView.setAdapter(animationAdapter);
        adapter.orderType = status;
        // No request starts here; the first load comes from onResume through reloadIfNeeded.
        showLoading();
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                onOrdersLoadStart(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                onOrdersLoadStart(LoadType.REFRESH);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rapid repeated taps are dropped so only one detail screen opens.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        openOrderDetail(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void reloadIfNeeded() {
        // page is 0 before any load and 1 after the first page, so both refresh. After pages 1 and
        // 2 have loaded, page is 2 and nothing happens.
        if (page <= 1) {
            onOrdersLoadStart(LoadType.REFRESH);
        }
    }

    private void openOrderDetail(int position) {
        MallOrderDetailBean detail = adapter.getItem(position);
        // An h5Flag of 1 opens a web page: the configured "mallOrderDetailUrl" base, or a default
        // picked by the debug flag, plus the order number. Any other value opens the native detail
        // screen with an "orderNo" extra.
        if (detail.orderInfo.h5Flag == 1) {
            String urlDefault = Config.isDebug() ? "https://m.shop-test.example/mall/order2/id/"  : "https://m.shop.example/mall/order2/id/";
            String value = Config.getH5UrlValueOrDefault("mallOrderDetailUrl", urlDefault);
            Navigator.openUrl(value + detail.orderInfo.orderNo);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MallOrderDetailActivity.class);
            intent.putExtra("orderNo", detail.orderInfo.orderNo);
            startActivity(intent);
        }

    }


    public void onOrdersLoadStart(final LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            page = 0;
        }
        addSubscription(MainHttp.getMallOrderList2(page + 1, status, new ResultCallback<ResultResponse<MaillOrderListItemBean>>() {
            @Override
            public void onSuccess(ResultResponse<MaillOrderListItemBean> result) {
                if (result.getResult() != null) {
                    // The page comes from the response rather than being incremented; when the
                    // result is null, page keeps its previous value.
                    page = result.getResult().page;
                }
                final List<MallOrderDetailBean> orderDetailList = new ArrayList<>();
                if (result.getResult() != null && result.getResult().orderDetailList != null) {
                    orderDetailList.addAll(result.getResult().orderDetailList);
                }
                final ListHolder<MallOrderDetailBean> collection = new ListHolder<>(orderDetailList);
                // The page size is the server's pagesize when it is at least 1, otherwise 10. With
                // 10, a page of 7 orders is flagged as the last one passed to setData.
                int pageSize = result.getResult() != null && result.getResult().pagesize >= 1 ? result.getResult().pagesize : 10;
                if (orderDetailList.size() == 0) {
                    // An empty first page shows the empty-state view. An empty load-more only
                    // hides the state view and marks no more data.
                    if (LoadType.REFRESH.equals(loadType)) {
                        stateView.createEmptyStateWithColor(R.drawable.empty_empty, R.string.empty_mine_order, R.color.common_a7b1bd);
                    } else {
                        hideStateView();
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    hideStateView();
                    adapter.setData(collection, loadType, collection.size() < pageSize);
                    refreshLayout.resetNoMoreData();
                }
            }

            @Override
            public void onError(String err_code, String err_msg) {
                if (!TextUtils.isEmpty(err_msg)) {
                    ToastUtil.showShortToastText(getActivity(), err_msg);
                }
                // A failed refresh shows the failure state, and onRetry later reloads it. A failed
                // load-more calls markLoaded and redraws the list instead.
                if (loadType == LoadType.REFRESH) {
                    showLoadFailed();
                } else {
                    adapter.markLoaded();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Stops whichever indicator this loadType started.
                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }));
    }

    @Override
    public void onRetry() {
        // Goes through reloadIfNeeded, so retry refreshes only while the list is at most on its
        // first page.
        reloadIfNeeded();
    }
}
