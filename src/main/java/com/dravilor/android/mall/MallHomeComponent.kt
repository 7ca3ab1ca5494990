/*
 * Serves the CC component named "mall_home_component" with two actions. "get_mall_home_fragment"
 * returns a new MallHomeContainerFragment in a success result under the key "mall_home_fragment".
 * "toMallSearchActivity" starts the search activity from the caller's context. Any other action
 * name gets an error result that quotes the name.
 */
package com.dravilor.android.mall

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.dravilor.android.mall.home.MallHomeContainerFragment
import com.dravilor.android.mall.search.MallSearchActivity

class MallHomeComponent : IComponent {
    override fun getName(): String {
        return "mall_home_component"
    }

    override fun onCall(cc: CC): Boolean {
        when(cc.actionName){
            "get_mall_home_fragment" -> return openHomeFragment(cc)
            "toMallSearchActivity" -> return openSearchActivity(cc)
            else -> CC.sendCCResult(cc.callId, CCResult.error("no action found for:" + cc.actionName))
        }
        // Each branch has already sent its result before this point, so onCall returns false in
        // every case.
        return false
    }

    private fun openHomeFragment(cc: CC): Boolean {
        val fragment = MallHomeContainerFragment.factory.newInstance()
        CC.sendCCResult(cc.callId, CCResult.success("mall_home_fragment", fragment))
        return false
    }

    private fun openSearchActivity(cc: CC): Boolean {
        val context = cc.context
        // The cast requires the caller's context to be an Activity; any other context throws
        // ClassCastException before a result is sent.
        MallSearchActivity.factory.start(context as Activity)
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }
}
