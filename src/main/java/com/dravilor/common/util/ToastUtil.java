/*
 * Every public method funnels into showNew or showCached. These drop a null context or empty text,
 * re-post themselves to the main looper when called from another thread, and build the Toast from
 * the application context. The resource-id variants look up the string first, so they check the
 * context themselves. show and showToast are short, uncached aliases.
 */
package com.dravilor.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 吐司提示。"Cached" 的方法复用同一个 Toast（新提示替换旧的），"Uncached" 每次新建；
 * "Centered" 显示在屏幕中间。空文本不提示。
 */
public class ToastUtil {

    /**
     * Read and written only on the main thread, because showCached re-posts itself before touching
     * it. It holds the last cached toast so that the next call can cancel it.
     */
    private static Toast cachedToast;

    public static void show(Context context, String text) {
        showShortToastTextUncached(context, text);
    }

    public static void showToast(Context context, String text) {
        showShortToastTextUncached(context, text);
    }

    public static void showShortToastText(Context context, String text) {
        showCached(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showShortToastTextUncached(Context context, String text) {
        showNew(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showShortToastUncached(Context context, int resId) {
        // getString would fail on a null context, so the check has to come before the lookup
        // instead of being left to showNew.
        if (context != null) showNew(context, context.getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(Context context, int resId) {
        if (context != null) showNew(context, context.getString(resId), Toast.LENGTH_LONG, false);
    }

    public static void showShortCenteredToast(Context context, int resId) {
        if (context != null) showNew(context, context.getString(resId), Toast.LENGTH_SHORT, true);
    }

    public static void showShortCenteredToastText(Context context, String text) {
        showNew(context, text, Toast.LENGTH_SHORT, true);
    }

    public static void showShortCenteredCachedToast(Context context, int resId) {
        if (context != null) showCached(context, context.getString(resId), Toast.LENGTH_SHORT, true);
    }

    public static void showShortCenteredCachedToastText(Context context, String text) {
        showCached(context, text, Toast.LENGTH_SHORT, true);
    }

    private static void showNew(final Context context, final String text, final int duration, final boolean centered) {
        if (context == null || TextUtils.isEmpty(text)) return;
        // A Toast needs the main thread's looper; callers such as the CC components run on workers.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNew(context, text, duration, centered);
                }
            });
            return;
        }
        // The application context keeps the Toast from holding on to an Activity. Uncached toasts
        // are not tracked, so several of them may queue up.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (centered) toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static void showCached(final Context context, final String text, final int duration, final boolean centered) {
        if (context == null || TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCached(context, text, duration, centered);
                }
            });
            return;
        }
        // Cancelling first replaces any cached toast that is showing or queued, so two quick calls
        // leave only the second text on screen.
        if (cachedToast != null) cachedToast.cancel();
        // The application context is used because the toast stays in a static field after the call
        // returns.
        cachedToast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (centered) cachedToast.setGravity(Gravity.CENTER, 0, 0);
        cachedToast.show();
    }
}
