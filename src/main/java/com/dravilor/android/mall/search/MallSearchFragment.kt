/*
 * Shows the search box and the results list, and hands each search query to a
 * `SearchResultLoader`. `newInstance` stores the key in the arguments, and `onCreate` reads it
 * back into `searchKey`. `createCustomView` sets the editor listener, builds the list with a
 * `GoodsAdapter`, and creates the controller from this fragment, the refresh layout and that
 * adapter. The listener reaches the controller through a safe call, so an action that fires before
 * the controller exists does nothing. Cancel hands off to the activity's back handling.
 */
package com.dravilor.android.mall.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.dravilor.android.mall.BaseFragment
import com.dravilor.android.mall.R
import com.dravilor.android.mall.search.adapter.GoodsAdapter
import com.dravilor.android.mall.search.presenter.SearchResultLoader
import com.dravilor.common.util.AppUtils
import com.dravilor.mobile.widget.ClearEditText
import com.dravilor.refresh.RefreshLayout

/**
 * 商城搜索初始化Fragment页
 */
class MallSearchFragment : BaseFragment() {
    companion object {
        private val ARG_SEARCH_KEY: String = "mall_search_key"

        fun newInstance(searchKey: String): MallSearchFragment {
            val fragment = MallSearchFragment()
            val args = Bundle()
            args.putString(ARG_SEARCH_KEY, searchKey)
            fragment.arguments = args
            return fragment
        }
    }

    private var controller: SearchResultLoader? = null
    /**
     * This stays an empty string when the fragment was created without arguments.
     */
    private var searchKey: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            searchKey = it.getString(ARG_SEARCH_KEY)
        }
    }

    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup): View {
        //设置搜索区域
        val rootView = inflater.inflate(R.layout.fragment_mall_search, container, false)
        rootView.findViewById<ClearEditText>(R.id.et_search_key).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // A search IME action or an Enter key event starts a query. Returning true
                // consumes the event, so the editor does not run its default action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && KeyEvent.KEYCODE_ENTER == event.keyCode) && KeyEvent.ACTION_DOWN == event.action) { // 修改回车键功能
                    // The text is read from the field at the moment of the action, so each search
                    // uses what is typed now, not `searchKey`.
                    controller?.search(rootView.findViewById<ClearEditText>(R.id.et_search_key).text.toString())
                    AppUtils.hideKeyboard(activity)
                    return true
                }
                return false
            }

        })
        //设置搜索结果区域
        val searchList = rootView.findViewById<RecyclerView>(R.id.search_list)
        searchList.layoutManager = LinearLayoutManager(context)
        val searchListAdapter = GoodsAdapter()
        searchList.adapter = searchListAdapter

        val refreshLayout = rootView.findViewById<RefreshLayout>(R.id.search_refresh)

        // A new controller is made each time the view is created, so it always holds the current
        // view's refresh layout and adapter.
        controller = SearchResultLoader(this, refreshLayout, searchListAdapter)

        //取消
        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // `activity` is null once the fragment is detached, and the safe call then skips
                // the back press.
                activity?.onBackPressed()
            }
        })
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
