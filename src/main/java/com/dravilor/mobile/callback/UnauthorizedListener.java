/*
 * Same 401 handling as UnauthorizedCallback, but as an implementation of ResultCallback rather
 * than a subclass of BaseResponseListener.
 */
package com.dravilor.mobile.callback;

/**
 * 回调。用于接收Request发出的请求返回结果，状态为401时回调onUnauthorized
 */
public abstract class UnauthorizedListener<T> implements ResultCallback<T> {
    @Override
    public void onError(String status, String errorMessage) {
        // A null status does not match, and other error statuses are dropped.
        if ("401".equals(status)) {
            onUnauthorized();
        }
    }

    public abstract void onUnauthorized();
}
