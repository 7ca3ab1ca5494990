/*
 * Opens the project-updates screen for project p1 against the stub data named updates, then checks
 * its two rows, the request sent and where each row leads. Publicity updates show a tips label and
 * open the native publicity detail. Other updates open a web page instead.
 */
package com.dravilor.android.mine.supporterCenter;

import static com.dravilor.android.mine.order.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dravilor.android.R;
import com.dravilor.android.mine.creatorCenter.ProjectPublicityItemDetailActivity;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Supporter centre: the project's updates, of which the publicity ones open natively. */
@RunWith(RobolectricTestRunner.class)
public class ProjectUpdateTest {

    @After
    public void stop() {
        ServerSetup.stop();
    }

    @Test
    public void updatesOfTheProjectAreListedAndOpenTheirDetail() throws Exception {
        StubServer server = serve("updates");
        ProjectUpdateActivity screen = open(ProjectUpdateActivity.class,
                intent(ProjectUpdateActivity.class).putExtra("projectId", "p1").putExtra("crowdId", "c1"));
        // Waits until the list holds two rows.
        ListView list = awaitList(screen.getWindow().getDecorView(), 2);

        View first = row(list, 0);
        assertEquals("三月共建公告", text(first, R.id.story_update_title_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.story_update_tips_tv).getVisibility());
        // Only the first row shows the tips label.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.story_update_tips_tv).getVisibility());
        // The project id goes out as the uid query parameter.
        assertTrue(server.getRequests("/crowdfundingservice2/project/update/list").get(0).query.contains("uid=p1"));

        list.performItemClick(first, 0, 0);
        Intent next = started(screen);
        assertEquals(ProjectPublicityItemDetailActivity.class.getName(), next.getComponent().getClassName());
        // The publicity row passes its item id d31 under disclosureItemId.
        assertEquals("d31", next.getStringExtra("disclosureItemId"));
        // any other update opens its web page: the update page's address, "/", its id
        list.performItemClick(row(list, 1), 1, 1);
        assertTrue(started(screen).getStringExtra("url").endsWith("/project_update/n32"));
    }
}
