/*
 * Robolectric tests of the app's web pages, WebActivity with its WebFragment and UrlActivity. They
 * check page loading, replies to JS bridge calls, lifecycle cases, the mixed-content setting and
 * the native actions a bridge call can open. Each bridge call is simulated by passing the JSON a
 * page would send to the web view client's handleMessageFromJs and then idling the main looper.
 * The @Before marks h5.test as the app's own domain, so every page on that host gets its calls
 * answered. The only page on another host gets no answer. A stub server is started only by the
 * upload-token test and is stopped after every test.
 */
package com.dravilor.android.components.jsbridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.dravilor.android.basic.global.LocalDataStore;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.router.common.jsbridge.BaseWebViewClient;
import com.dravilor.run.PhotoPick;
import com.dravilor.run.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * A web page opens in the web component's page, and a call the page makes through the JS bridge
 * is answered back into the page once it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Supplies the photo file picked in the upload-token test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    @Before
    public void pagesOfH5TestAreTheAppsOwn() {
        // Stores the common config under "ksb_configs" with h5.test as the only listed domain.
        // Pages on outside.test are therefore not covered.
        LocalDataStore.put("commonconfig", "{\"domainWhiteListForAddParam\":\"h5.test\"}", "ksb_configs");
    }

    @Test
    public void loadsThePageAndAnswersItsBridgeCall() {
        // The intent supplies url, title and hasHeader "1"; the other WebActivity tests build the
        // same intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://h5.test/page.html").putExtra("title", "Page").putExtra("hasHeader", "1");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        // The fragment is found by its tag, and its webView field is read directly.
        WebFragment fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentByTag("WebFragment");
        ShadowWebView web = shadowOf(fragment.webView);
        assertEquals("https://h5.test/page.html", web.getLastLoadedUrl());

        JsBridge bridge = fragment.getWebViewClient();
        // A getOsInfo call with callback id js_7, as the page's script would send it.
        bridge.handleMessageFromJs("{\"handlerName\":\"getOsInfo\",\"callbackId\":\"js_7\"}");
        // Finishing the page load comes after the call, so the reply is only sent once the page
        // has loaded.
        bridge.onPageFinished(fragment.webView, "https://h5.test/page.html");
        shadowOf(getMainLooper()).idle();

        // The reply is loaded as a javascript: URL, so the last loaded URL is the reply itself. It
        // must name js_7 and contain "android".
        String answer = web.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        assertTrue(answer, answer.contains("js_7") && answer.contains("android"));
    }

    @Test
    public void keepsItsPageWhenRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://h5.test/page.html").putExtra("title", "Page").putExtra("hasHeader", "1");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        // recreate destroys the activity and builds a new one, and the fragment looked up in the
        // new instance must be resumed.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("WebFragment").isResumed());
    }

    @Test
    public void closesWithinASecondOfOpening() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://h5.test/page.html").putExtra("title", "Page").putExtra("hasHeader", "1");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        // The activity is destroyed straight after setup. One second of looper time then lets any
        // work queued at opening run against the destroyed activity, and the test passes if none
        // of it throws.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void aPageAskingForAmapNavigationOpensAmap() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installs a package record so the package manager reports this map package as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://h5.test/page.html").putExtra("title", "Page").putExtra("hasHeader", "1");
        WebActivity from = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        UrlActivity.launch(from, "https://h5.test/shop.html", "Shop", false, null);
        // The UrlActivity is built from the intent that launch recorded on the WebActivity's
        // shadow.
        UrlActivity page = Robolectric.buildActivity(UrlActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((BaseWebViewClient) shadowOf(page.webView).getWebViewClient()).handleMessageFromJs("{\"handlerName\":\"gotoNativeMapNav\","
                + "\"callbackId\":\"js_8\",\"data\":{\"dlat\":39.915,\"dlon\":116.404,\"dname\":\"天安门\"}}");
        shadowOf(getMainLooper()).idle();

        // The action sheet is looked up in the platform fragment manager, not the support one.
        ViewGroup sheet = (ViewGroup) page.getFragmentManager().findFragmentByTag("actionSheet").getView();
        sheet.getChildAt(0).performClick(); // 高德地图, the only map installed
        String data = shadowOf(page).getNextStartedActivity().getDataString();
        assertTrue(data, data.startsWith("amapuri://"));
    }

    @Test
    public void pagesNeverLoadHttpContentIntoHttpsPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://h5.test/page.html").putExtra("title", "Page").putExtra("hasHeader", "1");
        WebActivity from = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebFragment fragment = (WebFragment) from.getSupportFragmentManager().findFragmentByTag("WebFragment");
        // Both page types have to refuse http content inside https pages: the fragment's web view
        // here, and UrlActivity's web view below.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, fragment.webView.getSettings().getMixedContentMode());
        UrlActivity.launch(from, "https://h5.test/shop.html", "Shop", false, null);
        UrlActivity page = Robolectric.buildActivity(UrlActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void aShopShareWithoutBackgroundImagesShowsTheSharePopup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://h5.test/page.html").putExtra("title", "Page").putExtra("hasHeader", "1");
        WebActivity from = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        UrlActivity.launch(from, "https://h5.test/shop.html", "Shop", false, null);
        UrlActivity page = Robolectric.buildActivity(UrlActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((BaseWebViewClient) shadowOf(page.webView).getWebViewClient()).handleMessageFromJs("{\"handlerName\":\"shopShare\","
                + "\"callbackId\":\"js_9\",\"data\":{\"shopName\":\"小店\",\"shopUrl\":\"https://h5.test/shop.html\"}}");
        shadowOf(getMainLooper()).idle();
        // The shopShare data carries only a shop name and URL, and the latest popup window must be
        // showing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aRefusedUploadTokenClosesTheLoadingDialog() throws Exception {
        // The stub serves the answers from the upload_token_refused resource.
        ServerSetup.start(ServerSetup.resource("upload_token_refused"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://h5.test/page.html").putExtra("title", "Page").putExtra("hasHeader", "1");
        WebActivity from = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        UrlActivity.launch(from, "https://h5.test/shop.html", "Shop", false, null);
        UrlActivity page = Robolectric.buildActivity(UrlActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((BaseWebViewClient) shadowOf(page.webView).getWebViewClient()).handleMessageFromJs("{\"handlerName\":\"imgSelect\","
                + "\"callbackId\":\"js_10\",\"data\":{\"num\":1}}");
        shadowOf(getMainLooper()).idle();

        // PhotoPick hands the temporary file to the page as the picked photo, which starts the
        // upload.
        PhotoPick.pick(page, folder.newFile("photo.jpg"));
        // Taken right after the pick, so this is the loading dialog of the upload.
        Dialog loading = ShadowDialog.getLatestDialog();

        // Polled because the token answer arrives off the main thread; the page shows that toast
        // text.
        assertTrue(ServerSetup.waitFor(() -> "令牌不可用".equals(ShadowToast.getTextOfLatestToast())));
        // By the time the toast is shown, the loading dialog has been dismissed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void aPageOfAnotherHostGetsNoBridgeCallAnswered() {
        // The page is opened directly on outside.test, a host that is not in the config stored by
        // the @Before.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlActivity.class)
                .putExtra("url", "https://outside.test/shop.html").putExtra("title", "Shop");
        UrlActivity page = Robolectric.buildActivity(UrlActivity.class, intent).setup().get();
        ((BaseWebViewClient) shadowOf(page.webView).getWebViewClient()).handleMessageFromJs("{\"handlerName\":\"shopShare\","
                + "\"callbackId\":\"js_9\",\"data\":{\"shopName\":\"小店\",\"shopUrl\":\"https://outside.test/shop.html\"}}");
        shadowOf(getMainLooper()).idle();
        // No popup was ever created, so the shopShare call was not acted on.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
