/*
 * Abstract fragment base that mirrors BaseActivity. onCreateView builds the root view once and
 * records screen metrics; onActivityCreated then runs initViews, click binding and initData, and
 * onClick forwards ids to onViewClick. Unlike the activity base, every hook has an empty default.
 * It lazily owns a CompositeDisposable, cleared in onDetach, plus a LoadingHelper and a
 * LoginObserver, both released in onDestroy.
 */
package com.dravilor.android.basic.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, LoadingHelper.LoadingHost, LoginObserver.LoginListener {
    public String tag;
    /**
     * Kept across view recreation: once built, the same view instance is returned by every later
     * onCreateView.
     */
    protected View rootView;
    public int screenWidth;
    /**
     * -1 until onCreateView first runs; density stays 0 until then.
     */
    protected int screenHeight;
    protected float density;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private LoadingHelper loadingHelper;
    private LoginObserver loginObserver;

    public BaseFragment() {
        this.tag = this.getClass().getSimpleName();
        this.screenWidth = -1;
        this.screenHeight = -1;
    }

    @Override public Activity getHostActivity() {
        return super.getActivity();
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call builds the view and reads the metrics; later calls return the cached
        // rootView without refreshing them.
        if (this.rootView == null) {
            this.rootView = this.createRootView(inflater, container);
            if (this.rootView == null) {
                // Falls back to inflating getLayoutId. With the default of 0 and no createRootView
                // override there is no layout to inflate, so a subclass has to supply one of the
                // two.
                this.rootView = inflater.inflate(this.getLayoutId(), container, false);
            }
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;
            this.density = dm.density;
        }

        return this.rootView;
    }

    protected View createRootView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initViews();
        // Binding runs after initViews and searches only rootView; bindClickListeners does nothing
        // while rootView is null.
        bindClickListeners(getClickIds());
        this.initData();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * Empty by default, so no listeners are bound.
     */
    @IdRes protected int[] getClickIds() {
        return new int[0];
    }

    @Override public void onClick(View view) {
        if (view != null) {
            onViewClick(view.getId());
        }
    }

    protected void onViewClick(@IdRes int viewId) {
    }

    @Override public void onLoginStatusChanged(String userId) {
    }

    protected void bindClickListeners(@IdRes int... ids) {
        if (rootView == null || ids == null || ids.length <= 0) return;
        for (int id : ids) {
            View view = rootView.findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override public void onDetach() {
        super.onDetach();
        // Subscriptions are cleared when the fragment leaves its activity, not when its view is
        // destroyed.
        clearDisposables();
    }

    /**
     * 清除所有订阅
     */
    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * 将订阅放到一个disposables中，以便在activity中退出界面时，取消所有的订阅
     *
     * @param disposable 订阅
     */
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null) {
            if (disposables == null) {
                disposables = new io.reactivex.disposables.CompositeDisposable();
            }
            disposables.add(disposable);
        }
    }

    /////////////// loading view相关 //////////////

    public void showLoading() {
        ensureLoadingHelper();
        loadingHelper.showLoading();
    }

    public void showLoadFailed() {
        ensureLoadingHelper();
        loadingHelper.showLoadFailed();
    }

    public void showLoadFinished() {
        ensureLoadingHelper();
        loadingHelper.showLoadFinished();
    }

    private void ensureLoadingHelper() {
        if (loadingHelper == null) {
            // Creating the helper registers it as a CC component, which is why onDestroy releases
            // it to unregister.
            loadingHelper = new LoadingHelper(this);
        }
    }

    // 用于自定义loadingView的显示位置
    @IdRes public int getLoadingContainerId() {
        return -1;
    }

    @Override public View getContainer() {
        // Without a custom id the container is the whole rootView; a custom id is looked up in
        // rootView on every call and may yield null.
        return rootView == null ? null
                : getLoadingContainerId() == -1 ? rootView : rootView.findViewById(getLoadingContainerId());
    }

    @Override public void onRetry() {
        // for override
    }

    @Override public String getNotice() {
        // for override
        return null;
    }

    @Override public boolean hasBackground() {
        // for override
        return false;
    }

    /**
     * Unlike BaseActivity, subscriptions are not cleared here; that happens in onDetach, which
     * comes after onDestroy.
     */
    @Override public void onDestroy() {
        if (loadingHelper != null) {
            loadingHelper.release();
        }
        unregisterLoginObserver();
        super.onDestroy();
    }

    /////////////// 登录状态观察者相关 //////////////

    protected void registerLoginObserver() {
        // One observer per fragment, created on first registration and reused afterwards.
        if (loginObserver == null) {
            loginObserver = new LoginObserver(this);
        }
        loginObserver.register();
    }

    protected void unregisterLoginObserver() {
        if (loginObserver != null) {
            loginObserver.unregister();
        }
    }

    @Override public boolean isLoggedIn() {
        // for override
        return false;
    }
}
