/*
 * Adapts an Rx stream to a ResponseListener. Each item goes first to onRawResponse when the
 * listener is a BaseResponseListener. A BaseResponse2 item whose code is not "200" is then
 * reported through onError with the server's code and message, and every other item goes to
 * onSuccess. Stream errors become onError with code "-1" and a localized or exception message,
 * followed by onFinish.
 */
package com.dravilor.android.component.network.core;

import android.content.Context;

import com.billy.cc.core.component.CC;
import com.dravilor.android.component.network.R;
import com.dravilor.common.base.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于后台返回数据类型和RxJava流中的类型一致的情况的
 */
public class ResponseObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    private static AtomicInteger counter = new AtomicInteger(0);

    private ResponseListener<T> listener;

    public ResponseObserver(ResponseListener<T> listener) {
        this.listener = listener;
    }

    /**
     * 接收到数据
     */
    @Override
    public void onNext(T t) {
        if (null != listener) {

            //结果返回的原始数据的支持
            if (listener instanceof BaseResponseListener) {
                ((BaseResponseListener<T>) listener).onRawResponse(t);
            }

            //未集成BaseResponse2 可能response 一些字段(错误相关) 就不要写入类中了  并且 RxJava 失败 会有err 回调
            //集成BaseResponse2 的 只能提前处理其错误信息
            if (t instanceof BaseResponse2) {

                BaseResponse2 response = (BaseResponse2) t;

                String code = response.code;
                String msg = response.message;

                // The constant is on the left, so a null code counts as a failure rather than
                // throwing. For example, "401" fires the asynchronous login tokenExpired call,
                // then onError("401", msg), and onSuccess is skipped.
                if (!ResultCodes.SUCCESS_CODE.equals(code)) {
                    //处理权限不足、token过期的判断
                    if (ResultCodes.UNAUTHORIZED_CODE.equals(code)) {
                        CC cc = CC.obtainBuilder("login").setActionName("tokenExpired").build();
                        cc.callAsync();
                    } else if (ResultCodes.APP_UPDATE_CODE.equals(code)) {
                        CC cc = CC.obtainBuilder("UpdateApp").setActionName("ACTION_CHECK_UPDATE")
                                .addParam("KEY_IS_ACTIVE", false).addParam("KEY_REASON", msg).build();
                        cc.callAsync();
                    }
                    listener.onError(code, msg);
                    return;
                }
            }

            listener.onSuccess(t);
        }
    }

    /**
     * 需要子类重写时，同样可以 重写非 final的该方法
     * 在访问链路的任何一个位置，只需要抛出一个ApiException，最终都会进入这个方法
     * 这里接收到服务器返回的Http 状态码 及其Http API 未被封装的异常
     * @param e the e
     */
    @Override
    public void onError(Throwable e) {

        // Network failures map to shared string resources, which need the application context.
        Context context = CC.getApplication();

        if (listener != null) {
            if (e instanceof SocketTimeoutException) {
                listener.onError("-1", context.getString(R.string.cc_time_out));
            } else if (e instanceof ConnectException) {
                listener.onError("-1", context.getString(R.string.cc_error_net));
            } else if (e instanceof UnknownHostException) {
                listener.onError("-1", context.getString(R.string.cc_error_net));
            } else if (e instanceof ApiException) {
                // Reads the public field, which is null when the exception came from the
                // one-argument constructor.
                listener.onError("-1", ((ApiException) e).message);
            } else {
                // Appending "" turns a null message into the text "null".
                listener.onError("-1", e.getMessage() + "");
                //其他未知错误需要记录下log
                Logger.error(e.getMessage());
            }
        }
        // Rx never calls onComplete after onError, so calling it here makes listener.onFinish run
        // after failures too.
        onComplete();
    }

    /**
     * 请求完成
     */
    @Override
    public void onComplete() {
        if (null != listener) {
            listener.onFinish();
        }
    }
}
