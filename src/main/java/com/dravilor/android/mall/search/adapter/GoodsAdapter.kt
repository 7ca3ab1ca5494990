/*
 * Holds the goods list of a search result and turns it into GoodsViewHolder rows for a
 * RecyclerView; replaceItems swaps the whole list and redraws every row, while appendItems adds a
 * later page and reports only the inserted range.
 */
package com.dravilor.android.mall.search.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.dravilor.mobile.model.response.MallGoodItem

class GoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<MallGoodItem>()

    /**
     * Both branches end in a full notifyDataSetChanged; an empty list just clears every row.
     */
    fun replaceItems(list: ArrayList<MallGoodItem>) {
        when {
            list.size > 0 ->{
                items.clear()
                items.addAll(list)
                notifyDataSetChanged()
            }
            list.size == 0 ->{
                items.clear()
                notifyDataSetChanged()
            }
        }
    }

    fun appendItems(nextList : ArrayList<MallGoodItem>){
        // Captured before addAll: with 20 rows and 10 new ones, the insert is reported at position
        // 20 for 10 items.
        val startPos = items.size
        val count = nextList.size
        if(nextList.size > 0){
            items.addAll(nextList)
            notifyItemRangeInserted(startPos, count)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            createHolder(parent, viewType)

    /**
     * The cast holds because createHolder only ever returns GoodsViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            bindHolder(holder as GoodsViewHolder, position)

    override fun getItemCount(): Int = items.size

    fun createHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
        return GoodsViewHolder.FACTORY.create(parent)
    }

    fun bindHolder(holder: GoodsViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
