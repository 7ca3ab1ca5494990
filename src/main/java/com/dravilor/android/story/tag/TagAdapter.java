/*
 * BaseAdapter that turns a list of tag strings into TextViews for a FlowLayout. getView inflates
 * item_story_more_tag with the FlowLayout as its layout parent. It reuses recycled views through a
 * TagViewHolder kept in each view's tag. setTags swaps the list and notifies observers.
 */
package com.dravilor.android.story.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.widget.FlowLayout;

import java.util.List;

public class TagAdapter extends BaseAdapter {
    private Context context;
    private List<String> tags;
    /**
     * Used as the parent when inflating tag views so they get FlowLayout layout params, so
     * setFlowLayout should be called before the first getView.
     */
    private FlowLayout flowLayout;

    @Override
    public Object getItem(int position) {
        return getTag(position);
    }

    public TagAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    public void setFlowLayout(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    public String getTag(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever setTags replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_story_more_tag, flowLayout, false);
            holder = new TagViewHolder();
            holder.tagView = (TextView) convertView.findViewById(R.id.story_tag_tv);
            convertView.setTag(holder);
        } else {
            // Recycled views carry their holder in the view tag, so they skip findViewById.
            holder = (TagViewHolder) convertView.getTag();
        }
        holder.tagView.setText(tags.get(position));
        return convertView;
    }

    static class TagViewHolder {
        public TextView tagView;
    }
}
