package com.dravilor.android.component.network.a;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The gateway answers url-encoded text: this decodes the body (UTF-8) before it is parsed.
 * A body that does not decode is passed on as it came.
 */
public class UrlDecodeInterceptor implements Interceptor {

    private UrlDecodeInterceptor() {
    }

    public static UrlDecodeInterceptor getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        MediaType type = body.contentType();
        String text = body.string();
        try {
            text = URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException ignore) {
        }
        return response.newBuilder().body(ResponseBody.create(type, text)).build();
    }

    private static class Holder {
        private static final UrlDecodeInterceptor INSTANCE = new UrlDecodeInterceptor();
    }
}
