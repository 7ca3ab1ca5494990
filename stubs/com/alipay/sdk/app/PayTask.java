// Stand-in for the Alipay SDK's PayTask: Alipay is not installed here, so every payment comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers in Alipay's result format with status 4000 (order not paid). */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={支付宝未安装};result={}";
    }
}
