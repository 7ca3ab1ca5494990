package com.dravilor.android.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared steps of the account tests: the server stand-in on src/test/resources/account/server, a
 * logged-in user, taps and typing as a user makes them, and waiting for the app's answers.
 */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Starts the server stand-in on src/test/resources/account/server; ServerSetup.stop() ends it. */
    public static StubServer startServer() throws Exception {
        return ServerSetup.start(ServerSetup.resource("account/server"));
    }

    /** Stores the session a login answer leaves. */
    public static void login() {
        UserBean user = new UserBean();
        user.id = "u1";
        user.nick = "Tester";
        user.phone = "13800138000";
        user.setToken("token-u1");
        UserSession.saveUser(user);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The screens drop a tap that comes within 800 ms (the clock of the main looper) of the last
     * one; the guard's last time is set to now and the clock moved on, as a user's pause does.
     */
    public static void tap(View view) {
        AppUtils.isFastClick();
        AppUtils.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850));
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: answers come back from other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            // moves the main looper's clock on too, so posted delays run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("the app did not get there in time");
    }

    /** Lets answers already on their way reach the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
