/*
 * Builds EditFAQActivity for a project with id p1 as user owner1 and presses the title-bar action,
 * then uses the stub server's recorded requests to check whether a question was sent. Each test
 * starts the story/faq server before calling open(), and tearDown stops it afterwards.
 */
package com.dravilor.android.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dravilor.android.R;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a question to a project's FAQ: a filled form goes to the server and the page closes; an
 * untitled one never leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqEditTest {

    /**
     * Stops the stub server after each test, so the next test can start a fresh one with empty
     * request records.
     */
    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    /**
     * The StoryBean passed as the storybean extra carries only the id p1, which the sent body is
     * later checked for.
     */
    private EditFAQActivity open() {
        UserSession.setUid("owner1");
        StoryBean story = new StoryBean();
        story.setId("p1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFAQActivity.class)
                .putExtra("storybean", story);
        return Robolectric.buildActivity(EditFAQActivity.class, intent).setup().get();
    }

    @Test
    public void sendsANewQuestionAndCloses() throws Exception {
        final StubServer server = ServerSetup.start(ServerSetup.resource("story/faq"));
        final EditFAQActivity activity = open();
        ((EditText) activity.findViewById(R.id.comments_reply_title)).setText("When does it ship?");
        ((EditText) activity.findViewById(R.id.comments_reply_content)).setText("In March.");

        // The right-hand title text is the submit action.
        activity.findViewById(R.id.normal_title_right_tv).performClick();

        // Finishing the page marks that the send is done, so the recorded request is read only
        // after it.
        assertTrue(ServerSetup.waitFor(() -> activity.isFinishing()));
        // get(0) throws if no request to this path was recorded.
        StubServer.RecordedRequest sent = server.getRequests("/crowdfundingservice2/project/addProjectQuestion").get(0);
        assertTrue(sent.body.contains("When does it ship?"));
        assertTrue(sent.body.contains("p1"));
    }

    @Test
    public void aQuestionWithoutTitleIsNotSent() throws Exception {
        final StubServer server = ServerSetup.start(ServerSetup.resource("story/faq"));
        EditFAQActivity activity = open();
        ((EditText) activity.findViewById(R.id.comments_reply_content)).setText("In March.");

        activity.findViewById(R.id.normal_title_right_tv).performClick();

        // A form with content but no title shows this toast, and the empty record list shows that
        // nothing reached the server.
        assertEquals("输入标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests("/crowdfundingservice2/project/addProjectQuestion").isEmpty());
    }
}
