package com.dravilor.android.component.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.billy.cc.core.component.CC;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A Weex page opened by its alias: the page table (catch.json) and the service and page bundles
 * come from the Weex host, the page renders, and a registered module's method runs.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void rendersThePreloadedBundleOfItsAliasAndRunsModules() throws Exception {
        StubServer server = ServerSetup.start(ServerSetup.resource("web/weex"));
        Application app = RuntimeEnvironment.getApplication();
        CC.obtainBuilder("weex").setActionName("init").build().call();
        CC.obtainBuilder("weex").setActionName("setHost").addParam("hostUrl", server.getBaseUrl() + "dist/").build().call();
        WeexEngineInit.releaseCache(WeexEngineInit.SERVICE_KEY);
        WeexEngineInit.releaseCache("demo");

        CC.obtainBuilder("weex").setContext(app).setActionName("gotoWeexPage")
                .addParam("alias", "demo").addParam("header", "0").build().call();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), started.getComponent().getClassName());
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class, started).setup().get();
        final WeexFragment fragment = (WeexFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(ServerSetup.waitFor(() -> server.getRequests("/dist/demo.js").size() == 1));
        // the rendered page's root (an empty container: no JS runs here) replaces the loading view
        final ViewGroup container = (ViewGroup) fragment.getContentView();
        assertTrue(ServerSetup.waitFor(() -> container.getChildCount() == 1 && container.getChildAt(0).getClass() == FrameLayout.class
                && ((FrameLayout) container.getChildAt(0)).getChildCount() == 0));
        // the app's own start may fetch it too, while this test's init runs
        assertFalse(server.getRequests("/dist/service.js").isEmpty());

        String osInfo = (String) WXSDKEngine.callModuleMethod(new WXSDKInstance(activity), "commonModule", "getOsInfo");
        assertEquals("android", new JSONObject(osInfo).getString("platform"));
    }
}
