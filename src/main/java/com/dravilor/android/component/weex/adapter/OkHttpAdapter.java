/*
 * Runs Weex HTTP requests through OkHttp. sendRequest builds a client that shares one lazily
 * created disk cache, and an interceptor wraps each response body so reads report download
 * progress. Any non-GET body is wrapped so writes report upload progress. The method and
 * Content-Type come from the WXRequest, every paramMap entry becomes a header, and the call is
 * enqueued. The callback turns the outcome into a WXResponse, so the listener gets onHttpStart
 * first, then progress updates, then one onHttpFinish, which runs on OkHttp's callback thread.
 */
package com.dravilor.android.component.weex.adapter;

import android.text.TextUtils;

import com.dravilor.common.base.StoragePaths;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Weex HTTP adapter. Each request gets its own client with the shared disk cache and 20 s
 * timeouts, reports upload and download progress, and finishes with one onHttpFinish call.
 */
public class OkHttpAdapter implements IWXHttpAdapter {

    /**
     * Used as both errorCode and statusCode when the call fails before any HTTP response arrives.
     */
    public static final int ERROR_CODE = -100;

    /**
     * Static, so every client built by every adapter instance shares one cache. It is created
     * under the class lock in sendRequest.
     */
    private static Cache cache;

    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
        }
        final UploadProgressListener uploadProgressListener = new UploadProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean completed) {
                if (listener != null) {
                    // Only the running byte count is passed on, narrowed to int. The total length
                    // and done flag are dropped.
                    listener.onHttpUploadProgress((int) bytesWritten);
                }
            }
        };
        final ResponseProgressListener responseProgressListener = new ResponseProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                if (listener != null) {
                    listener.onHttpResponseProgress((int) bytesRead);
                }
            }
        };
        File dir = new File(StoragePaths.httpCacheDir);
        // 20 * 1024 * 1024 = 20,971,520 bytes in the shared HTTP cache directory, opened once for
        // all requests.
        synchronized (OkHttpAdapter.class) {
            if (cache == null) {
                cache = new Cache(dir, 20 * 1024 * 1024);
            }
        }
        OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
            .connectTimeout(20000, TimeUnit.MILLISECONDS)
            .cache(cache)
            .addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), responseProgressListener))
                        .build();
            }
        }).build();

        // GET uses get(). POST uses post(). Any other non-empty method, such as "PUT", goes
        // through method() with a body. A null or empty method falls back to GET. A null body is
        // sent as "".
        Call call = client.newCall(isRequestGET(request) ? new Request.Builder().headers(buildHeaders(request))
                .url(request.url).get()
                .build() : isRequestPOST(request) ? new Request.Builder().headers(buildHeaders(request))
                .url(request.url).post(new ProgressRequestBody(RequestBody.create(contentTypeOf(request), request.body == null ? "" : request.body), uploadProgressListener)).build()
                : !TextUtils.isEmpty(request.method) ? new Request.Builder().headers(buildHeaders(request))
                .url(request.url).method(request.method, new ProgressRequestBody(RequestBody.create(contentTypeOf(request), request.body == null ? "" : request.body), uploadProgressListener)).build()
                : new Request.Builder().headers(buildHeaders(request))
                .get().url(request.url).build());
        call.enqueue(createCallback(listener));
    }

    private Headers buildHeaders(WXRequest request) {
        Headers.Builder headers = new Headers.Builder();
        if (request.paramMap != null) {
            for (String key : request.paramMap.keySet()) {
                // All entries, including Content-Type, are copied as request headers.
                headers.add(key, request.paramMap.get(key));
            }
        }
        return headers.build();
    }

    private boolean isRequestGET(WXRequest request) {
        return METHOD_GET.equalsIgnoreCase(request.method);
    }

    private boolean isRequestPOST(WXRequest request) {
        return METHOD_POST.equalsIgnoreCase(request.method);
    }

    /**
     * Takes the first key matching "Content-Type" in any letter case that has a non-null value.
     * Without one, it returns null, so the body has no declared media type.
     */
    private MediaType contentTypeOf(WXRequest request) {
        if (request.paramMap != null) {
            for (String key : request.paramMap.keySet()) {
                String value = request.paramMap.get(key);
                if ("Content-Type".equalsIgnoreCase(key) && value != null) {
                    return MediaType.parse(value);
                }
            }
        }
        return null;
    }

    private Callback createCallback(final OnHttpListener listener) {
        return new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    WXResponse response = new WXResponse();
                    response.errorCode = String.valueOf(ERROR_CODE);
                    response.statusCode = String.valueOf(ERROR_CODE);
                    response.errorMsg = e.getMessage();
                    listener.onHttpFinish(response);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (listener != null) {
                    WXResponse wxresponse = new WXResponse();
                    wxresponse.statusCode = String.valueOf(response.code());
                    // Codes 200 through 299 deliver the raw body bytes. Any other code, for
                    // example 404, sets errorCode "404" and reads the body as text into errorMsg.
                    // Reading the body drives the response progress listener.
                    if (isSuccessCode(Integer.parseInt(wxresponse.statusCode))) {
                        wxresponse.originalData = response.body().bytes();
                    } else {
                        wxresponse.errorCode = String.valueOf(response.code());
                        wxresponse.errorMsg = response.body().string();
                    }
                    listener.onHttpFinish(wxresponse);
                }
            }
        };
    }

    private boolean isSuccessCode(int code) {
        return code >= 200 && code <= 299;
    }

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    interface UploadProgressListener {
        /**
         * done is true once the bytes written equal the content length.
         */
        void onProgress(long bytesWrite, long contentLength, boolean done);
    }
    interface ResponseProgressListener {
        /**
         * done is true when the source reports end of stream (-1).
         */
        void onProgress(long bytesRead, long contentLength, boolean done);
    }


    class ProgressRequestBody extends RequestBody {
        private RequestBody body;
        private UploadProgressListener listener;
        /**
         * Holds the buffered wrapper from the latest writeTo call.
         */
        private BufferedSink sink;

        public ProgressRequestBody(RequestBody body, UploadProgressListener uploadProgressListener) {
            this.body = body;
            this.listener = uploadProgressListener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Created again on every writeTo around the given sink, so each attempt counts from zero.
            this.sink = Okio.buffer(wrapSink(sink));
            body.writeTo(this.sink);
            this.sink.flush();
        }

        private Sink wrapSink(Sink source) {

            return new ForwardingSink(source) {

                // Counter for this wrapper only. A 1000-byte body written as 600 then 400 reports
                // (600, false), then (1000, true).
                long totalBytesWrite = 0l;
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    totalBytesWrite += byteCount;

                    // If contentLength() returns -1 for an unknown length, done is never reported
                    // as true.
                    listener.onProgress(totalBytesWrite, contentLength(), totalBytesWrite == contentLength());
                }
            };
        }
    }

    class ProgressResponseBody extends ResponseBody {

        private ResponseBody body;
        private ResponseProgressListener listener;

        public ProgressResponseBody(ResponseBody body, ResponseProgressListener responseProgressListener) {
            this.body = body;
            this.listener = responseProgressListener;

        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Each call wraps the body's source again, so every new wrapper starts counting from
            // zero.
            return Okio.buffer(wrapSource(body.source()));
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0l;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // End of stream (-1) adds nothing and reports done, so the last call repeats
                    // the final total with done set to true.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    listener.onProgress(totalBytesRead, contentLength(), bytesRead == -1 ? true : false);
                    return bytesRead;
                }
            };
        }

    }
}
