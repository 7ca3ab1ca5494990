/*
 * Retrofit GET for the statistics config; the apiName query value chooses the server call, and
 * REPORT_API_NAME is used by the separate upload interface.
 */
package com.norvomex.statistics.request;

import com.norvomex.statistics.config.ConfigResultBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StatisticsAPI {
    String REPORT_API_NAME = "uic_app_trackSDKInfo";
    String CONFIG_API_NAME = "uic_app_trackSDKInfoConfig";

    @GET(value = "api")
    Observable<StatisticsResponse<ConfigResultBean>> getReportConfig(@Query("apiName") String apiName);
}
