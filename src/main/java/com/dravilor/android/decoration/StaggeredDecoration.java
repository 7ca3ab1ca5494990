/*
 * Reserves spacing around the items of a StaggeredGridLayoutManager list with the same rules as
 * GridDecoration. Its draw paints nothing, so no divider appears whatever color is given.
 */
package com.dravilor.android.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredDecoration extends SpacingStrategy {
    public StaggeredDecoration(int hSpacing, int vSpacing, int dividerColor) {
        super(hSpacing, vSpacing, dividerColor);
    }

    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        // An item covers one span unless it is full span, in which case it covers all of them.
        // Example: with two spans, a full-span item at position 0 gives 0 + 2 - 1 = 1, which is
        // below 2, so it gets top spacing.
        int currentSize = 1;
        if (params.isFullSpan()) {
            currentSize = layoutManager.getSpanCount();
        }
        if (layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {

            if (position + currentSize - 1 < spanCount)//第一行
            {
                outRect.top = verticalSpacing;
            }
            if (params.getSpanIndex() + currentSize == spanCount) {//一行最后一个
                outRect.right = horizontalSpacing;
            }
            outRect.bottom = verticalSpacing;
            outRect.left = horizontalSpacing;

        } else {

            // Horizontal layouts swap the roles: the first column gets left spacing and the
            // column-ending item gets bottom spacing.
            if (position + currentSize - 1 < spanCount) {
                outRect.left = horizontalSpacing;
            }
            if (params.getSpanIndex() + currentSize == spanCount) {//一行最后一个
                outRect.bottom = verticalSpacing;
            }

            outRect.right = horizontalSpacing;
            outRect.top = verticalSpacing;
        }
    }

    @Override
    void draw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
