/*
 * Binds StoryBean rows from BaseListAdapter's list into StoryViewHolder views, all of one view
 * type. Adapter-wide settings for status names, image reload and source page are copied onto each
 * holder before it binds the story and its listeners with the marker tag and position.
 */
package com.dravilor.android.home.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.R;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.mobile.model.bean.StoryBean;

public class StoryAdapter extends BaseListAdapter<StoryBean, RecyclerView.ViewHolder> {

    private final BApplication application;
    private boolean reloadImage = false;
    public boolean showStatusName = false;
    private String tag;
    public String enter;

    public StoryAdapter(BApplication application) {
        this.application = application;
    }

    /**
     * Set by HomePageFragment to its marker id before each update and passed to every holder's
     * listeners.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_story, null);
        return new StoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoryViewHolder viewHolder = ((StoryViewHolder) holder);
        StoryBean story = getItem(position);
        viewHolder.showStatusName = showStatusName;
        viewHolder.reloadImage = reloadImage;
        viewHolder.sourcePage=enter;
        viewHolder.bindData(story);
        viewHolder.bindListeners(story, tag, position);

    }


    /**
     * Stores the flag and rebinds every row, so each visible holder picks up the new reloadImage
     * value.
     */
    public void refresh(boolean reloadImage) {
        this.reloadImage = reloadImage;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
