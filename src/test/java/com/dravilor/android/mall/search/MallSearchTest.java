/*
 * Drives the mall search screen against a stub server loaded from the mall/search resources.
 * Typing a word and firing the keyboard's search action must list ten goods from a page=1 request.
 * Pulling up at the list's end must then add ten more from a page=2 request, with no other search
 * request sent. The server is stopped after each test, so every test starts its own.
 */
package com.dravilor.android.mall.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dravilor.android.mall.R;
import com.dravilor.refresh.RefreshLayout;
import com.dravilor.run.ServerSetup;
import com.dravilor.run.Touch;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Mall search: a submitted word lists the goods found, and pulling up loads the word's next page.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSearchTest {

    /**
     * Requests are recorded per path in the order they came, so get(0) is the typed search and
     * get(1) the pull-up.
     */
    private static final String SEARCH = "/crowdfundingservice2/mall/item/search";

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void listsTheGoodsFoundAndPagesOn() throws Exception {
        StubServer server = ServerSetup.start(ServerSetup.resource("mall/search"));
        MallSearchActivity activity = Robolectric.buildActivity(MallSearchActivity.class).setup().get();
        EditText key = (EditText) activity.findViewById(R.id.et_search_key);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_list);

        key.setText("茶");
        // Firing the search action through onEditorAction runs the screen's editor listener as the
        // keyboard's search key would, so the word sent is the text just set.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ServerSetup.waitFor(() -> list.getAdapter().getItemCount() == 10));
        assertTrue(server.getRequests(SEARCH).get(0).query.contains("page=1"));

        final RefreshLayout refresh = (RefreshLayout) activity.findViewById(R.id.search_refresh);
        // once the first load has finished, swipes to the list's end and pulls up there
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) Touch.pullUp(refresh);
        // The loop stops as soon as the list can no longer scroll down, or after 20 swipes; this
        // last pull comes at the end and is the one expected to load the next page.
        Touch.pullUp(refresh);
        assertTrue(ServerSetup.waitFor(() -> list.getAdapter().getItemCount() == 20));
        assertTrue(server.getRequests(SEARCH).get(1).query.contains("page=2"));
        // Exactly two: the swipes that only scrolled the list must not have asked for another
        // page.
        assertEquals(2, server.getRequests(SEARCH).size());
    }
}
