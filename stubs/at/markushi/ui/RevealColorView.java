// Replacement for markushi's RevealColorView (not served by Maven): a view that fills itself with a
// colour through a circular reveal from a point, and hides it again, using the platform's
// ViewAnimationUtils.
package at.markushi.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

public class RevealColorView extends FrameLayout {

    private final View colorView;

    public RevealColorView(Context context) {
        this(context, null);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorView = new View(context);
        colorView.setVisibility(INVISIBLE);
        addView(colorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private float farthestCorner(int x, int y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.hypot(dx, dy);
    }

    /** Grows a circle of color from (x, y), starting at startRadius, over duration ms. */
    public void reveal(int x, int y, int color, int startRadius, long duration, Animator.AnimatorListener listener) {
        colorView.setBackgroundColor(color);
        colorView.setVisibility(VISIBLE);
        if (!colorView.isAttachedToWindow()) {
            if (listener != null) listener.onAnimationEnd(null);
            return;
        }
        Animator animator = ViewAnimationUtils.createCircularReveal(colorView, x, y, startRadius, farthestCorner(x, y));
        animator.setDuration(duration);
        if (listener != null) animator.addListener(listener);
        animator.start();
    }

    /** Shrinks the coloured area to endRadius around (x, y), then leaves it showing color. */
    public void hide(int x, int y, final int color, int endRadius, long duration, final Animator.AnimatorListener listener) {
        if (duration <= 0 || !colorView.isAttachedToWindow()) {
            colorView.setBackgroundColor(color);
            if (listener != null) listener.onAnimationEnd(null);
            return;
        }
        Animator animator = ViewAnimationUtils.createCircularReveal(colorView, x, y, farthestCorner(x, y), endRadius);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                colorView.setBackgroundColor(color);
            }
        });
        if (listener != null) animator.addListener(listener);
        animator.start();
    }
}
