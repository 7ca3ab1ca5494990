/*
 * Holds one process-wide set of Netroid objects behind static accessors. init builds a disk-cached
 * network, wraps it in a request queue and starts it. The image loader and file downloader arrive
 * later through setters. The getters hand these objects to callers such as addRequest and
 * displayImage, and release stops and clears them. init must run before any other static call,
 * because every accessor dereferences instance without checking it. To rebuild, call release and
 * then init, since init replaces the instance without touching an earlier queue.
 */
package com.dravilor.common.media;

import android.widget.ImageView;

import com.duowan.mobile.netroid.Delivery;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.duowan.mobile.netroid.Network;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.RequestQueue;

public class NetroidManager {

    public static final String	CACHE_NAME	= "netroid_sample";

    private static NetroidManager instance;

    private RequestQueue					requestQueue;
    private ImageLoader					imageLoader;
    private Delivery					delivery;
    private Network					network;
    private FileDownloader					fileDownloader;

    private NetroidManager() {
    }

    public static void init(Delivery delivery) {
        instance = new NetroidManager();
        instance.delivery = delivery;

        // The network is given this cache and the charset name utf-8, so responses pass through
        // the cache named by CACHE_NAME.
        com.duowan.mobile.netroid.cache.DiskCache discCache = new com.duowan.mobile.netroid.cache.DiskCache(CACHE_NAME, null);
        instance.network = new com.duowan.mobile.netroid.toolbox.BasicNetwork(discCache, "utf-8");
        // The queue runs requests through the shared network and hands results to the supplied
        // delivery. It is started at once, so requests added right after init are processed.
        instance.requestQueue = new RequestQueue(instance.network, 4, delivery);
        instance.requestQueue.start();
    }

    public static RequestQueue getRequestQueue() {
        // Null here means release ran after init. Before init, instance itself is null and this
        // line throws NullPointerException instead.
        if (instance.requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        return instance.requestQueue;
    }

    public static void addRequest(Request request) {
        getRequestQueue().add(request);
    }

    /**
     * Nothing in this class creates the image loader, so callers must set it before displayImage
     * or getImageLoader; otherwise those throw IllegalStateException.
     */
    public static void setImageLoader(ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        if (instance.imageLoader == null) {
            throw new IllegalStateException("ImageLoader not initialized");
        }
        return instance.imageLoader;
    }

    public static Network getNetwork() {
        if (instance.network == null) {
            throw new IllegalStateException("Network not initialized");
        }
        return instance.network;
    }

    /**
     * Unlike the other getters this does not check for null, so after release it returns null.
     */
    public static Delivery getDelivery() {
        return instance.delivery;
    }

    public static void setFileDownloader(FileDownloader fileDownloader) {
        instance.fileDownloader = fileDownloader;
    }

    public static FileDownloader getFileDownloader() {
        if (instance.fileDownloader == null) {
            throw new IllegalStateException("FileDownloader not initialized");
        }
        return instance.fileDownloader;
    }

    public static NetroidManager getInstance() {
        return instance;
    }

    public static void displayImage(String url, ImageView view, int wPixels, int hPixels){
        // Builds a listener tied to view, with 0 for both int arguments, then requests url at the
        // given size through the shared loader. That call throws IllegalStateException when no
        // loader is set.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, 0, 0);
        NetroidManager.getImageLoader().get(url, listener, wPixels, hPixels);
    }

    public static void displayImage(String url, ImageView view){
        displayImage(url, view, 0, 0);

    }

    /**
     * Tears down in order: stops the queue, calls clearAll on the downloader, then drops the
     * network, loader and delivery. The instance object stays, so later getters throw
     * IllegalStateException until init runs again. Exceptions are only printed, which can leave
     * later fields uncleared.
     */
    public static void release() {
        try {
            if (instance.requestQueue != null) {
                instance.requestQueue.stop();
                instance.requestQueue = null;
            }

            if (instance.fileDownloader != null) {
                instance.fileDownloader.clearAll();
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
