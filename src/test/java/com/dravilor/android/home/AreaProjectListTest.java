/*
 * Opens AreaProjectListActivity for area 310 against the "area" StubServer folder and waits until
 * its expandable adapter has two groups, then checks the title, each group's child count and that
 * the area id reached the project list request.
 */
package com.dravilor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Area project list: the area's projects come from the server, ongoing ones in the first group
 * and every other one, progress missing included, under "已结束".
 */
@RunWith(RobolectricTestRunner.class)
public class AreaProjectListTest {

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void groupsTheAreasProjectsByProgress() throws Exception {
        server = HomeServer.start("area");
        // area is the id sent to the server, while areaName is only shown as the title text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaProjectListActivity.class)
                .putExtra("area", "310").putExtra("areaName", "上海");
        AreaProjectListActivity activity = Robolectric.buildActivity(AreaProjectListActivity.class, intent).setup().get();
        final ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.stream_plv)).getExpandableListAdapter();
        assertTrue(HomeServer.await(() -> adapter.getGroupCount() == 2));

        assertEquals("上海", ((TextView) activity.findViewById(R.id.area_title_tv)).getText().toString());
        assertEquals(1, adapter.getChildrenCount(0));
        // Group 1 holds two projects; per the class comment one of them has no progress, so a
        // missing progress must still file the project here rather than drop it.
        assertEquals(2, adapter.getChildrenCount(1));
        assertTrue(server.getRequests("/crowdfundingservice2/project/list").get(0).query.contains("area=310"));
    }
}
