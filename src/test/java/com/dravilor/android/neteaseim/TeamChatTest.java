/*
 * Drives the crowd chat screen under Robolectric against the server data in "chat/crowd".
 * openTeamChat starts that server, logs in and opens the screen on crowd-1. send types into the
 * message box, taps send and returns the list's item count. Both helpers idle the main looper so
 * that posted work has run before anything is checked. tearDown stops the server after each test,
 * so every test starts its own.
 */
package com.dravilor.android.neteaseim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravilor.android.neteaseim.business.session.dravilor.TeamMessageActivity;
import com.dravilor.android.neteaseim.business.session.dravilor.TeamRoleMemberFragment;
import com.dravilor.android.neteaseim.business.team.dravilor.CrowdDetailsActivity;
import com.dravilor.run.ServerSetup;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Crowd chat of the data's crowd: the team chat screen sends what is typed and shows messages pushed
 * by other members; its title bar names the crowd, opens its details and goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {

    @After
    public void tearDown() {
        // Runs after every test, including one whose assertion failed, so the next test's
        // ServerSetup.start begins afresh.
        ServerSetup.stop();
    }

    private TeamMessageActivity openTeamChat(String account) throws Exception {
        ServerSetup.start(ServerSetup.resource("chat/crowd"));
        ImLoginManager.login(account, "token", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMessageActivity.class)
                .putExtra("account", "crowd-1");
        // setup() takes the activity through create, start and resume; the idle after it lets work
        // the screen posted in those steps finish before the caller reads any view.
        TeamMessageActivity activity = Robolectric.buildActivity(TeamMessageActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the list's item count after the send, for callers to compare with the count before:
     * one more for a message that went out, the same when sending is refused.
     */
    private int send(TeamMessageActivity activity, String text) {
        EditText input = activity.findViewById(R.id.editTextMessage);
        input.setText(text);
        activity.findViewById(R.id.buttonSendMessage).performClick();
        // Without this idle, work the click posts to the main looper would not have run, and the
        // count would be read too early.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.messageListView);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void sentAndPushedMessagesShowInTheTeamChat() throws Exception {
        TeamMessageActivity activity = openTeamChat("member1");

        // After one send, the sent message is the list's only item, and the input box has been
        // emptied.
        assertEquals(1, send(activity, "hello crowd"));
        assertEquals("", ((EditText) activity.findViewById(R.id.editTextMessage)).getText().toString());

        // a message made by another member: the IM makes it from the account logged in
        ImLoginManager.login("member2", "token", null);
        // Built while member2 is logged in, so member2 is its sender; logging back in as member1
        // before saving makes it arrive as another member's message in member1's open chat.
        IMMessage pushed = MessageBuilder.createTextMessage("crowd-1", SessionTypeEnum.Team, "welcome");
        ImLoginManager.login("member1", "token", null);
        // The true argument asks the service to notify observers of the save, which is how the
        // open screen learns of it; the list then holds the sent message plus this one, two items.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(pushed, true, System.currentTimeMillis());
        shadowOf(getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.messageListView);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aMutedMemberCannotSend() throws Exception {
        // the data's crowd has member3 muted
        TeamMessageActivity activity = openTeamChat("member3");

        // the crowd's earlier messages stay as they were
        int shown = ((RecyclerView) activity.findViewById(R.id.messageListView)).getAdapter().getItemCount();
        // A refused send leaves the count where it was before the tap, and the screen's mute
        // string is the latest toast.
        assertEquals(shown, send(activity, "am I muted"));
        assertEquals(activity.getString(R.string.team_member_mute), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedTeamChatKeepsOneQuickChatPanel() throws Exception {
        ServerSetup.start(ServerSetup.resource("chat/crowd"));
        ImLoginManager.login("member1", "token", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMessageActivity.class)
                .putExtra("account", "crowd-1");
        // e.g. a screen rotation: the fragment manager restores the quick chat panel
        ActivityController<TeamMessageActivity> controller = Robolectric.buildActivity(TeamMessageActivity.class, intent).setup();
        // Recreation rebuilds the activity the way a configuration change does; the fragment
        // manager brings back the panel it held, so exactly one panel means no second one was
        // added on top of the restored one.
        controller.recreate();
        shadowOf(getMainLooper()).idle();

        int panels = 0;
        // Counts by type rather than by tag, so any extra TeamRoleMemberFragment fails the check,
        // whatever its tag.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TeamRoleMemberFragment) panels++;
        }
        assertEquals(1, panels);
    }

    @Test
    public void theTitleBarNamesTheCrowdAndOpensItsDetails() throws Exception {
        TeamMessageActivity activity = openTeamChat("member1");
        // The title shows the crowd's name from the server data.
        assertEquals("Crowd One", ((TextView) activity.findViewById(R.id.toolbar_title_tv)).getText().toString());

        activity.findViewById(R.id.team_details_iv).performClick();
        // Robolectric records started intents instead of launching them; the details intent must
        // target CrowdDetailsActivity and carry the crowd id as teamId.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrowdDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("crowd-1", details.getStringExtra("teamId"));

        activity.findViewById(R.id.normal_title_left_iv).performClick();
        // The left title icon finishes the screen instead of starting another one.
        assertTrue(activity.isFinishing());
    }
}
