/*
 * Shows a paged list of shopping guides for one id, with the same flow as the goods list. initData
 * reads the title and id extras, sets up the binding and a GuideListAdapter, then requests page 1,
 * and loadData fetches the current page from MainHttp. Unlike the goods list, each successful page
 * goes whole to the adapter's updateItems, together with the load type and a no-more flag, so the
 * adapter builds the rows.
 */
package com.norvomex.android.mall_category;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvomex.android.mall_category.adapter.GuideListAdapter;
import com.norvomex.android.mall_category.databinding.MallCategoryRecyclerviewBinding;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.state.BackViewModel;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.mall_category.GoodsGuideBean;
import com.dravilor.mobile.model.response.MallCategoryGoodsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MallCategoryGoodsGuideActivity extends BFragmentActivity {
  private MallCategoryRecyclerviewBinding binding;

  private String title;
  private GuideListAdapter adapter;
  private String id;
  /**
   * Next page to request; it is reset to 1 on refresh and incremented after each "200" response.
   */
  private int page = 1;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_mall_category_recyclerview;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected View createCustomView() {
    // binding must be set here before initData, which dereferences it.
    binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
    return binding.getRoot();
  }

  @Override
  protected int getStatusViewId() {
    return R.id.refreshlayout;
  }

  @Override
  public void onRetry() {
    showEmptyLoading();
    loadData(LoadType.REFRESH);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    title = getIntent().getStringExtra("title");
    id = getIntent().getStringExtra("id");
    BackViewModel viewModel = new BackViewModel();
    viewModel.setTitle(title);
    binding.setViewModel(viewModel);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    binding.refreshLayout.setEnableRefresh(true);
    binding.recyclerView.setLayoutManager(layoutManager);
    binding.recyclerView.setHasFixedSize(false);
    // Insets the list on the left, top and right by AppUtils.dp2px of 20 each, with no bottom
    // inset.
    binding.recyclerView.setPadding(AppUtils.dp2px(this,20),AppUtils.dp2px(this,20),AppUtils.dp2px(this,20),0);
    adapter = new GuideListAdapter();
    adapter.setHasStableIds(true);
    binding.recyclerView.setAdapter(adapter);
    loadData(LoadType.REFRESH);
    showEmptyLoading();
  }

  public void loadData(final LoadType loadType) {
    if (LoadType.REFRESH.equals(loadType)) {
      page = 1;
    }
    addSubscription(MainHttp.getMallCategoryGoodsGuide(page,id, new ResultCallback<MallCategoryGoodsResponse<GoodsGuideBean>>() {

      @Override
      public void onFinish() {
        if (LoadType.REFRESH.equals(loadType)) {
          binding.refreshLayout.finishRefresh();
        } else {
          binding.refreshLayout.finishLoadMore();
        }
      }

      @Override
      public void onSuccess(MallCategoryGoodsResponse<GoodsGuideBean> response) {
        hideStateView();
        if ("200".equals(response.getCode())) {
          List<GoodsGuideBean> result = response.getData();
          // Example: after a refresh requests page 1, page becomes 2 for the next load-more. It
          // advances even if the data is null.
          page++;
          if (result != null) {
            // The same size test feeds both the adapter and the refresh layout: a page of 4 guides
            // passes true to both, and a full page of 10 passes false.
            adapter.updateItems(result, loadType, result.size() < 10);
            binding.refreshLayout.resetNoMoreData();
            binding.refreshLayout.setNoMoreData(result.size() < 10);
          }
        }
      }

      @Override
      public void onError(String errorCode, String message) {
        // Only a failed refresh shows the failure view, from which onRetry reloads page 1. A
        // failed load-more leaves the list as it is and only toasts a non-empty message.
        if (LoadType.REFRESH.equals(loadType)) {
          showLoadFailed();
        }
        if (!TextUtils.isEmpty(message)) {
          Toast.makeText(MallCategoryGoodsGuideActivity.this, message, Toast.LENGTH_LONG).show();
        }
      }
    }));
  }


  @Override
  protected void initListeners() {
    binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(LoadType.BOTTOM_LOAD_MORE);
      }


      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        loadData(LoadType.REFRESH);
      }
    });
  }
}
