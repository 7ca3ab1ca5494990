/*
 * Watches the internal and external MediaStore image tables and reports new screenshots to a
 * listener. The constructor subscribes an Observable on a new thread that registers one
 * MediaStoreObserver per table, and both share that Observable's emitter. Each change queries the
 * newest row. handleScreenshot emits the path only if the file was added within the last five
 * seconds and its path matches a keyword. Emitted paths are observed on the main thread and passed
 * to the listener set by setListener. unregisterObservers and the registering subscribe hold the
 * same lock, so whichever runs first decides whether anything gets registered.
 */
package com.dravilor.common.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.dravilor.android.basic.global.Config;
import com.dravilor.common.base.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ScreenshotObserver {

    /**
     * Matched as case-insensitive substrings of the file path; any single hit counts as a
     * screenshot.
     */
    private static final String[] keywords = {

            "screenshot", "screen_shot", "screen-shot", "screen shot",

            "screencapture", "screen_capture", "screen-capture", "screen capture",

            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏","截图"
    };

    /**
     * Only these three columns are read, and queryLatest looks them up by name rather than by
     * position.
     */
    private static final String[] projection = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED,};

    private Activity activity;
    private ScreenshotListener listener;
    private ContentObserver externalObserver;
    private ContentObserver internalObserver;
    private ContentResolver resolver;
    /**
     * Set by unregisterObservers and read under the same lock in subscribe, so unregistering
     * before the background subscribe runs prevents registration entirely.
     */
    private boolean unregistered;

    public ScreenshotObserver(Activity activity) {
        this.activity = activity;
        observeStorage(activity.getContentResolver());
    }

    private void observeStorage(final ContentResolver resolver) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                synchronized (ScreenshotObserver.this) {
                    // resolver is assigned only once this subscribe runs on another scheduler. Until
                    // then it is null; if unregisterObservers already ran, nothing is registered.
                    if (unregistered) return;
                    ScreenshotObserver.this.resolver = resolver;

                    // Both observers get a null Handler and the same emitter, so paths from either
                    // table flow into this one Observable.
                    internalObserver = new MediaStoreObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, null, e);
                    externalObserver = new MediaStoreObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, e);
                    registerObservers();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                // Paths emitted before setListener is called are dropped rather than queued.
                if (null != listener)
                    listener.onScreenshot(s);
            }
        });

    }

    public void setListener(ScreenshotListener screenshotListener) {
        this.listener = screenshotListener;
    }

    /**
     * Needs resolver and both observers already set, so it is called only from inside subscribe.
     * The false argument means changes to descendant URIs are not reported.
     */
    private void registerObservers() {

        resolver.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                false,
                internalObserver);

        resolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false,
                externalObserver);
    }

    /**
     * Unregister observers
     */
    public void unregisterObservers() {
        synchronized (this) {
            unregistered = true;
            // A null resolver means subscribe has not registered anything yet; the flag set above
            // stops it from doing so later.
            if (resolver == null) return;
            resolver.unregisterContentObserver(internalObserver);
            resolver.unregisterContentObserver(externalObserver);
        }
    }

    private class MediaStoreObserver extends ContentObserver {

        private Uri uri;
        private ObservableEmitter<String> e;

        public MediaStoreObserver(Uri uri, Handler handler, ObservableEmitter<String> e) {
            super(handler);
            this.uri = uri;
            this.e = e;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.debug(uri.toString());
            queryLatest(uri,e);
        }
    }

    /**
     * Query for latest media file
     *
     * @param uri Content Uri
     * @param e   emitter of the screenshot path
     */
    private void queryLatest(Uri uri,ObservableEmitter<String> e) {

        Cursor cursor = null;
        try {

            // Sorted newest first by DATE_ADDED, so the first row is the most recently added image
            // in that table.
            cursor = resolver.query(
                    uri,
                    projection,
                    null,
                    null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

            if (null == cursor) {

                return;
            }

            // An empty table gives no row and no emission.
            if (!cursor.moveToFirst()) {

                return;
            }

            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
            String data = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);
            long dateAdded = cursor.getLong(dateAddedIndex);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // Only dateAdded affects the outcome, through isRecent; the DATE_TAKEN value is passed
            // on but not compared.
            handleScreenshot(data, dateTaken, dateAdded, e);
        } catch (Exception e1) {
            // Any failure during the query or row reading is printed and swallowed, so it never
            // reaches the emitter as an error.
            e1.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return;
    }


    /**
     * 判断截屏条件
     */
    private void handleScreenshot(String path, long taken, long dateAdded, ObservableEmitter<String> emitter) {

        long wait = 0L;
        //截图进行图片合成下功能，过滤处理
        if (path.contains("mergeScreenShot")) return;

        //判断是否近期拍的
         if (!isRecent(dateAdded) ) return;

        // Rechecks the keyword match every 100 ms while wait is at most 500. wait is 0, 100 and so
        // on up to 500 before each sleep, so a path that never matches costs six sleeps, about 600
        // ms, on the calling thread before the error is logged.
        while (!isScreenshot(path, taken) && wait <= 500L) {
            wait += 100L;
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isScreenshot(path, taken)) {
            Logger.debug(path + " " + taken);

            if(null != emitter){
                // onNext hands the path to the main thread through observeOn, where the listener
                // receives it.
                emitter.onNext(path);
            }
        } else {
            Logger.error("Not screenshot event");
        }
    }


    /**
     * 判断截图是否在当前时间
     */
    private boolean isRecent(long dateAdded) {

        if (Config.isDebug()) {
            Logger.error("截屏合当前时间：" + System.currentTimeMillis());
        }

        // Compares in seconds, the unit of DATE_ADDED. With currentTimeMillis at 100000 the
        // current second is 100, so dateAdded 96 gives age 4 and passes, while 95 gives age 5 and
        // fails because the test is strict. abs also accepts rows stamped up to four seconds ahead
        // of the clock.
        long age= Math.abs(System.currentTimeMillis() / 1000 - dateAdded);
        return age < 5;

    }

    private boolean isScreenshot(String path, long taken) {
        // taken is not consulted: the lowercased path is tested against each keyword, and the
        // first hit returns true.
        for (String keyword : keywords) {
            if (path.toLowerCase().contains(keyword))
                return true;
        }

        return false;
    }


    /**
     * Screenshot listener
     */
    public interface ScreenshotListener {
        /**
         * Called on the main thread with the file path read from the DATA column.
         */
        void onScreenshot(String filePath);
    }
}
