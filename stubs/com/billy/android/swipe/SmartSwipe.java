// Replacement for the smart-swipe library (com.billy.android.swipe): wraps a view in a SmartSwipeWrapper
// so that swipe consumers can move it when the user drags past its scroll edge.
package com.billy.android.swipe;

import android.view.View;
import android.view.ViewGroup;

public final class SmartSwipe {

    private SmartSwipe() {
    }

    /** Puts {@code view} inside a wrapper that takes its place (and layout params) in its parent. */
    public static SmartSwipeWrapper wrap(View view) {
        if (view instanceof SmartSwipeWrapper) {
            return (SmartSwipeWrapper) view;
        }
        if (view.getParent() instanceof SmartSwipeWrapper) {
            return (SmartSwipeWrapper) view.getParent();
        }
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(view.getContext());
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeViewAt(index);
            parent.addView(wrapper, index, params);
        }
        wrapper.setContentView(view, params);
        return wrapper;
    }
}
