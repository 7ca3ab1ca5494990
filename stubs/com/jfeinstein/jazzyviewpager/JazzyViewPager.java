// Replacement for jfeinstein's JazzyViewPager (not served by Maven): a ViewPager that keeps the page
// object of each position, as the library's adapters register them, and keeps a nested parent
// from taking its drags. Only the Standard transition (a plain slide) is used by the app.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard
    }

    private final SparseArray<Object> objects = new SparseArray<>();
    private TransitionEffect effect = TransitionEffect.Standard;
    private ViewGroup nestedParent;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }


    public void setNestedpParent(ViewGroup parent) {
        this.nestedParent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (nestedParent != null) {
            int action = ev.getActionMasked();
            nestedParent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
