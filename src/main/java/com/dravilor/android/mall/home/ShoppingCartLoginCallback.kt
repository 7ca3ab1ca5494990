/*
 * Handles the result of the "loginRequired" call started by the cart button. When that call
 * succeeds, it opens the shopping cart page with header flag "0". The page URL is read from Config
 * under "shopping_cart", with a built-in default.
 */
package com.dravilor.android.mall.home

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.dravilor.android.basic.global.Config
import com.dravilor.android.router.goods.Navigator

internal object ShoppingCartLoginCallback : IComponentCallback {
    override fun onResult(cc: CC?, result: CCResult?) {
        // A result that is not a success does nothing, so the cart page stays closed.
        if (result!!.isSuccess) {
            val shoppingCartUrl = Config.getH5UrlValueOrDefault("shopping_cart", "https://m.mall.example/mall/shoppingcart")
            Navigator.openUrlWithHeaderFlag(shoppingCartUrl, "0")
        }
    }
}
