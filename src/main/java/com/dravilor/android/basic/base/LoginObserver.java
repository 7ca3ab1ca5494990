/*
 * Relays login status changes to a listener through CC. register adds this object as a dynamic CC
 * component and asynchronously asks the login component to call it back, under its unique name,
 * with the refreshStatus action. onCall then passes the userId parameter to the listener.
 * unregister sends the matching removal request and unregisters the component.
 */
package com.dravilor.android.basic.base;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IDynamicComponent;
import com.billy.cc.core.component.IMainThread;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 使用组件化通信观察登录状态
 *
 */
public class LoginObserver implements IDynamicComponent, IMainThread {

    private static final String ACTION_REFRESH_STATUS = "refreshStatus";

    private static final AtomicLong OBSERVER_COUNTER = new AtomicLong();

    /**
     * Read only by register, which returns early while it is true; unregister resets it.
     */
    private volatile boolean registered;
    private String callbackName;
    private LoginListener listener;

    public LoginObserver(LoginListener listener) {
        this.listener = listener;
        // The name includes the creation time in milliseconds and a per-process counter, so it differs per observer.
        callbackName = "login_observer_" + System.currentTimeMillis() + "_" + OBSERVER_COUNTER.incrementAndGet();
    }

    @Override public String getName() {
        return callbackName;
    }

    @Override public boolean onCall(CC cc) {
        if (ACTION_REFRESH_STATUS.equals(cc.getActionName())) {
            // The userId parameter is cast to String and handed to the listener as is, including
            // when it is null.
            String involvedUserId = (String) cc.getParamItem("userId");
            if (listener != null) {
                listener.onLoginStatusChanged(involvedUserId);
            }
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    /**
     * Runs on the main thread when there is a listener, or null when there is none.
     */
    @Override public Boolean shouldActionRunOnMainThread(String actionName, CC cc) {
        if (listener != null) {
            return true;
        }
        return null;
    }

    public void register() {
        // Does nothing without a listener or when already registered, so repeated calls send only
        // one addLoginObserver request.
        if (listener == null || registered) {
            return;
        }
        registered = true;
        CC.registerComponent(this);
        CC.obtainBuilder("login").setActionName("addLoginObserver").addParam("observerComponentName", callbackName).addParam("observerActionName", ACTION_REFRESH_STATUS).build().callAsync();
    }

    public void unregister() {
        // Has no check on registered: the removal request is sent and the component unregistered
        // even if register never ran.
        CC.obtainBuilder("login").setActionName("delLoginObserver").addParam("observerComponentName", callbackName).addParam("observerActionName", ACTION_REFRESH_STATUS).build().callAsync();
        CC.unregisterComponent(this);
        registered = false;
    }

    public interface LoginListener {

        // 用于响应登录状态的改变
        void onLoginStatusChanged(String involvedUserId);

        // 当前是否登录
        boolean isLoggedIn();
    }
}
