// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk;

/** Result holder: the stand-in answers at once, so a callback set later gets the stored outcome. */
public class InvocationFuture<T> {
    private boolean done;
    private boolean failed;
    private int code;
    private T result;
    private RequestCallback<T> callback;

    public static <T> InvocationFuture<T> success(T result) {
        InvocationFuture<T> f = new InvocationFuture<>();
        f.done = true;
        f.result = result;
        return f;
    }

    public static <T> InvocationFuture<T> failure(int code) {
        InvocationFuture<T> f = new InvocationFuture<>();
        f.done = true;
        f.failed = true;
        f.code = code;
        return f;
    }

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done && callback != null) {
            if (failed) {
                callback.onFailed(code);
            } else {
                callback.onSuccess(result);
            }
        }
    }
}
