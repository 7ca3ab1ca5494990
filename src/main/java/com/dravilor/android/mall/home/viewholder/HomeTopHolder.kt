/*
 * Binds the mall home's banner strip and provides openAct, which maps an entry's act type to a
 * Navigator call. create inflates the row and sets a horizontal LinearLayoutManager on its nested
 * list. bind then installs an adapter whose cells show each banner's picture and title. A tap logs
 * a business event with its position before navigating. HomeIconHolder sends its taps through the
 * same openAct.
 */
package com.dravilor.android.mall.home.viewholder

import android.support.v7.widget.LinearLayoutManager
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
 * Top banners of the mall home, a horizontal strip. A tap opens the banner's target.
 */
class HomeTopHolder(mView: View) : RecyclerView.ViewHolder(mView) {

    /**
     * The strip is hidden when tops is empty. Each bind installs a new adapter over the given
     * list.
     */
    fun bind(tops: List<MallHome.HomeTop>) {
        val list = itemView.findViewById<RecyclerView>(R.id.home_top_rv)!!
        list.visibility = if (tops.isEmpty()) View.GONE else View.VISIBLE
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = tops.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mallhome_home_top_item, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val top = tops[position]
                ImageLoader2.displayImage(top.pic, holder.itemView.findViewById<SimpleDraweeView>(R.id.home_top_pic), R.drawable.loading)
                // The title view is asserted non-null, so a cell layout without home_top_title
                // throws here.
                holder.itemView.findViewById<TextView>(R.id.home_top_title)!!.text = top.title
                holder.itemView.setOnClickListener {
                    // Logged with code 20001 and the zero-based banner position before navigation
                    // happens.
                    Navigator.recordBusiness(20001, 10, "index", position)
                    // The unqualified call resolves to the companion's openAct.
                    openAct(top.actType, top.actValue)
                }
            }
        }
    }

    companion object factory {
        fun create(parent: ViewGroup): HomeTopHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.mallhome_item_home_top, parent, false)
            // The list is horizontal and not reversed, so the first banner sits at the start edge.
            view.findViewById<RecyclerView>(R.id.home_top_rv)!!.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            return HomeTopHolder(view)
        }

        /** Opens a home entry's target: a web page, mall page, theme or goods. */
        fun openAct(actType: String?, actValue: String?) {
            // Without a value there is nothing to open, whatever the type.
            if (actValue == null) return
            // Matching is exact and case-sensitive. A null or unlisted actType matches no branch
            // and does nothing. The theme branch passes null as its second argument.
            when (actType) {
                "h5" -> Navigator.openUrl(actValue)
                "page" -> Navigator.openMallPageDetail(actValue)
                "theme" -> Navigator.openShopTheme(actValue, null)
                "item" -> Navigator.openMallItemDetail(actValue)
            }
        }
    }
}
