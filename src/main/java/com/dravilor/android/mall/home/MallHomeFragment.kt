/*
 * Hosts the mall home list and a one-off image pop-up on top of it. initViews puts a
 * MallHomeAdapter on the list and builds a HomePresenter from the refresh layout, adapter and
 * homeListener. initData shows the loading state and then starts the presenter. After a successful
 * load, the presenter calls homeListener, which hands the home's pop-up to showPopUp. If initViews
 * finds no list, presenter stays null and both start and reload do nothing.
 */
package com.dravilor.android.mall.home

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.dravilor.android.mall.BaseFragment
import com.dravilor.android.mall.R
import com.dravilor.android.mall.home.presenter.HomePresenter
import com.dravilor.android.mall.home.viewholder.MallHomeAdapter
import com.dravilor.android.router.goods.Navigator
import com.dravilor.common.media.ImageLoader2
import com.dravilor.common.media.ImageLoader2.ImageOptions
import com.dravilor.mobile.callback.UserSession
import com.dravilor.mobile.model.response.MallHome
import com.dravilor.refresh.RefreshLayout

class MallHomeFragment : BaseFragment() {
    companion object FACTORY {

        fun create(): MallHomeFragment {
            return MallHomeFragment()
        }

    }

    /**
     * Null until initViews builds it, so every call goes through ?. and is skipped if that never
     * happened.
     */
    private var presenter: HomePresenter? = null

    // Key prefix for remembering dismissed pop-ups
    private val dialogTag:String = "mallhomedialog"

    /**
     * Called by HomePresenter only after a home response with a non-null result has been bound to
     * the adapter.
     */
    interface HomeListener {
        fun onHomeLoaded(home: MallHome)
    }

    private val homeListener: HomeListener = object : HomeListener {
        override fun onHomeLoaded(home: MallHome) {
            showPopUp(home.result?.homePopUp)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mall_home
    }

    override fun getStatusViewId(): Int = R.id.list

    /**
     * Retrying from the failed state asks the presenter for the home data again.
     */
    override fun onRetry() {
        reload()
    }

    override fun initViews() {
        // A missing list makes findViewById return null, which fails the is-check and leaves
        // presenter unset.
        if (rootView.findViewById<RecyclerView>(R.id.list) is RecyclerView) {
            val adapter: MallHomeAdapter = MallHomeAdapter()
            rootView.findViewById<RecyclerView>(R.id.list)?.setAdapter(adapter)
            // Pull-to-refresh is switched off and the no-more-data flag is cleared, so only
            // load-more can fire from this layout.
            rootView.findViewById<RefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
            rootView.findViewById<RefreshLayout>(R.id.refresh_layout).resetNoMoreData()
            presenter = HomePresenter(this, rootView.findViewById<RefreshLayout>(R.id.refresh_layout), adapter, homeListener)
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Loading is shown before start so that it stays up until a successful load calls
        // hideStateView.
        showLoading()
        presenter?.start()

    }

    fun reload() {
        presenter?.loadHome()
    }


    /**
     * Animates alpha over 250 ms; the view's visibility changes only when the animation ends,
     * through FadeListener.
     */
    fun fadeView(view: View, show: Boolean) {
        val animator =
        if (show)
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f) // show
        else
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f) // hidden
        animator.addListener(FadeListener(show, view))
        animator.setDuration(250).start()
    }

    private class FadeListener(private val mShow: Boolean, private val mFadeView: View) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {

        }

        /**
         * Hiding uses INVISIBLE rather than GONE, so the faded view keeps its place in the layout.
         */
        override fun onAnimationEnd(animation: Animator) {
            mFadeView.setVisibility(if (mShow) View.VISIBLE else View.INVISIBLE)
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
    fun showPopUp(popUp:MallHome.HomePopUp?) {
        // Hidden first, so a pop-up from an earlier load does not stay on screen when the new home
        // has none or it was dismissed.
        rootView.findViewById<LinearLayout>(R.id.mall_home_dialog).setVisibility(View.GONE)
        if (popUp == null) {
            return
        }
        // A pop-up is skipped once its flag is set; for id "42" the key is "mallhomedialog42". An
        // empty id is never stored, so such a pop-up shows on every load.
        if(!TextUtils.isEmpty(popUp.id) && UserSession.getFlag(dialogTag + popUp.id ,false)) {
            return
        }
        rootView.findViewById<LinearLayout>(R.id.mall_home_dialog).setVisibility(View.VISIBLE)
        val image = popUp.pic
        val options = ImageOptions(image, rootView.findViewById<SimpleDraweeView>(R.id.notice_ad_image))
        options.appendResize = false
        ImageLoader2.displayWithOptions(options)
        rootView.findViewById<SimpleDraweeView>(R.id.notice_ad_image).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Either click marks the pop-up as seen under the same key that the check above
                // reads.
                if(!TextUtils.isEmpty(popUp.id)) {
                    UserSession.setFlag(dialogTag + popUp.id ,true)
                }
                rootView.findViewById<LinearLayout>(R.id.mall_home_dialog).setVisibility(View.GONE)
                // Only these four actType values open a page; any other value just closes the
                // dialog.
                if(popUp.actType == "h5"){
                    Navigator.openUrl(popUp.actValue)
                } else if(popUp.actType == "page"){
                    Navigator.openMallPageDetail(popUp.actValue)
                } else if(popUp.actType == "theme"){
                    Navigator.openShopTheme(popUp.actValue, null)
                } else if(popUp.actType == "item"){
                    Navigator.openMallItemDetail(popUp.actValue)

                }

            }

        })
        rootView.findViewById<ImageView>(R.id.close_notice_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(!TextUtils.isEmpty(popUp.id)) {
                    UserSession.setFlag(dialogTag + popUp.id ,true)
                }
                rootView.findViewById<LinearLayout>(R.id.mall_home_dialog).setVisibility(View.GONE)
            }
        })

    }

    /**
     * Created lazily on first lookup; a null result is stored too, but a null from get triggers a
     * fresh lookup next time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(id)
        if (view == null) {
            // With no fragment view, returns null and caches nothing.
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied with the view, so views from a destroyed hierarchy are not handed out after it
        // is recreated.
        clearViewCache()

    }
}
