/*
 * Static request facade that picks a backend from appType. Values above 1 go through
 * EnvApiV2Helper to the single "api" endpoint, and anything else uses the EnvApi paths. Callers
 * get the same listener types either way, and fetchH5Url converts the V2 string payload into a
 * JSONObject to keep that shape.
 */
package com.dravilor.android.component.environment.network;

import com.google.gson.JsonObject;
import com.dravilor.android.component.environment.device.DeviceBean;
import com.dravilor.android.component.network.core.ApiClient;
import com.dravilor.android.component.network.core.DataOrResultResponse;
import com.dravilor.android.component.network.core.ResponseListener;
import com.dravilor.common.util.StringUtils;

import org.json.JSONObject;

public class EnvApiRequests {

    /**
     * Shared ApiClient instance, and each request creates its service from it.
     */
    private static ApiClient client = ApiClient.getInstance();

    /**
     * Read on every request and also sent in the device JSON, so it must be set before the first
     * call. For example, 2 routes to V2 while 0 or 1 uses the legacy paths.
     */
    public static int appType = 0;

    /**
     * 获取H5跳转地址配置
     *
     * @param listener 回调
     */
    public static void fetchH5Url(final ResponseListener<DataOrResultResponse<JSONObject>> listener) {
        if (appType > 1) {
            EnvApiV2Helper.fetchH5UrlViaV2(appType, new ResponseListener<DataOrResultResponse<String>>() {
                @Override
                public void onSuccess(DataOrResultResponse<String> response) {
                    String res = response.getData();
                    try {
                        // The V2 endpoint returns the H5 config as a string in data. A null or
                        // malformed string throws, and it is reported as onError with code "0".
                        JSONObject json = new JSONObject(res);
                        DataOrResultResponse<JSONObject> dataRes = new DataOrResultResponse<>();
                        // Only data is set on the adapted response, and its code is left unset.
                        dataRes.setData(json);
                        listener.onSuccess(dataRes);
                    } catch (Exception e) {
                        listener.onError("0", e.getMessage());
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    listener.onError(code, msg);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } else {
            EnvApi api = client.createService(EnvApi.class);
            client.execute(api.getH5UrlConfiguration(), listener);
        }
    }

    /**
     * 获取公共部分后台配置
     *
     * @param listener 回调
     */
    public static void fetchCommonConfig(final ResponseListener<DataOrResultResponse<JSONObject>> listener) {
        if (appType > 1) {
            EnvApiV2Helper.fetchCommonConfigViaV2(appType, listener);
        } else {
            EnvApi api = client.createService(EnvApi.class);
            client.execute(api.getCommonConfiguration(), listener);
        }
    }

    /**
     * 上传设备信息
     */
    public static void saveDeviceInfo(String deviceId, String osName, String brand, String deviceKey,
                                      String osVersion, String appVersion, String model,
                                      ResponseListener<DataOrResultResponse<DeviceBean>> listener) {
        // Empty fields are left out rather than sent blank. For example, a null deviceKey produces
        // no "deviceKey" property. appType is always added.
        JsonObject json = new JsonObject();
        if (!StringUtils.isEmpty(deviceId)) {
            json.addProperty("id", deviceId);
        }
        if (!StringUtils.isEmpty(osName)) {
            json.addProperty("osName", osName);
        }
        if (!StringUtils.isEmpty(brand)) {
            json.addProperty("brand", brand);
        }
        if (!StringUtils.isEmpty(deviceKey)) {
            json.addProperty("deviceKey", deviceKey);
        }
        if (!StringUtils.isEmpty(osVersion)) {
            json.addProperty("osVersion", osVersion);
        }
        if (!StringUtils.isEmpty(appVersion)) {
            json.addProperty("appVersion", appVersion);
        }
        if (!StringUtils.isEmpty(model)) {
            json.addProperty("model", model);
        }
        json.addProperty("appType", appType);
        if (appType > 1) {
            EnvApiV2Helper.saveDeviceViaV2(json, listener);
        } else {
            EnvApi api = client.createService(EnvApi.class);
            client.execute(api.changeDeviceInfo(json), listener);
        }
    }
}
