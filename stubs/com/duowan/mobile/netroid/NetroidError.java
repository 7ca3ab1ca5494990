// Replacement for the Netroid HTTP library: a failed request.
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {
    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
