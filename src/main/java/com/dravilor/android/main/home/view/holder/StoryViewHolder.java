/*
 * Shows one daily-newest story row: bindItem wraps the StoryBean in a StoryItem and hands it to
 * the data-binding layout, which reads its texts, progress and click handlers from it. StoryItem
 * extends StoryCountdownViewModel, overrides some of its texts and adds the row click, which opens
 * the story with a shared-element transition on the avatar where the platform allows it. The row
 * position is stored in StoryItem for stats and analytics.
 */
package com.dravilor.android.main.home.view.holder;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import com.dravilor.android.databinding.DaynewestItemBinding;
import com.dravilor.android.main.home.story.StoryCountdownViewModel;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.callback.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StoryViewHolder extends BindingViewHolder<DaynewestItemBinding,StoryBean> {
    /**
     * Static, so one value is shared by every holder; click stats report the position minus this
     * value.
     */
    private static int positionOffset;
    public Context context;
    private int position = 0;

    public StoryViewHolder(DaynewestItemBinding viewDataBinding,Context context) {
        super(viewDataBinding);
        this.context = context;
    }

    @Override
    public void bindItem(StoryBean item, int pos) {
        position = pos;
        // A null story leaves the previous StoryItem in the binding, so a recycled row keeps
        // showing its former content.
        if (item!=null){
            StoryItem storyItem = new StoryItem(item, pos);
            // The binding reference lets onItemClick reach avatarImage for the shared-element
            // transition.
            storyItem.binding = getBinding();
            getBinding().setItem(storyItem);
        }
    }

    public static class StoryItem extends StoryCountdownViewModel {
        public StoryBean story2;
        public DaynewestItemBinding binding;
        private int position = -1;
        /**
         * Label shown before the remaining time; it stays empty until formatRemaining sets it for
         * an in-progress story.
         */
        public String timePrefix = "";

        public StoryItem(StoryBean story, int position) {
            super(story);
            this.story2 = story;
            this.position = position;
            // Called only for its side effect: for an in-progress story it runs formatRemaining,
            // which fills timePrefix. The returned text is discarded.
            getProgressText2();
        }

        public boolean isOpen() {
            // Progress codes "4" and "6" count as not open; any other value, null included, counts
            // as open.
            if ("4".equals(story2.getProgress()) || "6".equals(story2.getProgress())) {
                return false;
            } else {
                return true;
            }
        }

        public void onItemClick(View view) {
            if (story2 != null) {
                // isFastClick drops repeated taps, so one quick double tap opens the story once.
                if (AppUtils.isFastClick()) {
                    return;
                }

                PageStatBean.setEnterAndExtras(view.getContext(), "latest", "" + (position - positionOffset));
                // From Lollipop on, the avatar image is passed as a shared element under its
                // transition name; older versions open the full story page with no transition.
                // Both pass the offset position as the stats position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            AppUtils.getActivity(view.getContext()),
                            binding.avatarImage,
                            binding.avatarImage.getTransitionName());
                    Navigator.openStoryMoreWithTransition(story2.getId(), "index_list", null, story2, ""+ (position - positionOffset), null, activityOptions, AppUtils.getActivity(view.getContext()));
                } else {
                    Navigator.openStoryMoreFull(story2.getId(), "index_list", null, story2, ""+ (position - positionOffset), null);
                }

                // The analytics event gets the raw position, without positionOffset.
                MobclickAgent.onEvent(view.getContext(), "home_9", "" + position);
            }
        }

        public boolean isInProgress() {
            if ("1".equals(story.getProgress())
                    || "进行中".equals(story.getProgressName())) {
                return true;
            }
            return false;
        }

        /**
         * Chooses the status text. An in-progress story (progress "1" or progress name "进行中")
         * shows the time left until its end date. A story with no owner id, or owned by the
         * current user, shows its status name for progress "0" and its progress name otherwise.
         * Anyone else's story shows its progress name. Missing values give "".
         */
        public String getProgressText2() {
            if (story == null) {
                return "";
            }
            if ("1".equals(story.getProgress())
                    || "进行中".equals(story.getProgressName())) {
                String curDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                return "" + formatRemaining(story.getEndDate(), "" + curDateStr);
            } else if ((story.getUserId() == null || story.getUserId().equals(UserSession.getUid())) ){
                if (story.getProgress() == null || story.getProgress().isEmpty()) {
                    return "";
                }
                if ("0".equals(story.getProgress())) {
                    if (story.getStatusName() == null || story.getStatusName().isEmpty()) {
                        return "";
                    } else {
                        return "" + story.getStatusName();
                    }
                } else {
                    return story.getProgressName() == null ? "" : story.getProgressName();
                }

            } else {
                if (story.getProgressName() == null || story.getProgressName().isEmpty()) {
                    return "";
                } else {
                    return "" + story.getProgressName();
                }
            }
        }

        @Override
        protected String formatRemaining(String endDate, String nowDate) {
            try {
                // A difference of -1 yields an empty string.
                long mss = AppUtils.getTimeDiff(endDate, nowDate);
                if (mss == -1) {
                    return "";
                } else if (mss < 1000) {
                    return "已结束";
                } else if (mss < 60 * 1000) {
                    timePrefix = "剩余 ";
                    return new String(Math.round(mss / 1000) + "秒");
                } else if (mss < 60 * 60 * 1000) {
                    timePrefix = "剩余 ";
                    return new String(Math.round(mss / (60 * 1000)) + "分");
                } else if (mss < 24 * 60 * 60 * 1000) {
                    timePrefix = "剩余 ";
                    return new String(Math.round(mss / (60 * 60 * 1000)) + "小时");
                } else {
                    timePrefix = "剩余天数 ";
                    return new String("" + Math.round(mss / (24 * 60 * 60 * 1000)));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                return "";
            }

        }

        /**
         * The tour area name wins over the area, and the marker and partner names follow, each
         * joined by "/" only when something comes before it. Example: no tour area, area "A",
         * marker "B" and no partner give "A/B"; only a partner "C" gives "C".
         */
        public String getLocationText() {
            String resultLocationText = "";
            if (!TextUtils.isEmpty(story2.getTourAreaName())) {
                resultLocationText += "" + story2.getTourAreaName();
            } else if (!TextUtils.isEmpty(story2.getArea())) {
                resultLocationText += "" + story2.getArea();
            }

            if (!TextUtils.isEmpty(story2.getMarkerName())) {
                if (TextUtils.isEmpty(resultLocationText)) {
                    resultLocationText += story2.getMarkerName();
                } else {
                    resultLocationText += "/"+ story2.getMarkerName();
                }
            }

            if (!TextUtils.isEmpty(story2.getIspartnerName())) {
                if (TextUtils.isEmpty(resultLocationText)) {
                    resultLocationText += story2.getIspartnerName();
                } else {
                    resultLocationText += "/"+ story2.getIspartnerName();
                }
            }

            return resultLocationText;
        }

        @Override
        public String getTotalText() {
            // Without a story nothing is shown, not even the currency symbol.
            if (story == null) {
                return "";
            }

            return String.format("%s%s", AppUtils.getCurrencySymbol(),
                    AppUtils.formatMoney(story.getTotal(),false));
        }

        /**
         * Clamped for a progress bar: 123.7 gives 100, and 45.9 is truncated to 45; values below
         * 100 pass through unclamped.
         */
        public int getProgressPercent() {
            float fundingPercent = getFundingPercent();
            if (fundingPercent > 100) {
                return 100;
            }
            return (int)fundingPercent;
        }

        @Override
        public String getUserName() {
            String userName = "";
            if (story != null && story.getUserName() != null) {
                userName = story.getUserName();
                // Names longer than four characters become their first three plus "...", so
                // "abcdefg" gives "abc...", while a four-character name is kept whole.
                if (userName.length()>4){
                    userName = userName.substring(0,3)+"...";
                }
            }
            return userName;
        }

        @Override
        public void onAreaClick(View view) {
            if (story == null) {
                return;
            }

            // With a tour area name the city list opens by that name and both ids; otherwise it
            // opens by the area name with tour area id 0.
            if (!TextUtils.isEmpty(story.getTourAreaName())) {
                Navigator.openCityProjectList(story.getTourAreaName(), story.getAreaId(), story.getTourAreaId());
            } else {
                Navigator.openCityProjectList(story.getArea(), story.getAreaId(), 0);
            }
        }
    }
}
