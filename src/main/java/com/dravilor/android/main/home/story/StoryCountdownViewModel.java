/*
 * Specializes the story view model so the funding percentage prints as a whole number. It also
 * adds a helper that turns the time left between two date strings into a label with a single unit,
 * choosing seconds, minutes, hours or days by size.
 */
package com.dravilor.android.main.home.story;

import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.StoryBean;

public class StoryCountdownViewModel extends StoryViewModel {
    public StoryCountdownViewModel(StoryBean story) {
        super(story);
    }

    protected String formatRemaining(String endDate, String nowDate) {
        String content = "";
        try {
            long milliSecond = AppUtils.getRemainingMillis(endDate, nowDate);
            // A -1 from the util returns an empty label, and anything under one second returns the
            // ended text.
            if (milliSecond == -1) {
                return "";
            }
            if (milliSecond < 1000L) {
                return "已结束";
            } else if (milliSecond < 1 * 60 * 1000L) {
                content = Math.round((milliSecond / 1000)) + "秒";
            } else if (milliSecond < 1 * 60 * 60 * 1000L) {
                // Each band divides as integers before rounding, so values truncate: 90,000 ms
                // gives 90,000 / 60,000 = 1 minute, and so does 119,999 ms.
                content = Math.round((milliSecond / (1 * 60 * 1000L))) + "分钟";
            } else if (milliSecond < 1 * 24 * 60 * 60 * 1000L) {
                content = Math.round((milliSecond / (1 * 60 * 60 * 1000))) + "小时";
            } else {
                content = Math.round((milliSecond / (1 * 24 * 60 * 60 * 1000))) + "天";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public String getFundingPercentText() {
        // %.0f rounds the two-decimal percent to a whole number, so 66.67 prints as 67%.
        return String.format("%.0f", getFundingPercent()) + "%";
    }

}
