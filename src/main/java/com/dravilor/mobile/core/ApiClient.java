/*
 * Wraps one shared instance of the component network client and exposes its HTTP client, service
 * factory, cache directory and request execution; each method forwards to that client.
 */
package com.dravilor.mobile.core;

import com.dravilor.common.callback.CallbackContext;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedCallback;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;

import okhttp3.OkHttpClient;

public class ApiClient {
    com.dravilor.android.component.network.core.ApiClient httpManager;

    private ApiClient() {
        httpManager = com.dravilor.android.component.network.core.ApiClient.getInstance();
    }

    public CallbackContext callback;

    public void setCallback(CallbackContext callback) {
        this.callback = callback;
    }

    public static ApiClient getInstance() {
        return SingletonHolder.instance;
    }

    public OkHttpClient getOkHttpClient() {
        return httpManager.getOkHttpClient();
    }

    public APIService getApiService() {

        return httpManager.createService(APIService.class);
    }

    /**
     * Resets the shared network client, which affects every caller of getInstance.
     */
    public void release() {
        httpManager.reset();
    }

    public File getCacheDir() {
        return httpManager.getCacheDirectory();
    }

    /**
     * The overload is chosen by the callback's static type; both forward the Observable and
     * callback to execute and return the observer it creates.
     */
    public <T extends ResultCallback> DisposableObserver<T> request(Observable call, T callback) {
        return httpManager.execute(call, callback);
    }

    public <T extends UnauthorizedCallback> DisposableObserver<T> request(Observable call, T callback) {
        return httpManager.execute(call, callback);
    }


    /**
     * Holds the instance so it is built only when getInstance first loads this class, and the
     * JVM's class initialization yields a single instance across threads.
     */
    private static class SingletonHolder {
        private static final ApiClient instance = new ApiClient();
    }

}
