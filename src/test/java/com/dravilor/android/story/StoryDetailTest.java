/*
 * Opens StoryMoreActivity for project p1 against stub server resources and checks the loaded name,
 * the follow request and the updated count, the shadow inset of the bbs card, and that a share tap
 * with no loaded project leaves the share button enabled. openStory first sets up a plain Activity
 * so the page has a screen below it. Taps on the page pass through AppUtils' double-click guard,
 * so the tests prime the guard and move the shadow clock on before clicking.
 */
package com.dravilor.android.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.widget.shadow.ShadowCardView;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A project's detail page: the project comes from the server, and following it goes back to the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailTest {

    /**
     * Stops the stub server after each test.
     */
    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    private static StoryMoreActivity openStory() {
        // The page is opened from another screen; with nothing below it, it reopens itself
        // through the router instead.
        Robolectric.buildActivity(Activity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryMoreActivity.class)
                .putExtra("storyId", "p1");
        // Built with full setup, so the detail request goes out as the page starts.
        return Robolectric.buildActivity(StoryMoreActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheProjectAndFollowsIt() throws Exception {
        // The server is kept so its recorded follow request can be read later.
        final StubServer server = ServerSetup.start(ServerSetup.resource("story/detail"));
        UserSession.setUid("u1");
        StoryMoreActivity activity = openStory();

        final TextView name = activity.findViewById(R.id.story_name_tv);
        // The name showing means the detail reply has been received and bound to the page.
        assertTrue(ServerSetup.waitFor(() -> "Project One".equals(name.getText().toString())));

        // A tap within 800 ms of the last one is dropped, so the clock moves on first.
        AppUtils.isFastDoubleClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The like area sends the follow request.
        activity.findViewById(R.id.bottom_like_ll).performClick();
        assertTrue(ServerSetup.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        // get(0) throws if no follow request was recorded; the project id travels in the query
        // string, not the body.
        StubServer.RecordedRequest follow = server.getRequests("/crowdfundingservice2/like/operate").get(0);
        assertTrue(follow.query.contains("project_id=p1"));
        // The count label is rewritten after the follow succeeds and is expected to read with the
        // count 4.
        assertEquals("关注 4", ((TextView) activity.findViewById(R.id.project_like_num)).getText().toString());
    }

    @Test
    public void theBbsCardInsetsItsContentByItsShadow() throws Exception {
        ServerSetup.start(ServerSetup.resource("story/detail"));
        UserSession.setUid("u1");
        StoryMoreActivity activity = openStory();
        final TextView name = activity.findViewById(R.id.story_name_tv);
        assertTrue(ServerSetup.waitFor(() -> "Project One".equals(name.getText().toString())));

        // The card is reached through the activity's binding; a shadow radius of 10 px changes its
        // content inset.
        ShadowCardView card = activity.binding.storyMoreBbs;
        card.setShadowRadius(10);
        // Runs the layout posted on the main looper, so getLeft reflects the new inset.
        shadowOf(Looper.getMainLooper()).idle();

        // the card's content sits inside the shadow's 10 px band
        assertEquals(10, card.getChildAt(0).getLeft());
    }

    @Test
    public void sharingBeforeTheProjectHasLoadedDoesNothing() throws Exception {
        // This server has no project detail, so the page keeps no project.
        final StubServer server = ServerSetup.start(ServerSetup.resource("story/support"));
        UserSession.setUid("u1");
        StoryMoreActivity activity = openStory();
        // Exactly one detail request means the page has asked for the project and received nothing
        // it can keep.
        assertTrue(ServerSetup.waitFor(() -> server.getRequests("/crowdfundingservice2/project/detail").size() == 1));

        // Primes the double-click guard and moves the clock past its window, as in the follow
        // test, so the share tap is not dropped.
        AppUtils.isFastDoubleClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.bottom_share_iv).performClick();

        // The share button staying enabled is the visible sign that the tap did nothing.
        assertTrue(activity.findViewById(R.id.bottom_share_iv).isEnabled());
    }
}
