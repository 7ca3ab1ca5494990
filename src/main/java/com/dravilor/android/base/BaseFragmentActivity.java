package com.dravilor.android.base;

import com.dravilor.android.router.base.BFragmentActivity;

import io.reactivex.disposables.Disposable;

/**
 * Base activity of the app's own screens: requests made here are disposed with the screen, the
 * state view shows loading, and an expired login asks the user to log in again.
 */
public abstract class BaseFragmentActivity extends BFragmentActivity {

    public void add(Disposable request) {
        addSubscription(request);
    }

    public void showLoading() {
        showEmptyLoading();
    }

    public void hideLoading() {
        hideStateView();
    }

    /** The login has expired: asks the user to log in again, for a result with requestCode. */
    public void startLogin(int requestCode) {
        showTokenExpiredDialog(requestCode);
    }

    public void goToLogin(int requestCode) {
        showTokenExpiredDialog(requestCode);
    }
}
