/*
 * Pages through a chat's history from GroupApi.getHxHistory2 into a HxHistoryAdapter inside a
 * refresh layout. The first pass goes through dismissLoading, which fetches page 1 and turns
 * load-more off. Later pull-to-refresh calls reload page 1 and turn load-more back on, and
 * load-more fetches the next page. Both paths share the page counter, which is rolled back when a
 * next-page request fails or returns nothing.
 */
package com.dravilor.android.neteaseim.dravilor.hxhistory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.binding.HxHistoryFragmentBinding;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.widget.WrapContentLinearLayoutManager;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.GroupApi;
import com.dravilor.mobile.model.response.HXHistoryResp;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class HxHistoryFragment extends BFragment implements OnLoadMoreListener, OnRefreshLoadMoreListener {

    private final static String CHAT_TYPE_KEY = "chatType";
    private final static String CHAT_ID_KEY = "chatId";

    private HxHistoryFragmentBinding binding;
    private String chatType, chatId;
    /**
     * Pages start at 1: a refresh resets to 1 and each load-more adds one, so a refresh followed
     * by two load-mores asks for pages 1, 2 and 3.
     */
    private int page = 1;
    private HxHistoryAdapter adapter;
    /**
     * True until dismissLoading runs; it decides whether a refresh goes through dismissLoading or
     * loadData.
     */
    private boolean firstLoad = true;

    public static Fragment newInstance(String chatId, String chatType) {
        Fragment fragment = new HxHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHAT_ID_KEY, chatId);
        bundle.putString(CHAT_TYPE_KEY, chatType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
        // The binding is kept because initViews, initListeners and the callbacks all reach their
        // views through it, so it must be set before they run.
        binding = android.databinding.DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

        return binding.getRoot();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_fragment_hx_history;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        adapter = new HxHistoryAdapter(new HxItemListener());
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        chatId = getArguments().getString(CHAT_ID_KEY);
        chatType = getArguments().getString(CHAT_TYPE_KEY);
    }

    @Override
    protected void initListeners() {
        binding.refreshView.setOnRefreshLoadMoreListener(this);
        // On the first pass this fetches page 1 without a refresh; if the listeners are set again
        // later, it reloads through onRefresh instead.
        if (firstLoad) {
            dismissLoading();
        } else {
            onRefresh(binding.refreshView);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (firstLoad) {
            dismissLoading();
        } else {
            loadData(true);
        }
    }

    private void loadData(final boolean refresh) {
        // A refresh restarts from page 1 and re-enables load-more, which a short page or
        // dismissLoading may have turned off. A next-page load moves the counter forward before
        // the request, so the request uses the new value.
        if (refresh) {
            binding.refreshView.setEnableLoadMore(true);
            page = 1;
        } else {
            page++;
        }
        addSubscription(GroupApi.getHxHistory2(page, chatId, chatType, new ResultCallback<HXHistoryResp>() {
            @Override
            public void onSuccess(HXHistoryResp resp) {
                if (resp.getResult() != null && resp.getResult().size() > 0) {
                    // A page with fewer than 10 results calls refreshView.setEnableLoadMore(false). A
                    // refresh calls setEnableLoadMore(true) again before it asks.
                    if (resp.getResult().size() < 10)
                        binding.refreshView.setEnableLoadMore(false);
                    if (refresh) {
                        adapter.setItems(resp.getResult());
                    } else {
                        adapter.addItems(resp.getResult());
                    }
                } else {
                    // An empty next page undoes the increment, so the following load-more asks for
                    // the same page again; e.g. an empty page 3 leaves the counter at 2.
                    if (!refresh) page--;
                }
                if (refresh) binding.recyclerView.smoothScrollToPosition(0);
            }

            @Override
            public void onError(String code, String errorMessage) {
                if (!refresh) page--;
            }

            @Override
            public void onFinish() {
                // A refresh ends with refreshView.finishRefresh() and a next-page load with
                // finishLoadMore().
                if (refresh) {
                    binding.refreshView.finishRefresh();
                } else {
                    binding.refreshView.finishLoadMore();
                }
            }
        }));
    }

    /**
     * 触发加载一次 加载一次后隐藏加载控件
     */
    private void dismissLoading() {
        firstLoad = false;
        // Load-more stays off after this first fetch until a refresh turns it back on in loadData.
        binding.refreshView.setEnableLoadMore(false);
        addSubscription(GroupApi.getHxHistory2(page, chatId, chatType, new ResultCallback<HXHistoryResp>() {
            @Override
            public void onSuccess(HXHistoryResp resp) {
                if (resp.getResult() != null && resp.getResult().size() > 0) {
                    adapter.addItems(resp.getResult());
                }
            }

            @Override
            public void onError(String code, String errorMessage) {
                page--;
            }

            @Override
            public void onFinish() {
                binding.refreshView.finishRefresh();
            }
        }));
        // Runs right after the request is queued, so the request itself used the old value: page 1
        // is asked for, the counter moves to 2, and the error handler moves it back.
        page++;
    }

}
