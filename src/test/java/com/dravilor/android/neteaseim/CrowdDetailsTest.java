/*
 * Checks the IM crowd screens under Robolectric for the crowd crowd-1: crowd details, the member
 * list and the report screen. Each test starts a stub data set, logs the IM in as an account and
 * builds the screen for that crowd, then runs pending main-looper work before checking. The
 * creator cases use owner1 and the member cases use member1 with the chat/crowd data. With
 * core/server the IM doesn't hold the crowd, so its queries fail and the screens must cope. The
 * server setup is stopped after each test.
 */
package com.dravilor.android.neteaseim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dravilor.android.component.weex.WeexActivity;
import com.dravilor.android.neteaseim.business.team.dravilor.CrowdDetailsActivity;
import com.dravilor.android.neteaseim.business.team.dravilor.CrowdMemberListActivity;
import com.dravilor.android.neteaseim.business.team.dravilor.ReportActivity;
import com.dravilor.mobile.widget.SwitchView;
import com.dravilor.run.ServerSetup;
import com.netease.nimlib.sdk.team.model.TeamMember;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Crowd details of the data's crowd: its creator may not leave nor report it and sees its members; a
 * member opens the report and the crowd's notices.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdDetailsTest {

    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    /**
     * Order matters: the data set starts before the IM login, and the login happens before the
     * screen is built; the final idle runs work posted during creation.
     */
    private CrowdDetailsActivity openAs(String account) throws Exception {
        ServerSetup.start(ServerSetup.resource("chat/crowd"));
        ImLoginManager.login(account, "token", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdDetailsActivity.class)
                .putExtra("teamId", "crowd-1");
        CrowdDetailsActivity activity = Robolectric.buildActivity(CrowdDetailsActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theCreatorSeesTheMembersAndMayNotReport() throws Exception {
        CrowdDetailsActivity activity = openAs("owner1");

        assertEquals("Crowd One", ((TextView) activity.findViewById(R.id.group_detail_gname_tv)).getText().toString());
        // The creator gets no exit button.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_exit_grp).getVisibility());
        activity.findViewById(R.id.group_detail_report_rl).performClick();
        assertEquals("群主不能举报", ShadowToast.getTextOfLatestToast());
        // Report is refused with the toast 群主不能举报 (the owner may not report), and nothing starts.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Advances the main looper's clock by 900 ms so work timed in that window runs before the
        // next click.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        activity.findViewById(R.id.group_detail_member_rl).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrowdMemberListActivity.class.getName(), next.getComponent().getClassName());
        // The member list is built from the intent the details screen started.
        CrowdMemberListActivity members = Robolectric.buildActivity(CrowdMemberListActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        // the crowd's service first, then its users
        ExpandableListAdapter list = ((ExpandableListView) members.findViewById(R.id.trade_list_elv)).getExpandableListAdapter();
        assertEquals("Sam", ((TeamMember) list.getChild(0, 0)).getTeamNick());
        assertEquals("Olga", ((TeamMember) list.getChild(1, 0)).getTeamNick());
        assertEquals("Mia", ((TeamMember) list.getChild(1, 1)).getTeamNick());
    }

    @Test
    public void theMemberListLoadsBeforeItsCrowdIsKnown() throws Exception {
        // the IM doesn't hold the crowd yet, so its query fails
        ServerSetup.start(ServerSetup.resource("core/server"));
        ImLoginManager.login("member1", "token", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdMemberListActivity.class)
                .putExtra("teamId", "crowd-1");
        CrowdMemberListActivity members = Robolectric.buildActivity(CrowdMemberListActivity.class, intent).setup().get();

        // the next login syncs the crowd, then the list is pulled again
        ServerSetup.stop();
        ServerSetup.start(ServerSetup.resource("chat/crowd"));
        ImLoginManager.login("member1", "token", null);
        // Pulls the members again by hand after the second login, since the first load failed.
        members.loadMembers();
        shadowOf(getMainLooper()).idle();
        ExpandableListAdapter list = ((ExpandableListView) members.findViewById(R.id.trade_list_elv)).getExpandableListAdapter();
        // The list now holds the crowd's service first, as it does for the full crowd.
        assertEquals("Sam", ((TeamMember) list.getChild(0, 0)).getTeamNick());
    }

    @Test
    public void aMemberWithNoCrowdNickIsListed() throws Exception {
        ServerSetup.start(ServerSetup.resource("chat/crowd"));
        ImLoginManager.login("member1", "token", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdMemberListActivity.class)
                .putExtra("teamId", "crowd-1");
        CrowdMemberListActivity members = Robolectric.buildActivity(CrowdMemberListActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        ExpandableListView listView = members.findViewById(R.id.trade_list_elv);
        ExpandableListAdapter list = listView.getExpandableListAdapter();
        // The fourth user, member4, has no crowd nick.
        assertEquals("member4", ((TeamMember) list.getChild(1, 3)).getAccount());
        View row = list.getChildView(1, 3, true, null, listView);
        // Its row shows the account as the name instead.
        assertEquals("member4", ((TextView) row.findViewById(R.id.mng_crowd_name_tv)).getText().toString());
    }

    @Test
    public void theMuteSwitchStaysOffBeforeItsCrowdIsKnown() throws Exception {
        // the IM doesn't hold the crowd, so its query fails
        ServerSetup.start(ServerSetup.resource("core/server"));
        ImLoginManager.login("member1", "token", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdDetailsActivity.class)
                .putExtra("teamId", "crowd-1");
        CrowdDetailsActivity activity = Robolectric.buildActivity(CrowdDetailsActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));

        SwitchView mute = activity.findViewById(R.id.block_group_msg_switch_view);
        // A press and release at (1, 1) act as a tap on the switch.
        mute.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        mute.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The switch stays off because the crowd's query failed.
        assertFalse(mute.isOpened());
        // its history clears all the same
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        activity.findViewById(R.id.clear_all_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        // The toast 清空聊天记录成功 says the chat history was cleared.
        assertEquals("清空聊天记录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberOpensTheReportAndTheNotices() throws Exception {
        final CrowdDetailsActivity activity = openAs("member1");

        activity.findViewById(R.id.group_detail_report_rl).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the crowd id c1, not the team id crowd-1.
        assertEquals("c1", report.getStringExtra("crowdId"));
        // with no reason chosen and nothing written, there is nothing to send
        ReportActivity reportScreen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        assertFalse(reportScreen.findViewById(R.id.quick_report_btn).isEnabled());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        activity.findViewById(R.id.group_detail_notice_rl).performClick();
        // the notices are a Weex page, which the weex component opens on its worker thread
        final Intent[] notices = new Intent[1];
        // waitFor must return true; the lambda stores the started intent in a one-element array so
        // the next line can read it.
        assertTrue(ServerSetup.waitFor(() -> (notices[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(WeexActivity.class.getName(), notices[0].getComponent().getClassName());
    }
}
