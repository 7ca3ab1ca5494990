/*
 * Lays out children left to right and starts a new row when the next child, margins included,
 * would pass the inner width. Children come from XML or from a BaseAdapter: setAdapter stores the
 * adapter and registers an observer, and refreshViews rebuilds every child from getView and routes
 * its clicks to ItemClickListener with the item's position. onMeasure walks the children once to
 * find the widest row and the summed row heights; onLayout repeats the same wrap test to fill rows
 * and rowHeights and then places each child. Margins rely on MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package com.dravilor.mobile.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局,自动换行
 */

public class FlowLayout extends ViewGroup {

    /**
     * Children grouped by row, with each row's tallest margin-inclusive height in rowHeights at
     * the same index; both are rebuilt in every onLayout and read only there.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();
    /**
     * setAdapter assigns this only while it is null, so the first adapter stays in place.
     */
    public BaseAdapter adapter;
    private AdapterDataObserver adapterObserver;
    private String measureTag = "onMeasure()--";
    private String layoutTag = "onLayout()--";
    private String layoutDetailTag = "onLayout()--layout()---";
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface ItemClickListener {
        void onItemClick(int position);
    }

    //刷新视图
    private void refreshViews() {
        if (adapter != null) {
            // All children are removed first, XML-declared ones included, so the layout then holds
            // exactly the adapter's views.
            removeAllViews();
            if (adapter.getCount() == 0) {
                return;
            }
            for (int i = 0; i < adapter.getCount(); i++) {
                // getView gets a null convertView and parent, so nothing is recycled and the
                // adapter must build a fresh view each time.
                View view = adapter.getView(i, null, null);
                // Copied into a final local so each click listener reports its own index.
                final int position = i;
                // This replaces any click listener the adapter set on the view.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
                this.addView(view);
            }
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // A second adapter is ignored: the field keeps the first one, and the refresh below
        // rebuilds from that.
        if (this.adapter == null) {
            this.adapter = adapter;
            if (adapterObserver == null) {
                adapterObserver = new AdapterDataObserver();
                this.adapter.registerDataSetObserver(adapterObserver);
            }
        }
        // Runs on every call, so calling setAdapter again forces a full rebuild.
        refreshViews();
    }


    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context) {
        this(context, null);

    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int maxLineWidth = 0;
        int totalHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // measureChild accounts for this layout's padding but not for child margins, which are
            // added by hand below.
            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            //测量view的宽高
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            // Sizes include margins, the same quantities onLayout tests, so both passes wrap at
            // the same children.
            int viewMeasuredWidth = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int viewMeasuredHeight = view.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            //如果当前空间加上这个view大小的宽度大于自身宽度,就要换行,否则就不换行
            if (lineWidth + viewMeasuredWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                //如果换行,刷新最大宽度,高度叠加
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                // A wrap closes the previous row into the maximum and the total. With inner width
                // 200 and children 120, 100, 50: 120 opens row one, 220 > 200 wraps, and 100 + 50
                // = 150 fits in row two, so the widest row is 150.
                totalHeight += lineHeight;
                //更新lineView,换一行
                lineWidth = viewMeasuredWidth;
                lineHeight = viewMeasuredHeight;

            } else {
                //不换行,将当前宽度累加到线性宽度上,同时更新其高度
                lineWidth += viewMeasuredWidth;
                lineHeight = Math.max(lineHeight, viewMeasuredHeight);
            }

            //如果这个view是最后一个,需要累加一次高度和宽度
            if (i == count - 1) {
                //叠加最大宽度
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                //叠加高度
                totalHeight += lineHeight;
            }
        }

        Log.e("TAG", "widthSize = " + widthSize);
        Log.e("TAG", "heightSize = " + heightSize);

        //宽度为wrap_content,利用测量出来的最大宽度做映射
        if (widthMode != MeasureSpec.EXACTLY) {
            // Under AT_MOST or UNSPECIFIED the width becomes the widest row plus horizontal
            // padding.
            widthSize = maxLineWidth + getPaddingRight() + getPaddingLeft();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            //计算对应的高度作为值
            heightSize = totalHeight + getPaddingTop() + getPaddingBottom();
        }
        // With no children both totals stay 0, so a wrap_content layout measures to its padding
        // alone.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Cleared each pass because rows are rebuilt from the current children and their measured
        // sizes.
        rows.clear();
        rowHeights.clear();

        // Wrapping here tests against the final width, not the measure spec.
        int viewWidth = getWidth();
        //存在每一行的view
        List<View> lineView = new ArrayList<>();
        //累加线性宽度
        int lineWidth = 0;
        //累加高度
        int lineHeight = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            //获取view的宽高
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            int viewMeasuredWidth = view.getMeasuredWidth();
            int viewMeasuredHeight = view.getMeasuredHeight();
            //如果当前空间加上这个view大小的宽度大于自身宽度,就要换行,否则就不换行
            if (lineWidth + viewMeasuredWidth + params.leftMargin + params.rightMargin > viewWidth - getPaddingRight() - getPaddingLeft()) {
                //添加该行的高度和view到list中
                rowHeights.add(lineHeight);
                // The row is closed even when empty, so a first child wider than the inner width
                // adds an empty row of height 0 before its own.
                rows.add(lineView);
                lineHeight = viewMeasuredHeight + params.topMargin + params.bottomMargin;
                //更新lineView,换一行
                lineView = new ArrayList<>();
                lineWidth = 0;

            }
            //将当前宽度累加到线性宽度上,同时更新其高度
            lineWidth += viewMeasuredWidth + params.leftMargin + params.rightMargin;
            lineHeight = Math.max(lineHeight, viewMeasuredHeight + params.topMargin + params.bottomMargin);

            lineView.add(view);
        }
        // The last row never triggers a wrap, so it is added after the loop; with no children this
        // adds one empty row.
        rowHeights.add(lineHeight);
        rows.add(lineView);

        //设置layout
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = rows.size();
        for (int i = 0; i < lineNum; i++) {
            List<View> lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View view = lineViews.get(j);

                // GONE children get no layout call and add nothing to the row's x offset.
                if (view.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams param = (MarginLayoutParams) view.getLayoutParams();
                // Each child sits inside its margins; left then advances by width plus both
                // margins, so margins 8 and width 100 move the next child 116 px right.
                int lc = left + param.leftMargin;
                int tc = top + param.topMargin;
                int rc = lc + view.getMeasuredWidth();
                int bc = tc + view.getMeasuredHeight();

                view.layout(lc, tc, rc, bc);

                left += view.getMeasuredWidth() + param.leftMargin + param.rightMargin;
            }
            // Each row restarts at the left padding and moves down by the previous row's tallest
            // margin-inclusive height.
            left = getPaddingLeft();
            top += lineHeight;
        }

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets XML children declare layout margins and makes the MarginLayoutParams casts in
        // onMeasure and onLayout hold for them.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // addView without params, as in refreshViews, uses these for a view that has none, with
        // all margins at 0.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Rebuilds every child on each notifyDataSetChanged; onInvalidated does nothing beyond the
     * default.
     */
    class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            refreshViews();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
