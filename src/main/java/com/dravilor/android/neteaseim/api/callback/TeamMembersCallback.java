/*
 * A single callback for an asynchronous request, reporting success, result and code.
 */
package com.dravilor.android.neteaseim.api.callback;

/**
 * 异步请求的结果回调
 */
public interface TeamMembersCallback<T> {
    void onResult(boolean success, T result, int code);
}
