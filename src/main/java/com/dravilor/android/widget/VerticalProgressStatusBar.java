/*
 * Draws a vertical list of status titles beside a column of dots joined by lines, and colours the
 * steps reached so far green. The views are built once by buildProgressViews, and only after a
 * status list has been set and the view has a non-zero measured height; whichever of setStatusList
 * and the pre-draw listener comes second triggers the build. Dot and line positions come from the
 * measured height split evenly among the statuses. setProgress stores its value, so a progress set
 * before the build is applied when the build ends.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向进度状态控件
 *
 */
public class VerticalProgressStatusBar extends LinearLayout {
    /**
     * measuredHeight is written on every pre-draw pass and read by setStatusList and
     * buildProgressViews; zero means the view has not been measured yet.
     */
    private Context context;
    private LinearLayout titleContainer;
    private RelativeLayout progressContainer;
    private List<TextView> titleViews;
    private List<View> lineViews;
    private List<View> circleViews;
    private List<String> statusList;
    private int progress;
    private int measuredHeight;

    public VerticalProgressStatusBar(Context context) {
        this(context, null);
    }

    public VerticalProgressStatusBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.vertical_progress_status_bar, this, true);
        titleContainer = (LinearLayout) findViewById(R.id.status_title);
        progressContainer = (RelativeLayout) findViewById(R.id.progress_bar);

        // The listener is never removed and runs before each draw, but after the first build
        // buildProgressViews returns at once. Returning true lets the draw go ahead.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                measuredHeight = getMeasuredHeight();
                // 高度为0时尚未测量完成，暂不构建
                if (measuredHeight != 0) {
                    buildProgressViews();
                }
                return true;
            }
        });
    }

    private void buildProgressViews() {
        // A non-null titleViews marks the views as built, so a later setStatusList call with a new
        // list does not rebuild them.
        if (titleViews != null) return;
        if (statusList == null) return;

        titleViews = new ArrayList<>();
        titleContainer.removeAllViews();
        progressContainer.removeAllViews();
        for (int i = 0; i < statusList.size(); i++) {
            TextView title = getTitle();
            titleViews.add(title);
            title.setText(statusList.get(i) + "");
            titleContainer.addView(title);
        }

        lineViews = new ArrayList<>();
        circleViews = new ArrayList<>();
        for (int i = 0; i < statusList.size(); i++) {
            // The last status gets a dot but no line, so lineViews holds one entry fewer than
            // circleViews.
            if (i < statusList.size() - 1) {
                View line = getLine();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (AppUtils.dp2px(context, 2.0F), measuredHeight / statusList.size());
                // Each status owns a slot of measuredHeight / count pixels, and the offset places
                // the top at the slot centre. With a height of 300 and 3 statuses, slots are 100
                // high and tops sit at 50, 150 and 250. A line starts at one centre and is one
                // slot tall, so it reaches the next centre. Integer division rounds each term
                // down.
                layoutParams.setMargins(0, measuredHeight * i / statusList.size() + measuredHeight / (statusList.size() * 2), 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                progressContainer.addView(line, layoutParams);
                lineViews.add(line);
            }

            View circle = getCircle();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (AppUtils.dp2px(context, 6.0F), AppUtils.dp2px(context, 6.0F));
            layoutParams.setMargins(0, measuredHeight * i / statusList.size() + measuredHeight / (statusList.size() * 2), 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            circleViews.add(circle);
            progressContainer.addView(circle, layoutParams);
        }
        setProgress(progress);
    }

    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
        if (measuredHeight != 0) {
            buildProgressViews();
        }
    }

    private TextView getTitle() {
        TextView title = new TextView(context);
        title.setSingleLine();
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextSize(15);
        title.setTextColor(context.getResources().getColor(R.color.text_content));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
        title.setLayoutParams(layoutParams);
        return title;
    }

    public void setProgress(int n) {
        this.progress = n;
        if (statusList == null) return;
        if (titleViews == null) return;
        // This early return leaves the previous colours on screen.
        if (n >= statusList.size()) return;

        int green = getResources().getColor(R.color.green);
        int darkGray = getResources().getColor(R.color.text_content);
        for (int i = 0; i < n; i++) {
            TextView title = titleViews.get(i);
            title.setTextColor(green);
            title.setTextColor(getResources().getColor(R.color.green));

            View circle = circleViews.get(i);
            GradientDrawable drawable = new GradientDrawable();
            // A 3 dp corner radius on the 6 dp square dot makes it round.
            drawable.setCornerRadius(AppUtils.dp2px(context, 3.0F));
            drawable.setColor(green);
            circle.setBackgroundDrawable(drawable);

            // Only a line joining two reached dots is green; the line below the last reached dot
            // is gray.
            if (n - 1 > i) {
                View line = lineViews.get(i);
                line.setBackgroundColor(green);
            } else {
                View line = lineViews.get(i);
                line.setBackgroundColor(darkGray);
            }
        }
        for (int i = n; i < statusList.size(); i++) {
            TextView title = titleViews.get(i);
            title.setTextColor(darkGray);
            title.setTextColor(darkGray);

            View circle = circleViews.get(i);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(AppUtils.dp2px(context, 3.0F));
            drawable.setColor(darkGray);
            circle.setBackgroundDrawable(drawable);

            // The last status has no line, so this guard keeps the index inside lineViews.
            if (statusList.size() - 1 > i) {
                View line = lineViews.get(i);
                line.setBackgroundColor(darkGray);
            }
        }
    }

    private View getCircle() {
        View circle = new View(context);
        // The next call replaces this colour background with the round gradient drawable.
        circle.setBackgroundResource(R.color.text_content);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(AppUtils.dp2px(context, 3.0F));
        drawable.setColor(getResources().getColor(R.color.text_content));
        circle.setBackgroundDrawable(drawable);
        return circle;
    }

    private View getLine() {
        View line = new View(context);
        line.setBackgroundResource(R.color.text_content);
        return line;
    }
}
