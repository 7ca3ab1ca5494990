/*
 * Shows loading, failure and finished states through synchronous CC calls to a component named
 * loading, passing the host's activity, background flag, notice and container. The helper
 * registers itself as a dynamic CC component under a unique name. That name is passed along as the
 * callback, so the loading component can call back with the retry action, which is forwarded to
 * the host's onRetry. release drops the host and unregisters the component; show calls made after
 * it do nothing.
 */
package com.dravilor.android.basic.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IDynamicComponent;
import com.billy.cc.core.component.IMainThread;

/**
 * 负责把一个loadingView添加到目标页面上
 *
 */
public class LoadingHelper implements IDynamicComponent, IMainThread {
    private static final String RETRY_ACTION = "loadingRetry";

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public interface LoadingHost {

        void onRetry();

        View getContainer();

        String getNotice();

        boolean hasBackground();

        Activity getHostActivity();
    }

    private LoadingHost host;
    private String callbackName;

    public LoadingHelper(LoadingHost host) {
        this.host = host;
        // The callback name includes the creation time in milliseconds and a per-instance sequence
        // number, so each helper registers under its own name.
        callbackName = "loading_view_" + System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet();
        CC.registerComponent(this);
    }

    public void release() {
        host = null;
        CC.unregisterComponent(this);
    }

    @Override public String getName() {
        return callbackName;
    }

    /**
     * Every call is answered with success at once, whatever its action; returning false tells CC
     * that no result will be sent later.
     */
    @Override public boolean onCall(CC cc) {
        if (RETRY_ACTION.equals(cc.getActionName()) && host != null) {
            host.onRetry();
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    @Override public Boolean shouldActionRunOnMainThread(String actionName, CC cc) {
        // Only retry is forced onto the main thread, where host.onRetry can touch views; null
        // leaves other actions to CC's default threading.
        if (RETRY_ACTION.equals(actionName)) {
            return true;
        }
        return null;
    }

    public void showLoading() {
        showState("showLoading");
    }

    public void showLoadFailed() {
        showState("showLoadFailed");
    }

    public void showLoadFinished() {
        showState("showLoadFinished");
    }

    private void showState(String state) {
        showState(state, false, null);
    }

    private void showState(String state, boolean hasCustomLoadingView, String componentName) {
        if (host == null) {
            return;
        }
        CC.obtainBuilder("loading").setActionName(state).setContext(host.getHostActivity()).addParam("loadingHasBg", host.hasBackground()).addParam("notice", host.getNotice()).addParam("container", host.getContainer()).addParam("callbackComponentName", callbackName).addParam("callbackActionName", RETRY_ACTION).build().call();
    }

    private View getDefaultView() {
        return null;
    }
}
