/*
 * Base activity with a fixed onCreate order: transition, page stats, application and screen size,
 * screen adaptation, content view with status bar styling, state view and screenshot observer,
 * then the subclass hooks initViews, initData and initListeners. Resume and pause report to the
 * umeng component and add or remove the network observer. Destroy disposes held Rx requests,
 * releases resources and stops screenshot watching. A login result with code 2001 can open a
 * nickname editor, and helpers wrap fragment transactions and the token-expired login dialog.
 */
package com.dravilor.android.router.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.R;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.common.settings.NicknameEditor;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.state.MultiStateView;
import com.dravilor.common.base.Logger;
import com.dravilor.common.listener.VisibilityObserver;
import com.dravilor.common.media.ScreenshotObserver;
import com.dravilor.common.util.ActivityStackManager;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.NotificationUtil;
import com.dravilor.common.util.ScreenAdapter;
import com.dravilor.common.util.StatusBarUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基类activity
 **/
public abstract class BFragmentActivity extends AppCompatActivity implements MultiStateView.StateListener {

    public String className = getClass().getSimpleName();
    public int screenWidth = -1;
    public int screenHeight = -1;
    protected float screenDensity;
    /**
     * Assigned in onCreate through initAppAndScreen, so getApp returns null before that.
     */
    public BApplication app;
    public BApplication getApp() {
        return app;
    }
    public MultiStateView stateView;
    protected boolean isFirstFocus = true;
    // 统计页面
    public PageStatBean pageStat;
    /**
     * Created in onCreate and unregistered in onDestroy.
     */
    protected ScreenshotObserver screenshotObserver;
    /**
     * Stored by addObserver and registered with the application only between onResume and onPause.
     */
    protected VisibilityObserver networkListener = null;
    protected Dialog loginDialog;

    //http请求管理
    private CompositeDisposable disposables;

