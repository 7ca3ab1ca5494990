/*
 * Shows the mall home screen: a pull-to-refresh container holding a tab strip over a view pager,
 * plus a search entry and a cart button with a count badge. On each resume it fetches the label
 * list if none is held yet, and it always refetches the cart count. A label fetch that returns a
 * result builds a new pager adapter, binds the tab strip, styles the strip and hides the status
 * view. Each label becomes one page: the label whose id equals the home label id gets a
 * MallHomeFragment, and every other label gets a fragment built by the "weex" component. The
 * listeners and loaders reach the views from initViews through !!, so those views must be bound
 * first.
 */
package com.dravilor.android.mall.home

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.billy.android.swipe.SmartSwipe
import com.billy.android.swipe.consumer.SpaceConsumer
import com.billy.cc.core.component.CC
import com.dravilor.android.component.network.core.DataOrResultResponse
import com.dravilor.android.mall.R
import com.dravilor.android.mall.search.MallSearchActivity
import com.dravilor.android.router.base.BFragment
import com.dravilor.android.router.goods.Navigator
import com.dravilor.android.widget.PagerSlidingTabStrip
import com.dravilor.android.widget.ViewPagerEx
import com.dravilor.common.util.AppUtils
import com.dravilor.mobile.callback.ResultCallback
import com.dravilor.mobile.core.MainHttp
import com.dravilor.mobile.model.bean.MallHomeLabelList
import com.dravilor.refresh.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 商城首页的 Tab界面的 Fragment
 */
class MallHomeContainerFragment : BFragment(), View.OnClickListener {

    private var tabStrip: PagerSlidingTabStrip? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: MallHomePagerAdapter? = null
    /**
     * Stays null until a label fetch returns a result; onResume checks it to decide whether labels
     * still need loading.
     */
    private var labelList: MallHomeLabelList? = null
    private var searchView: TextView? = null
    private var refreshLayout: RefreshLayout? = null
    private var cartCountView: TextView? = null
    private var cartView: View? = null

