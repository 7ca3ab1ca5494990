package com.dravilor.android.basic.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.billy.cc.core.component.c_2;
import com.billy.cc.core.component.e;
import com.billy.cc.core.component.n;
import com.billy.cc.core.component.p;

/**
 * 负责把一个loadingView添加到目标页面上
 *
 */
public class LoadingHelper implements n, p {
    /**
     * Action name the loading component uses to call back when the user asks for a retry.
     */
    private static final String RETRY_ACTION = "loadingRetry";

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
        // The callback name includes the creation time in milliseconds, so each helper registers
        // under its own name.
        callbackName = "loading_view_" + System.currentTimeMillis();
        c_2.a(this);
    }

    /**
     * Once the host is dropped, showState does nothing and retry callbacks are ignored.
     */
    public void release() {
        host = null;
        c_2.b(this);
    }

    @Override public String getName() {
        return callbackName;
    }

    /**
     * Retry reaches the host only while it is set. Every call is answered, and the method always
     * returns false.
     */
    @Override public boolean onCall(c_2 cc) {
        if (RETRY_ACTION.equals(cc.c()) && host != null) {
            host.onRetry();
        }
        c_2.a(cc.i(), e.b());
        return false;
    }

    /**
     * True only for the retry action, null for anything else.
     */
    @Override public Boolean a(String s, c_2 cc) {
        if (RETRY_ACTION.equals(s)) {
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
        // Sends the host's activity, container, notice and background flag, plus this helper's
        // name and retry action, so the loading side can call back.
        c_2.a("loading").a(state).a((Context) host.getHostActivity()).a("loadingHasBg", host.hasBackground()).a("notice", host.getNotice()).a("container", host.getContainer()).a("callbackComponentName", callbackName).a("callbackActionName", RETRY_ACTION).d().u();
    }

    private View getDefaultView() {
        return null;
    }
}
