package com.dravilor.android.router.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayResult;
import com.alipay.sdk.app.PayTask;
import com.dravilor.android.router.event.ResultInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs an Alipay payment for a web page and posts its outcome as a ResultInfo, the same way the
 * WeChat result is posted: 0 paid, -2 cancelled ("6001"), -3 failed with Alipay's memo.
 */
public class AlipayHelper {

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String payInfo) {
        // PayTask.pay blocks until the user leaves Alipay, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PayResult result = new PayResult(new PayTask(activity).pay(payInfo));
                result.parse();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(toResultInfo(result));
                    }
                });
            }
        }).start();
    }

    static ResultInfo toResultInfo(PayResult result) {
        String status = result.getResultStatus();
        if (TextUtils.equals(status, "9000")) {
            return new ResultInfo(0, "支付宝支付成功");
        } else if (TextUtils.equals(status, "6001")) {
            return new ResultInfo(-2, "支付宝支付取消");
        }
        return new ResultInfo(-3, TextUtils.isEmpty(result.getMemo()) ? "支付宝支付失败" : result.getMemo());
    }
}
