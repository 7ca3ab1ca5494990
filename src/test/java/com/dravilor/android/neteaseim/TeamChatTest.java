package com.dravilor.android.neteaseim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dravilor.android.neteaseim.business.session.dravilor.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Crowd chat: the team chat screen sends what is typed and shows messages pushed by other members.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {

    private TeamMessageActivity openTeamChat(String account, String teamId) {
        ImLoginManager.login(account, "token", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMessageActivity.class)
                .putExtra("account", teamId);
        TeamMessageActivity activity = Robolectric.buildActivity(TeamMessageActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private int send(TeamMessageActivity activity, String text) {
        EditText input = activity.findViewById(R.id.editTextMessage);
        input.setText(text);
        activity.findViewById(R.id.buttonSendMessage).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.messageListView);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void sentAndPushedMessagesShowInTheTeamChat() {
        TeamMessageActivity activity = openTeamChat("member1", "team-chat-1");

        assertEquals(1, send(activity, "hello crowd"));
        assertEquals("", ((EditText) activity.findViewById(R.id.editTextMessage)).getText().toString());

        IMMessage pushed = MessageBuilder.createTextMessage("team-chat-1", SessionTypeEnum.Team, "welcome");
        pushed.setFromAccount("member2");
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(pushed, true, System.currentTimeMillis());
        shadowOf(getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.messageListView);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aMutedMemberCannotSend() {
        TeamMessageActivity activity = openTeamChat("member3", "team-chat-2");
        NIMClient.getService(TeamService.class).muteTeamMember("team-chat-2", "member3", true);

        assertEquals(0, send(activity, "am I muted"));
        assertEquals(activity.getString(R.string.team_member_mute), ShadowToast.getTextOfLatestToast());
    }
}
