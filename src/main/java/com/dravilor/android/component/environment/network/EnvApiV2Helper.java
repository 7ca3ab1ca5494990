/*
 * Package-private bridge that supplies the fixed apiName for each V2 operation. Each method
 * creates the service and passes the Observable and the caller's listener to the shared ApiClient,
 * so callbacks behave as on the legacy path.
 */
package com.dravilor.android.component.environment.network;

import com.google.gson.JsonObject;
import com.dravilor.android.component.environment.device.DeviceBean;
import com.dravilor.android.component.network.core.ApiClient;
import com.dravilor.android.component.network.core.DataOrResultResponse;
import com.dravilor.android.component.network.core.ResponseListener;

import org.json.JSONObject;

class EnvApiV2Helper {

    /**
     * These strings are sent as the apiName query value and select the server operation.
     */
    private static final String H5_URL_API = "uic.h5.url";

    private static final String COMMON_CONFIG_API = "uic.common.app.config";

    private static final String SAVE_DEVICE_API = "uic.save.device";

    private static ApiClient client = ApiClient.getInstance();

    static void fetchH5UrlViaV2(int appType, ResponseListener<DataOrResultResponse<String>> listener) {
        EnvApiV2 api = client.createService(EnvApiV2.class);
        client.execute(api.getH5UrlConfiguration(H5_URL_API, appType), listener);
    }

    static void fetchCommonConfigViaV2(int appType, ResponseListener<DataOrResultResponse<JSONObject>> listener) {
        EnvApiV2 api = client.createService(EnvApiV2.class);
        client.execute(api.getCommonConfiguration(COMMON_CONFIG_API, appType), listener);
    }

    /**
     * Takes no appType, because saveDeviceInfo has already put it into the JSON body.
     */
    static void saveDeviceViaV2(JsonObject json,
                                          ResponseListener<DataOrResultResponse<DeviceBean>> listener) {
        EnvApiV2 api = client.createService(EnvApiV2.class);
        client.execute(api.changeDeviceInfo(SAVE_DEVICE_API, json), listener);
    }
}
