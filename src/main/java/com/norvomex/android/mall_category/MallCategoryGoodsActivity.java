/*
 * Shows a paged list of goods for one category. initData reads the title, id and categoryid
 * extras, wires the binding, adapter and refresh layout, then requests page 1. On a "200"
 * response, loadData wraps each GoodsBean as a view-type-3 AdapterItem in the adapter's list.
 * Pull-to-refresh restarts from page 1, and load-more continues from the page counter shared by
 * requests and callbacks.
 */
package com.norvomex.android.mall_category;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvomex.android.mall_category.adapter.GoodsListAdapter;
import com.norvomex.android.mall_category.databinding.MallCategoryRecyclerviewBinding;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.state.BackViewModel;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.mall_category.GoodsBean;
import com.dravilor.mobile.model.response.MallCategoryGoodsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MallCategoryGoodsActivity extends BFragmentActivity {
  private MallCategoryRecyclerviewBinding binding;

  private String title;
  private GoodsListAdapter adapter;
  private String id;
  private String categoryId;
  /**
   * Next page to request; it is reset to 1 on every refresh and advanced only after a "200"
   * response.
   */
  private int page = 1;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_mall_category_recyclerview;
  }

  @Override
  protected int getStatusViewId() {
    return R.id.refreshlayout;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected View createCustomView() {
    // binding must be set here before initData runs, since initData dereferences it.
    binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
    return binding.getRoot();
  }

  @Override
  public void onRetry() {
    // A retry always restarts from page 1 behind the loading state view.
    showEmptyLoading();
    loadData(LoadType.REFRESH);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    title = getIntent().getStringExtra("title");
    id = getIntent().getStringExtra("id");
    categoryId = getIntent().getStringExtra("categoryid");
    BackViewModel viewModel = new BackViewModel();
    viewModel.setTitle(title);
    binding.setViewModel(viewModel);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    binding.refreshLayout.setEnableRefresh(true);
    binding.recyclerView.setLayoutManager(layoutManager);
    binding.recyclerView.setHasFixedSize(false);
    adapter = new GoodsListAdapter();
    adapter.setHasStableIds(true);
    binding.recyclerView.setAdapter(adapter);
    loadData(LoadType.REFRESH);
    // The loading state is shown once the request has been started; onSuccess later clears it with
    // hideStateView.
    showEmptyLoading();
  }

  public void loadData(final LoadType loadType) {
    if (LoadType.REFRESH.equals(loadType)) {
      page = 1;
    }
    addSubscription(MainHttp.getMallCategoryGoods2(page,categoryId,id, new ResultCallback<MallCategoryGoodsResponse<GoodsBean>>() {

      @Override
      public void onFinish() {
        if (LoadType.REFRESH.equals(loadType)) {
          binding.refreshLayout.finishRefresh();
        } else {
          binding.refreshLayout.finishLoadMore();
        }
      }

      @Override
      public void onSuccess(MallCategoryGoodsResponse<GoodsBean> response) {
        hideStateView();
        if ("200".equals(response.getCode())) {
          List<GoodsBean> result = response.getData();
          // Example: a refresh requests page 1 and leaves page at 2, so the next load-more asks
          // for page 2. The counter advances even when the data is null.
          page++;
          if (result != null) {
            if (LoadType.REFRESH.equals(loadType)) {
              // A refresh swaps in a new list so the old rows disappear; a load-more appends to
              // the existing list.
              adapter.items = new ArrayList<>();
            }
            appendGoods(result, adapter.items);
            adapter.notifyDataSetChanged();
            binding.refreshLayout.resetNoMoreData();
            // A short page ends paging. With 7 results, 7 < 10 disables load-more until the next
            // refresh, while exactly 10 keeps it enabled.
            binding.refreshLayout.setNoMoreData(result.size() < 10);
          }
        }
      }

      @Override
      public void onError(String errorCode, String message) {
        // Only a failed refresh shows the failure view, from which onRetry reloads. A failed
        // load-more keeps the rows already shown and only toasts a non-empty message.
        if (LoadType.REFRESH.equals(loadType)) {
          showLoadFailed();
        }
        if (!TextUtils.isEmpty(message)) {
          Toast.makeText(MallCategoryGoodsActivity.this, message, Toast.LENGTH_LONG).show();
        }

      }
    }));
  }

  private void appendGoods(List<GoodsBean> result, List<AdapterItem> items) {
    if (result != null) {
      for (GoodsBean bean : result) {
        AdapterItem<GoodsBean> adapterItem = new AdapterItem<>();
        adapterItem.data = bean;
        // view type 3 is the goods item layout
        adapterItem.viewType = 3;
        items.add(adapterItem);
      }
    }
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
