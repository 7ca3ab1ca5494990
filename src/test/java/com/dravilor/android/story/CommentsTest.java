/*
 * Drives CommentsActivity against a stub server loaded from the story/comments or story/crowds
 * resource and checks the comment list, the crowd popup, the notice dialog and the text sent when
 * a comment is posted. Each test starts the server and sets the user id u1 before the activity is
 * built, and tearDown stops the server after every test so the next one can start its own. Results
 * that depend on the server are not ready right after setup, so checks on them go through
 * ServerSetup.waitFor, whose false result fails the surrounding assertTrue.
 */
package com.dravilor.android.story;

import static android.os.Looper.getMainLooper;
import static com.dravilor.android.mine.AccountTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.neteaseim.business.session.dravilor.TeamMessageActivity;
import com.dravilor.android.widget.BottomSheetDialog;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.run.ServerSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A project's comments: the list comes from the server; row 0 is the FAQ header and the comments
 * follow it. A posted comment goes to the server trimmed at its ends only. The crowd icon lists the
 * project's crowds and opens the chat of the one chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Runs after each test, whether it passed or failed, so a started stub server never outlives
     * the test that started it.
     */
    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    /**
     * Starts the comments resource, sets the user id and builds the page for project p1; callers
     * get a page whose server data may still be loading.
     */
    private static CommentsActivity open() throws Exception {
        ServerSetup.start(ServerSetup.resource("story/comments"));
        UserSession.setUid("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("project_id", "p1");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        return Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
    }

    /**
     * Reads the current text of the view with the given id, which must be a TextView present in
     * the page's layout.
     */
    private static String text(CommentsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheProjectsComments() throws Exception {
        CommentsActivity activity = open();

        final ListView list = activity.findViewById(R.id.stream_plv);
        // Row 0 is the FAQ header, so a count of 2 means exactly one comment has arrived and been
        // added behind it.
        assertTrue(ServerSetup.waitFor(() -> list.getAdapter().getCount() == 2));
        // Position 1 is the first comment; a null convertView makes the adapter build a fresh row
        // to read.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Looking forward to it", ((TextView) row.findViewById(R.id.comment_content_tv)).getText().toString());
        assertEquals("Ann", ((TextView) row.findViewById(R.id.comment_nick_tv)).getText().toString());
    }

    @Test
    public void aProjectsCrowdsListAndTheChosenOneOpensItsChat() throws Exception {
        // Uses the crowds resource instead of the comments one, so open() cannot be reused here.
        ServerSetup.start(ServerSetup.resource("story/crowds"));
        UserSession.setUid("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("project_id", "p1");
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // the project has loaded (it has ended: its finish notice shows)
        assertTrue(ServerSetup.waitFor(() -> activity.findViewById(R.id.story_finish_notice).getVisibility() == View.VISIBLE));

        // The crowd icon shows a popup, which is found through the application's shadow as the
        // latest popup window.
        activity.findViewById(R.id.comments_add_group_iv).performClick();
        assertTrue(ServerSetup.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        ListView crowds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // The crowds resource lists two crowds; clicking position 1 picks the second, so the chat
        // must carry crowd-2.
        assertEquals(2, crowds.getAdapter().getCount());
        crowds.performItemClick(null, 1, 0);
        // Runs the main-looper tasks posted by the item click, so the chat start is recorded
        // before it is read.
        shadowOf(getMainLooper()).idle();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("crowd-2", chat.getStringExtra("account"));
    }

    @Test
    public void closingTheNoticeDialogTellsItsCallback() throws Exception {
        // The dialog is driven through the activity's noticeDialog field; the counter records how
        // many times onDismiss fires.
        CommentsActivity activity = open();
        final AtomicInteger dismissed = new AtomicInteger();
        activity.noticeDialog.setContent("Be kind").setCallback(new BottomSheetDialog.Callback2() {
            @Override
            public void onDismiss() {
                dismissed.incrementAndGet();
            }
        }).show();
        // Lets the fragment transaction behind show() run, so the dialog is attached under its tag
        // before it is looked up.
        shadowOf(getMainLooper()).idle();

        // The tag must match, character for character, the one the dialog is shown under, or the
        // lookup returns null.
        BottomSheetDialog dialog = (BottomSheetDialog) activity.getFragmentManager().findFragmentByTag("comfirm");
        dialog.getView().findViewById(R.id.close).performClick();
        shadowOf(getMainLooper()).idle();

        // Exactly one dismiss callback, and the fragment is no longer attached once the close
        // button's work has run.
        assertEquals(1, dismissed.get());
        assertEquals(null, activity.getFragmentManager().findFragmentByTag("comfirm"));
    }

    @Test
    public void postedCommentKeepsItsInnerSpaces() throws Exception {
        CommentsActivity activity = open();
        // The bottom button's label is checked before the comment bar is opened.
        assertEquals("支持", text(activity, R.id.bottom_support_btn));
        tap(activity, R.id.bottom_comment_ll);
        ((TextView) activity.findViewById(R.id.reply_content_cet)).setText(" When will the blue version come?\u3000\n");
        // Once the comment bar is open, the send button shows its label.
        assertEquals("发送", text(activity, R.id.reply_send_btn));
        tap(activity, R.id.reply_send_btn);

        assertTrue(ServerSetup.waitFor(() -> ServerSetup.requests().stream().anyMatch(r -> r.contains("/comments/commit"))));
        // The recorded request list is the failure message, so a failed run shows what was
        // actually sent.
        assertTrue(ServerSetup.requests().toString(), ServerSetup.requests().stream()
                .anyMatch(r -> r.contains("/comments/commit") && r.contains("\"content\":\"When will the blue version come?\"")));
    }
}
