/*
 * Binds one story item of a RecyclerView list. bindData fills the cover, area, author, funding
 * progress, status text and road-show countdown from a StoryBean. bindListeners wires clicks to
 * navigation, the comments screen and analytics events. They are separate calls on the same bean,
 * so an adapter rebinding a recycled holder must make both. The public flags showStatusName,
 * reloadImage, nowTime and sourcePage are set by the caller and read during binding or clicks, and
 * the view's context is used as an Activity.
 */
package com.dravilor.android.home.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.story.CommentsActivity;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.CommentsBean;
import com.dravilor.mobile.model.bean.StoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the item view; bindData casts it to Activity, so the list must be inflated with
     * an Activity context.
     */
    public Context context;
    private View rootView;

    /**
     * Holds the comments of the bean from the latest bindData call.
     */
    public CommentsBean comments;

    public LinearLayout nickLayout;
    public TextView nameText;
    public TextView digestText;
    public TextView supportText;
    public TextView remainText;
    public TextView progressText;
    public ProgressBar progressBar;

    public SimpleDraweeView headerImage;
    public TextView nickText;
    public SimpleDraweeView coverImage;
    public RippleView headerRipple;
    public TextView areaText;
    public LinearLayout areaLayout;

    public FrameLayout commentsLayout;
    public LinearLayout commentOneLayout;
    public LinearLayout commentTwoLayout;
    public TextView commentOneText;
    public TextView commentTwoText;
    SimpleDraweeView commentOneHeader;
    SimpleDraweeView commentTwoHeader;
    public View dividerView;

    /**
     * When true, the branch for items that are not running can show the status name instead of the
     * progress name.
     */
    public boolean showStatusName = false;
    /**
     * Only switches which fixed argument pair bindData passes to ImageLoader2 for the cover image.
     */
    public boolean reloadImage = false;
    public String nowTime;

    public LinearLayout roadShowTimeLayout;
    public TextView roadShowTimeText;

    public StoryViewHolder(View view) {
        super(view);
        context = view.getContext();
        rootView = view;

        nickLayout = (LinearLayout) itemView.findViewById(R.id.story_list_nick_ll);
        nameText = (TextView) itemView.findViewById(R.id.story_list_name_tv);
        digestText = (TextView) itemView.findViewById(R.id.story_list_content_tv);
        headerImage = (SimpleDraweeView) itemView.findViewById(R.id.story_header_iv);
        nickText = (TextView) itemView.findViewById(R.id.story_list_nick_tv);
        coverImage = (SimpleDraweeView) itemView.findViewById(R.id.story_list_header_iv);
        headerRipple = (RippleView) itemView.findViewById(R.id.story_list_header_rv);
        areaText = (TextView) itemView.findViewById(R.id.story_list_area_tv);
        areaLayout = (LinearLayout) itemView.findViewById(R.id.area_ll);

        commentsLayout = (FrameLayout) itemView.findViewById(R.id.comments);
        // Both comment rows contain views with the same ids, so each lookup is scoped to its own
        // row; searching from itemView would find the first row's views twice.
        commentOneLayout = (LinearLayout) commentsLayout.findViewById(R.id.comment_item_content_one);
        commentTwoLayout = (LinearLayout) commentsLayout.findViewById(R.id.comment_item_content_two);
        commentOneText = (TextView) commentOneLayout.findViewById(R.id.comment_item_content);
        commentTwoText = (TextView) commentTwoLayout.findViewById(R.id.comment_item_content);
        commentOneHeader = (SimpleDraweeView) commentOneLayout.findViewById(R.id.comment_item_header);
        commentTwoHeader = (SimpleDraweeView) commentTwoLayout.findViewById(R.id.comment_item_header);

        progressText = (TextView) itemView.findViewById(R.id.detail_progres_tv);
        supportText = (TextView) itemView.findViewById(R.id.detail_support_tv);
        remainText = (TextView) itemView.findViewById(R.id.detail_remain_tv);
        progressBar = (ProgressBar) itemView.findViewById(R.id.detail_progress_pb);
        dividerView = itemView.findViewById(R.id.divider);
        roadShowTimeLayout = (LinearLayout) itemView.findViewById(R.id.road_show_time_ll);
        roadShowTimeText = (TextView) itemView.findViewById(R.id.road_show_time_tv);
    }

    /**
     * Each branch below sets its view's text or visibility, because a recycled holder otherwise
     * keeps the previous item's values.
     */
    public void bindData(final StoryBean bean) {
        if (bean == null) {
            return;
        }
        this.comments = bean.comments;
        commentsLayout.setVisibility(View.GONE);
        // Screen width sets the cover height, and the cast requires the context to be an Activity.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 项目列表图片按宽640 高360的比例显示
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        // Integer math: a 1080 px wide screen gives 360 * 1080 / 640 = 607 px, with the fraction
        // dropped.
        lp.height = (360 * dm.widthPixels) / 640;
        coverImage.setLayoutParams(lp);
        // The tour area name wins over the plain area. If both are blank, areaText is cleared.
        if (!TextUtils.isEmpty(bean.getTourAreaName())) {
            areaText.setText(bean.getTourAreaName());
        } else if (!ValidationUtil.isBlank(bean.getArea())) {
            areaText.setText(bean.getArea());
        } else {
            areaText.setText("");
        }
        nameText.setText(bean.getName());
        digestText.setText(bean.getDigest());
        // The user name is prefixed with two spaces; a blank name empties the text.
        nickText.setText(!ValidationUtil.isBlank(bean.getUserName()) ? "  " + bean.getUserName() : "");

        // reloadImage only changes the fourth and fifth loader arguments: true and 1000 normally,
        // false and 300 when set.
        if (!reloadImage) {
            ImageLoader2.displayImageWithOptions(bean.getMobilePic(), coverImage, R.drawable.loading, null, true, 1000);
        } else {
            ImageLoader2.displayImageWithOptions(bean.getMobilePic(), coverImage, R.drawable.loading, null, false, 300);
        }
        ImageLoader2.displayImageWithListener(bean.getHeader(), headerImage, R.drawable.default_avater, null);
        // Percent rounded to two decimals: total 1234 of funds 10000 gives 0.1234 * 10000 = 1234,
        // / 100 = 12.34, shown as 12.3 by %.1f.
        float persent = Math.round((float) bean.getTotal() / bean.getFunds() * 10000) / (float) 100;
        progressText.setText(String.format("进度 %.1f%%", persent));
        supportText.setText(String.format("已认筹 %s%.0f " , AppUtils.getCurrencySymbol() ,bean.getTotal())  );
        // The bar value truncates and is capped at 100: 1234 of 10000 gives 12, and 15000 of 10000
        // gives 150, then 100.
        int tempProgress = (int) ((bean.getTotal() / bean.getFunds()) * 100);
        if (tempProgress >= 100) {
            tempProgress = 100;
        }
        progressBar.setProgress(tempProgress);
        // Progress code "4" gets the gray drawable, "6" the yellow one, and any other code or null
        // gets the default.
        if ("4".equals(bean.getProgress())) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_gray));
        } else if ("6".equals(bean.getProgress())) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_yellow));
        } else {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color));
        }
        // Running items are those with progress code "1" or a progress name equal to the literal
        // compared here; they get end-date text.
        if ("1".equals(bean.getProgress()) || ("进行中".equals(bean.getProgressName()))) {
            if (bean.getRemainDay() <= 0) {
                remainText.setText("已结束");
            } else {
                remainText.setText(bean.getRemainDay() + "天结束");
            }
            // A caller-set nowTime is passed as the second argument. Otherwise the current
            // time, formatted as yyyy-MM-dd HH:mm:ss, is passed.
            if (nowTime != null) {
                remainText.setText("" + AppUtils.formatEndDate(bean.getEndDate(), nowTime));
            } else {
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                remainText.setText("" + AppUtils.formatEndDate(bean.getEndDate(), "" + date));
            }
        } else {
            // With showStatusName off, the progress name is shown. With it on, code "0" shows the
            // status name and any other code shows the progress name. Empty values leave
            // remainText empty.
            remainText.setText("");
            if (!showStatusName) {
                if (bean.getProgressName() != null && !bean.getProgressName().isEmpty()) {
                    remainText.setText("" + bean.getProgressName());
                }
            } else {
                if (bean.getProgress() != null && !bean.getProgress().isEmpty()) {
                    if ("0".equals(bean.getProgress())) {
                        if (bean.getStatusName() != null && !bean.getStatusName().isEmpty()) {
                            remainText.setText("" + bean.getStatusName());
                        }
                    } else {
                        remainText.setText("" + bean.getProgressName());
                    }
                }
            }
        }
        //路演时间设置显示
        if(!TextUtils.isEmpty(bean.getRoadShowTime())){
            roadShowTimeLayout.setVisibility(View.VISIBLE);
            // Remaining time runs from now to the parsed road-show start. An empty result hides
            // the row, so the countdown shows only while formatRemainingTime returns text.
            long beginTime = AppUtils.parseTimeMillis(bean.getRoadShowTime());
            long curTime = System.currentTimeMillis();
            if(!TextUtils.isEmpty(AppUtils.formatRemainingTime(curTime,beginTime))) {
                roadShowTimeText.setText("路演直播还有："  + AppUtils.formatRemainingTime(curTime,beginTime));
            }else{
                roadShowTimeLayout.setVisibility(View.GONE);
            }
        }else{
            // No road-show time hides the row, undoing a VISIBLE state left by an earlier bind.
            roadShowTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners capture this bean, source and position, so this must be called again on every
     * rebind or clicks act on the old item.
     */
    public void bindListeners(final StoryBean bean, final String source, final int position) {
        commentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.onEvent(context, "home_9_3");
                openComments(bean);
            }
        });

        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tour area name wins, as in bindData; tour_area_id stays 0 when only the
                // plain area is used. The analytics name is getArea() in both branches.
                String area;
                int areaId;
                int tour_area_id=0;
                if (!TextUtils.isEmpty(bean.getTourAreaName())) {
                    area = bean.getTourAreaName();
                    areaId = bean.getAreaId();
                    tour_area_id=bean.getTourAreaId();

                } else {
                    area = bean.getArea();
                    areaId = bean.getAreaId();
                }
                Navigator.openCityProjectList(area, areaId,tour_area_id);
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("name", bean.getArea() + "");
                AnalyticsHelper.onEvent(context, "home_9_2", stringMap);
            }
        });


        headerRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(bean, source, position);
            }
        });

        nickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's community page unless the logged-in user is that author; the
                // analytics event fires in both cases.
                String userId = "" + bean.getUserId();
                if (!(UserSession.isLoggedIn() && UserSession.getUid().equals(userId))) {
                    Navigator.openCommunityHome(userId, null, false, true);
                }
                AnalyticsHelper.onEvent(context, "home_9_1");
            }
        });

        // The whole row and the header ripple share handleItemClick, so both get the same
        // fast-click guard and event.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(bean, source, position);
            }
        });
    }

    /**
     * AppUtils.isFastClick drops rapid repeat taps before any navigation. A null bean is ignored
     * by openStory and logs no event.
     */
    public void handleItemClick(StoryBean bean, String source, int position) {
        if (AppUtils.isFastClick()) {
            return;
        }
        openStory(bean, source, position);
        if (bean != null) {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("home_9", "" + bean.getName());
            AnalyticsHelper.onEvent(context, "home_9", stringMap);
        }
    }

    /**
     * Set by the caller and passed to the story screen as its source page; it may be null.
     */
    public String sourcePage;

    private void openStory(StoryBean bean, String source, int position) {
        if (bean != null) {
            // Entry stats are recorded before navigation, with the position as a string, e.g. "3".
            PageStatBean.setEnterAndExtras(context, source, "" + position);
            Navigator.openStoryMoreFull(bean.getId(), sourcePage, source, bean, "" + position, null);
        }
    }

    /**
     * Requires a non-null bean; the project_id extra carries the story id to CommentsActivity.
     */
    public void openComments(StoryBean bean) {
        Intent commentsIntent = new Intent(context, CommentsActivity.class);
        commentsIntent.putExtra("project_id", bean.getId());
        AnalyticsHelper.onEvent(context, "HomeTab_commentBtn_v2");
        context.startActivity(commentsIntent);
    }


}
