/*
 * Binds a guide page card in the mall home list, either from a theme whose actType is "page" or
 * straight from a GoodsGuideBean. bindPage parses the theme's JSON payload and passes it to
 * bindGuide with the title row hidden. bindGuide sets the title row, an asset font, the picture,
 * the subtitle, the desc tag and a title with an optional head badge, then sets a click listener
 * carrying the event code and index. create inflates the layout and sizes the picture from the
 * screen width once per holder.
 */
package com.dravilor.android.mall.home.viewholder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dravilor.android.lib.html.TagSpan
import com.dravilor.android.mall.R
import com.dravilor.common.media.ImageLoader2
import com.dravilor.common.util.ActivityStack
import com.dravilor.common.util.AppUtils
import com.dravilor.common.util.GsonUtils
import com.dravilor.mobile.model.bean.mall_category.GoodsGuideBean
import com.dravilor.mobile.model.response.MallHome
import android.support.v7.widget.RecyclerView

/**
 * 导购页
 */
class PageItemViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

    fun bindPage(theme: MallHome.Theme, eventCode: Int, index: Int) {
        if ("page" == theme.actType) {
            itemView.findViewById<RelativeLayout>(R.id.item_single_page_rl_title).visibility = View.GONE
            val item = GsonUtils.fromJson(theme.actObj.toString(), GoodsGuideBean::class.java)
            bindGuide(item, false, eventCode, index)
        }
    }

    /**
     * Entry point for callers that already hold a GoodsGuideBean. showTitle sets the title row's
     * visibility on every call, so a recycled holder does not keep the previous setting.
     */
    fun bindGuide(item: GoodsGuideBean, showTitle: Boolean, eventCode: Int, index: Int) {
        if (showTitle)
            itemView.findViewById<RelativeLayout>(R.id.item_single_page_rl_title).visibility = View.VISIBLE
        else
            itemView.findViewById<RelativeLayout>(R.id.item_single_page_rl_title).visibility = View.GONE
        val mgr = itemView.context.assets
        // The typeface is loaded from the app assets on every bind and is applied only to the tv_2
        // text.
        val tf = Typeface.createFromAsset(mgr, "basictitlefont.ttf")
        (itemView.findViewById<View>(R.id.tv_2) as TextView).typeface = tf

        val pic = item.pic
        ImageLoader2.displayImage(pic, itemView.findViewById<View>(R.id.item_single_page_pic) as SimpleDraweeView, R.drawable.loading)
        (itemView.findViewById<View>(R.id.item_single_page_subtitle) as TextView).text = item.pageSubTitle
        (itemView.findViewById<View>(R.id.item_single_page_pic_tag) as TextView).visibility = View.GONE
        // The tag is hidden before the loop and head starts empty, so both stay cleared unless
        // this item has a matching label.
        var head = ""
        if (item.labelInfo != null)
            // Labels are scanned in order. A later DESC label with items overwrites the earlier
            // tag text, and a later HEAD label overwrites head. Labels whose items are null or
            // empty are skipped.
            for (i in item.labelInfo.indices) {
                if ("DESC" == item.labelInfo[i].type) {
                    if (item.labelInfo[i].items != null && item.labelInfo[i].items.size > 0) {
                        (itemView.findViewById<View>(R.id.item_single_page_pic_tag) as TextView).visibility = View.VISIBLE
                        (itemView.findViewById<View>(R.id.item_single_page_pic_tag) as TextView).text = itemView.context.getString(R.string.mall_home_pic_tag, item.labelInfo[i].items[0].name)
                    }
                } else if ("HEAD" == item.labelInfo[i].type && item.labelInfo[i].items != null && item.labelInfo[i].items.size > 0)
                    head = item.labelInfo[i].items[0].name
            }
        // When no HEAD label was found, head is empty and setTitleSpan shows pageTitle as plain
        // text.
        setTitleSpan(itemView.findViewById<View>(R.id.item_single_page_title) as TextView, head, item.pageTitle)
        itemView.setOnClickListener(PageClickListener(eventCode, index, item))
    }

    /**
     * Builds the badge the same way as the goods card: head gets a gradient TagSpan over its own
     * characters only. For example, head "New" covers indices 0 to 2 of "New Guide".
     */
    private fun setTitleSpan(view: TextView, head: String, title: String) {
        val name: CharSequence
        if (!TextUtils.isEmpty(head)) {
            val length = head.length
            val spannableStringBuilder = SpannableStringBuilder("$head $title")
            val strokeColor = itemView.context.resources.getColor(R.color.common_FF4A4B)
            val style = TagSpan.builder().setGradientColors(itemView.context.resources.getColor(R.color.common_EF6F4C),
                    itemView.context.resources.getColor(R.color.common_F3624C), itemView.context.resources.getColor(R.color.common_FF4A4B))
                    .setCornerRadius(AppUtils.dpToPx(itemView.context, 10.0)).setStrokeColor(strokeColor)
                    .setTextColor(itemView.context.resources.getColor(R.color.common_c1)).setTextSize(AppUtils.dpToPx(itemView.context, 11.0))
                    .build()
            spannableStringBuilder.setSpan(style, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            name = spannableStringBuilder
        } else
            name = title
        view.text = name
    }

    companion object factory {
        /**
         * Height is (screen width minus 40 dp) times ratio, truncated. Any failure, including the
         * !! finding no top activity, is caught and printed, and the layout's own height stays.
         */
        private fun setAspectHeight(view: View, ratio: Float) {
            try {
                val dm = DisplayMetrics()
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

        fun create(parent: ViewGroup): PageItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.mallhome_item_single_page, parent, false)
            // Using the same 0.5612 ratio and 40 dp margin as the goods card gives both card kinds
            // pictures of the same height on a given screen.
            setAspectHeight(view.findViewById<View>(R.id.item_single_page_pic) as SimpleDraweeView, 0.5612f)
            return PageItemViewHolder(view)
        }
    }
}
