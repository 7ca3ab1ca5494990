/*
 * Base fragment that inflates its view once and keeps it in rootView, so the subclass hooks
 * initViews, initData and initListeners run, in that order, only on the first onCreateView. When
 * getStatusViewId returns a positive id, a MultiStateView on that view backs showLoading,
 * showLoadFailed and hideStateView. An observer set through setNetworkListener is registered with
 * BApplication only while the fragment is resumed. Rx requests gathered through addSubscription
 * are disposed on detach.
 */
package com.dravilor.android.router.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dravilor.android.router.R;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.state.MultiStateView;
import com.dravilor.common.listener.VisibilityObserver;
import com.dravilor.common.util.ActivityStackManager;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.StatusBarUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BFragment extends Fragment implements MultiStateView.StateListener {

    public String className = getClass().getSimpleName();
    /**
     * Filled from the display metrics on the first onCreateView; -1 until then.
     */
    public int screenWidth = -1;
    protected int screenHeight = -1;
    protected float screenDensity;
    protected View rootView;
    public MultiStateView stateView;
    public BApplication app;
    /**
     * Captured in onCreateView and used by the login dialog's button, so that dialog needs
     * onCreateView to have run.
     */
    private Activity activity;
    private Dialog loginDialog;

    //http请求管理
    private CompositeDisposable disposables;
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData(Bundle savedInstanceState);

    private VisibilityObserver networkListener = null;

    /**
     * A non-null view returned here is used instead of inflating getLayoutId.
     */
    protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * The default -1 leaves stateView null, which turns the state methods into no-ops.
     */
    protected int getStatusViewId() {
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // An existing view is returned as is, so the init hooks don't run again when the view is
        // requested anew, for example when the fragment comes back from the back stack.
        if (rootView == null) {
            // The cast throws ClassCastException unless the application class extends
            // BApplication.
            app = (BApplication)getActivity().getApplication();
            activity = getActivity();
            rootView = createCustomView(inflater, container);
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            screenDensity = dm.density;

            if (getStatusViewId() > 0) {
                stateView = new MultiStateView(rootView.findViewById(getStatusViewId()), getContext(), this);
            }

            tintStatusBarView();
            // initViews runs before initData, so views are bound when data loading starts, and
            // listeners attach last.
            initViews();
            initData(savedInstanceState);
            initListeners();
        }

        return rootView;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void decorateExtra(TextView emptyViewExtra) {
    }

    /**
     * 若布局中有`common_status_bar_view`，设置其状态栏颜色
     */
    private void tintStatusBarView() {
        if (rootView.findViewById(R.id.common_status_bar_view) != null) {
            StatusBarUtil.setViewStatusBarColor(rootView.findViewById(R.id.common_status_bar_view),
                    getResources().getColor(R.color.common_c1));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (networkListener != null) {
            // Paired with onPause so the observer gets network changes only while the fragment is
            // resumed; adding it here also restores it after onTrimMemory has cleared all
            // observers.
            app.addObserver(networkListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (networkListener != null) {
            app.removeObserver(networkListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        disposeRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * clear() disposes every held request but keeps the container usable, so later addSubscription
     * calls still work.
     */
    public void disposeRequests() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void addRequest(Disposable request) {
        addSubscription(request);
    }

    public void addDisposable(Disposable disposable) {
        addSubscription(disposable);
    }

    /**
     * Null is ignored; the container is created on the first real subscription.
     */
    public void addSubscription(Disposable subscription) {
        if (subscription != null) {
            if (disposables == null) {
                disposables = new CompositeDisposable();
            }
            disposables.add(subscription);
        }
    }

    /**
     * Takes effect at the next onResume; onPause removes whichever observer is held at that
     * moment.
     */
    public void setNetworkListener(VisibilityObserver observer) {
        networkListener = observer;
    }

    /************************登录页已打开时不再弹框******************************************/
    public void showTokenExpiredDialog(final int requestCode) {
        // Any dialog still held is dismissed before a new one is built, so at most one is shown.
        // It can't be cancelled; its button starts login for a result with requestCode and then
        // dismisses it.
        boolean hasExistInStack = ActivityStackManager.getInstance().contains(getActivity(), "LoginActivity");
        if (!hasExistInStack) {
            AppUtils.dismissDialog(loginDialog);
            loginDialog = null;

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_simple_one_button, null);
            view.findFocus();

            loginDialog = new Dialog(getActivity(), R.style.ProgressHUD);
            loginDialog.setCancelable(false);
            loginDialog.setTitle("");
            loginDialog.setContentView(view);
            loginDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = loginDialog.getWindow().getAttributes();
            lp.dimAmount = 0.2f;
            loginDialog.getWindow().setAttributes(lp);

            TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
            titleView.setText("token已过期，请重新登录！");

            Button commitBtn = (Button) view.findViewById(R.id.dialog_right_button);
            commitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.loginForResult(activity, requestCode);
                    loginDialog.dismiss();
                }
            });

            loginDialog.show();
        }
    }

    /**
     * Like showLoadFailed and hideStateView, does nothing when no status view was configured.
     */
    public void showLoading() {
        if (stateView == null) {
            return;
        }
        stateView.createState(R.drawable.empty_loading, R.string.empty_loading);
    }

    public void showLoadFailed() {
        if (stateView == null) {
            return;
        }
        stateView.createStateWithText(R.drawable.empty_load_failed, R.string.empty_load_failed, false, true);
    }

    public void hideStateView() {
        if (stateView == null) {
            return;
        }
        stateView.restore();
    }
}
