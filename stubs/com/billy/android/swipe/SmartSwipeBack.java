// Replacement for the smart-swipe library: gives every started activity that the filter lets through a
// swipe from the left edge that slides it away and finishes it.
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.billy.android.swipe.consumer.ActivitySlidingBackConsumer;

public final class SmartSwipeBack {

    public interface ActivitySwipeBackFilter {
        /** @return true if the activity gets swipe-back */
        boolean onFilter(Activity activity);
    }

    private SmartSwipeBack() {
    }

    public static void activityBack(Application application, final ActivitySwipeBackFilter filter) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (filter != null && !filter.onFilter(activity)) {
                    return;
                }
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                View content = decor.getChildCount() > 0 ? decor.getChildAt(0) : null;
                if (content == null || content instanceof SmartSwipeWrapper) {
                    return;
                }
                SmartSwipe.wrap(content).addConsumer(new ActivitySlidingBackConsumer(activity));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
