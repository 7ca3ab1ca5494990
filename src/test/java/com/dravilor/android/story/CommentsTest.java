package com.dravilor.android.story;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.neteaseim.business.session.dravilor.TeamMessageActivity;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.run.ServerSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A project's comments: the list comes from the server; row 0 is the FAQ header and the comments
 * follow it. The crowd icon lists the project's crowds and opens the chat of the one chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    @Test
    public void listsTheProjectsComments() throws Exception {
        ServerSetup.start(ServerSetup.resource("story/comments"));
        UserSession.setUid("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("project_id", "p1");
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();

        final ListView list = activity.findViewById(R.id.stream_plv);
        assertTrue(ServerSetup.waitFor(() -> list.getAdapter().getCount() == 2));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Looking forward to it", ((TextView) row.findViewById(R.id.comment_content_tv)).getText().toString());
        assertEquals("Ann", ((TextView) row.findViewById(R.id.comment_nick_tv)).getText().toString());
    }

    @Test
    public void aProjectsCrowdsListAndTheChosenOneOpensItsChat() throws Exception {
        ServerSetup.start(ServerSetup.resource("story/crowds"));
        UserSession.setUid("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("project_id", "p1");
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // the project has loaded (it has ended: its support button is off)
        assertTrue(ServerSetup.waitFor(() -> !activity.findViewById(R.id.bottom_support_btn).isEnabled()));

        activity.findViewById(R.id.comments_add_group_iv).performClick();
        assertTrue(ServerSetup.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        ListView crowds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        assertEquals(2, crowds.getAdapter().getCount());
        crowds.performItemClick(null, 1, 0);
        shadowOf(getMainLooper()).idle();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("crowd-2", chat.getStringExtra("account"));
    }
}
