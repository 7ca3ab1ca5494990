/*
 * Callback interface whose single onDone method signals that a step has completed.
 */
package com.dravilor.android.splash;

public interface SplashCallback {
    void onDone();
}
