/*
 * Builds Retrofit services through the shared ApiClient and starts the statistics upload and
 * config calls. Each method returns the DisposableObserver from ApiClient.execute, so callers can
 * dispose the request.
 */
package com.norvomex.statistics.request;

import com.alibaba.fastjson.JSONObject;
import com.norvomex.statistics.config.ConfigResultBean;
import com.dravilor.android.component.network.core.ApiClient;
import com.dravilor.android.component.network.core.ResponseListener;
import com.dravilor.android.component.network.a.ApiParamInterceptor;
import com.dravilor.android.component.network.a.UrlDecodeInterceptor;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.Interceptor;

public class StatisticsRequest {
    private static ApiClient client = ApiClient.getInstance();

    public static DisposableObserver uploadReport2(JSONObject body, ResponseListener listener) {
        // Upload requests include BaseUrlInterceptor, so they go to the configured report URL; a
        // new service is created on every call.
        StatisticsReportAPI api = client.createService(
                StatisticsReportAPI.class,
                true
                , new Interceptor[]{BaseUrlInterceptor.getInstance(),
                ApiParamInterceptor.getInstance(),
                UrlDecodeInterceptor.getInstance()}
                );
        Observable<StatisticsResponse<String>> observable = api.uploadReport(StatisticsAPI.REPORT_API_NAME, body);
        return client.execute(observable, listener);
    }

    public static DisposableObserver fetchConfig(ResponseListener listener) {
        // Config requests leave out BaseUrlInterceptor, so they always use the default gateway
        // path rather than a stored report URL.
        StatisticsAPI api = client.createService(
                StatisticsAPI.class,
                true
                , new Interceptor[]{ApiParamInterceptor.getInstance(),
                UrlDecodeInterceptor.getInstance()}
        );
        Observable<StatisticsResponse<ConfigResultBean>> observable = api.getReportConfig(StatisticsAPI.CONFIG_API_NAME);
        return client.execute(observable, listener);
    }
}
