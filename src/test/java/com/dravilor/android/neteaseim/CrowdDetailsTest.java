package com.dravilor.android.neteaseim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravilor.android.neteaseim.business.team.dravilor.CrowdDetailsActivity;
import com.dravilor.android.neteaseim.business.team.dravilor.CrowdMemberListActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Crowd details: shows the crowd, keeps its creator from leaving and opens the member list.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdDetailsTest {

    @Test
    public void showsTheCrowdAndOpensItsMembers() {
        ImLoginManager.login("owner1", "token", null);
        NIMClient.getService(TeamService.class).updateTeam("crowd-1", TeamFieldEnum.Name, "Crowd One");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdDetailsActivity.class)
                .putExtra("teamId", "crowd-1");
        CrowdDetailsActivity activity = Robolectric.buildActivity(CrowdDetailsActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals("Crowd One", ((TextView) activity.findViewById(R.id.group_detail_gname_tv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_exit_grp).getVisibility());

        activity.findViewById(R.id.group_detail_member_rl).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrowdMemberListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("crowd-1", next.getStringExtra("teamId"));
    }
}
