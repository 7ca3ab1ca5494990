package com.dravilor.common.media;

import android.widget.ImageView;

import com.duowan.mobile.netroid.a.b_2;
import com.duowan.mobile.netroid.d.e;
import com.duowan.mobile.netroid.d.f;
import com.duowan.mobile.netroid.j;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.q;

/**
 * Static holder. Every accessor dereferences instance, so init must run before any other static
 * call, or a NullPointerException follows.
 */
public class NetroidManager {

    public static final String	CACHE_NAME	= "netroid_sample";

    private static NetroidManager instance;

    private q					requestQueue;
    private f					imageLoader;
    private b_2					delivery;
    private j					network;
    private e					fileDownloader;

    private NetroidManager() {
    }

    /**
     * Calling init again replaces the whole instance, which drops any image loader or file
     * downloader set earlier.
     */
    public static void init(b_2 delivery) {
        instance = new NetroidManager();
        instance.delivery = delivery;

        com.duowan.mobile.netroid.c.c_2 discCache = new com.duowan.mobile.netroid.c.c_2(CACHE_NAME, null);
        instance.network = new com.duowan.mobile.netroid.d.c_2(discCache, "utf-8");
        instance.requestQueue = new q(instance.network, 4, delivery);
        instance.requestQueue.a();
    }

    public static q getRequestQueue() {
        if (instance.requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        return instance.requestQueue;
    }

    public static void addRequest(p request) {
        getRequestQueue().a(request);
    }

    /**
     * init does not create the image loader or the file downloader. They must be set through these
     * setters, or their getters throw.
     */
    public static void setImageLoader(f mImageLoader) {
        instance.imageLoader = mImageLoader;
    }

    public static f getImageLoader() {
        if (instance.imageLoader == null) {
            throw new IllegalStateException("ImageLoader not initialized");
        }
        return instance.imageLoader;
    }

    public static j getNetwork() {
        if (instance.network == null) {
            throw new IllegalStateException("Network not initialized");
        }
        return instance.network;
    }

    /**
     * Unlike the other getters, this one returns null after release instead of throwing.
     */
    public static b_2 getDelivery() {
        return instance.delivery;
    }

    public static void setFileDownloader(e mFileDownloader) {
        instance.fileDownloader = mFileDownloader;
    }

    public static e getFileDownloader() {
        if (instance.fileDownloader == null) {
            throw new IllegalStateException("FileDownloader not initialized");
        }
        return instance.fileDownloader;
    }

    public static NetroidManager getInstance() {
        return instance;
    }

    public static void displayImage(String url, ImageView view, int wPixels, int hPixels){
        f.d_2 listener = f.a(view, wPixels, hPixels);
        NetroidManager.getImageLoader().a(url, listener, 0, 0);
    }

    public static void displayImage(String url, ImageView view){
        displayImage(url, view, 0, 0);

    }

    /**
     * The instance stays in place with its fields nulled, so the getters throw
     * IllegalStateException until init runs again. An exception from a shutdown call is only
     * printed, and the fields after it stay set.
     */
    public static void release() {
        try {
            if (instance.requestQueue != null) {
                instance.requestQueue.b();
                instance.requestQueue = null;
            }

            if (instance.fileDownloader != null) {
                instance.fileDownloader.a();
                instance.fileDownloader = null;
            }

            instance.network = null;
            instance.imageLoader = null;
            instance.delivery = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
