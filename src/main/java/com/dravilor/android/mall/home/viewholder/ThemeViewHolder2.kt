/*
 * Renders one theme block of the mall home list. bind decodes the theme's JSON payload into a
 * theme item, chooses a 2- or 3-column grid from its showStyle, and fills the title, the digest
 * and the banner. It hands the decoded goods to GoodsAdapter. The column count travels from
 * showStyle into the adapter and into each GoodItemViewHolder, where it caps how many goods are
 * shown and shrinks the name text. Clicks go through Navigator: the "more" row opens the full
 * theme, the banner opens its web page, and a goods cell records an event before opening the item
 * detail.
 */
package com.dravilor.android.mall.home.viewholder

import android.graphics.Paint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.reflect.TypeToken
import com.dravilor.android.lib.html.TagSpan
import com.dravilor.android.mall.R
import com.dravilor.android.router.goods.Navigator
import com.dravilor.common.media.ImageLoader2
import com.dravilor.common.util.AppUtils
import com.dravilor.common.util.GsonUtils
import com.dravilor.mobile.model.response.MallGoodItem
import com.dravilor.mobile.model.response.MallHome
import java.util.ArrayList

class ThemeViewHolder2(view: View) : RecyclerView.ViewHolder(view) {

    companion object factory {
        fun create(parent: ViewGroup): ThemeViewHolder2 {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.mallhome_list_theme, parent, false)
            // Two columns is only the starting layout, because bind always installs a new
            // GridLayoutManager for "item" themes.
            val manager = GridLayoutManager(parent.context, 2)
            view.findViewById<RecyclerView>(R.id.rv_list_commodity_v).layoutManager = manager
            return ThemeViewHolder2(view)
        }
    }

    /**
     * Only an actType of "theme" with a non-null actObj is handled, and any other input leaves the
     * recycled views exactly as the last bind set them.
     */
    fun bind(theme: MallHome.Theme, themeIndex: Int) {
        if ("theme" == theme.actType && theme.actObj != null) {
            // The payload is turned back into a string with toString and parsed again, and a null
            // parse result skips all view updates.
            val item = GsonUtils.fromJson(theme.actObj.toString(), MallHome.MallThemeItem::class.java)
            if (item != null) {
                // Only the "item" group type touches the grid and the "more" row, while the title,
                // digest and banner below are set for every parsed item.
                if ("item" == item.groupType) {
                    // A showStyle of "vertical_3" gives three columns, and every other value,
                    // "vertical" included, falls back to two.
                    when (item.showStyle) {
                    "vertical_3" -> {
                        itemView.findViewById<RecyclerView>(R.id.rv_list_commodity_v)
                                .layoutManager = GridLayoutManager(itemView.context, 3)
                    }
                    else -> {
                        itemView.findViewById<RecyclerView>(R.id.rv_list_commodity_v)
                                .layoutManager = GridLayoutManager(itemView.context, 2)
                    }
                    }
                    // The TypeToken subclass keeps the generic ArrayList<MallGoodItem> type so
                    // that Gson can build a typed list.
                    val type = GoodItemListType().type
                    if (item.list != null) {
                        val list = GsonUtils.fromJsonType<ArrayList<MallGoodItem>>(item.list.toString(), type)
                        if (list != null && list.size > 0) {
                            // Since && binds tighter than ||, "more" appears for "vertical" with
                            // at least 10 goods or "vertical_3" with at least 9, and never for
                            // other styles. These limits match the caps in
                            // GoodsAdapter.getItemCount: with 12 goods under "vertical_3", 9 cells
                            // show plus "more".
                            if ("vertical" == item.showStyle && list.size >= 10 || "vertical_3" == item.showStyle && list.size >= 9) {
                                itemView.findViewById<LinearLayout>(R.id.more).visibility = View.VISIBLE
                                // A new listener is attached on each bind so that it holds the
                                // item currently shown.
                                itemView.findViewById<LinearLayout>(R.id.more).setOnClickListener(MoreClickListener(item))
                            } else {
                                itemView.findViewById<LinearLayout>(R.id.more).visibility = View.GONE
                            }
                            itemView.findViewById<RecyclerView>(R.id.rv_list_commodity_v).visibility = View.VISIBLE
                            // The adapter's spanCount has to match the grid columns chosen above,
                            // because it drives both the item cap and the name text size.
                            when (item.showStyle) {
                            "vertical_3" -> itemView.findViewById<RecyclerView>(R.id.rv_list_commodity_v).adapter = GoodsAdapter(list, themeIndex, 3)
                            else -> itemView.findViewById<RecyclerView>(R.id.rv_list_commodity_v).adapter = GoodsAdapter(list, themeIndex, 2)
                            }
                        } else {
                            // A list that is empty or fails to parse hides both the grid and
                            // "more".
                            itemView.findViewById<LinearLayout>(R.id.more).visibility = View.GONE
                            itemView.findViewById<RecyclerView>(R.id.rv_list_commodity_v).visibility = View.GONE
                        }
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.more).visibility = View.GONE
                        itemView.findViewById<RecyclerView>(R.id.rv_list_commodity_v).visibility = View.GONE
                    }
                }
                itemView.findViewById<TextView>(R.id.list_commodity_title_v).text = item.title
                if (!TextUtils.isEmpty(item.digest)) {
                    itemView.findViewById<TextView>(R.id.list_commodity_subtitle_v).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.list_commodity_subtitle_v).text = item.digest
                } else {
                    itemView.findViewById<TextView>(R.id.list_commodity_subtitle_v).visibility = View.GONE
                }
                // Only a null pic hides the banner, so an empty string still shows it and goes to
                // the image loader.
                if (item.pic != null) {
                    itemView.findViewById<SimpleDraweeView>(R.id.list_commodity_jimg_sdv).visibility = View.VISIBLE
                    ImageLoader2.displayImage(item.pic, itemView.findViewById<SimpleDraweeView>(R.id.list_commodity_jimg_sdv), R.drawable.loading)
                    itemView.findViewById<SimpleDraweeView>(R.id.list_commodity_jimg_sdv).setOnClickListener(ThemeClickListener(item))
                } else {
                    itemView.findViewById<SimpleDraweeView>(R.id.list_commodity_jimg_sdv).visibility = View.GONE
                }
            }
        }
    }


    /**
     * Opens the theme's full page using the theme item's id and title.
     */
    class MoreClickListener(private val item: MallHome.MallThemeItem) : View.OnClickListener {

        override fun onClick(view: View?) {
            Navigator.openShopTheme(item.id, item.title)
        }

    }

    /**
     * Does nothing when h5Url is empty, and otherwise opens it with the header flag "1".
     */
    class ThemeClickListener(private val item: MallHome.MallThemeItem) : View.OnClickListener {

        override fun onClick(view: View?) {
            if (!TextUtils.isEmpty(item.h5Url)) {
                Navigator.openUrlWithHeaderFlag(item.h5Url, "1")
            }
        }

    }

    /**
     * Has a single view type: every position is bound as a GoodItemViewHolder, and spanCount sets
     * both the visible count and the cell styling.
     */
    class GoodsAdapter(
            val data: ArrayList<MallGoodItem>,
            val themeIndex: Int,
            var spanCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindGoodItem(holder as GoodItemViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createGoodItemHolder(parent, viewType)
        }

        fun bindGoodItem(holder: GoodItemViewHolder, position: Int) {
            holder.bindItem(data[position], themeIndex, position)
        }

        fun createGoodItemHolder(parent: ViewGroup, viewType: Int): GoodItemViewHolder {
            return GoodItemViewHolder.create(parent, spanCount)
        }

        /**
         * Two columns cap at 10 goods (5 rows) and three columns at 9 (3 rows), while any other
         * spanCount shows the whole list. For example, 14 goods with spanCount 3 give 9.
         */
        override fun getItemCount(): Int {
            if (spanCount == 2 && data.size > 10){
                return 10
            } else if(spanCount == 3 && data.size > 9){
                return 9
            }
            return data.size
        }

    }


    class GoodItemViewHolder(view: View, var spanCount: Int) :

            RecyclerView.ViewHolder(view) {

        /**
         * Only the first image URL is used, and a missing or empty image list loads the
         * placeholder drawable as a resource.
         */
        fun bindItem(item: MallGoodItem, themeIndex: Int, position: Int) {
            if (item.img != null && item.img.size > 0) {
                ImageLoader2.displayImage(item.img[0], itemView.findViewById<SimpleDraweeView>(R.id.theme_list_good_item_pic_v), R.drawable.loading)
            } else {
                ImageLoader2.displayResourceImage(itemView.context, itemView.findViewById<SimpleDraweeView>(R.id.theme_list_good_item_pic_v), R.drawable.loading)
            }
            val nameView = itemView.findViewById<TextView>(R.id.theme_list_good_item_describe_v)
            bindName(nameView, item)
            // A sellType of 1 formats price with the RMB-unit string, and any other value formats
            // focusPrice with the plain unit string.
            if (item.sellType == 1) {
                itemView.findViewById<TextView>(R.id.theme_list_good_item_price_v).text = itemView.context.getString(R.string.mall_home_focus_price_rmb_unit_placeholder, item.price)
            } else {
                itemView.findViewById<TextView>(R.id.theme_list_good_item_price_v).text = itemView.context.getString(R.string.mall_home_focus_price_unit_placeholder, item.focusPrice)
            }
            // Strike-through is added to the view's existing paint flags.
            itemView.findViewById<TextView>(R.id.theme_list_good_item_origin_price_v).paintFlags = itemView.findViewById<TextView>(R.id.theme_list_good_item_origin_price_v).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            itemView.findViewById<TextView>(R.id.theme_list_good_item_origin_price_v).text = itemView.context.getString(R.string.mall_home_price_unit, item.originalPrice)
            // The listener records the adapter position at bind time, which becomes the sub_index
            // sent in the click event.
            itemView.setOnClickListener(GoodItemClickListener(themeIndex, position, item))
        }

        class GoodItemClickListener(private val themeIndex: Int, private val position: Int, private val item: MallGoodItem) : View.OnClickListener {

            override fun onClick(view: View?) {

                // The business event records the theme's index and the cell's position before
                // navigation, and the item id is passed on as a string.
                Navigator.recordBusiness(20005, 10, "index", themeIndex, "sub_index", position, "type", "item")
                Navigator.openMallItemDetail("${item.id}")
            }
        }

        /**
         * Three-column cells set the name to 12sp, and two-column cells keep the size from the
         * layout. This works because a holder's spanCount is fixed when it is created.
         */
        private fun bindName(view: TextView, item: MallGoodItem) {
            if (spanCount == 3){
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            }
            var name: CharSequence
            // Only the first head label is used, and the text becomes the label, a space, then the
            // name.
            if (item.labels != null && item.labels.headLabel != null && item.labels.headLabel.size > 0) {
                val label = item.labels.headLabel[0].name
                val length = label.length
                val builder = SpannableStringBuilder(label + " " + item.name)
                val context = itemView.context
                val resources = context.resources
                val tagBuilder = TagSpan.builder()
                        .setGradientColors(
                                *intArrayOf(
                                        resources.getColor(R.color.common_EF6F4C),
                                        resources.getColor(R.color.common_F3624C),
                                        resources.getColor(R.color.common_FF4A4B)
                                )
                        )

                // The corner radius (9dp) and the tag text size (10dp) are converted to pixels
                // with AppUtils.dpToPx before they reach TagSpan.
                val styledBuilder = tagBuilder.setCornerRadius(AppUtils.dpToPx(itemView.context, 9.0))
                        .setStrokeColor(resources.getColor(R.color.common_FF4A4B))
                        .setTextColor(resources.getColor(R.color.common_c1))
                // The tag covers only the label characters, so the space and the name after it stay
                // unstyled. For example, a label of length 2 gets a span over 0..2.
                builder.setSpan(styledBuilder.setTextSize(AppUtils.dpToPx(itemView.context, 10.0)).build(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                name = builder
            } else {
                name = item.name
            }

            view.text = name

        }

        companion object {
            /**
             * The cell is inflated with a null root, so no parent is given at inflation and the
             * RecyclerView supplies the cell's layout params when it adds the view.
             */
            fun create(parent: ViewGroup, spanCount: Int): GoodItemViewHolder {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.mallhome_item_theme, null, false)
                return GoodItemViewHolder(view, spanCount)
            }
        }

    }


    /**
     * A named TypeToken subclass is needed so the generic argument survives erasure for
     * GsonUtils.fromJsonType.
     */
    class GoodItemListType : TypeToken<ArrayList<MallGoodItem>>()

}
