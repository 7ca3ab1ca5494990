/*
 * Retrofit POST that sends a JSON body to the "api" path, with the call chosen by the apiName
 * query value.
 */
package com.norvomex.statistics.request;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StatisticsReportAPI {
    @POST(value = "api")
    Observable<StatisticsResponse<String>> uploadReport(
            @Query("apiName") String apiName, @Body JSONObject body);
}
