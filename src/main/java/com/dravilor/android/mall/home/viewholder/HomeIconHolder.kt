/*
 * Binds the mall home's icon grid. create inflates the row and gives its nested RecyclerView a
 * five-column GridLayoutManager once. bind then installs an adapter over the icon list. A tap
 * records a business event with the icon's position, then forwards actType and actValue to
 * HomeTopHolder.openAct, so both home rows share one dispatch by target type.
 */
package com.dravilor.android.mall.home.viewholder

import android.support.v7.widget.GridLayoutManager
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
 * Entry icons of the mall home, five to a row. A tap opens the icon's target.
 */
class HomeIconHolder(mView: View) : RecyclerView.ViewHolder(mView) {

    /**
     * The adapter keeps the given icons, and an empty list hides the grid.
     */
    fun bind(icons: List<MallHome.HomeIcon>) {
        val list = itemView.findViewById<RecyclerView>(R.id.home_icon_rv)!!
        list.visibility = if (icons.isEmpty()) View.GONE else View.VISIBLE
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = icons.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mallhome_home_icon_item, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val icon = icons[position]
                ImageLoader2.displayImage(icon.pic, holder.itemView.findViewById<SimpleDraweeView>(R.id.home_icon_pic), R.drawable.loading)
                holder.itemView.findViewById<TextView>(R.id.home_icon_title)!!.text = icon.title
                holder.itemView.setOnClickListener {
                    // Logged with code 20002, which differs from the 20001 used by the top
                    // banners, together with the zero-based position of the tapped icon.
                    Navigator.recordBusiness(20002, 10, "index", position)
                    // When actValue is null or the act type is not listed, openAct does nothing.
                    HomeTopHolder.openAct(icon.actType, icon.actValue)
                }
            }
        }
    }

    companion object factory {
        fun create(parent: ViewGroup): HomeIconHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.mallhome_item_home_icon, parent, false)
            // The layout manager is set at creation rather than in bind, so one manager persists
            // across rebinds. With five columns, twelve icons fill two rows plus a third row of
            // two.
            view.findViewById<RecyclerView>(R.id.home_icon_rv)!!.layoutManager = GridLayoutManager(parent.context, 5)
            return HomeIconHolder(view)
        }
    }
}
