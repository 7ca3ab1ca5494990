/*
 * Exposes Weex script-callable methods that report device and app details and forward calls to CC
 * components. getOsInfo returns those details as a JSON string. callSync and callAsync both go
 * through callComponent, which parses the JSON parameters and wraps the Weex JSCallback in a CC
 * callback. callComponent then either returns the CC result string or delivers it through that
 * callback. Screen metrics are cached in static fields shared by all module instances after the
 * first getOsInfo call.
 */
package com.dravilor.android.component.weex.module;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.billy.cc.core.component.CCUtil;
import com.dravilor.android.basic.global.Config;
import com.dravilor.common.util.AppUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonModule extends WXModule {
    /**
     * Filled together on the first getOsInfo call; a null width means none of the three metrics
     * has been read yet.
     */
    private static Integer deviceWidth;
    private static Integer deviceHeight;
    private static Integer deviceDensityDpi;

    @JSMethod(uiThread = false)
    public String getOsInfo() {
        JSONObject jsonObject=new JSONObject();
        try {
            if (deviceWidth == null) {
                DisplayMetrics dm = mWXSDKInstance.getContext().getResources().getDisplayMetrics();
                deviceWidth = dm.widthPixels;
                deviceHeight = dm.heightPixels;
                deviceDensityDpi = dm.densityDpi;
            }
            jsonObject=new JSONObject();
            jsonObject.put("status","1");
            jsonObject.put("msg","成功");
            jsonObject.put("osVersion", AppUtils.getOsVersion());
            jsonObject.put("appVersion", Config.getAppVersionName());
            jsonObject.put("deviceWidth", deviceWidth);
            jsonObject.put("deviceHeight", deviceHeight);
            jsonObject.put("dpr", deviceDensityDpi);
            jsonObject.put("platform","android");

            // deviceId is added only when non-empty, so script must treat that key as optional.
            String deviceId = Config.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("deviceId", deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JSMethod(uiThread = false)
    public String callSync(String componentName, String action, String paramsJson) {
        return callComponent(componentName, action, paramsJson, null, false);
    }

    @JSMethod(uiThread = false)
    public void callAsync(String componentName, String action, String paramsJson, final JSCallback callback) {
        callComponent(componentName, action, paramsJson, callback, true);
    }

    /**
     * An empty paramsJson leaves params null. On bad JSON the error result goes to the callback if
     * there is one. In that case the sync path returns the error string while the async path
     * returns null.
     */
    private String callComponent(String componentName, String action, String paramsJson, final JSCallback callback, boolean async) {
        Map<String, Object> params = null;
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                params = CCUtil.convertToMap(new JSONObject(paramsJson));
            } catch (JSONException e) {
                e.printStackTrace();
                String error = CCResult.error(e.getMessage()).toString();
                if (callback != null) {
                    callback.invoke(error);
                }
                return async ? null : error;
            }
        }
        IComponentCallback resultCallback = null;
        if (callback != null) {
            resultCallback = new IComponentCallback() {
                @Override
                public void onResult(CC cc, CCResult result) {
                    callback.invoke(result.toString());
                }
            };
        }

        CC cc = CC.obtainBuilder(componentName).setActionName(action).setContext(mWXSDKInstance.getContext()).addParams(params).build();
        if (async) {
            cc.callAsync(resultCallback);
        } else {
            return cc.call().toString();
        }
        // Reached only on the async path, whose result arrives later through resultCallback.
        return null;
    }
}
