/*
 * Click handler for a guide page card: it records the caller's event code with the card index,
 * then opens that guide page by its pageId.
 */
package com.dravilor.android.mall.home.viewholder

import android.view.View
import com.dravilor.android.router.goods.Navigator
import com.dravilor.mobile.model.bean.mall_category.GoodsGuideBean

internal class PageClickListener(private val eventCode: Int, private val index: Int, private val item: GoodsGuideBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        Navigator.recordBusiness(eventCode, 10, "index", index, "type", "page")
        Navigator.openMallPageDetail(item.pageId)
    }
}
