/*
 * Three no-argument callbacks: refresh, loadMore and showError.
 */
package com.dravilor.android.home;

public interface HomeCallback {

    void refresh();

    void loadMore();

    void showError();
}
