/*
 * Transaction-details list showing pages of BillDetailBean from MainHttp.getBillDetail through
 * BillDetailAdapter, with pull-to-refresh and load-more. Each tapped row opens
 * BillItemDetailsActivity with its bean. loadData and its callback share pageIndex: a refresh
 * resets it, and a response with code "200" advances it. When ActivityStack has no previous
 * activity at initViews, the screen routes through Navigator and finishes.
 */
package com.dravilor.android.mine.wallet;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BillDetailBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 交易明细
 */
@Route(path = "/dravilor/BillDetailsActivity")
public class BillDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView titleLeftIcon;
    private TextView titleCenterText;
    private RefreshLayout refreshLayout;
    /**
     * A separate loading indicator, hidden when any request finishes.
     */
    private View loadingView;
    private ListView listView;
    private BillDetailAdapter adapter;

    /**
     * Pages loaded since the last refresh; each request asks for pageIndex + 1.
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simpe_list;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.stream_plv;
    }

    private void redirectIfNoPreviousActivity() {
        // Opened without a previous screen: hand off to the router and close
        if (ActivityStack.getPreviousActivity() == null) {
            Navigator.openPushNoticeType("BillDetailsActivity");
            finish();
        }
    }

    @Override
    protected void initViews() {
        // Runs first; finish() does not return early, so the remaining view lookups in initViews
        // still run.
        redirectIfNoPreviousActivity();
        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleCenterText = (TextView) findViewById(R.id.normal_title_center_tv);
        listView = (ListView) findViewById(R.id.stream_plv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        loadingView = findViewById(R.id.loading);
        // The getColor overload taking a Theme exists from API 23; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.real_white, null));
        } else {
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.real_white));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleCenterText.setText("交易明细");
        adapter = new BillDetailAdapter(this, null, null);
        listView.setAdapter(adapter);
        loadData(LoadType.REFRESH);
    }

    @Override
    protected void initListeners() {
        titleLeftIcon.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData(LoadType.REFRESH);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BillDetailBean detailBean = adapter.getItem(position);
        Intent intent = new Intent(this, BillItemDetailsActivity.class);
        // Passes the whole bean as an extra, so the detail screen gets it without another request.
        intent.putExtra("billitem", detailBean);
        startActivity(intent);
    }

    public void loadData(final LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            pageIndex = 0;
        }
        addSubscription(MainHttp.getBillDetail(pageIndex + 1, new ResultCallback<ResultsResponse<BillDetailBean>>() {
            @Override
            public void onSuccess(ResultsResponse<BillDetailBean> response) {
                // Other codes change nothing: the page is not advanced and the list stays as it
                // was.
                if ("200".equals(response.getCode())) {
                    pageIndex++;
                    List<BillDetailBean> beans = response.getResult();
                    ListHolder listHolder = new ListHolder(beans);
                    // The page counts as the last one when it has fewer rows than the server's
                    // pagesize, e.g. 8 < 20 passes true.
                    adapter.setData(listHolder, loadType, beans.size() < response.getPagesize());
                    refreshLayout.resetNoMoreData();
                    // Clears the earlier no-more-data mark, then applies the adapter's
                    // loadMoreEnabled flag.
                    refreshLayout.setNoMoreData(adapter.loadMoreEnabled);
                    // Checks the adapter's full count after setData, so the empty state shows only
                    // when no rows remain at all, whatever the load type.
                    if (adapter.getCount() == 0) {
                        stateView.createEmptyState(R.drawable.empty_loading, R.string.empty_bill_details);
                    } else {
                        stateView.restore();
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(BillDetailsActivity.this, message + "", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // Stops the indicator matching the load type and hides the loading view for both
                // load types.
                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                loadingView.setVisibility(View.GONE);
            }
        }));
    }
}
