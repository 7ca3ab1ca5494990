/*
 * Pages story tags into rows that show a tag name over a background image. getView first defers to
 * PagingAdapter, then builds or reuses a TagViewHolder and binds the item at that position.
 */
package com.dravilor.android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.StoryTagBean;

public class StoryTagAdapter extends PagingAdapter<StoryTagBean> {
    public StoryTagAdapter(Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null result from the base adapter is returned as it is, and no tag row is bound.
        View pageView = super.getView(position, convertView, parent);
        if (pageView != null) {
            return pageView;
        }
        TagViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_story_tag, null);
            vh = new TagViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (TagViewHolder) convertView.getTag();
        }

        vh.bind(position);
        vh.bindExtra(position);

        return convertView;
    }


    /**
     * Inner rather than static, so it can call the enclosing adapter's getItem.
     */
    private class TagViewHolder {

        TextView nameText;
        SimpleDraweeView backgroundImage;

        TagViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.tag_item_name_tv);
            backgroundImage = (SimpleDraweeView) convertView.findViewById(R.id.tag_item_bg_iv);
        }

        public void bind(int position) {
            StoryTagBean tag = getItem(position);
            // A null item leaves the text and image that a recycled row already showed.
            if (tag != null) {
                // Concatenating with an empty string turns a null name into the text "null"
                // instead of throwing.
                nameText.setText("" +tag.getTagName()) ;
                ImageLoader2.displayImage(tag.getTagPciUrl(),backgroundImage,R.drawable.loading);

            }
        }

        public void bindExtra(int position) {
            final StoryTagBean tag = getItem(position);
        }
    }
}
