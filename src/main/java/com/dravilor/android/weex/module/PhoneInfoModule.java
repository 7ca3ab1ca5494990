/*
 * Answers a Weex page's synchronous call with a small JSON string describing the device platform,
 * the OS version and the app's version name.
 */
package com.dravilor.android.weex.module;

import com.dravilor.android.basic.global.Config;
import com.dravilor.common.util.AppUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weex module "PoneInfoModule": the phone's system and app versions.
 */
public class PhoneInfoModule extends WXModule {

    /**
     * With uiThread false the method runs off the UI thread, so the page gets the string back as
     * the call's return value.
     */
    @JSMethod(uiThread = false)
    public String getPhoneInfo() {
        JSONObject json = new JSONObject();
        // If a put fails, the stack trace is printed and whatever was added so far is still
        // returned.
        try {
            json.put("platform", "android");
            json.put("osVersion", AppUtils.getOsVersion());
            json.put("appVersion", Config.getAppVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
