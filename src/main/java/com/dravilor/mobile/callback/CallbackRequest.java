/*
 * Binds a ResultCallback to the network core's ResponseObserver by passing it to the parent
 * constructor.
 */
package com.dravilor.mobile.callback;

import com.dravilor.android.component.network.core.ResponseObserver;

public class CallbackRequest<T> extends ResponseObserver<T> {
    public CallbackRequest(ResultCallback<T> callback) {
        super(callback);
    }
}
