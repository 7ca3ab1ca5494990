/*
 * OkHttp interceptor that forwards each request unchanged and returns the response as it came. The
 * single instance is created lazily through the holder idiom.
 */
package com.dravilor.android.component.network.interceptor;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The default app type's answers are plain json: passed on unchanged.
 */
public class PlainInterceptor implements Interceptor {

    /**
     * The private constructor leaves getInstance as the only way to obtain the interceptor.
     */
    private PlainInterceptor() {
    }

    public static PlainInterceptor getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    private static class Holder {
        private static final PlainInterceptor INSTANCE = new PlainInterceptor();
    }
}
