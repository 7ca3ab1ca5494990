// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk;

public class AbortableFuture<T> extends InvocationFuture<T> {
    public static <T> AbortableFuture<T> of(InvocationFuture<T> source) {
        final AbortableFuture<T> f = new AbortableFuture<>();
        source.setCallback(new RequestCallback<T>() {
            public void onSuccess(T r) { f.deliver(InvocationFuture.success(r)); }
            public void onFailed(int c) { f.deliver(InvocationFuture.<T>failure(c)); }
            public void onException(Throwable e) { }
        });
        return f;
    }

    private InvocationFuture<T> outcome;
    private boolean aborted;

    private void deliver(InvocationFuture<T> outcome) {
        this.outcome = outcome;
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (!aborted && outcome != null) {
            outcome.setCallback(callback);
        }
    }

    /**
     * Always true; nothing is cancelled, unlike the SDK: the stored result just stops reaching
     * later callbacks.
     */
    public boolean abort() {
        aborted = true;
        return true;
    }
}
