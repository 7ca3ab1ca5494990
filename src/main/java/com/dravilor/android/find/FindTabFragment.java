package com.dravilor.android.find;

import android.graphics.Point;
import android.view.View;

/**
 * Holds getViewCenter, which the home tab's reveal animation calls.
 */
public class FindTabFragment {

    /**
     * Centre of target in the coordinates of container, for example to start a reveal animation
     * at a tapped view.
     */
    public static Point getViewCenter(View container, View target) {
        int[] containerLocation = new int[2];
        int[] targetLocation = new int[2];
        container.getLocationInWindow(containerLocation);
        target.getLocationInWindow(targetLocation);
        int x = targetLocation[0] - containerLocation[0] + target.getWidth() / 2;
        int y = targetLocation[1] - containerLocation[1] + target.getHeight() / 2;
        return new Point(x, y);
    }
}
