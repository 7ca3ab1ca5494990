// Replacement for the Netroid HTTP library: callbacks of a request, run on the queue's delivery thread.
package com.duowan.mobile.netroid;

public abstract class Listener<T> {
    public void onPreExecute() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    /** fileSize is -1 when the server does not say it. */
    public void onProgressChange(long fileSize, long downloadedSize) {
    }
}
