package com.dravilor.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TabHost;

import com.dravilor.android.basic.global.LocalDataStore;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The community tab (社区) shows the page that the server's H5 addresses (tool/jumpurl), fetched by
 * the app's start, name bbs_index.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    private static StubServer server;

    /** Before the app starts, so that its start fetches the server's H5 addresses. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("stub.data", ServerSetup.resource("start/splash").getPath());
        server = ServerSetup.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void theCommunityTabLoadsTheServersBbsPage() throws Exception {
        // the start's fetch has answered: the app keeps the addresses
        assertTrue(ServerSetup.waitFor(() -> LocalDataStore.getString("h5UrlConfig", "", "ksb_configs").contains("bbs_index")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);

        tabHost.getTabWidget().getChildTabViewAt(MainActivity.TAB_MSG_INDEX).performClick();
        shadowOf(getMainLooper()).idle();

        WebView page = (WebView) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_TAG_MSG)
                .getView().findViewById(R.id.webview);
        assertEquals(server.getBaseUrl() + "bbs/index", shadowOf(page).getLastLoadedUrl());
    }
}
