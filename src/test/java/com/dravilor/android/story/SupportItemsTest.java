/*
 * Opens SupportItemActivity for project p1 against the story/support stub resource and taps
 * support on its single item, once as user u1 and once without setting a user id. The shared
 * helper waits for the list, binds row 0 by hand and clicks its support button. The signed-in case
 * expects LocalPayActivity with the item's ids and cost, and the guest case expects LoginActivity
 * started for a result.
 */
package com.dravilor.android.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dravilor.android.R;
import com.dravilor.android.login.LoginActivity;
import com.dravilor.android.pay.ui.LocalPayActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.run.ServerSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * A project's support items: the list comes from the server, and supporting one opens the
 * confirm-and-pay page for that item.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportItemsTest {

    /**
     * Stops the stub server after each test.
     */
    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    /**
     * Both tests need the same steps before their checks, so the helper waits, binds and taps
     * here.
     */
    private static void tapSupportOfTheFirstItem(final SupportItemActivity activity) throws Exception {
        // The list is swapped out for a loading view until the items arrive.
        assertTrue(ServerSetup.waitFor(() -> {
            // While the loading view stands in for the list, the lookup can return null, so the
            // null check must come before the adapter is read.
            RecyclerView shown = activity.findViewById(R.id.stream_plv);
            // The support resource yields one item, so a count of 1 means the list has arrived.
            return shown != null && shown.getAdapter().getItemCount() == 1;
        }));
        RecyclerView list = activity.findViewById(R.id.stream_plv);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The row is created and bound through the adapter with position 0's view type, so the
        // test holds a bound row whose support button it can click.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);

        // A tap within 500 ms of the last one is dropped, so the clock moves on first.
        AppUtils.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The 1 s step above is past the 500 ms window, so this click is taken.
        row.itemView.findViewById(R.id.support_btn).performClick();
    }

    @Test
    public void supportingAnItemOpensItsPayPage() throws Exception {
        ServerSetup.start(ServerSetup.resource("story/support"));
        UserSession.setUid("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportItemActivity.class)
                .putExtra("project_id", "p1");
        final SupportItemActivity activity = Robolectric.buildActivity(SupportItemActivity.class, intent).setup().get();

        tapSupportOfTheFirstItem(activity);

        // The pay page gets the project id from the page's intent, plus the item id s1 and the
        // cost 99.0 as a string.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("projectId"));
        assertEquals("s1", next.getStringExtra("supportItemId"));
        assertEquals("99.0", next.getStringExtra("cost"));
    }

    @Test
    public void aGuestSupportingAnItemIsAskedToLogIn() throws Exception {
        // No user id is set, so the tap is made as a guest.
        ServerSetup.start(ServerSetup.resource("story/support"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportItemActivity.class)
                .putExtra("project_id", "p1");
        final SupportItemActivity activity = Robolectric.buildActivity(SupportItemActivity.class, intent).setup().get();
        tapSupportOfTheFirstItem(activity);

        // Login is started for a result, so it is read from the for-result queue rather than with
        // getNextStartedActivity.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
