/*
 * Shows one row of up to two mall goods cards, with an optional title bar above them. The
 * companion `create` inflates the row layout. `bindItems` then shows or hides the title bar and
 * fills each of the two card slots through `bindGoodItem`. For each card, `bindGoodItem` loads the
 * first image, picks the price text by `sellType`, strikes through the original price and opens
 * the item detail on click. `bindTitle` puts the first head label in front of the name and draws
 * it as a gradient tag.
 */
package com.dravilor.android.mall.home.viewholder

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dravilor.android.lib.html.TagSpan
import com.dravilor.android.mall.R
import com.dravilor.android.router.goods.Navigator
import com.dravilor.common.media.ImageLoader2
import com.dravilor.common.util.AppUtils
import com.dravilor.mobile.model.response.MallGoodItem

class MallTwoGoodsViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

    companion object factory {
        /**
         * Inflates with attachToRoot false, because the RecyclerView adds the item view to its
         * parent itself.
         */
        fun create(parent: ViewGroup): MallTwoGoodsViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(
                    R.layout.mallhome_item_two_goods,
                    parent,
                    false)

            return MallTwoGoodsViewHolder(view)
        }
    }

    fun bindItems(items: List<MallGoodItem>, showTitle: Boolean, position: Int) {
        if (showTitle) {
            itemView.findViewById<RelativeLayout>(R.id.item_two_goods_rl_title).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.item_two_goods_rl_title).visibility = View.GONE
        }
        // An empty slot is made INVISIBLE rather than GONE, so it still takes up its layout space.
        // A row with one item keeps the second card's place empty instead of letting the first
        // card move into it.
        if (items.size > 0) {
            // Only indexes 0 and 1 are read. In a list of three items, the third is never shown in
            // this row.
            bindGoodItem(itemView.findViewById(R.id.mallhome_goods_1), items.get(0), 0, 0)
            itemView.findViewById<View>(R.id.mallhome_goods_1).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.mallhome_goods_1).visibility = View.INVISIBLE
        }

        if (items.size > 1) {
            bindGoodItem(itemView.findViewById(R.id.mallhome_goods_2), items.get(1), 0, 0)
            itemView.findViewById<View>(R.id.mallhome_goods_2).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.mallhome_goods_2).visibility = View.INVISIBLE
        }
    }

    fun bindGoodItem(itemView: View, item: MallGoodItem, position: Int, column: Int) {
        // When `img` is null or empty, the card shows the loading drawable, so a recycled view
        // does not keep the previous item's picture.
        if (item.img != null && item.img.size > 0) {
            ImageLoader2.displayImage(item.img[0], itemView.findViewById<SimpleDraweeView>(R.id.theme_list_good_item_pic_v),
                    R.drawable.loading)
        } else {
            ImageLoader2.displayResourceImage(itemView.context,
                    itemView.findViewById<SimpleDraweeView>(R.id.theme_list_good_item_pic_v), R.drawable.loading)
        }
        val tvTitle = itemView.findViewById<TextView>(R.id.theme_list_good_item_describe_v)
        bindTitle(tvTitle, item)
        // A `sellType` of 1 shows `price` with the RMB unit string. Any other value, including 0,
        // shows `focusPrice` with the other unit string.
        if (item.sellType == 1) {
            itemView.findViewById<TextView>(R.id.theme_list_good_item_price_v).text = itemView.context.getString(R.string.mall_home_focus_price_rmb_unit_placeholder, item.price)
        } else {
            itemView.findViewById<TextView>(R.id.theme_list_good_item_price_v).text = itemView.context.getString(R.string.mall_home_focus_price_unit_placeholder, item.focusPrice)
        }
        // OR-ing keeps the TextView's existing paint flags and adds strike-through. Rebinding a
        // recycled view sets the same bit again with no further effect.
        itemView.findViewById<TextView>(R.id.theme_list_good_item_origin_price_v).paintFlags = itemView.findViewById<TextView>(R.id.theme_list_good_item_origin_price_v).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        itemView.findViewById<TextView>(R.id.theme_list_good_item_origin_price_v).text = itemView.context.getString(R.string.mall_home_price_unit, item.originalPrice)
        // The listener is replaced on every bind, so a recycled card opens the item it shows now.
        // The numeric id is turned into a string by concatenating it with an empty string.
        itemView.setOnClickListener { v -> Navigator.openMallItemDetail("" + item.id) }
    }

    private fun bindTitle(view: TextView, item: MallGoodItem) {
        //标签处理
        val content: CharSequence?
        if (item.labels != null && item.labels.headLabel != null && item.labels.headLabel.size > 0) {
            val label = item.labels.headLabel[0].name
            val length = label.length
            // Builds the label, a space, then the name. For example, label "Hot" and name "Tea"
            // give "Hot Tea", with `length` = 3.
            val builder = SpannableStringBuilder(label + " " + item.name)

            //设置标签图标的span
            val resources = itemView.context.resources
            val labelSpan = TagSpan.builder()
                    .setGradientColors(resources.getColor(R.color.common_EF6F4C), resources.getColor(R.color.common_F3624C), resources.getColor(R.color.common_FF4A4B))
                    .setCornerRadius(AppUtils.dipToPx(itemView.context, 9.0))
                    .setStrokeColor(resources.getColor(R.color.common_FF4A4B))
                    .setTextColor(resources.getColor(R.color.common_c1))
                    .setTextSize(AppUtils.dipToPx(itemView.context, 10.0))
                    .build()
            // The span covers indexes 0 to `length`, which is the label only. EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge outside the tag.
            builder.setSpan(labelSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            content = builder
        } else {
            content = item.name
        }
        view.text = content
    }
}