    /**
     * Read in onCreate before any subclass hook runs, so a subclass must set it in a field
     * initialiser or before calling super.onCreate; finish() applies the fade regardless.
     */
    public boolean animateTransition = true;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * A non-null view here replaces the layout id in every setContentView(int) call.
     */
    protected View createCustomView() {
        return null;
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    @Override
    public void onRetry() {
    }

    protected int getStatusViewId() {
        return -1;
    }

    /**
     * Runs after each setContentView(int); override it to change the status bar styling.
     */
    protected void applyStatusBar()
    {
        StatusBarUtil.setDefaultStatusBar(this);
    }

    @Override
    public void decorateExtra(TextView emptyViewExtra) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (animateTransition) {
            overridePendingTransition(R.anim.fade_in_400, R.anim.fade_out_400);
        }
        pageStat = new PageStatBean();
        initAppAndScreen();
        // Needs the application that initAppAndScreen assigns, and runs before setContentView
        // inflates the layout.
        ScreenAdapter.adaptScreen(this, getApp(), ScreenAdapter.designWidth);
        setContentView(getLayoutId());
        // Always created here, unlike in BFragment, so the null checks in the state methods only
        // guard calls made before onCreate.
        stateView = new MultiStateView(findViewById(getStatusViewId()), this, this);
        screenshotObserver = new ScreenshotObserver(BFragmentActivity.this);
        // The hooks run once the content view and stateView exist, and the screenshot listener is
        // attached only after they finish.
        initViews();
        initData(savedInstanceState);
        initListeners();
        screenshotObserver.setListener(new ScreenshotObserver.ScreenshotListener() {
            @Override
            public void onScreenshot(String screenshotPath) {
                // Screenshots reported off the main thread, or while the activity isn't in the
                // foreground, are dropped rather than posted.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    if (NotificationUtil.isForeground(BFragmentActivity.this)) {
                        Navigator.openScreenShot(screenshotPath);
                        if (Config.isDebug()) {
                            Logger.error("进入系统截屏页面：原截屏路径为：" + screenshotPath);
                        }
                    }
                }
            }
        });
    }

    /**
     * Every setContentView(int), including one from a subclass, goes through createCustomView and
     * then applyStatusBar.
     */
    @Override
    public void setContentView(int layoutId) {
        View customView = createCustomView();
        if (customView == null) {
            super.setContentView(layoutId);
        } else {
            super.setContentView(customView);
        }
        applyStatusBar();
    }

    private void initAppAndScreen() {
        app = (BApplication)getApplication();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reports to the umeng component and clears pageStat through cleaeData before
        // registering the network observer.
        CC.obtainBuilder("umeng").setContext(this).setActionName("onResume").build().call();
        pageStat.cleaeData();
        try {
            // Registering here also restores the observer after onTrimMemory has cleared every
            // observer on the application.
            if (networkListener != null) {
                app.addObserver(networkListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2001 with extras is handled; a missing "tag" or "showSetNick" reads as
        // 0, which shows no prompt.
        if (resultCode == 2001 && data != null) {
            long loginType = data.getLongExtra("tag", 0);
            int showNickToast = data.getIntExtra("showSetNick", 0);
            handleNickPrompt(loginType, showNickToast);
        }
    }

    private void handleNickPrompt(long loginType, int showNickToast) {
        // The mask keeps bits 1 and 2 of the login type, and the prompt needs exactly bit 1: tag 3
        // gives 3 & 6 = 2 and qualifies, while 6 gives 6 and 0 gives 0, and neither does.
        final long loginTypeByMask = loginType & 6L;

        // showSetNick 1 opens the nickname input dialog and 2 the full-screen one; any other value
        // shows nothing. Both saved-nickname callbacks are empty.
        if (loginTypeByMask == 2L && showNickToast == 1) {

            // 显示编辑昵称弹窗
            NicknameEditor nicknameEditor = new NicknameEditor(this) {
                @Override
                public void onNicknameSaved(String nickname) {
                }
            };
            nicknameEditor.showNicknameInputDialog();
        } else if (loginTypeByMask == 2L && showNickToast == 2) {
            // 显示全屏编辑昵称弹窗
            NicknameEditor nicknameEditor = new NicknameEditor(this) {
                @Override
                public void onNicknameSaved(String nickname) {

                }
            };
            nicknameEditor.showFullScreenNicknameDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CC.obtainBuilder("umeng").setContext(this).setActionName("onPause").build().call();
        if (networkListener != null) {
            app.removeObserver(networkListener);
        }
    }

    @Override
    protected void onDestroy() {
        disposeRequests();
        AppUtils.release(this);
        screenshotObserver.unregisterObservers();
        super.onDestroy();
    }

    /**
     * clear() disposes every held request but leaves the container usable for later additions.
     */
    public void disposeRequests() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /** The request is disposed when the screen is destroyed. */
    public void addRequest(Disposable request) {
        addSubscription(request);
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Records only that the first focus change has happened, whether focus was gained or lost.
        if (isFirstFocus) {
            isFirstFocus = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in_400, R.anim.fade_out_400);
    }

    public Activity asActivity() {
        return this;
    }

    /**
     * Only stores the observer; onResume registers it and onPause removes it, so a later call
     * replaces it from the next resume on.
     */
    public void addObserver(VisibilityObserver observer) {
        networkListener = observer;
    }

    /************************登录页已打开时不再弹框******************************************/
    public void showTokenExpiredDialog(final int requestCode) {
        // Any dialog still held is dismissed first, so only one exists at a time; it can't be
        // cancelled, and its button starts login for a result with requestCode.
        boolean hasExistInStack = ActivityStackManager.getInstance().contains(this, "LoginActivity");
        if (!hasExistInStack) {
            AppUtils.dismissDialog(loginDialog);
            loginDialog = null;

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_simple_one_button, null);
            view.findFocus();

            loginDialog = new Dialog(this, R.style.ProgressHUD);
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
                    Navigator.loginForResult(asActivity(), requestCode);
                    loginDialog.dismiss();
                }
            });

            loginDialog.show();
        }
    }

    /**
     * Like showLoadFailed and hideStateView, returns without effect when stateView is null.
     */
    public void showEmptyLoading() {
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

    /**
     * add, hide and show use commit(), which throws IllegalStateException after the activity has
     * saved its state.
     */
    public void addFragment(int containerViewId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commit();
    }

    public void addFragmentWithTag(int containerViewId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, tag).commit();
    }

    /**
     * The transaction goes on the back stack with a null name, so Back removes this fragment
     * again.
     */
    public void addFragmentToBackStack(int containerViewId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, tag)
                .addToBackStack(null).commit();
    }

    /**
     * commitAllowingStateLoss doesn't throw after state is saved, but the replacement can be lost
     * if the activity is then recreated.
     */
    public void replaceFragment(int containerViewId, Fragment fragment){
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }

    public void replaceFragmentWithTag(int containerViewId, Fragment fragment, String tag){
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, tag).commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    /**
     * alpha sets the alpha of the whole window. FLAG_DIM_BEHIND is added and not cleared here.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Changes to the attributes apply only once they are passed back through setAttributes.
        activity.getWindow().setAttributes(lp);
    }

    @Deprecated
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Deprecated
    private void onRefreshComplete() {
    }
}
