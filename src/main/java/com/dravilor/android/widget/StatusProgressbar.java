/*
 * Shows an order-style step indicator: a row of titles, a track of circles joined by lines, and an
 * optional row of times, with the first progress steps drawn in green. rebuild() creates the views
 * and needs both data from setData and a measured width. It therefore runs from setData when the
 * width is already known, or otherwise from the pre-draw listener after the first layout. Circles
 * and lines are placed by left margins derived from the measured width divided by the number of
 * titles, and setProgress recolours the built views whether it is called before or after they
 * exist.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class StatusProgressbar extends LinearLayout {

    /**
     * One step per entry; its size n fixes the number of circles (n) and of lines (n - 1).
     */
    private List<String> titles; //标题

    private LinearLayout titleLayout;
    private RelativeLayout progressLayout;
    private LinearLayout timeLayout;
    private List<String> times;//时间

    /**
     * Captured in the pre-draw listener; rebuild waits until the width is non-zero.
     */
    private int measuredHeight; //控件测量高度
    private int measuredWidth;  //控件测量宽度
    private List<TextView> titleViews; //标题view
    private List<TextView> timeViews;   //时间view
    private List<View> lines;   //线
    private List<ImageView> circles;    //圆点
    /**
     * The number of steps reached, kept so that rebuild can reapply it after the views are
     * recreated.
     */
    private int progress;   //进度

    private Context context;

    public StatusProgressbar(Context context){
        this(context, null);
    }
    public StatusProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.status_progress_bar, this,true);
        titleLayout = (LinearLayout) findViewById(R.id.status_title);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_bar);
        timeLayout = (LinearLayout) findViewById(R.id.time);
        ViewTreeObserver vto = getViewTreeObserver();
        // Runs before every frame, but rebuild returns early while titleViews exists, so the views
        // are built once per setData call.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 获取宽度
                measuredHeight = getMeasuredHeight();
                measuredWidth = getMeasuredWidth();
                if(measuredWidth!=0) {
                	rebuild();
                }
                // Returning true lets each frame go on to draw.
                return true;
            }
        });
    }

    private void rebuild(){
		// titleViews doubles as the built flag; setData clears it to force a rebuild.
		if (titleViews != null) {
			return;
		}
		if (titles == null) {
			return;
		}
		titleViews = new ArrayList<>();
        // All three containers are emptied so that a second setData does not add to the views left
        // by the first.
        titleLayout.removeAllViews();
        timeLayout.removeAllViews();
        progressLayout.removeAllViews();
        //title的处理
        for (int i = 0; i < titles.size(); i++) {
            TextView titleView = getTitle();
            titleViews.add(titleView);
            titleView.setText(""+titles.get(i));
            titleLayout.addView(titleView);
        }
        //time的处理
		if (times != null) {
			// Times are optional and their count need not match the titles; each time gets its own
			// cell with the same weight.
			timeViews = new ArrayList<>();
			for (int i = 0; i < times.size(); i++) {
				TextView timeView = getTime();
				timeViews.add(timeView);
				timeView.setText("" + times.get(i));
				timeLayout.addView(timeView);
			}
		}
		//圆圈和线的处理
        lines = new ArrayList<>();
        circles = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            if (i < titles.size() - 1) {
                View lineView = getLine();
                // Each of the n - 1 lines is W / n wide and starts at i * W / n. With W = 400 and
                // four titles, the lines start at 0, 100 and 200 px and are each 100 px wide, and
                // the circles sit at 0, 100, 200 and 300 px.
                RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(measuredWidth / titles.size(), AppUtils.dpToPx(context, 1));
                lineParams.setMargins((measuredWidth * i / titles.size()), 0, 0, 0);
                lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
                progressLayout.addView(lineView, lineParams);
                lines.add(lineView);
            }

            ImageView imageView = getCircle();
            // Circles are 10 dp squares placed by left margin at the start of each step's slot.
            layoutCircle(i,imageView,10);
            circles.add(imageView);
            progressLayout.addView(imageView);
        }
        // Applies the stored progress to the new views, since a setProgress call made before they
        // existed only saved the value.
        setProgress(progress);
    }

    /**
     * 数据信息
     * @param titles 标题
     * @param times 时间
     */
    public void setData(List<String> titles, List<String> times) {
        // Only the references are stored, so later changes to these lists show up only after the
        // next rebuild.
        this.titles = titles;
        this.times = times;
        titleViews = null;
        // Before the first measure this only stores the data, and the pre-draw listener builds the
        // views later.
        if(measuredWidth!=0) {
            rebuild();
        }
    }

    private TextView getTitle() {
        TextView tv = new TextView(context);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(11);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        	tv.setTextColor(context.getResources().getColor(R.color.order_noraml1,null));
        else tv.setTextColor(context.getResources().getColor(R.color.order_noraml1));
        // Every title gets the same weight of 1, so the titles share the layout's space equally.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return tv;
    }

    private TextView getTime() {
        TextView tv = new TextView(context);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(7);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        	tv.setTextColor(context.getResources().getColor(R.color.order_noraml1,null));
        else tv.setTextColor(context.getResources().getColor(R.color.order_noraml1));
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return tv;
    }

    /**
     * 订单状态
     * @param progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Before rebuild this only records the value. A progress above the number of titles is
        // stored but not drawn.
        if(titleViews==null)return;
        if(progress>titles.size())return;
        int color1,color2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        	color1=Color.parseColor("#5CB975");
        	color2=getResources().getColor(R.color.order_light,null);
        }
        else {
        	color1=Color.parseColor("#5CB975");
        	color2=getResources().getColor(R.color.order_light);
        }
        for (int i = 0; i < progress; i++) {
        	TextView tv = titleViews.get(i);
        	tv.setTextColor(color1);
        	if(timeViews!=null&&timeViews.size()>i) {
		    	timeViews.get(i).setTextColor(color1);
        	}
        	ImageView imageView = circles.get(i);
        	GradientDrawable shape =new GradientDrawable();
        	imageView.setImageResource(R.drawable.order_progressed);
        	shape.setCornerRadius(AppUtils.dpToPx(context, 5));
        	shape.setColor(color1);
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
            	imageView.setBackground(shape);
            }else{
            	imageView.setBackgroundDrawable(shape);
            }
            layoutCircle(i,imageView,10);
            if (progress - 1 > i) {
                lines.get(i).setBackgroundColor(color1);
            }
        }
        // The remaining steps use the light colour. The titles.size() - 1 > i check skips the last
        // step, which has no line after it.
        for (int i = progress; i < titles.size(); i++) {
        	TextView tv = titleViews.get(i);
        	tv.setTextColor(color2);
        	if(timeViews!=null&&timeViews.size()>i) {
		    	timeViews.get(i).setTextColor(color2);
        	}
        	ImageView imageView = circles.get(i);
        	GradientDrawable shape =new GradientDrawable();
        	shape.setCornerRadius(AppUtils.dpToPx(context, 5));
        	shape.setColor(color2);
        	imageView.setImageDrawable(shape);
            layoutCircle(i,imageView,10);
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
            	imageView.setBackground(shape);
            }else{
            	imageView.setBackgroundDrawable(shape);
            }
            if (titles.size() - 1 > i) {
                lines.get(i).setBackgroundColor(color2);
            }
        }
    }

    private void layoutCircle(int i, ImageView imageView,int dp){
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, dp), AppUtils.dpToPx(context, dp));
        imageParams.setMargins((i * measuredWidth / titles.size()), 0, 0, 0);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(imageParams);
    }

    private ImageView getCircle() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(R.color.text_content);
        GradientDrawable shape =new GradientDrawable();
        shape.setCornerRadius(AppUtils.dpToPx(context, 5));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        	 shape.setColor(getResources().getColor(R.color.text_content,null));
        else shape.setColor(getResources().getColor(R.color.text_content));
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
        	 imageView.setBackground(shape);
        }else{
        	 imageView.setBackgroundDrawable(shape);
        }
        return imageView;
    }

    private View getLine() {
        View view = new View(context);
        view.setBackgroundResource(R.color.text_content);
        return view;
    }
}