    companion object factory {
        fun newInstance() = MallHomeContainerFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_mall_home_container

    override fun getStatusViewId(): Int = R.id.container_refresh_layout

    override fun initViews() {
        tabStrip = rootView.findViewById(R.id.tabs)
        viewPager = rootView.findViewById(R.id.pager)
        SmartSwipe.wrap(viewPager).addConsumer(SpaceConsumer()).enableHorizontal()
        searchView = rootView.findViewById(R.id.search_tv)
        refreshLayout = rootView.findViewById(R.id.container_refresh_layout)
        // Only pull-down refresh is used on this screen, so load-more is turned off.
        refreshLayout!!.setEnableLoadMore(false)
        cartCountView = rootView.findViewById(R.id.shopping_cart_number)
        cartView = rootView.findViewById(R.id.shopping_cart)
    }

    override fun onResume() {
        super.onResume()
        // Labels are fetched only while none are held, but the cart count is fetched on every
        // resume so the badge shows the current count each time the screen returns.
        if (null == labelList) {
            loadLabels()
        }
        loadCartCount()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This only shows the loading state; the first label request is started from onResume.
        showLoading()
    }

    override fun initListeners() {
        searchView!!.setOnClickListener(this)
        cartView!!.setOnClickListener(this)
        refreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // A pull refreshes the labels even when some are already loaded; onFinish in
                // loadLabels ends the refresh animation.
                loadLabels()
            }
        })
    }

    /**
     * Called after a failed load: it shows the loading state again and repeats the label request.
     */
    override fun onRetry() {
        showLoading()
        loadLabels()
    }

    /**
     * Runs after each successful label load, once the strip is bound to the pager, so these
     * settings are applied again on every refresh. Tabs expand to fill the width, the divider is
     * transparent, the underline is hidden, and the drawer below paints the selection bar.
     */
    private fun setTabsValue() {
        val dm = resources.displayMetrics
        tabStrip!!.setShouldExpand(true)
        var dividerColor: Int
        // getColor with a Theme exists only from API 23, so older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dividerColor = resources.getColor(R.color.transparent, null)
        } else
            dividerColor = resources.getColor(R.color.transparent)
        tabStrip!!.setDividerColor(dividerColor)
        tabStrip!!.setUnderlineHeight(0)
        tabStrip!!.setIndicatorHeight((AppUtils.dpToPx(activity, 1.5)).toInt())
        // setTextSize is given pixels here, so 14sp is converted with the display metrics; at a
        // scaled density of 3 this gives 42.
        tabStrip!!.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14F, dm).toInt())
        tabStrip!!.setIndicatorColor(Color.parseColor("#2A2C33"))
        tabStrip!!.setSelectedTextColor(Color.parseColor("#2A2C33"))
        tabStrip!!.setTextColorResource(R.color.common_c4)
        tabStrip!!.setSetTextViewStyle(TabTextStyler)
        tabStrip!!.setDrawSelectLine(object : PagerSlidingTabStrip.SelectLineDrawer {
            override fun draw(canvas: Canvas, paint: Paint, left: Float, bottom: Int, width: Float) {
                //绘制选中指示条
                paint.style = Paint.Style.FILL
                paint!!.isAntiAlias = true
                // The x value is the start position, plus strip padding and tab padding, plus half
                // the width passed in.
                val left = left + (tabStrip!!.getPaddingLeft() + tabStrip!!.getTabPaddingLeftRight()) + width / 2
                // The bar is 14dp wide around that x, 2dp tall, and its bottom is at bottom. Its
                // corners are rounded by 1dp.
                canvas?.drawRoundRect(RectF(left - AppUtils.dpToPxF(activity, 7F), (bottom - AppUtils.dpToPxF(activity, 2F)), left + AppUtils.dpToPxF(activity, 7F), bottom.toFloat()), AppUtils.dpToPxF(activity, 1F), AppUtils.dpToPxF(activity, 1F), paint)
            }
        })
        tabStrip!!.setTabBackground(0)
        // Both callback interfaces are implemented with empty bodies, so page changes trigger
        // nothing here.
        tabStrip!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener, ViewPagerEx.OnPageChangeCallback {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
            }


        })
    }

    /**
     * The request is registered through addSubscription. Success with a non-null result builds the
     * tabs and hides the status view. Success with a null result, or any error, shows the
     * load-failed state. onFinish ends any running pull-to-refresh.
     */
    fun loadLabels() {
        addSubscription(MainHttp.getMallHomeLabelList2(5, object : ResultCallback<DataOrResultResponse<MallHomeLabelList>> {
            override fun onSuccess(response: DataOrResultResponse<MallHomeLabelList>) {
                // A success with a null result also clears an earlier labelList, so the next
                // onResume requests labels again.
                labelList = response?.result
                if (labelList != null) {
                    setupTabs(labelList!!.newClassList, labelList!!.homeClassLabelId)
                    hideStateView()
                } else {
                    showLoadFailed()
                }
            }

            override fun onError(code: String, msg: String) {
                showLoadFailed()
            }

            override fun onFinish() {
                refreshLayout!!.finishRefresh()
            }
        }))
    }

    fun loadCartCount() {
        addSubscription(MainHttp.getShoppingCartNum2(object : ResultCallback<DataOrResultResponse<Int>> {
            override fun onSuccess(response: DataOrResultResponse<Int>?) {
                // A missing response or missing data counts as 0, which hides the badge.
                var cartNum: Int = response?.data ?: 0
                cartCountView?.apply {
                    if (cartNum != null && cartNum > 0) {
                        // Counts above 99 are capped, so a count of 150 shows as "99".
                        if (cartNum > 99) {
                            cartNum = 99
                        }
                        text = cartNum.toString()
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
            }

            // On an error the badge is hidden rather than left showing an older count.
            override fun onError(code: String?, msg: String?) {
                cartCountView?.apply {
                    visibility = View.GONE
                }
            }

            override fun onFinish() {
            }
        }))
    }

    /**
     * pageTitles may be null or contain nulls. Only the non-null labels reach the adapter, so the
     * labels [A, null, B] give two pages.
     */
    private fun setupTabs(pageTitles: List<MallHomeLabelList.Label>?, homeLable: Int) {
        // Asks the weex component to preload the "shopCategory" alias, which getItem later uses to
        // build the category pages.
        CC.obtainBuilder("weex").setActionName("preLoad").addParam("alias","shopCategory").build().call()
        val list = mutableListOf<MallHomeLabelList.Label>()
        pageTitles?.let {
            for (label in pageTitles) {
                label?.let {
                    list.add(label)
                }
            }
        }
        // A new adapter replaces the old one on every successful load, and the tab strip is bound
        // again to match it.
        pagerAdapter = MallHomePagerAdapter(childFragmentManager, list, homeLable)
        viewPager!!.adapter = pagerAdapter
        tabStrip!!.setViewPager(viewPager)
        // With the limit equal to the page count, each page is kept alive once it has been
        // created. An empty list gives 0, which ViewPager raises to its minimum of 1.
        viewPager!!.offscreenPageLimit = list.size
        setTabsValue()
    }

    /**
     * Both buttons record a business event first. The cart button then calls the login component's
     * "loginRequired" action with no timeout, and ShoppingCartLoginCallback opens the cart only if
     * that call succeeds.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.search_tv -> {
                Navigator.recordBusiness(20007, 10)
                MallSearchActivity.factory.start(activity!!)
            }
            R.id.shopping_cart -> {
                Navigator.recordBusiness(25001, 10)
                CC.obtainBuilder("login").setNoTimeout().setActionName("loginRequired").build().callAsyncCallbackOnMainThread(ShoppingCartLoginCallback)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds one page per label on demand through getItem; getCount and getPageTitle read the same
     * list.
     */
    inner class MallHomePagerAdapter(fragmentManager: FragmentManager, private var labels: List<MallHomeLabelList.Label>?, private var homeLabelId: Int) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getPageTitle(position: Int): CharSequence {
            val label = getLabelAt(position)
            return if (label != null) label.name else ""
        }

        /**
         * Returns null for a null list or for any position outside 0 until size - 1, instead of
         * throwing.
         */
        private fun getLabelAt(position: Int): MallHomeLabelList.Label? {
            var label: MallHomeLabelList.Label? = null
            labels?.let {
                if (position >= 0 && position < it.size) {
                    label = it[position]
                }
            }
            return label
        }

        override fun getCount(): Int {
            return labels?.size ?: 0
        }

        /**
         * A label whose id equals homeLabelId gets a native MallHomeFragment. Any other label gets
         * a weex "shopCategory" fragment whose initData is the label id as JSON, so id 12 gives
         * {"id":12}. A position with no label also falls back to MallHomeFragment.
         */
        override fun getItem(position: Int): Fragment? {
            var fragment : Fragment? = null
            getLabelAt(position)?.let {
                if (it.id != homeLabelId) {
                    fragment = CC.obtainBuilder("weex").setActionName("createNewWeexFragment")
                            .addParam("alias","shopCategory")
                            .addParam("initData","{\"id\":${it.id}}")
                            .build().call().getDataItem<Any>("fragment") as Fragment?
                } else {
                    fragment = MallHomeFragment.FACTORY.create()
                }
            } ?:let {
                fragment = MallHomeFragment.FACTORY.create()
            }
            return fragment
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }

    }
}
