package com.dravilor.android.mall.home.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravilor.android.mall.R

/**
 * Row of an entry the home cannot show: an empty view.
 */
class EmptyHolder(mView: View) : RecyclerView.ViewHolder(mView) {

    companion object factory {
        fun create(parent: ViewGroup): EmptyHolder {
            return EmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.mallhome_item_empty, parent, false))
        }
    }
}
