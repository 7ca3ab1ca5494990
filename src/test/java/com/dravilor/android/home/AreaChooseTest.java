/*
 * Tests AreaChooseActivity's city list built from two StubServer folders, "area" with a hot group
 * and "area-nohot" without, by clicking flat list positions and reading the result the activity
 * sets before finishing. A third test feeds the letter bar a down and then a cancel event and
 * checks that the preview label shows and then hides again. Each test first waits through
 * HomeServer.await until the expandable list has an adapter, because the cities arrive from the
 * server after setup.
 */
package com.dravilor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.dravilor.android.R;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Area chooser: the cities come from the server, hot cities first; picking a city hands its id
 * and name back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaChooseTest {

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void pickingACityReturnsIt() throws Exception {
        server = HomeServer.start("area");
        AreaChooseActivity activity = Robolectric.buildActivity(AreaChooseActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.area_choose_plv);
        assertTrue(HomeServer.await(() -> list.getExpandableListAdapter() != null));
        // Group 0 holds the hot cities, group 1 the cities under "S".
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // The flat positions used below only hold if the groups are expanded, since a collapsed
        // group contributes just its header row.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));

        // Flat positions: hot header 0, hot row 1, "S" header 2, 上海 3.
        list.performItemClick(new View(activity), 3, 0);

        assertTrue(activity.isFinishing());
        // The expected code is the activity's own static resultCode field rather than RESULT_OK.
        assertEquals(AreaChooseActivity.resultCode, shadowOf(activity).getResultCode());
        assertEquals("310", shadowOf(activity).getResultIntent().getStringExtra("chosenArea"));
        assertEquals("上海", shadowOf(activity).getResultIntent().getStringExtra("chosenAreaName"));
    }

    @Test
    public void withNoHotCitiesTheFirstLettersCitiesCanBePicked() throws Exception {
        // With no hot group the letter groups start at flat position 0, so the first city sits at
        // 1.
        server = HomeServer.start("area-nohot");
        AreaChooseActivity activity = Robolectric.buildActivity(AreaChooseActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.area_choose_plv);
        assertTrue(HomeServer.await(() -> list.getExpandableListAdapter() != null));

        // Flat positions: "B" header 0, 北京 1.
        list.performItemClick(new View(activity), 1, 0);

        assertTrue(activity.isFinishing());
        assertEquals("110", shadowOf(activity).getResultIntent().getStringExtra("chosenArea"));
    }

    @Test
    public void aCancelledTouchOnTheLetterBarHidesThePreview() throws Exception {
        server = HomeServer.start("area");
        AreaChooseActivity activity = Robolectric.buildActivity(AreaChooseActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.area_choose_plv);
        assertTrue(HomeServer.await(() -> list.getExpandableListAdapter() != null));
        View bar = activity.findViewById(R.id.area_choose_letter_lv);
        View preview = activity.findViewById(R.id.area_choose_selected_letter_tv);

        // A finger on the bar's first row shows the preview; the system then cancels the gesture.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0, 0);
        // x is half the bar's laid-out width and y is 0, its top edge, so the touch falls on the
        // first letter row.
        bar.dispatchTouchEvent(down);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // A cancel rather than an up, as when a parent view takes over the gesture; the preview
        // must hide on this path too.
        MotionEvent cancel = MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, bar.getWidth() / 2f, 0, 0);
        bar.dispatchTouchEvent(cancel);

        // Checked as not VISIBLE, so either GONE or INVISIBLE passes.
        assertTrue(preview.getVisibility() != View.VISIBLE);
    }
}
