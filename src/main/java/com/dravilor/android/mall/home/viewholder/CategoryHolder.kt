/*
 * Binds the mall home's category row. bind looks up the nested RecyclerView in the item view and
 * installs a new adapter over the given categories. Each cell loads the category icon and shows
 * its name. A tap passes the category's name, digest, pic and id to the Navigator.
 */
package com.dravilor.android.mall.home.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravilor.android.mall.R
import com.dravilor.android.router.goods.Navigator
import com.dravilor.common.media.ImageLoader2
import com.facebook.drawee.view.SimpleDraweeView
import com.dravilor.mobile.model.response.MallHome

/**
 * Goods categories of the mall home, a horizontal strip. A tap opens the category page.
 */
class CategoryHolder(mView: View) : RecyclerView.ViewHolder(mView) {

    /**
     * bind does not set a layout manager on the nested list. The adapter keeps the list it was
     * given, so new data needs another bind.
     */
    fun bind(categories: List<MallHome.Category>) {
        val list = itemView.findViewById<RecyclerView>(R.id.home_category_rv)!!
        // An empty list hides the strip completely instead of leaving blank space.
        list.visibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
        // A new adapter on every bind means a recycled row holder never shows the categories of
        // its previous row.
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = categories.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mallhome_home_icon_item, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val category = categories[position]
                ImageLoader2.displayImage(category.icon, holder.itemView.findViewById<SimpleDraweeView>(R.id.home_icon_pic), R.drawable.loading)
                holder.itemView.findViewById<TextView>(R.id.home_icon_title)!!.text = category.name
                holder.itemView.setOnClickListener {
                    // The listener uses the category captured for this position when the cell was
                    // bound.
                    Navigator.openMallCategory(it.context, category.name, category.digest, category.pic, category.id)
                }
            }
        }
    }
}
