/*
 * Loads the mall home data and the paged goods list through MainHttp, registering each request
 * with fragment.addSubscription. start installs the refresh and load-more listener, then loads the
 * home. A successful home load resets pageIndex to 1 and clears no-more-data. It then binds the
 * response to the adapter and notifies the listener. loadMore appends goods page by page, and
 * pageIndex is the state shared by the two loads.
 */
package com.dravilor.android.mall.home.presenter

import android.text.TextUtils
import com.dravilor.android.mall.BaseFragment
import com.dravilor.android.mall.home.MallHomeFragment
import com.dravilor.android.mall.home.viewholder.MallHomeAdapter
import com.dravilor.common.util.ToastUtil
import com.dravilor.mobile.callback.ResultCallback
import com.dravilor.mobile.core.MainHttp
import com.dravilor.mobile.model.response.MallCategoryGoodsResponse
import com.dravilor.mobile.model.response.MallGoodItem
import com.dravilor.mobile.model.response.MallHome
import com.dravilor.refresh.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class HomePresenter(val fragment: BaseFragment
                    , val refreshLayout: RefreshLayout
                    , val adapter: MallHomeAdapter
                    , val listener: MallHomeFragment.HomeListener) {

    /**
     * Next goods page to request; after a home load the first loadMore asks for page 1.
     */
    private var pageIndex = 1

    fun start() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(layout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                loadMore()
            }

            override fun onRefresh(layout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                loadHome()
            }
        })
        loadHome()
    }

    fun loadHome() {
        fragment.addSubscription(MainHttp.getMallHome2(object : ResultCallback<MallHome> {
            override fun onSuccess(response: MallHome?) {
                refreshLayout.finishRefresh()
                // A null response or null result only ends the refresh, leaving the state view and
                // pageIndex untouched.
                if (response != null && response.result != null) {
                    fragment.hideStateView()
                    pageIndex = 1
                    refreshLayout.setNoMoreData(false)
                    adapter.bindHome(response)
                    listener.onHomeLoaded(response)
                } else {
                    refreshLayout.finishRefresh()
                }

            }

            override fun onError(code: String?, message: String?) {
                refreshLayout.finishRefresh()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showShortToastTextUncached(fragment.context, message)
                }
                // Posted 100 ms later on the refresh layout, so showLoadFailed runs after this
                // callback has returned.
                refreshLayout.postDelayed(Runnable { fragment.showLoadFailed() }, 100)

            }

            // Empty, because each branch above already ends the refresh itself.
            override fun onFinish() {

            }
        }))


    }

    fun loadMore() {
        fragment.addSubscription(MainHttp.getMallHomeGoods2(pageIndex, null, null, object : ResultCallback<MallCategoryGoodsResponse<MallGoodItem>> {
            override fun onSuccess(response: MallCategoryGoodsResponse<MallGoodItem>?) {
                if (response != null) {
                    // Advanced only on success; page 1 returned moves pageIndex to 2.
                    pageIndex++
                    adapter.addGoods(response.data)
                    // A short page means there is nothing more to load
                    if (response.data.size < 10) {
                        // For example, 7 items stops further loading, while exactly 10 keeps
                        // load-more enabled.
                        refreshLayout.setNoMoreData(true)
                    }
                }
            }

            // pageIndex is not advanced, so the next load-more asks for the same page again.
            override fun onError(code: String?, message: String?) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showShortToastTextUncached(fragment.context, message)
                }

            }

            override fun onFinish() {
                // The load-more indicator is ended only here, not in onSuccess or onError.
                refreshLayout.finishLoadMore()
            }
        }))

    }

}
