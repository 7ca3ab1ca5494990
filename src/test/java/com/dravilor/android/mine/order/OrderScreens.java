package com.dravilor.android.mine.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravilor.mobile.callback.UserSession;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the orders tests: a signed-in user, the server stand-in on src/test/resources/orders/<set>. */
public final class OrderScreens {

    private OrderScreens() {
    }

    public static StubServer serve(String set) throws Exception {
        UserSession.setUid("u1001");
        return ServerSetup.start(ServerSetup.resource("orders/" + set));
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the list holds the given number of rows (headers included). */
    public static void awaitRows(final ListView list, final int rows) throws Exception {
        assertTrue("rows never came", ServerSetup.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows));
    }

    /**
     * The screen's list (stream_plv) once it holds at least the given number of rows. It is looked
     * up each time, because while loading the screen's state view stands in its place.
     */
    public static ListView awaitList(final View root, final int rows) throws Exception {
        assertTrue("rows never came", ServerSetup.waitFor(() -> {
            View list = root.findViewById(com.dravilor.android.R.id.stream_plv);
            return list instanceof ListView && ((ListView) list).getAdapter() != null && ((ListView) list).getAdapter().getCount() >= rows;
        }));
        return root.findViewById(com.dravilor.android.R.id.stream_plv);
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text the screen shows now in the view with this id ("" while the view is not in the screen). */
    public static String shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A user's tap: apart from the one before by more than the app's fast-click guards (500 and 800 ms). */
    public static void tap(View view) throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(900));
        view.performClick();
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The activity the given one started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
