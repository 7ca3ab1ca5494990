/*
 * Maps an ObservableBoolean onto a View's visibility. True hides the view with GONE and runs an
 * optional hide action, and false shows it and runs an optional show action.
 */
package com.dravilor.common.listener;

import android.view.View;

import java.util.Observable;
import java.util.Observer;

public class VisibilityObserver implements Observer {

    private final View view;
    private Runnable hideAction, showAction;

    public VisibilityObserver(View view) {
        this.view = view;
    }

    public VisibilityObserver(View view, Runnable hideAction, Runnable showAction) {
        this.view = view;
        this.hideAction = hideAction;
        this.showAction = showAction;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Because of this cast, the observer may only be registered on an ObservableBoolean, and
        // any other Observable throws ClassCastException here. An unset value changes nothing, and
        // a null view or action is skipped.
        ObservableBoolean value = (ObservableBoolean) observable;
        if (value.isSet()) {
            if (value.isTrue()) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                if (hideAction != null) {
                    hideAction.run();
                }
            } else {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                if (showAction != null) {
                    showAction.run();
                }
            }
        }
    }
}
