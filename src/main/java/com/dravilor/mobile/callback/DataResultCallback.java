/*
 * Routes the raw response from onRawResponse into onResponse, a no-op that subclasses override to
 * receive it.
 */
package com.dravilor.mobile.callback;

/**
 * 回调：状态为401时回调onUnauthorized，原始响应先经 onResponse 交给调用者
 */
@SuppressWarnings("rawtypes")
public abstract class DataResultCallback extends UnauthorizedCallback {

    @Override
    public void onRawResponse(Object response) {
        onResponse(response);
    }

    public void onResponse(Object response) {
    }
}
