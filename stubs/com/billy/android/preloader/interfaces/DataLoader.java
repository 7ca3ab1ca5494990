// Replacement for billy's PreLoader (not served): loads the data of a preload (runs off the main thread).
package com.billy.android.preloader.interfaces;

public interface DataLoader<T> {
    T loadData();
}
