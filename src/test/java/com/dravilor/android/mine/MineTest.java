/*
 * Runs the mine tab and the collected projects screen against a stub server on the account
 * resources, with the session of user u1 (nick Tester) saved before each test. The tab must show
 * the stored nickname and the user info from the server, open settings on tap and show the point
 * count. The collected screen, opened for u1, must list one project from a single request. Taps go
 * through AccountTestSupport, which moves the looper's clock past the screens' fast-click guard.
 */
package com.dravilor.android.mine;

import static com.dravilor.android.mine.AccountTestSupport.login;
import static com.dravilor.android.mine.AccountTestSupport.startServer;
import static com.dravilor.android.mine.AccountTestSupport.tap;
import static com.dravilor.android.mine.AccountTestSupport.text;
import static com.dravilor.android.mine.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.mine.collected.CollectedProjectActivity;
import com.dravilor.android.mine.settings.SettingActivity;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab and the collected projects. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Kept so tests can read the requests it recorded.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The session is saved before any screen is built, because the tab and screens read the
        // logged-in user when they load.
        login();
    }

    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    @Test
    public void mineTabShowsTheLoggedInUserAndOpensSettings() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineTabFragment tab = MineTabFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final TextView name = tab.getView().findViewById(R.id.mine_user_name_tv);
        // The nickname comes from the session saved in setUp; waitUntil keeps running the looper
        // until it is shown.
        waitUntil(() -> "Tester".contentEquals(name.getText()));
        // Read only after the name has appeared, so the tab's server answer has already been
        // applied.
        assertEquals("hello", ((TextView) tab.getView().findViewById(R.id.mine_view_user_info)).getText().toString());

        tap(tab.getView().findViewById(R.id.mine_setting_ll));
        // The tab's tap starts the settings activity from its host, so the host's next started
        // intent is the one checked.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheUsersPoints() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineTabFragment tab = MineTabFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final TextView points = tab.getView().findViewById(R.id.mine_my_point_tv);
        // isShown is needed too: the count must be both filled and visible.
        waitUntil(() -> points.isShown() && "15".contentEquals(points.getText()));
    }

    @Test
    public void collectedProjectsListTheUsersProjects() throws Exception {
        // The uid extra matches the logged-in user u1.
        final CollectedProjectActivity activity = Robolectric.buildActivity(CollectedProjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectedProjectActivity.class).putExtra("uid", "u1"))
                .setup().get();
        // the list is swapped for a loading view until the page comes
        waitUntil(() -> {
            // Looked up on each try, since until the page comes a loading view stands in its place
            // and the lookup gives null.
            ListView list = activity.findViewById(R.id.stream_plv);
            return list != null && list.getAdapter().getCount() == 1;
        });
        assertEquals("我的收藏", text(activity, R.id.normal_title_center_tv));
        // Exactly one request: the page must not be fetched twice.
        assertEquals(1, server.getRequests("/crowdfundingservice2/user/project").size());
    }
}
