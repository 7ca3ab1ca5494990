/*
 * Binds ProjectUpdateBean rows into list_item_story_update views on top of PagingAdapter, which
 * holds the paged data. getView first returns any view the base class supplies for its own states.
 * Otherwise it reuses or inflates a row with its ViewHolder and fills in title, content, time and
 * an optional label. Type "1" items also show the item name and a notice line.
 */
package com.dravilor.android.mine.supporterCenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.ProjectUpdateBean;

public class ProjectUpdateAdapter extends PagingAdapter<ProjectUpdateBean> {

    public ProjectUpdateAdapter(Context context, View emptyProgressView, View emptyView) {
        super(context, emptyProgressView, emptyView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter supplies its own view for the empty/progress states
        View stateItemView = super.getView(position, convertView, parent);

        if (stateItemView != null) {
            return stateItemView;
        }

        ViewHolder holder;
        if (convertView == null) {
            // Each new row caches its TextViews in a ViewHolder stored as the view's tag, so
            // recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_story_update, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.story_update_item_name_tv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.story_update_title_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.story_update_content_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.story_update_time_tv);
            holder.labelTv = (TextView) convertView.findViewById(R.id.story_update_label);
            holder.tipsTv = (TextView) convertView.findViewById(R.id.story_update_tips_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectUpdateBean data = getItem(position);
        if (data != null) {
            holder.titleTv.setText(data.getTitle());
            holder.contentTv.setText(data.getContent());
            holder.timeTv.setText(data.getCreateTime());

            // The label is hidden when null or empty. Visibility is set on both branches because a
            // recycled row keeps whatever the previous item left.
            if (TextUtils.isEmpty(data.getLabel())) {
                holder.labelTv.setVisibility(View.GONE);
            } else {
                holder.labelTv.setVisibility(View.VISIBLE);
                holder.labelTv.setText(data.getLabel());
            }

            // Type "1" shows the notice line and, when non-empty, the item name; any other type
            // hides both. This matches the type check used on tap in the activity.
            if (TextUtils.equals("1", data.getType())) {
                if (!TextUtils.isEmpty(data.getItemName())) {
                    holder.nameTv.setText(data.getItemName());
                    holder.nameTv.setVisibility(View.VISIBLE);
                } else {
                    holder.nameTv.setVisibility(View.GONE);
                }


                holder.tipsTv.setText("\"此信息只对共建人公开\"");

                holder.tipsTv.setVisibility(View.VISIBLE);
            } else {
                holder.nameTv.setVisibility(View.GONE);
                holder.tipsTv.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Per-row cache of the six TextViews, kept in the row view's tag.
     */
    static class ViewHolder {
        public TextView nameTv;
        public TextView titleTv;
        public TextView contentTv;
        public TextView labelTv;
        public TextView timeTv;
        public TextView tipsTv;
    }
}
