// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.zenbevio.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the secure pay SDK: the pay service is not rebuilt, so every pay request answers
 * unpaid ({"ret_code":"1006","ret_msg":"用户中途取消支付"}) through the handler.
 */
public class MobileSecurePayer {

    public boolean payAuth(String payInfo, Handler handler, int what, Activity activity, boolean isTestServer) {
        Message msg = handler.obtainMessage(what, "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付\"}");
        handler.sendMessage(msg);
        return true;
    }
}
