/*
 * A title bar view. It inflates its layout into itself and makes the left image button finish the
 * activity resolved from its context. It shows a title that callers can set. Its background colour
 * is an optional override held in bgColor, applied at once by setBgColor; until one is set, the
 * default status bar colour resource is used.
 */
package com.dravilor.android.component.simple.view.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.component.R;
import com.dravilor.common.util.AppUtils;

public class CommonTitle extends RelativeLayout {

    private TextView titleView;

    /**
     * Null means no override; getBackgroundColor then falls back to the resource colour.
     */
    private Integer bgColor;

    public CommonTitle(Context context) {
        super(context);
        initView(context);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ksv_common_title, this);
        ImageView ivBack = (ImageView) findViewById(R.id.btn_left);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = AppUtils.getActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        titleView = (TextView) findViewById(R.id.txt_title);

        // bgColor is still null during construction in both constructors, so this always applies
        // the default resource colour.
        setBackgroundColor(getBackgroundColor());
    }


    public void setTitleName(CharSequence charSequence) {
        if (titleView != null) {
            titleView.setText(charSequence);
        }
    }

    public int getBackgroundColor() {
        if (bgColor != null) {
            return bgColor;
        }
        return getResources().getColor(R.color.default_status_bar_color);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        setBackgroundColor(bgColor);
    }
}
