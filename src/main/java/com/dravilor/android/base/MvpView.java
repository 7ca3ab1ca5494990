/*
 * Callbacks a presenter uses to drive its screen: toasts, the loading dialog, token expiry, the
 * empty state and Rx disposable tracking.
 */
package com.dravilor.android.base;

public interface MvpView {

    void onTokenExpired(int requestCode);

    void addSubscription(io.reactivex.disposables.Disposable disposable);

    void showToast(String message);

    void showLoading(String message);

    void hideLoading();

    void onEmptyState();


}
