/*
 * Chooses a spacing strategy from the RecyclerView's layout manager on the first onDraw or
 * getItemOffsets call and delegates both calls to it. The choice is kept afterwards, so a layout
 * manager set later still gets the first strategy. The spacings and color given to the constructor
 * are passed to whichever strategy is built.
 */
package com.dravilor.android.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private SpacingStrategy strategy;
    private int horizontalSpacing, verticalSpacing;
    /**
     * Stays 0 with the two-argument constructor, which leaves the strategy without a divider.
     */
    private int color;


    public SpacingItemDecoration(int hSpacing, int vSpacing) {
        this.horizontalSpacing = hSpacing;
        this.verticalSpacing = vSpacing;
    }

    public SpacingItemDecoration(int hSpacing, int vSpacing, int color) {
        this(hSpacing, vSpacing);
        this.color = color;

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (strategy == null) {
            strategy = createStrategy(parent.getLayoutManager());
        }
        strategy.draw(c, parent, state);
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (strategy == null) {
            strategy = createStrategy(parent.getLayoutManager());
        }
        strategy.getItemOffsets(outRect, view, parent, state);
    }

    private SpacingStrategy createStrategy(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager is tested before the fallback; any other manager, including null, gets
        // LinearDecoration.
        if (layoutManager instanceof GridLayoutManager) {
            return new GridDecoration(horizontalSpacing, verticalSpacing, color);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return new StaggeredDecoration(horizontalSpacing, verticalSpacing, color);
        } else {
            return new LinearDecoration(horizontalSpacing, verticalSpacing, color);
        }
    }


}
