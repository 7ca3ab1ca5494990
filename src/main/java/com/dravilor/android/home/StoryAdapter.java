/*
 * Feeds a RecyclerView with story rows. Each row inflates the daynewest_item layout through data
 * binding and is wrapped in a StoryViewHolder, which is given the StoryBean at its position to
 * bind.
 */
package com.dravilor.android.home;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dravilor.android.R;
import com.dravilor.android.databinding.DaynewestItemBinding;
import com.dravilor.android.home.Adapter.BaseListAdapter;
import com.dravilor.android.main.home.view.holder.StoryViewHolder;
import com.dravilor.mobile.model.bean.StoryBean;

public class StoryAdapter extends BaseListAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to StoryViewHolder, since createHolder builds only that type
        // whatever the viewType.
        bindHolder((StoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public StoryViewHolder createHolder(ViewGroup parent, int typeView) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        DaynewestItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.daynewest_item, parent, false);
        return new StoryViewHolder(itemBinding, parent.getContext());
    }

    public void bindHolder(StoryViewHolder holder, int pos) {
        // Items from BaseListAdapter must be StoryBean, or the cast throws.
        holder.bindItem((StoryBean) getItem(pos), pos);
    }


}
