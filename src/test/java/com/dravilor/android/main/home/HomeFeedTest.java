package com.dravilor.android.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dravilor.android.MainActivity;
import com.dravilor.android.R;
import com.dravilor.android.home.HomeServer;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home feed: the home tab of MainActivity loads the discovery data and shows one page per home tag,
 * with the server's search word cut to four characters in the search box.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void theHomeTabShowsTheServersTagsAndSearchWord() throws Exception {
        server = HomeServer.start("feed");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the home tab puts its pager in place once the data has come
        assertTrue(HomeServer.await(() -> {
            ViewPager shown = (ViewPager) activity.findViewById(R.id.pager);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() == 3;
        }));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals("精选", pager.getAdapter().getPageTitle(0));
        assertEquals("科技", pager.getAdapter().getPageTitle(2));
        assertEquals("robo...", ((TextView) activity.findViewById(R.id.search_tv)).getText().toString());
        assertEquals(1, server.getRequests("/crowdfundingservice2/discovery/6.0/home").size());
    }
}
