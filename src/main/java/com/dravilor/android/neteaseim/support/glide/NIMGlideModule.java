/*
 * Glide configuration module that sets a size-limited disk cache in the app's internal cache
 * directory and registers no extra components. It also gives the package a helper that clears
 * Glide's memory cache.
 */
package com.dravilor.android.neteaseim.support.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class NIMGlideModule implements GlideModule {

    private static final int ONE_MEGABYTE = 1024 * 1024;

    private static final String CACHE_NAME_UNUSED = "NIMGlideModule";

    static void clearCache(Context context) {
        // Glide expects clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 256 × 1,048,576 = 268,435,456 bytes, the limit for the "glide" cache folder.
     */
    private static final int DISK_CACHE_SIZE = 256 * ONE_MEGABYTE;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // do nothing.
    }

}
