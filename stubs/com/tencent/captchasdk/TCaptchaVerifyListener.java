// Stand-in for the Tencent captcha SDK: receives the verify result ({"ret":0,"ticket","randstr"} when passed).
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject jsonObject);
}
