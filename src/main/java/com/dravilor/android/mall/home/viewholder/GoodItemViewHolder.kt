/*
 * Binds a mall home theme whose actType is "item" into a single goods card. It parses the theme's
 * JSON payload into a MallGoodItem and loads the first image. It builds a title with an optional
 * gradient badge, shows the price in one of two forms chosen by sellType, and strikes through the
 * original price. It then sets a click listener that carries the position and item. The
 * companion's create inflates the layout and sizes the picture's height from the screen width once
 * per holder, before any bind.
 */
package com.dravilor.android.mall.home.viewholder

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dravilor.android.lib.html.TagSpan
import com.dravilor.android.mall.R
import com.dravilor.common.media.ImageLoader2
import com.dravilor.common.util.ActivityStack
import com.dravilor.common.util.AppUtils
import com.dravilor.common.util.GsonUtils
import com.dravilor.mobile.model.response.MallGoodItem
import com.dravilor.mobile.model.response.MallHome
import android.support.v7.widget.RecyclerView

/**
 * 商品摆放
 */
class GoodItemViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

    /**
     * Parses theme.actObj as JSON on every bind. Only themes whose actType is "item" are bound;
     * for any other type the method returns without touching the views.
     */
    fun bindItem(theme: MallHome.Theme, index: Int) {
        if ("item" == theme.actType) {
            val item = GsonUtils.fromJson<MallGoodItem>(theme.actObj.toString(), MallGoodItem::class.java)
            // Shows the first image URL when the list has one; otherwise it displays the loading
            // drawable itself as the picture.
            if (item.img != null && item.img.size > 0)
                ImageLoader2.displayImage(item.img[0], itemView.findViewById<View>(R.id.item_single_good_pic) as SimpleDraweeView, R.drawable.loading)
            else
                ImageLoader2.displayResourceImage(itemView.context, itemView.findViewById<View>(R.id.item_single_good_pic) as SimpleDraweeView, R.drawable.loading)
            val view = itemView.findViewById<View>(R.id.item_single_good_title) as TextView
            bindTitle(view, item)
            // The picture tag uses only the first desc label. With null labels, a null list or an
            // empty list, it is set to GONE explicitly, because a recycled holder may still show
            // the previous item's tag.
            if (item.labels != null && item.labels.descLabel != null && item.labels.descLabel.size > 0) {
                (itemView.findViewById<View>(R.id.item_single_good_pic_tag) as TextView).visibility = View.VISIBLE
                (itemView.findViewById<View>(R.id.item_single_good_pic_tag) as TextView).text = itemView.context.getString(R.string.mall_home_pic_tag, item.labels.descLabel[0].name)
            } else
                (itemView.findViewById<View>(R.id.item_single_good_pic_tag) as TextView).visibility = View.GONE
            (itemView.findViewById<View>(R.id.item_single_good_subtitle) as TextView).text = item.sellingPoint

            // sellType 1 formats price through the RMB placeholder string and hides the unit view.
            // Any other sellType shows focusPrice as it is and makes the unit visible again, since
            // an earlier bind on this recycled holder may have hidden it.
            if (item.sellType == 1) {// sellType 为 1 时显示人民币价格并隐藏单位
                (itemView.findViewById<View>(R.id.item_single_good_integral) as TextView).text =
                        itemView.context.getString(R.string.mall_home_focus_price_rmb_unit_placeholder, item.price)
                if ((itemView.findViewById<View>(R.id.item_single_good_unit) as TextView).visibility != View.GONE)
                    (itemView.findViewById<View>(R.id.item_single_good_unit) as TextView).visibility = View.GONE
            } else {
                (itemView.findViewById<View>(R.id.item_single_good_integral) as TextView).text = item.focusPrice
                if ((itemView.findViewById<View>(R.id.item_single_good_unit) as TextView).visibility != View.VISIBLE)
                    (itemView.findViewById<View>(R.id.item_single_good_unit) as TextView).visibility = View.VISIBLE
            }
            (itemView.findViewById<View>(R.id.item_single_good_save) as TextView).paintFlags = (itemView.findViewById<View>(R.id.item_single_good_save) as TextView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            (itemView.findViewById<View>(R.id.item_single_good_save) as TextView).text = itemView.context.getString(R.string.mall_home_price_unit, item.originalPrice)
            // A new listener is set on every bind, so a click reports this bind's position and
            // item rather than those of an earlier bind.
            itemView.setOnClickListener(GoodItemClickListener(index, item))
        }
    }

    /**
     * Puts the first head label, drawn as a TagSpan badge, in front of the item name. Without a
     * head label the plain name is used.
     */
    private fun bindTitle(view: TextView, item: MallGoodItem) {
        val title: CharSequence
        if (item.labels != null && item.labels.headLabel != null && item.labels.headLabel.size > 0) {
            val name = item.labels.headLabel[0].name
            val length = name.length
            val spannableStringBuilder = SpannableStringBuilder(name + " " + item.name)
            val strokeColor = itemView.context.resources.getColor(R.color.common_FF4A4B)
            val style = TagSpan.builder().setGradientColors(itemView.context.resources.getColor(R.color.common_EF6F4C),
                    itemView.context.resources.getColor(R.color.common_F3624C), itemView.context.resources.getColor(R.color.common_FF4A4B))
                    .setCornerRadius(AppUtils.dpToPx(itemView.context, 10.0)).setStrokeColor(strokeColor)
                    .setTextColor(itemView.context.resources.getColor(R.color.common_c1)).setTextSize(AppUtils.dpToPx(itemView.context, 11.0))
                    .build()
            // The span covers only the label's characters. For example, label "Hot" and name "Tea"
            // give "Hot Tea" with the badge over indices 0 to 2, leaving the space and the name as
            // plain text.
            spannableStringBuilder.setSpan(style, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            title = spannableStringBuilder
        } else
            title = item.name
        view.text = title
    }

    companion object factory {
        /**
         * Sets the view's height to ratio times (screen width minus 40 dp). For example, if the
         * screen is 1080 px and 40 dp gives 120 px, that leaves 960, and 960 × 0.5612 = 538.75
         * truncates to 538.
         */
        private fun setAspectHeight(view: View, ratio: Float) {
            try {
                val dm = DisplayMetrics()
                // The !! throws when the stack has no top activity. The catch below handles it,
                // and the height set by the layout stays.
                val topActivity = ActivityStack.getTopActivity()!!
                topActivity.windowManager.defaultDisplay.getMetrics(dm)
                val width = dm.widthPixels - AppUtils.dpToPx(view.context, 40.0)
                val lp = view.layoutParams
                lp.height = (width * ratio).toInt()
                view.layoutParams = lp
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun create(parent: ViewGroup): GoodItemViewHolder {
            // The picture view's layoutParams come from the inflated layout, so setAspectHeight
            // can edit them before the holder exists. The ratio is applied once per created
            // holder, not on each bind.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.mallhome_item_single_good, parent, false)
            setAspectHeight(view.findViewById<View>(R.id.item_single_good_pic) as SimpleDraweeView, 0.5612f)
            return GoodItemViewHolder(view)
        }
    }
}
