/*
 * Opens the mall search screen by hosting `MallSearchFragment` in the `container` view.
 * `initViews` adds the fragment with an empty key only when the fragment manager holds no fragment
 * with its tag. A recreated activity therefore keeps the restored fragment instead of stacking a
 * second one.
 */
package com.dravilor.android.mall.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.dravilor.android.mall.R
import com.dravilor.android.router.base.BFragmentActivity

/**
 * 商城搜索结果页
 */
class MallSearchActivity : BFragmentActivity() {

    companion object factory {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MallSearchActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_mall_search

    override fun initData(bundle: Bundle?) {
    }

    override fun initViews() {
        // The tag lookup is what prevents a duplicate fragment after a configuration change.
        if (supportFragmentManager.findFragmentByTag("MallSearchFragment") == null) {
            val fragment = MallSearchFragment.newInstance("")
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, "MallSearchFragment").commit()
        }

    }

    override fun initListeners() {

    }

}
