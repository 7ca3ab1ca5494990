/*
 * Checks the home screen's unread badge against the "home/feed" server data. The badge starts
 * hidden and shows once a crowd message reaches member1 while only the home screen is open. It
 * hides again after that crowd's chat screen has been opened from the home screen.
 */
package com.dravilor.android.neteaseim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dravilor.android.MainActivity;
import com.dravilor.android.neteaseim.business.session.dravilor.TeamMessageActivity;
import com.dravilor.android.neteaseim.settings.SessionHelper;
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

/**
 * The home tab's unread badge: a crowd message received while its chat is not open counts as unread
 * until its chat is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

    @After
    public void tearDown() {
        // Stops the server after the test, even when an assertion has failed.
        ServerSetup.stop();
    }

    @Test
    public void aMessageReceivedOutsideItsChatLightsTheHomeBadgeUntilRead() throws Exception {
        ServerSetup.start(ServerSetup.resource("home/feed"));
        ImLoginManager.login("member1", "token", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        View badge = activity.findViewById(com.dravilor.android.R.id.unread_msg_number);
        // With nothing unread, the badge is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // a message of member2's: the IM makes it from the account logged in
        ImLoginManager.login("member2", "token", null);
        // The sender is fixed when the message is built, so member2 is logged in only for this
        // line; saving it with notify set while member1 is logged in makes it an incoming message
        // for member1.
        IMMessage received = MessageBuilder.createTextMessage("crowd-2", SessionTypeEnum.Team, "news");
        ImLoginManager.login("member1", "token", null);
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(received, true, System.currentTimeMillis());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());

        // startTeamSession only records a start request; the test builds the chat screen from that
        // intent itself, and the idle lets the screen's posted work finish before the badge is
        // read again.
        SessionHelper.startTeamSession(activity, "crowd-2");
        Robolectric.buildActivity(TeamMessageActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
