package com.dravilor.mobile.callback;

import com.dravilor.android.component.network.core.ResponseListener;

/**
 * 回调。用于接收Request发出的请求返回结果
 *
 */
public interface ResultCallback<T> extends ResponseListener<T> {

}
