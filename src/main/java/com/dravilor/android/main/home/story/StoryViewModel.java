/*
 * Wraps a story bean for data binding on the home screen, exposing text fields that are safe when
 * values are missing, a funding percentage, a progress label and click handlers. The progress
 * label shows time left while a story is running. Otherwise it depends on whether the story
 * belongs to the session user. The login click goes through the component bus, the area click goes
 * straight to the navigator, and both log analytics events.
 */
package com.dravilor.android.main.home.story;

import android.view.View;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.StoryBean;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StoryViewModel {
    public StoryBean story;

    public StoryViewModel(StoryBean story) {
        this.story = story;
    }

    public StoryBean getStory() {
        return story;
    }

    /**
     * Each text getter returns an empty string instead of null when the story or the field is
     * missing, so bound views get empty text.
     */
    public String getMobilePic() {
        return story == null || story.getMobilePic() == null ? "" : story.getMobilePic();
    }

    public String getHeader() {
        return story == null || story.getHeader() == null ? "" : story.getHeader();
    }

    public String getName() {
        return story == null || story.getName() == null ? "" : story.getName();
    }

    public String getUserName() {
        return story == null || story.getUserName() == null ? "" : story.getUserName();
    }

    public String getMarkerName() {
        if (story == null || story.getMarkerName() == null) {
            return "";
        }
        return story.getMarkerName();
    }

    public String getArea() {
        if (null == story || null == story.getArea()) {
            return "";
        }
        return story.getArea();
    }


    public String getDigest() {
        if (null == story || null == story.getDigest()) {
            return "";
        }
        return story.getDigest();
    }

    /**
     * The base form appends % to the raw two-decimal value, such as 66.67%; the countdown subclass
     * rounds it.
     */
    public String getFundingPercentText() {
        return getFundingPercent() + "%";
    }

    public String getProgressText() {
        if (null == story)
            return "";
        String progressText = "";
        // A running story is recognised either by progress code 1 or by its progress name.
        if ("1".equals(story.getProgress()) || "进行中".equals(story.getProgressName())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // progressText is still empty here, so the second argument is just the current time in
            // the same yyyy-MM-dd HH:mm:ss pattern as the end date.
            progressText += AppUtils.formatRemainingTime(story.getEndDate(), progressText + format.format(new Date()));
        } else {
            // When the story has a user id that differs from the session uid, only the progress
            // name is shown. With no user id, or the user's own story, the progress code decides
            // instead.
            if (story.getUserId() != null && !story.getUserId().equals(UserSession.getUid())) {
                if (null == story.getProgressName() || story.getProgressName().isEmpty())
                    return "";
                progressText += story.getProgressName();
            } else {
                if (null == story.getProgress() || story.getProgress().isEmpty())
                    return "";
                // Progress code 0 shows the status name; any other code shows the progress name.
                if ("0".equals(story.getProgress())) {
                    if (null == story.getStatusName() || story.getStatusName().isEmpty()) {
                        return "";
                    }
                    progressText += story.getStatusName();
                } else {
                    progressText += story.getProgressName() == null ? "" : story.getProgressName();
                }
            }
        }
        return progressText;
    }


    public String getTotalText() {
        if (null == story) {
            return "";
        }
        return story.getTotal() + "";
    }


    public float getFundingPercent() {
        if (null == story)
            return 0f;
        // A zero funds value returns 0, so the ratio below never divides by zero.
        if (story.getFunds() == 0)
            return 0;
        // Scaling by 10000, rounding and then dividing by 100 keeps two decimals: total 2 and
        // funds 3 give 6666.67, rounded to 6667, then 66.67.
        return ((float) Math.round(((float) story.getTotal()) / story.getFunds() * 10000)) / 100;
    }


    /**
     * Asks the login component for its loginRequired action. The callback runs on the main thread
     * and opens the owner's community home only on success with a story present. The analytics
     * event fires at once, whether or not login completes.
     */
    public void onLoginClick(View view) {
        CC.obtainBuilder("login")
                .setActionName("loginRequired")
                .build()
                .callAsyncCallbackOnMainThread(new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult result) {
                        if (result.isSuccess() && story != null) {
                            Navigator.openCommunityHome(story.getUserId() + "", null, false, true);
                        }
                    }
                });
        MobclickAgent.onEvent(view.getContext(), "home_9_1");
    }

    public void onAreaClick(View view) {
        if (story == null) {
            return;
        }
        // Opens the city project list for the story's area. The area is also sent as the event's
        // name parameter, where + "" turns a null area into the text null.
        Navigator.openCityProjectList(story.getArea(), story.getAreaId(), 0);
        Map<String, String> param = new HashMap<>();
        param.put("name", story.getArea() + "");
        MobclickAgent.onEvent(view.getContext(), "home_9_2", param);
    }
}
