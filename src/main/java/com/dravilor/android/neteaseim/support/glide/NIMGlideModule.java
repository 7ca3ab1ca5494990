package com.dravilor.android.neteaseim.support.glide;

import android.content.Context;

import com.bumptech.glide.b.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.load.b.b.f;

public class NIMGlideModule implements c_2 {

    private static final int ONE_MEGABYTE = 1024 * 1024;

    private static final String CACHE_NAME_UNUSED = "NIMGlideModule";

    /**
     * Package-private; ImageLoaderKit.clearGlideCache reaches it.
     */
    static void clearCache(Context context) {
        d_2.b(context).g();
    }

    /**
     * 256 * 1,048,576 = 268,435,456 bytes, passed to builder.a together with the name "glide".
     */
    private static final int DISK_CACHE_SIZE = 256 * ONE_MEGABYTE;

    @Override
    public void a(Context context, e_2 builder) {
        builder.a(new f(context, "glide", DISK_CACHE_SIZE));
    }

    @Override
    public void a(Context context, d_2 glide, k registry) {
        // do nothing.
    }

}
