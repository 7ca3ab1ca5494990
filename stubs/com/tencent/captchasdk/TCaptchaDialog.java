// Stand-in for the Tencent captcha SDK: the captcha service is not rebuilt, so showing the dialog
// answers at once as if the user closed it unverified ({"ret":-1}).
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TCaptchaDialog extends Dialog {
    private final TCaptchaVerifyListener listener;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String jsonString) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void show() {
        if (listener == null) return;
        JSONObject result = new JSONObject();
        try {
            result.put("ret", -1);
            result.put("errorMessage", "captcha not available");
        } catch (JSONException ignore) {
        }
        listener.onVerifyCallback(result);
    }
}
