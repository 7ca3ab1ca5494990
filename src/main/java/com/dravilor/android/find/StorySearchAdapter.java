/*
 * Supplies ListView rows for story search results on top of PagingAdapter, which holds the loaded
 * items and may return its own view for a position instead. getView recycles convertView with a
 * StoryViewHolder kept in its tag. It then binds the item's texts, funding figures, status-based
 * colours and picture, and attaches click listeners that open the story detail through Navigator.
 * The public nowTime field, when set, replaces the device clock as the reference time for the
 * remaining-time text.
 */
package com.dravilor.android.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.model.bean.StoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StorySearchAdapter extends PagingAdapter<StoryBean> {

    private boolean compact = false;
    private KaiApplication app;
    public String nowTime;

    public StorySearchAdapter(Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
        this.context = context;

    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoryViewHolder holder = null;

        // When the base PagingAdapter returns a view for this position, that view is returned as
        // is and no holder is bound.
        View v = super.getView(position, convertView, parent);
        if (v != null) {
            return v;
        }
        // A row is inflated only when there is nothing to recycle; otherwise the holder stored in
        // the tag is reused, so bind must reset every view it styles.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_find_search, null);

            holder = new StoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StoryViewHolder) convertView.getTag();
        }
        holder.bind(position);
        // Listeners are attached again on every call because a recycled row may have shown a
        // different position before.
        holder.setClickListeners(position);
        return convertView;
    }

    private class StoryViewHolder {
        View rootView;
        TextView header;
        RippleView cardRipple;
        LinearLayout projectLayout;
        private ImageView successIcon;
        SimpleDraweeView projectImage;
        TextView name;
        TextView time;
        TextView title;
        TextView supportMoney;
        TextView schedule;
        TextView deadLine;
        ProgressBar progressBar;

        StoryViewHolder(View convertView) {
            rootView = convertView.findViewById(R.id.find_search_view);
            cardRipple = (RippleView) convertView.findViewById(R.id.search_project_rv);
            projectLayout = (LinearLayout) convertView.findViewById(R.id.search_project_ll);
            projectImage = (SimpleDraweeView) convertView.findViewById(R.id.search_project_iv);
            name = (TextView) convertView.findViewById(R.id.find_search_name);
            time = (TextView) convertView.findViewById(R.id.find_search_time);
            title = (TextView) convertView.findViewById(R.id.find_search_title);
            schedule = (TextView) convertView.findViewById(R.id.detail_progres_tv);
            supportMoney = (TextView) convertView.findViewById(R.id.detail_support_tv);
            deadLine = (TextView) convertView.findViewById(R.id.detail_remain_tv);
            successIcon = (ImageView) convertView.findViewById(R.id.detail_success_iv);
            progressBar = (ProgressBar) convertView.findViewById(R.id.detail_progress_pb);
        }

        public void bind(int position) {
            StoryBean data = getItem(position);
            // A null item returns early and leaves the recycled row's views as they were.
            if (data == null) {
                return;
            }
            // The float cast makes this a float division rounded to two decimals: total 1 with
            // funds 3 gives 0.3333 * 10000 = 3333.33, rounded to 3333, then / 100 = 33.33, shown
            // as "33.33%".
            float fundRate = Math.round((float) data.getTotal() / data.getFunds() * 10000f) / 100f;
            name.setText("发起人：" + data.getUserName());
            // A start date whose string form is longer than 10 characters is cut to its first 10;
            // shorter values, including "null" for a missing date, are shown whole.
            time.setText(("" + data.getStartDate()).length() > 10 ? ("" + data.getStartDate()).substring(0, 10) : "" + data.getStartDate());
            title.setText("" + data.getName());
            // The %.0f format prints the total with no decimal places.
            supportMoney.setText(String.format("认筹额 %.0f 元", (double) data.getTotal()));
            schedule.setText("进度 " + fundRate + "%");
            // Progress code "1" or the matching progress name takes this branch; otherwise a
            // non-empty code "0" shows the status name, and any other non-empty code shows the
            // progress name.
            if ("1".equals(data.getProgress()) || "进行中".equals(data.getProgressName())) {
                deadLine.setText(data.getRemainDay() <= 0 ? "已结束" : data.getRemainDay() + "天结束");
                // With no nowTime set, the current device time formatted as yyyy-MM-dd HH:mm:ss
                // is the reference time. Otherwise nowTime is passed in its place.
                if (nowTime == null) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    String nowDate = df.format(date);
                    deadLine.setText("" + AppUtils.getRemainTime(data.getEndDate(), "" + nowDate));
                } else {
                    deadLine.setText("" + AppUtils.getRemainTime(data.getEndDate(), nowTime));
                }
            } else if (data.getProgress() != null && !data.getProgress().isEmpty()) {
                if ("0".equals(data.getProgress())) {
                    if (data.getStatusName() != null && !data.getStatusName().isEmpty()) {
                        deadLine.setText("" + data.getStatusName());
                    } else {
                        deadLine.setText("");
                    }
                } else {
                    deadLine.setText("" + data.getProgressName());
                }
            }
            // The percentage is capped so the bar never goes past full: a ratio of 1.5 gives 150,
            // which is set back to 100.
            int progress = (int) (data.getTotal() / data.getFunds() * 100);
            if (progress >= 100) {
                progress = 100;
            }
            progressBar.setProgress(progress);
            // Progress codes "4" and "6" get the gray bar drawable and colour common_c4. Every
            // other code, including null, resets to the normal drawable and common_c7, so recycled
            // rows do not keep the gray styling.
            if ("4".equals(data.getProgress())) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_gray));
                schedule.setTextColor(context.getResources().getColor(R.color.common_c4));
                supportMoney.setTextColor(context.getResources().getColor(R.color.common_c4));
                deadLine.setTextColor(context.getResources().getColor(R.color.common_c4));
            } else if ("6".equals(data.getProgress())) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_gray));
                schedule.setTextColor(context.getResources().getColor(R.color.common_c4));
                supportMoney.setTextColor(context.getResources().getColor(R.color.common_c4));
                deadLine.setTextColor(context.getResources().getColor(R.color.common_c4));
            } else {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color));
                schedule.setTextColor(context.getResources().getColor(R.color.common_c7));
                supportMoney.setTextColor(context.getResources().getColor(R.color.common_c7));
                deadLine.setTextColor(context.getResources().getColor(R.color.common_c7));
            }
            ImageLoader2.displayImage(data.getMobilePic(), projectImage, R.drawable.loading_square);

            // Only the last loaded item hides rootView, and INVISIBLE keeps its layout space.
            if (position == getPagedList().size() - 1) {
                rootView.setVisibility(View.INVISIBLE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        }

        public void setClickListeners(final int position) {
            // The text block and the picture both open the same detail, and the item is looked up
            // at click time from the position captured here.
            projectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoryBean story = getItem(position);
                    openDetail(story);
                }
            });
            projectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoryBean story = getItem(position);
                    openDetail(story);
                }
            });

        }

        public void openDetail(StoryBean data) {
            // A second tap that comes too soon returns before anything else, so neither the
            // analytics event nor the navigation happens.
            if (AppUtils.isFastDoubleClick()) {
                return;
            }
            AnalyticsHelper.onEvent(context, "FindSubjectMore_v2");
            // A null item still logs the event but opens nothing; otherwise the id, the source
            // label "search" and the whole bean go to Navigator.
            if (data != null) {
                Navigator.openStoryMoreWithBean(data.getId(), "search", null, data);
            }

        }

    }
}
