// Replacement for the Netroid HTTP library: where listener callbacks run (the main thread when none is given).
package com.duowan.mobile.netroid;

public interface Delivery {
    void post(Runnable runnable);
}
