/*
 * Opens UserActivity for uid u1 against two StubServer folders, "user" with a full profile and
 * "userempty" with no projects, and waits on the main looper for the server's answers to reach the
 * views. The first test checks the header text, the exact user/info query and that the pager has
 * three tabs; the second finds the collect tab's StoryFragment by its openform argument and waits
 * for its empty-state tip.
 */
package com.dravilor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A user's page: the header shows the server's nick and introduction for the uid, above the
 * user's project tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void showsTheUserFromTheServer() throws Exception {
        server = HomeServer.start("user");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("uid", "u1");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.user_name_tv);
        // Waiting on the nick means the user/info answer has reached the header, so the
        // introduction can be read directly afterwards.
        assertTrue(HomeServer.await(() -> "Lin".equals(name.getText().toString())));

        assertEquals("Makes small robots.", ((TextView) activity.findViewById(R.id.user_desc_tv)).getText().toString());
        // equals rather than contains: the uid must be the only query parameter sent.
        assertEquals("uid=u1", server.getRequests("/crowdfundingservice2/user/info").get(0).query);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void aUserWithNoProjectsShowsTheEmptyPage() throws Exception {
        server = HomeServer.start("userempty");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("uid", "u1");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // The fragment is picked by its openform argument because several StoryFragments are
        // attached; get() throws if no collect tab was added.
        StoryFragment collected = (StoryFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StoryFragment && "collect".equals(f.getArguments().getString("openform"))).findFirst().get();
        assertTrue(HomeServer.await(() -> {
            TextView tips = (TextView) collected.getView().findViewById(R.id.story_empty_tips_tv);
            return tips != null && tips.isShown() && "TA还没有收藏项目".equals(tips.getText().toString());
        }));
    }
}
