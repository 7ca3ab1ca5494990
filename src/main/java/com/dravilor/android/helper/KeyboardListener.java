/*
 * Detects soft keyboard visibility by watching the height of a root view on each global layout. It
 * compares that height with the screen height measured in the constructor and reports only changes
 * of state to the callback, always passing 0 as the height. Call registerListener or attachToView
 * to start and unregisterListener to stop.
 */
package com.dravilor.android.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "ListenerHandler";
    public KeyboardCallback callback;
    private View rootView;
    private Context context;
    /**
     * Display height in pixels of the activity's default display; stays 0 if the activity was
     * null.
     */
    private int screenHeight = 0;
    private int lastHeight = 0;
    private boolean keyboardShown = false;

    public KeyboardListener(Activity activity) {
        // With a null activity, rootView and screenHeight stay unset, so registerListener does
        // nothing.
        if (activity == null) {
            Log.i(TAG, "contextObj is null");
            return;
        }
        this.rootView = findContentView(activity);
        this.context = activity;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
    }

    /**
     * 设置回调
     */
    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public void registerListener() {
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * The listener stays on any view registered before; unregisterListener only removes it from
     * this new view.
     */
    public void attachToView(View view){
        rootView  = view;
        if(view != null) {view.getViewTreeObserver().addOnGlobalLayoutListener(this);}
    }

    @Override
    public void onGlobalLayout() {
        int curHeight = rootView.getHeight();
        // A zero height means the view is not laid out yet, so the event is ignored.
        if (curHeight == 0) return;
        if (lastHeight == 0 || lastHeight != curHeight) {//初始化和高度改变启动逻辑
            lastHeight = curHeight;
            // Below 80% of the screen height counts as open: 1100 / 1920 = 0.57 is open, 1800 /
            // 1920 = 0.94 is closed. lastHeight updates even without a callback, so that change is
            // not reported later.
            if (((double) curHeight / screenHeight) < 0.8) {//根据比例来判断键盘的显示隐藏
                if(callback == null)return;
                if(keyboardShown)return;//避免重复调用

                keyboardShown = true;
                callback.onKeyboardChanged(keyboardShown, 0);
            } else {
                if(callback == null)return;
                if(!keyboardShown)return;

                keyboardShown = false;
                callback.onKeyboardChanged(keyboardShown, 0);
            }
        }
    }


    /**
     * Removal only runs on API 16 and above; on older versions the listener stays attached.
     */
    public void unregisterListener() {
        try {
            if (rootView != null)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface KeyboardCallback {
        void onKeyboardChanged(boolean show, int height);
    }
}
