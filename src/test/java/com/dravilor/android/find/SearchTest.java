/*
 * Exercises SearchActivity against the "search" folder of StubServer: the hot-word layout must
 * fill with two children before any tap, a tap with an empty box must toast and send nothing to
 * the search path, and a typed or passed-in word must reach that path as query=. Request counts
 * recorded by the server are what prove a search was or was not sent.
 */
package com.dravilor.android.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dravilor.android.R;
import com.dravilor.android.home.HomeServer;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Search: the hot words come from the server; an empty word is refused without asking the server;
 * a word lists the projects the server found for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * One path for both checks, so the refused tap and the real search are counted on the same
     * recorded list.
     */
    private static final String SEARCH = "/crowdfundingservice2/search/common";
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void refusesAnEmptyWordAndListsTheProjectsFound() throws Exception {
        server = HomeServer.start("search");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ViewGroup hotWords = (ViewGroup) activity.findViewById(R.id.hot_word_fl);
        // Waiting for both hot words first means the page's startup loading has been answered
        // before any tap is made.
        assertTrue(HomeServer.await(() -> hotWords.getChildCount() == 2));

        activity.findViewById(R.id.search_tv).performClick();
        assertEquals(activity.getString(R.string.search_empty_tips), ShadowToast.getTextOfLatestToast());
        // Checked straight after the tap with no wait, since a refused word must not start a
        // request at all.
        assertEquals(0, server.getRequests(SEARCH).size());

        ((EditText) activity.findViewById(R.id.search_et)).setText("robot");
        activity.findViewById(R.id.search_tv).performClick();
        final ListView results = (ListView) activity.findViewById(R.id.search_result_lv);
        // The adapter is cast to PagingAdapter because getDataCount, the count of loaded results,
        // is not on the plain ListAdapter.
        assertTrue(HomeServer.await(() -> ((PagingAdapter<?>) results.getAdapter()).getDataCount() == 1));
        String query = server.getRequests(SEARCH).get(0).query;
        // The type parameter is pinned to 1 along with the word.
        assertTrue(query.contains("query=robot") && query.contains("type=1"));
    }

    @Test
    public void searchesTheKeyTheHomePagePassed() throws Exception {
        server = HomeServer.start("search");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchKey", "robot");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        activity.findViewById(R.id.search_tv).performClick();
        // The box is never typed into here, so this request shows that the searchKey extra filled
        // it.
        assertTrue(HomeServer.await(() -> server.getRequests(SEARCH).size() == 1));
        assertTrue(server.getRequests(SEARCH).get(0).query.contains("query=robot"));
    }
}
