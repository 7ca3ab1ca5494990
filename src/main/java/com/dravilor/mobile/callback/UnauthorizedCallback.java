/*
 * Response listener base that turns an error with status "401" into a call to onUnauthorized. Any
 * other error status is ignored here unless a subclass overrides onError.
 */
package com.dravilor.mobile.callback;

import com.dravilor.android.component.network.core.BaseResponseListener;

/**
 * 回调。用于接收Request发出的请求返回结果，状态为401时回调onUnauthorized
 */
public abstract class UnauthorizedCallback<T> extends BaseResponseListener<T> {
    @Override
    public void onError(String status, String errorMessage) {
         // The constant is compared first, so a null status simply fails the test.
         if ("401".equals(status)) {
            onUnauthorized();
        }
    }

    public abstract void onUnauthorized();
}
