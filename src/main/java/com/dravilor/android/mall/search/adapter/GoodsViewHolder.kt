/*
 * Builds and fills one search result row: the Factory inflates the row layout, bind shows the
 * image, title and price of a MallGoodItem, and a click opens that item's detail screen. A null
 * item hides the content instead. Visibility is written only when it differs from the current
 * state, since recycled rows can arrive in either state.
 */
package com.dravilor.android.mall.search.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dravilor.android.mall.R
import com.dravilor.android.router.goods.Navigator
import com.dravilor.common.media.ImageLoader2
import com.dravilor.mobile.model.response.MallGoodItem

class GoodsViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

    companion object {
        /**
         * Single shared factory, which GoodsAdapter.createHolder calls for each new row.
         */
        val FACTORY = Factory()
    }

    class Factory {
        fun create(parent: ViewGroup): GoodsViewHolder {
            // attachToRoot is false so the RecyclerView adds the view itself, while parent still
            // supplies the layout params.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.mallsearch_item, parent, false)

            return GoodsViewHolder(view)
        }
    }


    fun bind(item: MallGoodItem?) {
        if (item == null) {
            setContentVisible(false)
        } else {
            setContentVisible(true)
            // Only the first image is shown; a null or empty list falls back to the loading
            // drawable.
            if (item.img != null && item.img!!.size > 0) {
                val path: String = item.img!!.get(0)
                path.apply {
                    ImageLoader2.displayImage(this, itemView.findViewById<SimpleDraweeView>(R.id.sdv_search_item), R.drawable.loading)
                }
            } else {
                val context = itemView.context
                ImageLoader2.displayResourceImage(context, itemView.findViewById<SimpleDraweeView>(R.id.sdv_search_item), R.drawable.loading)
            }

            itemView.findViewById<TextView>(R.id.tv_search_item_title).setText(item.name)

            // sellType 1 formats price through the unit placeholder string and hides the separate
            // unit view; any other value shows focusPrice as it is, with the unit view shown.
            if (item.sellType == 1) {
                itemView.findViewById<TextView>(R.id.tv_search_item_price).setText(itemView.context.getString(R.string.mall_home_focus_price_rmb_unit_placeholder, item.price))
                val priceUnitTV = itemView.findViewById<TextView>(R.id.tv_search_item_price_unit)
                if (priceUnitTV.visibility != View.GONE)
                    itemView.findViewById<TextView>(R.id.tv_search_item_price_unit).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_search_item_price).setText(item.focusPrice)
                val priceUnitTV = itemView.findViewById<TextView>(R.id.tv_search_item_price_unit)

                if (priceUnitTV.visibility != View.VISIBLE) {
                    itemView.findViewById<TextView>(R.id.tv_search_item_price_unit).visibility = View.VISIBLE
                }
            }

            // A new listener is set on every bind, so a recycled row opens the item it currently
            // shows.
            itemView.setOnClickListener(ItemClickListener(item))
        }
    }

    /**
     * The image view's visibility decides the early return, so the title and price row are
     * switched only in a call that also switches the image.
     */
    private fun setContentVisible(visible: Boolean) {
        if (visible) {
            if (itemView.findViewById<SimpleDraweeView>(R.id.sdv_search_item).visibility == View.VISIBLE) {
                return
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.sdv_search_item).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_search_item_title).visibility = View.VISIBLE
            }
        } else {
            if (itemView.findViewById<SimpleDraweeView>(R.id.sdv_search_item).visibility == View.GONE) {
                return
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.sdv_search_item).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_search_item_title).visibility = View.GONE
            }
        }
        itemView.findViewById<LinearLayout>(R.id.tv_search_item_price_ll).visibility = if (visible) View.VISIBLE else View.GONE
    }


    private class ItemClickListener(private val item: MallGoodItem) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The id is turned into a string by concatenation before it goes to the navigator.
            Navigator.openMallItemDetail("" + item.id)
        }
    }
}
