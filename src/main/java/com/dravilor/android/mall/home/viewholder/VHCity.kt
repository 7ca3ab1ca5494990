/*
 * Renders the city block of the mall home list as a horizontal pager. bindCity sets the block's
 * title texts and installs a new CityAdapter over cityData.list on every bind. Each page is
 * inflated in instantiateItem, filled from one CityData entry with up to three goods slots, and
 * removed in destroyItem. Tapping a page or a goods slot opens a screen through Navigator and
 * records a business event with the city and an index.
 */
package com.dravilor.android.mall.home.viewholder

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dravilor.android.basic.global.Config
import com.dravilor.android.mall.R
import com.dravilor.android.router.goods.Navigator
import com.dravilor.android.widget.CustPagerTransformer
import com.dravilor.android.widget.WrapContentHeightViewPager
import com.dravilor.common.base.AppConstants
import com.dravilor.common.media.ImageLoader2
import com.dravilor.mobile.model.response.MallHome

class VHCity(mView: View) : RecyclerView.ViewHolder(mView) {

    fun bindCity(cityData: MallHome.MallCityData, position: Int) {
        itemView.findViewById<TextView>(R.id.city_title).text = "城市专题"
        itemView.findViewById<TextView>(R.id.city_subtitle).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.city_subtitle).text = "CITY"
        itemView.findViewById<WrapContentHeightViewPager>(R.id.vp_city).setPageTransformer(false, CustPagerTransformer(itemView.context))
        // A new adapter on each bind makes the pager reflect the list passed in now, not one from
        // an earlier bind.
        itemView.findViewById<WrapContentHeightViewPager>(R.id.vp_city).adapter = CityAdapter(itemView.context, cityData.list)
    }

    class CityAdapter(val context: Context, private val mList: List<MallHome.CityData>) : PagerAdapter() {
        override fun getCount(): Int {
            return this.mList.size
        }

        /**
         * instantiateItem returns the page view itself as the key, so identity with that view is
         * the whole check.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return (view == `object`)
        }

        /**
         * Inflates without attaching, fills the view, then adds it to the container itself before
         * returning it as the page key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = LayoutInflater.from(container.context).inflate(R.layout.mallhome_item_city, container, false)
            val data = mList[position]
            if (data != null) {
                item.findViewById<TextView>(R.id.city_name).text = data.name
                item.findViewById<TextView>(R.id.city_name_py).text = data.title
                if (!TextUtils.isEmpty(data.name)) {
                    // An empty name falls back to the text without a city name.
                    item.findViewById<TextView>(R.id.city_more).text = "更多" + data.name + "推荐"
                } else {
                    item.findViewById<TextView>(R.id.city_more).text = "更多推荐"
                }
                // Three fixed goods slots; actList entries after the third are not shown.
                val goodsView = arrayOf(
                        item.findViewById<View>(R.id.city_goods_1),
                        item.findViewById(R.id.city_goods_2),
                        item.findViewById(R.id.city_goods_3)
                )
                ImageLoader2.displayWithOptions(ImageLoader2.ImageOptions(data.pic, item.findViewById(R.id.city_sd)))
                item.setOnClickListener(CityClickListener(data, position))
                if (data.actList != null) {
                    // Fill the fixed goods slots; slots without a matching goods entry stay untouched
                    for ((index, child) in goodsView.withIndex()) {
                        if (index < data.actList.size) {
                            val goods = data.actList[index]
                            // Shows the first image of the goods; without images the loader is
                            // still called for the slot's image view.
                            if (goods.img != null && goods.img.size > 0) {
                                ImageLoader2.displayWithOptions(ImageLoader2.ImageOptions(goods.img[0], child.findViewById(R.id.goods_sd)))
                            } else {
                                ImageLoader2.displayWithOptions(ImageLoader2.ImageOptions("", child.findViewById<SimpleDraweeView>(R.id.goods_sd)))
                            }
                            child.setOnClickListener(GoodsClickListener(goods, data, index))
                            child.findViewById<TextView>(R.id.goods_name).text = goods.name
                            // sellType 1 shows price with the RMB unit string; any other sellType
                            // shows focusPrice with the focus unit string.
                            if (goods.sellType == 1) {
                                child.findViewById<TextView>(R.id.goods_price).text = context.getString(R.string.mall_home_focus_price_rmb_unit_placeholder, "" + goods.price)
                            } else {
                                child.findViewById<TextView>(R.id.goods_price).text = context.getString(R.string.mall_home_focus_price_unit_placeholder, goods.focusPrice)
                            }
                            child.findViewById<TextView>(R.id.goods_orginal_price).text = context.getString(R.string.mall_home_price_unit, goods.originalPrice)
                            // Assigning flags replaces the paint's existing flags with
                            // anti-aliasing plus strike-through, crossing out the original price.
                            child.findViewById<TextView>(R.id.goods_orginal_price).paint.flags = (TextPaint.ANTI_ALIAS_FLAG or TextPaint.STRIKE_THRU_TEXT_FLAG)
                        }
                    }
                }
            }
            container.addView(item)
            return item
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Pages are plain views, so destroying one only detaches it from the pager.
            container.removeView(`object` as View)
        }

        private class CityClickListener(private val data: MallHome.CityData, private val index: Int) : View.OnClickListener {

            override fun onClick(view: View) {
                // Pages without an id ignore taps; otherwise the id is appended to the URL
                // returned for the mall_city_page_detail key, with AppConstants.cityUrl passed as
                // the default.
                if (!TextUtils.isEmpty(data.id)) {
                    Navigator.openUrlWithHeaderFlag(Config.getH5UrlValueOrDefault("mall_city_page_detail", AppConstants.cityUrl) + data.id, "0")
                    Navigator.recordBusiness(23021, 10, "city", data.city, "index", index)
                }
            }
        }

        private class GoodsClickListener(private val goods: MallHome.CityGoods, private val data: MallHome.CityData, private val index: Int) : View.OnClickListener {

            override fun onClick(view: View) {
                Navigator.openMallItemDetail(goods.id)
                // index is the goods slot within the page, not the page position.
                Navigator.recordBusiness(23020, 10, "city", data.city, "index", index, "type", data.actType, "id", goods.id)
            }
        }
    }

    companion object Factory {

        /**
         * Inflates against the parent without attaching, leaving attachment to the RecyclerView.
         */
        fun create(parent: ViewGroup): VHCity {
            return VHCity(LayoutInflater.from(parent.context).inflate(R.layout.mallhome_city, parent, false))
        }
    }

}
