package com.dravilor.android.router.linkedme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dravilor.android.basic.global.LocalDataStore;
import com.dravilor.android.mine.settings.WaterMarkWebActivity;
import com.microquation.linkedme.android.util.LinkProperties;

import com.dravilor.run.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's link page, handed an opened deep link as LinkedME hands it, opens the page the link names
 * (here an ad's web page) and closes. A web page opened by a message link shows the link's page
 * only when its host is one the app's config lists.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void adLinkOpensItsWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LinkProperties link = new LinkProperties();
        link.addControlParameter(DeepLinksHelper.KEY_TYPE, DeepLinksHelper.TYPE_ADS);
        link.addControlParameter(DeepLinksHelper.KEY_URL, "https://h5.test/ad/3");
        // the SDK starts the link page with the link's properties under "lmLinkProperties"
        Intent middle = new Intent(app, DeepLinksMiddleActivity.class).putExtra("lmLinkProperties", link);
        DeepLinksMiddleActivity activity = Robolectric.buildActivity(DeepLinksMiddleActivity.class, middle).create().get();

        assertTrue(activity.isFinishing());
        // ARouter hands the navigation to a worker thread
        Intent[] page = new Intent[1];
        assertTrue(ServerSetup.waitFor(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals("https://h5.test/ad/3", page[0].getStringExtra("url"));
    }

    @Test
    public void orderListLinkWhoseIdStartsWithALetterCloses() {
        Application app = RuntimeEnvironment.getApplication();
        LinkProperties link = new LinkProperties();
        link.addControlParameter(DeepLinksHelper.KEY_TYPE, DeepLinksHelper.TYPE_ORDER_LIST);
        link.addControlParameter(DeepLinksHelper.KEY_ID, "a1");
        Intent middle = new Intent(app, DeepLinksMiddleActivity.class).putExtra("lmLinkProperties", link);
        DeepLinksMiddleActivity activity = Robolectric.buildActivity(DeepLinksMiddleActivity.class, middle).create().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageLinkOpensOnlyAPageOfAListedHost() {
        Application app = RuntimeEnvironment.getApplication();
        LocalDataStore.put("commonconfig", "{\"domainWhiteListForAddParam\":\"h5.test\"}", "ksb_configs");
        String link = "com.dravilor.android://message_private_url?url=";
        WaterMarkWebActivity listed = Robolectric.buildActivity(WaterMarkWebActivity.class,
                new Intent(app, WaterMarkWebActivity.class).setData(Uri.parse(link + "https://h5.test/notice.html"))).setup().get();
        assertEquals("https://h5.test/notice.html", shadowOf(listed.webView).getLastLoadedUrl());
        WaterMarkWebActivity other = Robolectric.buildActivity(WaterMarkWebActivity.class,
                new Intent(app, WaterMarkWebActivity.class).setData(Uri.parse(link + "https://other.test/notice.html"))).setup().get();
        assertNull(shadowOf(other.webView).getLastLoadedUrl());
    }
}
