package com.dravilor.android.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dravilor.android.MainActivity;
import com.dravilor.android.R;
import com.dravilor.android.home.HomeServer;
import com.dravilor.android.login.LoginActivity;
import com.dravilor.android.main.home.view.HomeIntegralFragment;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Home feed: the home tab of MainActivity loads the discovery data and shows one page per home tag,
 * with the server's search word cut to four characters in the search box, and the first page's rows
 * laid out on screen; an answer of code 401 ends the session and opens login. In the home points
 * page, a link tapped after its first page has loaded opens through the navigator.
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
        // the feed takes the screen's room and the first page lays out its rows
        assertTrue(HomeServer.await(() -> pager.getHeight() > 0
                && ((RecyclerView) pager.findViewById(R.id.recycler_view)).getChildCount() > 0));
    }

    @Test
    public void aTokenExpiredAnswerEndsTheSessionAndOpensLogin() throws Exception {
        server = HomeServer.start("expired");
        UserSession.setUid("u-1");
        Robolectric.buildActivity(MainActivity.class).setup();

        final Intent[] started = new Intent[1];
        assertTrue(HomeServer.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void aModuleIndexPastTheRowsGoesAfterThem() throws Exception {
        server = HomeServer.start("feed-modules");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // no banners and one story: the projectList module's index 3 lies past the rows
        assertTrue(HomeServer.await(() -> {
            ViewPager shown = (ViewPager) activity.findViewById(R.id.pager);
            RecyclerView rows = shown == null ? null : (RecyclerView) shown.findViewById(R.id.recycler_view);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
        }));
    }

    @Test
    public void aLinkTappedInThePointsPageOpensThroughTheNavigator() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeIntegralFragment tab = (HomeIntegralFragment) HomeIntegralFragment.newInstance2("https://h5.test/points.html");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView web = tab.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "https://h5.test/points.html");

        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.test/goods.html"));
        final Intent[] started = new Intent[1];
        assertTrue(HomeServer.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(UrlActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("https://h5.test/goods.html", started[0].getStringExtra("url"));
    }
}
