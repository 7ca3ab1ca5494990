/*
 * Fragment counterpart of BaseMvpActivity. onCreateView stores the application, runs the subclass
 * initInjector to fill mPresenter, attaches the presenter, and then lets BFragment build the view.
 * getFragmentComponent lazily builds a Dagger FragmentComponent from the application's
 * AppComponent and the module from getFragmentModule. onDestroy dismisses the loading dialog and
 * detaches the presenter.
 */
package com.dravilor.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.di.component.FragmentComponent;
import com.dravilor.android.di.component.DaggerFragmentComponent;
import com.dravilor.android.di.provider.FragmentModule;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.common.util.AppUtils;

import javax.inject.Inject;

public abstract class BaseV4MvpFragment<T extends MvpPresenter> extends BFragment implements MvpView {

    @Inject
    protected T mPresenter;

    protected KaiApplication mApplication;
    private FragmentComponent mFragmentComponent;
    protected LoadingDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApplication = (KaiApplication) getActivity().getApplication();
        // Runs on every onCreateView. A view recreated for the same fragment instance therefore
        // injects and attaches again, while the component itself stays cached.
        initInjector();
        if (mPresenter != null)
            mPresenter.attachView(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected FragmentComponent getFragmentComponent() {
        // Built once and cached. It needs mApplication, so call it only from initInjector or after
        // onCreateView has run; an earlier call throws NullPointerException.
        if (mFragmentComponent == null) {
            mFragmentComponent = DaggerFragmentComponent.builder().appComponent(
                    mApplication.getAppComponent()).fragmentModule(
                    getFragmentModule()).build();
        }
        return mFragmentComponent;
    }

    /**
     * Subclasses can override this hook. It is called only when getFragmentComponent first builds
     * the component.
     */
    protected FragmentModule getFragmentModule() {
        return new FragmentModule(this);
    }

    protected abstract void initInjector();

    @Override
    public void onDestroy() {
        hideLoading();
        if (mPresenter != null)
            mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showToast(String message) {
        // Needs the fragment to be attached, because getActivity() supplies the toast's context.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String message) {
        // Any dialog already showing is dismissed first, so only one stays visible. Its text is
        // the dialog_wait string.
        AppUtils.dismissDialog(mLoadingDialog);
        mLoadingDialog = LoadingDialog.showLoading(getActivity(), getResources().getString(R.string.dialog_wait));
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(mLoadingDialog);
    }

    @Override
    public void onTokenExpired(int requestCode) {
        showTokenExpiredDialog(requestCode);
    }

    @Override
    public void onEmptyState() {
        if (!isAdded()) {
            return;
        }
    }
}
