/*
 * Data-binding view model for a back bar with a title. setTitle stores the text and notifies
 * BindingIds.title so bound views refresh, and finishActivity closes the Activity that hosts the
 * clicked view, unwrapping context wrappers when needed.
 */
package com.dravilor.android.router.state;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.dravilor.android.router.BindingIds;

/**
 * 返回ViewModel
 */

public class BackViewModel extends BaseObservable {

    @Bindable
    private String title;
    private String subtitle;

    public void finishActivity(View v) {
        if (v.getContext() instanceof Activity) {
            ((Activity) v.getContext()).finish();
        } else if (v.getContext() instanceof ContextWrapper) {
            // A view's context may be a wrapper, such as a themed context, around the Activity, so
            // the chain is searched; nothing happens if no Activity is found.
            Activity activity = findActivity(v);
            if (activity != null)
                activity.finish();
        }
    }

    public static Activity findActivity(View v) {
        Context context = v.getContext();
        // Each step moves one wrapper inward: for a wrapper around an Activity, the first pass
        // fails the Activity test and getBaseContext yields the Activity, which the next pass
        // returns. A chain ending in a non-wrapper context returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;

            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // get/set

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BindingIds.title);
    }
}
