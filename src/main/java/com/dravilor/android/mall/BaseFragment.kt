/*
 * Gives subclasses of BFragment do-nothing defaults: a layout id of 0, empty view, data and
 * listener setup, and an onDestroyView that only calls the parent.
 */
package com.dravilor.android.mall

import android.os.Bundle
import com.dravilor.android.router.base.BFragment

open class BaseFragment : BFragment() {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initViews() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListeners() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
