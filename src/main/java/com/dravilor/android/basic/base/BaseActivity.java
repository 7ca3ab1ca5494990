/*
 * Abstract activity base that fixes the order of setup in onCreate: no title, screen size, screen
 * adaptation, layout, views, click bindings, data. Subclasses supply the layout, the click ids and
 * the click handler, and onClick forwards the clicked view's id to onViewClick. It lazily creates
 * a CompositeDisposable for Rx subscriptions, a LoadingHelper that shows loading states through
 * CC, and a LoginObserver, and releases each of them in onDestroy. onResume, onPause,
 * onActivityResult and onDestroy are also reported to a separate CC component.
 */
package com.dravilor.android.basic.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.billy.cc.core.component.CC;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ScreenAdapter;
import com.dravilor.common.util.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, LoadingHelper.LoadingHost, LoginObserver.LoginListener {
    /**
     * Simple name of the runtime subclass, not of BaseActivity.
     */
    public String tag;
    /**
     * Both stay -1 until initScreenSize runs in onCreate; after that they hold the default
     * display's pixel size.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Cached result of getDelegate; once set, it is returned on every later call.
     */
    private AppCompatDelegate delegate;
    private DelegateFactory delegateFactory;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private LoadingHelper loadingHelper;
    private View loadingContainer;
    private LoginObserver loginObserver;

    public BaseActivity() {
        tag = getClass().getSimpleName();
        screenWidth = -1;
        screenHeight = -1;
    }

    public static void startActivity(Context context, Class<?> c) {
        context.startActivity(new Intent(context, c));
    }

    private void setDelegateFactory(DelegateFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override public void onClick(View view) {
        if (view != null) onViewClick(view.getId());
    }

    @IdRes protected abstract int[] getClickIds();

    protected abstract void onViewClick(@IdRes int viewId);

    /**
     * Builds the delegate once. If no factory is set, initDelegateFactory is called first; with no
     * factory, or when create returns null, the platform delegate is used as is.
     */
    @NonNull @Override public AppCompatDelegate getDelegate() {
        if (delegate != null) return delegate;
        AppCompatDelegate superDelegate = super.getDelegate();
        if (delegateFactory == null) {
            initDelegateFactory();
        }
        if (delegateFactory != null) {
            delegate = delegateFactory.create(superDelegate, this);
        }
        if (delegate == null) {
            delegate = superDelegate;
        }
        return delegate;
    }

    /**
     * Ids whose view is not found in the current layout are skipped silently, so this must run
     * after setContentView, as it does in onCreate.
     */
    protected void bindClickListeners(@IdRes int... ids) {
        if (ids == null || ids.length <= 0) return;
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override public void onLoginStatusChanged(String userId) {
    }

    /**
     * 屏幕变暗变亮
     *
     * @param alpha .9f为暗 1f为亮,一般用1f
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        // Sets the window alpha and adds FLAG_DIM_BEHIND; the changed attributes take effect only
        // once they are written back with setAttributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before super.onCreate and before any content is
        // set, or the platform rejects the request.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initScreenSize();
        ScreenAdapter.adaptScreen(this, CC.getApplication(), ScreenAdapter.designWidth);
        setContentView(getLayoutId());
        initViews();
        // Click binding comes after initViews, so views set up there can also receive clicks.
        bindClickListeners(getClickIds());
        initData();
    }

    @LayoutRes protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Every setContentView(int) call passes through here; a non-null getCustomContentView replaces
     * the layout id entirely.
     */
    @Override public void setContentView(int layoutResID) {
        View customContentView = getCustomContentView();
        if (customContentView == null) {
            super.setContentView(layoutResID);
        } else {
            super.setContentView(customContentView);
        }
    }

    // 如果有自定义的ContentView，返回一个View，默认返回null
    protected View getCustomContentView() {
        return null;
    }

    protected void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    protected void setTranslucentStatusFlag() {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void applyDefaultStatusBar() {
        StatusBarUtil.setDefaultStatusBar(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Sent asynchronously, so the lifecycle callback does not wait for the receiving
        // component.
        CC.obtainBuilder("umeng").setContext(this).setActionName("onResume").build().callAsync();
    }

    @Override protected void onPause() {
        super.onPause();
        CC.obtainBuilder("umeng").setContext(this).setActionName("onPause").build().callAsync();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other lifecycle reports this call is synchronous, so onActivityResult blocks
        // until the component returns; the request code, result code and intent are passed as
        // parameters.
        CC.obtainBuilder("umeng").setActionName("share_onActivityResult").addParam("requestCode", requestCode).addParam("resultCode", resultCode).addParam("intent", data).build().call();
    }

    /**
     * Subscriptions, the loading helper and the login observer are released before
     * super.onDestroy; the last CC report is sent after it, asynchronously.
     */
    @Override protected void onDestroy() {
        clearDisposables();
        if (loadingHelper != null) {
            loadingHelper.release();
        }
        unregisterLoginObserver();
        AppUtils.clearActivityReferences(this);
        super.onDestroy();
        CC.obtainBuilder("umeng").setContext(this).setActionName("share_release").build().callAsync();
    }

    /**
     * 清除所有订阅
     */
    public void clearDisposables() {
        // clear disposes every added subscription but leaves the container usable, so
        // addDisposable still works afterwards.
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
        // Null subscriptions are ignored; the container is created on first use.
        if (disposable != null) {
            if (disposables == null) {
                disposables = new io.reactivex.disposables.CompositeDisposable();
            }
            disposables.add(disposable);
        }
    }

    public void addFragment(int containerId, Fragment fragment) {
        // commit throws if it is called after the activity state has been saved; the replace
        // methods use commitAllowingStateLoss instead.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void addFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
    }

    public void addFragmentToBackStack(int containerId, Fragment fragment, String tag) {
        // The back stack entry is unnamed, so pressing back removes the added fragment.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).addToBackStack(null).commit();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void replaceFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    /////////////// loading view相关 //////////////

    public void showLoading() {
        // Each show method creates the LoadingHelper lazily, which registers it with CC, and then
        // forwards the state.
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
            loadingHelper = new LoadingHelper(this);
        }
    }

    // 用于自定义loadingView的显示位置
    @IdRes public int getLoadingContainerId() {
        // -1 means there is no custom container, in which case getContainer returns null.
        return -1;
    }

    @Override public View getContainer() {
        // The container is looked up once and cached; a lookup that found nothing is repeated on
        // the next call, and any exception from it is ignored.
        if (loadingContainer == null && getLoadingContainerId() != -1) {
            try {
                loadingContainer = findViewById(getLoadingContainerId());
            } catch (Exception ignored) {
            }
        }
        return loadingContainer;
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

    @Override public Activity getHostActivity() {
        return this;
    }

    /////////////// 登录状态观察者相关 //////////////

    protected void registerLoginObserver() {
        // The observer is reused across calls, and LoginObserver.register itself ignores a second
        // registration.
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

    private void initDelegateFactory() {
    }

}
