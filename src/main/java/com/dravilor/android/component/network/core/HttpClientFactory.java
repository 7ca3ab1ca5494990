/*
 * Creates OkHttpClients, all starting from newClientBuilder. That builder sets 20-second timeouts
 * and one shared disk cache, and in debug builds it adds body logging and Stetho.
 * createHttpClient() then adds the parameter interceptor and either the URL-decode or the plain
 * interceptor, depending on NetworkConfig.isNonDefaultAppType. The varargs overload adds only the
 * interceptors it is given, and buildDefaultClient adds none.
 */
package com.dravilor.android.component.network.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.billy.cc.core.component.CC;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.component.network.NetworkConfig;
import com.dravilor.android.component.network.a.ApiParamInterceptor;
import com.dravilor.android.component.network.interceptor.PlainInterceptor;
import com.dravilor.android.component.network.a.UrlDecodeInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttpClient 的创建工厂
 */
public class HttpClientFactory {
    /**
     * 20 * 1000 ms is 20 seconds, the same for read, write and connect.
     */
    public static final long READ_TIMEOUT_MILLIS = 20 * 1000;
    public static final long WRITE_TIMEOUT_MILLIS = 20 * 1000;
    public static final long CONNECT_TIMEOUT_MILLIS = 20 * 1000;

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB).
     */
    public static final long CACHE_SIZE_BYTES = 20 * 1024 * 1024;
    /**
     * Evaluated when the class loads, so CC.getApplication() must already return a usable value
     * before this class is first touched.
     */
    public static final String CACHE_DIRECTORY = CC.getApplication().getCacheDir().getPath() + "/" + CC.getApplication().getPackageName();

    /**
     * StethoInterceptor, added to debug clients, only reports to the inspector after this has run.
     */
    public static void initStetho(Context context) {
        Stetho.initializeWithDefaults(context);
    }

    public static OkHttpClient createHttpClient() {

        OkHttpClient.Builder okhttpClientBuilder = newClientBuilder();

        //Add bizparams interceptor
        okhttpClientBuilder.addInterceptor(ApiParamInterceptor.getInstance());

        //Add The url decode interceptor
        okhttpClientBuilder.addInterceptor(NetworkConfig.isNonDefaultAppType ? UrlDecodeInterceptor.getInstance() : PlainInterceptor.getInstance());

        return okhttpClientBuilder.build();
    }

    /**
     * Created on first use and kept for the whole process. The accessor is synchronized so
     * concurrent first calls cannot open two Cache objects on one directory.
     */
    private static Cache sCache;

    private static synchronized Cache getSharedCache() {
        if (sCache == null) {
            sCache = new Cache(new File(CACHE_DIRECTORY), CACHE_SIZE_BYTES);
        }
        return sCache;
    }

    @NonNull
    public static OkHttpClient.Builder newClientBuilder() {
        // Every builder uses one shared Cache on that directory, so all clients made here share
        // the same instance.
        Cache cache = getSharedCache();
        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .cache(cache);
        // Interceptors run in the order they are added. The logger goes first, so it records the
        // request before the interceptors added later change it. Stetho is a network interceptor
        // and sees the request as actually sent.
        if (Config.isDebug()) {
            okhttpClientBuilder
                    .addInterceptor(createLoggingInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor());
        }
        return okhttpClientBuilder;
    }

    /**
     * 获取OkHttpClient 的 日志拦截器
     * @return 输出完整请求体的日志拦截器
     */
    public static Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor=new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * Unlike createHttpClient(), this adds neither the parameter interceptor nor the URL-decode or
     * plain interceptor. With null or no interceptors it equals buildDefaultClient().
     */
    public static OkHttpClient createHttpClient(Interceptor... interceptors) {

        okhttp3.OkHttpClient.Builder okhttpClientBuilder = newClientBuilder();

        if (null != interceptors && interceptors.length > 0) {
            for (Interceptor interceptor : interceptors) {
                okhttpClientBuilder.addInterceptor(interceptor);
            }
        }
        return okhttpClientBuilder.build();
    }

    /**
     * 构建一个基础构建的 OKhttpClient 为自定义拦截器或原始log 输出的集成做准备
     * @return 未添加业务拦截器的 OkHttpClient
     */
    public static OkHttpClient buildDefaultClient() {
        return newClientBuilder().build();
    }
}
