package com.dravilor.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The run command (README): starts the app under Robolectric as Android would, from the manifest's
 * application and launcher, follows the activities the app starts, then opens what it is told and
 * prints the screen it ends on and the requests the server stand-in received. Properties:
 * run.activity (class name, with run.extras k=v,k=v), run.route (an ARouter path, through Navigator),
 * run.type (id=text,...), run.tap (id or shown text,...), run.wait (ms the app runs at each step, its clock
 * and its worker threads alike, 3000).
 * The server stand-in answers from the folder that the property stub.data names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    private Activity current;

    /** Before the application starts: the server stand-in, and the app's host settings on it. */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerSetup.start();
    }

    @Test
    public void run() throws Exception {
        ServerSetup.pointUploadHost();
        // as a user who accepts the splash's permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        follow(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        String activity = System.getProperty("run.activity", "");
        if (!activity.isEmpty()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(activity));
            for (String pair : System.getProperty("run.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
            RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            follow(current);
        }
        String route = System.getProperty("run.route", "");
        if (!route.isEmpty()) {
            Navigator.openRoute(route);
            follow(current);
        }
        for (String pair : System.getProperty("run.type", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) ((EditText) find(pair.substring(0, eq))).setText(pair.substring(eq + 1));
        }
        for (String id : System.getProperty("run.tap", "").split(",")) {
            if (!id.isEmpty()) {
                find(id).performClick();
                follow(current);
            }
        }
        System.out.println("== Screen: " + current.getClass().getName());
        print(current.getWindow().getDecorView(), "");
        System.out.println("== Requests the server stand-in received");
        for (String request : ServerSetup.requests()) System.out.println(request);
    }

    /**
     * Lets the app run for run.wait, its clock and its worker threads (requests, uploads) alike, then
     * opens each activity it starts, until it starts none.
     */
    private void follow(Activity activity) throws InterruptedException {
        current = activity;
        long wait = Long.getLong("run.wait", 3000);
        for (int hop = 0; hop < 20; hop++) {
            for (long ran = 0; ran < wait; ran += 10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) return;
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
                System.out.println("-> " + cls.getName());
            } catch (ClassNotFoundException e) {
                System.out.println("-> not in the build: " + next.getComponent().getClassName());
            }
        }
    }

    private View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View view = id == 0 ? null : current.findViewById(id);
        if (view == null) view = showing(current.getWindow().getDecorView(), idName);
        if (view == null) throw new IllegalArgumentException("no view with id or text " + idName + " on " + current);
        return view;
    }

    /** The view that shows the text, or its nearest ancestor that takes clicks (a tab, a row). */
    private static View showing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View tapped = view;
            while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();
            return tapped.hasOnClickListeners() ? tapped : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = showing(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) line.append(' ').append(((WebView) view).getUrl());
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
