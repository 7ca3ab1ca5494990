/*
 * Retrofit interface in which every operation shares the relative path "api" and is selected by
 * the apiName query parameter. It is used only through EnvApiV2Helper when appType is above 1.
 * Unlike the legacy interface, the H5 configuration comes back as a raw string, which
 * EnvApiRequests parses.
 */
package com.dravilor.android.component.environment.network;

import com.google.gson.JsonObject;
import com.dravilor.android.component.environment.device.DeviceBean;
import com.dravilor.android.component.network.core.DataOrResultResponse;

import io.reactivex.Observable;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EnvApiV2 {

    /**
     * A compile-time constant, so it can be used inside the annotations. All three methods resolve
     * to the same URL and differ only by query.
     */
    String API_PATH = "api";

    /**
     * H5 跳转地址配置接口
     */
    @GET(API_PATH)
    Observable<DataOrResultResponse<String>> getH5UrlConfiguration(@Query("apiName") String apiName,
                                                           @Query("appType") int appType);

    /**
     * 客户端公共配置接口
     */
    @GET(API_PATH)
    Observable<DataOrResultResponse<JSONObject>> getCommonConfiguration(@Query("apiName") String apiName,
                                                                @Query("appType") int appType);

    /**
     * 上传设备信息
     */
    @POST(API_PATH)
    Observable<DataOrResultResponse<DeviceBean>> changeDeviceInfo(@Query("apiName") String apiName,
                                                          @Body JsonObject deviceInfo);

}
