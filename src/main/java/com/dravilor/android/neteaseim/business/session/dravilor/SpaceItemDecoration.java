/*
 * Adds a left gap of space pixels to every item, and a matching right gap to the last item only.
 */
package com.dravilor.android.neteaseim.business.session.dravilor;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的项间距：每项左侧留 space，最后一项右侧也留
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        int position = parent.getChildAdapterPosition(view);
        // Example: with 5 items, only position 4 also gets a right gap, so the row ends with the
        // same spacing it starts with.
        if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
