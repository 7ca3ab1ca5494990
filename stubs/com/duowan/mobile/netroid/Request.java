// Replacement for the Netroid HTTP library: one request with its url and headers; perform() does the
// work on a queue thread.
package com.duowan.mobile.netroid;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private volatile boolean canceled;

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Called before the request is sent: subclasses add headers here. */
    public void prepare() {
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Runs the request on a queue thread and reports through the queue's delivery. */
    public abstract void perform(Network network, Delivery delivery);
}
