/*
 * Retrofit endpoints with fixed crowdfundingservice2 paths, chosen by EnvApiRequests when appType
 * is 1 or less. Each returns an RxJava Observable that ApiClient.execute runs.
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

public interface EnvApi {

    /**
     * H5 跳转地址配置接口
     */
    @GET("crowdfundingservice2/tool/jumpurl")
    Observable<DataOrResultResponse<JSONObject>> getH5UrlConfiguration();

    /**
     * 客户端公共配置接口
     */
    @GET("crowdfundingservice2/common/config")
    Observable<DataOrResultResponse<JSONObject>> getCommonConfiguration();

    /**
     * Device fields go in a Gson JSON body, and the response carries the saved DeviceBean with its
     * id.
     */
    @POST("crowdfundingservice2/tool/save/device")
    Observable<DataOrResultResponse<DeviceBean>> changeDeviceInfo(@Body JsonObject deviceInfo);
}
