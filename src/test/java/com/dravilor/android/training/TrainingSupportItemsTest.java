package com.dravilor.android.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dravilor.android.R;
import com.dravilor.android.neteaseim.business.session.dravilor.TeamMessageActivity;
import com.dravilor.android.training.support.SupportItemAdapter;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.run.ServerSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A training project's support items: the list comes from the server, and when a partner seat is
 * among them the partner explanation goes in front of the list. The training project's enter-crowd
 * button opens the chat of the training crowd.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingSupportItemsTest {

    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    @Test
    public void listsTheItemsBehindThePartnerExplanation() throws Exception {
        ServerSetup.start(ServerSetup.resource("story/training"));
        UserSession.setUid("u1");
        TrainingSupportItemActivity activity = Robolectric.buildActivity(TrainingSupportItemActivity.class).setup().get();

        final RecyclerView list = activity.findViewById(R.id.stream_plv);
        assertTrue(ServerSetup.waitFor(() -> list.getAdapter().getItemCount() == 3));
        SupportItemAdapter adapter = (SupportItemAdapter) list.getAdapter();
        assertEquals(SupportItemAdapter.TYPE_SPECIAL, adapter.getItemViewType(0));
        // The partner seat has no digest, so it is drawn as a placeholder; the course pack has one and keeps its type.
        assertEquals(SupportItemAdapter.TYPE_PLACEHOLDER, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
    }

    @Test
    public void enterCrowdOpensTheTrainingCrowdsChat() throws Exception {
        ServerSetup.start(ServerSetup.resource("story/training"));
        UserSession.setUid("u1");
        TrainingStoryMoreActivity activity = Robolectric.buildActivity(TrainingStoryMoreActivity.class).setup().get();

        activity.findViewById(R.id.training_enter_crowd_ll).performClick();
        final Intent[] chat = new Intent[1];
        assertTrue(ServerSetup.waitFor(() -> (chat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(TeamMessageActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("crowd-1", chat[0].getStringExtra("account"));
    }
}
