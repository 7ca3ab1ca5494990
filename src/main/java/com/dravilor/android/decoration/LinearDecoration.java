/*
 * Spaces and divides the items of a LinearLayoutManager list. getItemOffsets gives every item
 * spacing before it and on both sides, and gives the last adapter item spacing after it as well,
 * so each gap between neighbours is one spacing wide. draw fills those gaps with the divider when
 * a color was given.
 */
package com.dravilor.android.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearDecoration extends SpacingStrategy {
    public LinearDecoration(int hSpacing, int vSpacing, int dividerColor) {
        super(hSpacing, vSpacing, dividerColor);
    }

    @Override
    public void draw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent
                .getLayoutManager();
        if (divider == null) {
            return;
        }
        if (layoutManager.getChildCount() == 0) {
            return;
        }
        int count = parent.getChildCount();
        int orientation = layoutManager.getOrientation();
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The loop stops one short, so no strip follows the last attached child.
            for (int i = 0; i < count - 1; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                // Example: top decoration 10 and spacing 10 give an integer (10 + 1 - 10) / 2 = 0,
                // so the strip runs from the item's bottom to bottom + 10, which is the next
                // item's top offset.
                float offset = (layoutManager.getTopDecorationHeight(view) + 1 - verticalSpacing) / 2;
                int left = layoutManager.getLeftDecorationWidth(view);
                // The right end is inset by the left decoration width, matching the left inset
                // because left and right offsets are equal.
                int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(view);
                int top = (int) (view.getBottom() + offset);
                int bottom = top + verticalSpacing;

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            for (int i = 0; i < count - 1; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                // Horizontal lists mirror this: the strip fills the next item's left offset and
                // spans the height minus the top decoration at both ends.
                float offset = (layoutManager.getLeftDecorationWidth(view) + 1 - horizontalSpacing) / 2;
                int left = (int) (view.getRight() + offset);
                int right = left + horizontalSpacing;
                int top = layoutManager.getTopDecorationHeight(view);
                int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(view);
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent
                .getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // Only the last adapter item also gets trailing spacing, closing the list with one
            // spacing after it.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = verticalSpacing;
            }
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;
        } else {
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = horizontalSpacing;
            }
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
            outRect.bottom = verticalSpacing;
        }
    }
}
