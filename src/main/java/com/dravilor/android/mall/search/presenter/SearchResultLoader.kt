/*
 * Runs keyword searches for mall goods and pages the results into a GoodsAdapter. search starts
 * over at page 1 and replaces the list; the layout's load-more gesture then requests the next page
 * of the same keyword and appends it. keyword, page and searchId are shared by both paths: page
 * advances only on a successful response, and searchId lets a load-more reply from an older search
 * be dropped.
 */
package com.dravilor.android.mall.search.presenter

import android.text.TextUtils

import com.dravilor.android.mall.BaseFragment
import com.dravilor.android.mall.R
import com.dravilor.android.mall.search.adapter.GoodsAdapter
import com.dravilor.common.util.ToastUtil
import com.dravilor.mobile.callback.ResultCallback
import com.dravilor.mobile.core.MainHttp
import com.dravilor.mobile.model.response.MallGoodList
import com.dravilor.refresh.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class SearchResultLoader(val fragment: BaseFragment, val refreshLayout: RefreshLayout, val adapter: GoodsAdapter) {
    /**
     * Empty until search gets a non-empty key; while it is empty, load-more sends no request.
     */
    private var keyword = ""
    private val pageSize = 10
    /**
     * Next page to request, starting at 1; once the first page succeeds it becomes 2.
     */
    private var page = 1
    /**
     * Increased by each search; load-more captures it as requestId when its request starts.
     */
    private var searchId = 0

    init {
        // Pull-to-refresh is off, so only load-more drives this layout.
        refreshLayout.setEnableRefresh(false)
        // loads the next page of the current keyword
        refreshLayout.setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore(layout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                if(!TextUtils.isEmpty(keyword)) {
                    val requestId = searchId
                    fragment.addSubscription(MainHttp.searchMallItem2(page
                            , pageSize
                            , keyword
                            , object : ResultCallback<MallGoodList> {
                        override fun onSuccess(list: MallGoodList?) {
                            // A requestId that differs from searchId means search ran again
                            // meanwhile, so this page belongs to the older keyword and is ignored
                            // without advancing page.
                            if(list?.data != null && requestId == searchId){
                                ++page
                                // A page shorter than pageSize, e.g. 7 of 10, leads to setNoMoreData(true);
                                // search() calls setNoMoreData(false) when it starts over.
                                if(list.data!!.size < pageSize){
                                    refreshLayout.setNoMoreData(true)
                                }
                                adapter.appendItems(list.data!!)
                            }
                        }

                        override fun onError(errCode: String?, errorMsg: String?) {
                            // page is unchanged here, so the next load-more asks again for the
                            // page that failed.
                            ToastUtil.showShortToastTextUncached(fragment.context, errorMsg)
                        }

                        override fun onFinish() {
                            // finishLoadMore() runs after success and after error alike.
                            refreshLayout.finishLoadMore()
                        }

                    }))
                }
            }
        })
    }

    fun search(key:String){
        // An empty key is ignored and leaves the previous keyword, page and list in place.
        if(!TextUtils.isEmpty(key)){
            keyword = key
            page = 1
            ++searchId
            // Cleared so load-more works again after a previous keyword ran out of pages.
            refreshLayout.setNoMoreData(false)
            fragment.addSubscription(MainHttp.searchMallItem2(page
                    , pageSize
                    , key
                    , object : ResultCallback<MallGoodList> {
                override fun onSuccess(list: MallGoodList?) {
                    if(list?.data != null){
                        ++page
                        if(list.data!!.size < pageSize){
                            refreshLayout.setNoMoreData(true)
                        }
                        // An empty first page shows a toast and returns without calling
                        // replaceItems; no-more-data was already set above, since 0 is below
                        // pageSize.
                        if(list.data!!.size == 0){
                            ToastUtil.showShortCenteredToast(fragment.context, R.string.empty_search_mall_failed)
                            return
                        }
                        adapter.replaceItems(list.data!!)
                    }
                }

                override fun onError(errCode: String?, errorMsg: String?) {
                    // A blank server message falls back to the same string resource used for empty
                    // results.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showShortCenteredToastText(fragment.context, errorMsg)
                    } else {
                        ToastUtil.showShortCenteredToast(fragment.context, R.string.empty_search_mall_failed)
                    }
                }

                override fun onFinish() {
                    refreshLayout.finishLoadMore()
                }
            }))
        }
    }
}
