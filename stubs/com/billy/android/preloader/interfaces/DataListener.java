// Replacement for billy's PreLoader (not served): receives the loaded data on the main thread.
package com.billy.android.preloader.interfaces;

public interface DataListener<T> {
    void onDataArrived(T data);
}
