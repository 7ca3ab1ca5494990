/*
 * Click handler for a mall goods card: it records a business event with the card's index, then
 * opens the goods detail page for the item's id.
 */
package com.dravilor.android.mall.home.viewholder

import android.view.View
import com.dravilor.android.router.goods.Navigator
import com.dravilor.mobile.model.response.MallGoodItem

internal class GoodItemClickListener(private val index: Int, private val item: MallGoodItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        Navigator.recordBusiness(20005, 10, "index", index, "type", "item")
        Navigator.openMallItemDetail(item.id.toString() + "")
    }
}
