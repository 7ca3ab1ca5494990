/*
 * Builds one list row for each collected project, showing its cover image, start date, title and a
 * state label worked out from its progress fields. Rows are reused through a holder stored in each
 * view's tag, and any view that the paging base class returns for a position is used in place of a
 * project row.
 */
package com.dravilor.android.mine.collected;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.StoryBean;

public class CollectedProjectAdapter extends PagingAdapter<StoryBean> {
    private Context context;

    public CollectedProjectAdapter(Context context, View headerView, View footerView) {
        super(context, headerView, footerView);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // The item is read before the base-class check.
        final StoryBean story = getItem(position);
        // Whenever the base class supplies a view for this position, that view is returned
        // unchanged and no project row is built.
        View pagingView = super.getView(position, convertView, parent);
        if (pagingView != null) {
            return pagingView;
        }
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views are looked up only once, and recycled rows get
        // the same views back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_created_project, null);
            viewHolder = new ViewHolder();
            viewHolder.cover = (SimpleDraweeView) convertView.findViewById(R.id.item_project_cover_iv);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_project_time_tv);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.item_project_state_tv);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_project_title_tv);
            viewHolder.contractLayout = (RelativeLayout) convertView.findViewById(R.id.item_project_hetong_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader2.displayImageWithOptions(story.getMobilePic(), viewHolder.cover, R.drawable.loading, null, true, 1000);
        // A missing or empty progress hides the label. Progress "0" shows the status name, or
        // blank text when there is none. Any other progress shows the progress name.
        if (null != story.getProgress() && !story.getProgress().isEmpty()) {
            if ("0".equals(story.getProgress())) {
                viewHolder.stateText.setVisibility(View.VISIBLE);
                if (null != story.getStatusName() && !story.getStatusName().isEmpty()) {
                    viewHolder.stateText.setText("" + story.getStatusName());
                } else {
                    viewHolder.stateText.setText("");
                }
            }
            else {
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.stateText.setText("" + story.getProgressName());
            }
        } else {
            viewHolder.stateText.setVisibility(View.GONE);
        }
        viewHolder.timeText.setText(story.getStartDate());
        viewHolder.titleText.setText(story.getName());
        // The contract area from the shared row layout is always hidden in this list.
        viewHolder.contractLayout.setVisibility(View.GONE);
        // Tapping the cover opens the project page with "collect" as the second argument, while
        // tapping elsewhere in the row goes through the activity, which passes null there.
        viewHolder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openStoryMoreWithBean(
                        story.getId(), "collect", null, story);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public SimpleDraweeView cover;
        public TextView timeText;
        public TextView stateText;
        public TextView titleText;
        public RelativeLayout contractLayout;
    }
}
