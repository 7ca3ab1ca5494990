/*
 * Builds Retrofit service proxies and runs their Rx calls, reporting results to a
 * ResponseListener. createService caches one proxy per interface class. On a cache miss it builds
 * a Retrofit from NetworkConfig with a Gson converter and an RxJava2 call adapter. With
 * interceptors it uses a fresh OkHttpClient; otherwise it uses the lazily created default client
 * from HttpClientFactory. reset() drops the Retrofit, the proxy cache and the client so the next
 * createService rebuilds them. execute() subscribes a call on the IO scheduler, observes on the
 * main thread, and hands results to a ResponseObserver that wraps the callback.
 */
package com.dravilor.android.component.network.core;

import com.billy.cc.core.component.CC;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.component.network.NetworkConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端
 */
public class ApiClient {

    /**
     * Shared Retrofit built without extra interceptors; it is reused to create proxies on later
     * cache misses until reset() clears it.
     */
    private Retrofit retrofit;
    /**
     * Keyed by interface class alone, so a later call with other interceptors or another gateway
     * flag gets the first proxy back. Accessed under the instance lock in createService and reset.
     */
    private HashMap<Class, Object> serviceCache = new HashMap<>();

    private OkHttpClient okHttpClient;


    private ApiClient() {
    }

    public void initStetho() {
        HttpClientFactory.initStetho(CC.getApplication());
    }

    /**
     * The holder class is loaded on the first call here, so the single instance is created lazily.
     */
    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        if (null == okHttpClient) {
            okHttpClient = HttpClientFactory.createHttpClient();
        }
        return okHttpClient;
    }

    /**
     * 向后台请求
     *
     * @param service         对应接口
     * @param isGatewayApiUrl 是否需要网关的URL 主要是针对网关项目，判断是否用默认
     * @param interceptors    拦截器
     * @param <T>             接口
     * @return T 代理接口
     */
    public synchronized <T> T createService(Class<T> service, boolean isGatewayApiUrl, Interceptor... interceptors) {

        T cacheService = getCachedService(service);
        if (cacheService != null) {
            return cacheService;
        }

        // A varargs call with no interceptors passes an empty array, not null, so this condition
        // holds and the Retrofit is rebuilt on every cache miss.
        if (null == retrofit || interceptors != null) {
            synchronized (this) {

                if (null == retrofit || interceptors != null) {

                    //2 organize the base Url
                    NetworkConfig.initIfNeeded();

                    String baseUrl = NetworkConfig.apiBaseUrl;
                    int envVersion = NetworkConfig.envVersion;
                    //网关项目 测试和线上的 的URL都用默认地址
                    if (isGatewayApiUrl) {
                        // Gateway calls use the gateway address and set the port value to 0, so no
                        // port is added below.
                        baseUrl = NetworkConfig.gatewayUrl;
                        envVersion = 0;
                    }

                    Retrofit.Builder builder = new Retrofit.Builder();
                    if (!baseUrl.startsWith("http")) {
                        boolean isHttps = Config.isHttpRequestPrefix();
                        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme(isHttps ? "https" : "http").host(baseUrl);
                        if (envVersion > 0) {
                            urlBuilder.port(envVersion);
                        }

                        builder.baseUrl(urlBuilder.build());
                    } else {
                        // Retrofit requires a base URL that ends in "/", so a value ending in
                        // "/api" becomes "/api/" and relative endpoint paths resolve beneath it.
                        if (!baseUrl.endsWith("/")) {
                            baseUrl = baseUrl + "/";
                        }
                        builder.baseUrl(baseUrl);
                    }

                    //3 adapter the "Gson" and map the response to JavaBean
                    builder.addConverterFactory(GsonConverterFactory.create(
                            new GsonBuilder()
                                    .registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
                                        @Override
                                        public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                                            return toJsonObject(json, typeOfT, context);
                                        }

                                        // Re-parses the Gson tree's text with org.json. On a parse
                                        // failure it logs the error and yields null instead of
                                        // failing the whole response.
                                        public  JSONObject toJsonObject(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                                            try {
                                                return new JSONObject(json.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            return null;
                                        }
                                    })
                                    .create())
                    );

                    //4 adapter  adapter RxJava and map the response to Observable<JavaBean>
                    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

                    //5 the client with interceptors must set again, because the interceptor had been add into the client
                    if (null != interceptors && interceptors.length > 0) {
                        // This branch returns early without setting the retrofit field, so the
                        // shared Retrofit is left alone and each such proxy gets its own client.
                        builder.client(HttpClientFactory.createHttpClient(interceptors));
                        T t = builder.build().create(service);
                        serviceCache.put(service, t);
                        return t;
                    } else {
                        builder.client(getOkHttpClient());
                    }
                    retrofit = builder.build();
                }
            }
        }


        // The cache is read again because the shared branch above only builds the Retrofit and
        // does not create the proxy.
        cacheService = getCachedService(service);

        if (retrofit != null && cacheService == null) {
            cacheService = retrofit.create(service);
            serviceCache.put(service, cacheService);
        }
        return cacheService;

    }

    /**
     * Uses NetworkConfig.isNonDefaultAppType as the gateway flag.
     */
    public <T> T createService(Class<T> service, Interceptor... interceptors) {
        return createService(service, NetworkConfig.isNonDefaultAppType, interceptors);
    }

    /** 获取缓存的服务类接口，以防止多次获取
     * @param service 对应接口
     * @param <T>  泛型接口
     * @return 缓存的 服务接口
     */
    private <T> T getCachedService(Class<T> service) {
        try {
            return (T) serviceCache.get(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The next createService rebuilds everything from the current NetworkConfig. The shared disk
     * Cache held by HttpClientFactory is not affected.
     */
    public synchronized void reset() {

        retrofit = null;
        serviceCache.clear();
        okHttpClient = null;
    }

    /**
     * Creates the default client first if needed. The client's Cache comes from
     * HttpClientFactory's shared instance, so this is that shared directory.
     */
    public File getCacheDirectory() {
        if (null == okHttpClient) {
            getOkHttpClient();
        }
        return okHttpClient.cache().directory();
    }

    /** 执行请求
     * @param call retrofit Call
     * @param callback ResponseListener
     * @param <T> 回调类型
     * @return 返回Observer 外部可进行订阅。
     */
    public <T extends ResponseListener> DisposableObserver<T> execute(Observable call, T callback) {
        // Only the call is checked; a null callback is allowed because ResponseObserver skips all
        // listener calls when it is null.
        if (call == null) throw new NullPointerException("call cannot be null.");
        return new CallExecutor<>(call, callback).subscribe();
    }

    /**
     * RestAdapter请求的包装类
     *
     * @see ResponseListener 结果回调
     */
    private static class CallExecutor<T extends ResponseListener> {

        private final Observable call;
        private final T callback;

        private CallExecutor(Observable call, T callback) {
            this.call = call;
            this.callback = callback;
        }

        /** 设置执行请求的线程和回调所在的主线程
         * @return The Call
         */
        private Observable scheduleCall() {

            // The request runs on the IO scheduler and results are delivered on the Android main
            // thread, so listeners may touch views.
            return call.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        /**
         * Returns the observer so the caller can dispose it to stop delivery.
         */
        public DisposableObserver<T> subscribe() {

            ResponseObserver<T> responseObserver = new ResponseObserver<>(callback);
            scheduleCall().subscribe(responseObserver);
            return responseObserver;
        }
    }

    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }
}
