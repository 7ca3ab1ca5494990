package com.dravilor.android.basic.base;

import com.billy.cc.core.component.c_2;
import com.billy.cc.core.component.e;
import com.billy.cc.core.component.n;
import com.billy.cc.core.component.p;

/**
 * 使用组件化通信观察登录状态
 *
 */
public class LoginObserver implements n, p {

    private static final String ACTION_REFRESH_STATUS = "refreshStatus";

    /**
     * Stops a second register() from adding the observer twice.
     */
    private volatile boolean registered;
    private String callbackName;
    private LoginListener listener;

    public LoginObserver(LoginListener listener) {
        this.listener = listener;
        // The name includes the creation time in milliseconds, so it differs per observer.
        callbackName = "login_observer_" + System.currentTimeMillis();
    }

    @Override public String getName() {
        return callbackName;
    }

    @Override public boolean onCall(c_2 cc) {
        if (ACTION_REFRESH_STATUS.equals(cc.c())) {
            // A non-String "userId" value throws ClassCastException here.
            String involvedUserId = (String) cc.c("userId");
            if (listener != null) {
                listener.onLoginStatusChanged(involvedUserId);
            }
        }
        c_2.a(cc.i(), e.b());
        return false;
    }

    /**
     * Answers from the listener, or null when there is none.
     */
    @Override public Boolean a(String loginsdkId, c_2 cc) {
        if (listener != null) {
            return listener.isLoggedIn();
        }
        return null;
    }

    public void register() {
        // Does nothing without a listener or when already registered.
        if (listener == null || registered) {
            return;
        }
        registered = true;
        c_2.a(this);
        c_2.a("login").a("addLoginObserver").a("observerComponentName", callbackName).a("observerActionName", ACTION_REFRESH_STATUS).d().t();
    }

    /**
     * Sends the removal even if register() never ran. It then clears the flag so register() works
     * again.
     */
    public void unregister() {
        c_2.a("login").a("delLoginObserver").a("observerComponentName", callbackName).a("observerActionName", ACTION_REFRESH_STATUS).d().t();
        c_2.b(this);
        registered = false;
    }

    public interface LoginListener {

        // 用于响应登录状态的改变
        void onLoginStatusChanged(String involvedUserId);

        // 当前是否登录
        boolean isLoggedIn();
    }
}
