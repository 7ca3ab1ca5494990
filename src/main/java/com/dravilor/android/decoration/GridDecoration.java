/*
 * Spaces and divides the items of a GridLayoutManager list. getItemOffsets reserves space around
 * each item, and draw paints divider strips into those gaps with the inherited ColorDrawable. draw
 * returns early when no divider color was given. Both methods read span index and span size to
 * find first-row items and the item that ends a row; the horizontal branches mirror the vertical
 * ones with the axes swapped.
 */
package com.dravilor.android.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDecoration extends SpacingStrategy {
    public GridDecoration(int hSpacing, int vSpacing, int dividerColor) {
        super(hSpacing, vSpacing, dividerColor);
    }


    @Override
    public void draw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast holds because SpacingItemDecoration builds this strategy only for a
        // GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        if (divider == null) {
            return;
        }
        if (layoutManager.getChildCount() == 0) {
            return;
        }
        // A child whose span index plus span size equals the span count ends its row.
        int spanCount = layoutManager.getSpanCount();
        int count = parent.getChildCount();

        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // Only attached children are visited, so strips are drawn for visible rows alone.
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();

                int currentIndex = parent.getChildAdapterPosition(view);
                int currentSize = lookup.getSpanSize(currentIndex);
                int currentLocation = lookup.getSpanIndex(currentIndex, layoutManager.getSpanCount());
                // The sum is integer-divided before the float conversion. Example: left decoration
                // 10 and spacing 10 give (10 + 1 - 10) / 2 = 0, so strips start exactly at the
                // item's edge.
                float hOffset = (layoutManager.getLeftDecorationWidth(view) + 1 - horizontalSpacing) / 2;
                float vOffset = (layoutManager.getBottomDecorationHeight(view) + 1 - verticalSpacing) / 2;
                // 非第一行的行首项，在其上方画横向分隔线
                if (!(currentIndex + currentSize <= layoutManager.getSpanCount())) {
                    if (currentLocation == 0) {
                        final int left = layoutManager.getLeftDecorationWidth(view);
                        final int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(view);
                        int top = (int) (view.getTop() - vOffset) - verticalSpacing;
                        int bottom = top + verticalSpacing;
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }


                // 不是一行最后一个，在其右侧画竖向分隔线
                if (!(currentLocation + currentSize == spanCount)) {
                    // The strip fills the right neighbour's left offset. Outside the first row it
                    // also reaches up by vOffset, and it always reaches down by vOffset below the
                    // item.
                    int left = (int) (view.getRight() + hOffset);
                    int right = left + horizontalSpacing;
                    int top = view.getTop();
                    if (currentIndex + currentSize - 1 >= spanCount) {
                        top -= vOffset;
                    }
                    int bottom = (int) (view.getBottom() + vOffset);
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        } else {
            // Horizontal grid: a column-starting item past the first column gets a full-height
            // strip on its left, and each item not ending its column gets a strip below it.
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                int currentIndex = parent.getChildAdapterPosition(view);
                int currentSize = lookup.getSpanSize(currentIndex);
                int currentLocation = lookup.getSpanIndex(currentIndex, layoutManager.getSpanCount());
                float hOffset = (layoutManager.getRightDecorationWidth(view) + 1 - horizontalSpacing) / 2;
                float vOffset = (layoutManager.getTopDecorationHeight(view) + 1 - verticalSpacing) / 2;
                if (!(currentIndex + currentSize <= layoutManager.getSpanCount())) {
                    if (currentLocation == 0) {
                        // Example: left 200, hOffset 0 and spacing 10 give a strip from 190 to
                        // 200.
                        int left = (int) (view.getLeft() - hOffset) - horizontalSpacing;
                        int right = left + horizontalSpacing;
                        int top = layoutManager.getTopDecorationHeight(view);
                        int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(view);
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }


                if (!(currentLocation + currentSize == spanCount)) {
                    int left = view.getLeft();
                    if (currentIndex + currentSize - 1 >= spanCount) {
                        left -= hOffset;
                    }


                    int right = (int) (view.getRight() + hOffset);
                    int top = (int) (view.getBottom() + vOffset);
                    int bottom = top + verticalSpacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example for a vertical grid with three spans and spacing 10: positions 0 to 2 get top
        // 10, every item gets left 10 and bottom 10, and the item at span index 2 gets right 10.
        // Outer edges and inner gaps are therefore all 10 wide.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // The first-row test uses the adapter position: with span size 1 it holds for
            // positions below the span count, and a wider item counts only if it ends inside those
            // positions.
            if (position + params.getSpanSize() - 1 < spanCount)//第一行
            {
                outRect.top = verticalSpacing;
            }
            if (params.getSpanIndex() + params.getSpanSize() == spanCount) {//一行最后一个
                outRect.right = horizontalSpacing;
            }
            outRect.bottom = verticalSpacing;
            outRect.left = horizontalSpacing;
        } else {
            // Horizontal grids swap the roles: the first column gets left spacing and the
            // column-ending item gets bottom spacing.
            if (position + params.getSpanSize() - 1 < spanCount) {
                outRect.left = horizontalSpacing;
            }
            if (params.getSpanIndex() + params.getSpanSize() == spanCount) {//一行最后一个
                outRect.bottom = verticalSpacing;
            }

            outRect.right = horizontalSpacing;
            outRect.top = verticalSpacing;
        }
    }
}
