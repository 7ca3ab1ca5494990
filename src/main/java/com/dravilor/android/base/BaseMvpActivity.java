/*
 * Base activity for MVP screens. In onCreate it stores the application, lets the subclass fill
 * mPresenter through initInjector, attaches the presenter to this activity, and only then runs the
 * superclass onCreate. getActivityComponent lazily builds a per-activity Dagger component from the
 * application's AppComponent, which initInjector uses. onDestroy dismisses any loading dialog and
 * detaches the presenter before the superclass teardown.
 */
package com.dravilor.android.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.di.component.ActivityComponent;
import com.dravilor.android.di.component.DaggerActivityComponent;
import com.dravilor.android.di.provider.ActivityModule;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.common.util.AppUtils;

import javax.inject.Inject;

public abstract class BaseMvpActivity<T extends MvpPresenter> extends BFragmentActivity implements MvpView {

    @Inject
    protected T mPresenter;
    protected KaiApplication mApplication;
    protected ActivityComponent mActivityComponent;
    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before initInjector, because getActivityComponent reads mApplication to reach
        // the app component.
        mApplication = (KaiApplication) getApplication();
        initInjector();
        // If initInjector leaves mPresenter null, attaching is skipped, so a screen can run
        // without a presenter.
        if (mPresenter != null)
            mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract void initInjector();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog still showing, so it does not outlive this activity.
        hideLoading();
        if (mPresenter != null)
            mPresenter.detachView();
        super.onDestroy();
    }

    protected ActivityComponent getActivityComponent() {
        // Built once and then cached. mApplication must already be set, so call this only from
        // initInjector in onCreate or later; an earlier call throws NullPointerException on
        // mApplication.
        if (mActivityComponent == null) {
            mActivityComponent = DaggerActivityComponent.builder().appComponent(mApplication.getAppComponent()).activityModule(
                    new ActivityModule(this)).build();
        }
        return mActivityComponent;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String message) {
        // Any dialog already showing is dismissed first, so repeated calls leave at most one. The
        // text shown comes from the dialog_wait string resource.
        AppUtils.dismissDialog(mLoadingDialog);
        mLoadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));
    }

    @Override
    public void hideLoading() {
        // mLoadingDialog keeps its reference after dismissal, and the next showLoading dismisses
        // it again before replacing it.
        AppUtils.dismissDialog(mLoadingDialog);
    }

    @Override
    public void onTokenExpired(int requestCode) {
        // Passes the same request code to showTokenExpiredDialog, which this class inherits.
        showTokenExpiredDialog(requestCode);
    }

    @Override
    public void onEmptyState() {

    }
}
