package com.dravilor.android.router.debugconfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.dravilor.android.R;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The debug page's Weex host switch: it opens on the host the app's start resolved (the server
 * stand-in's), and a custom ip and port become the Weex host once that host serves its page table.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchWeexHostTest {

    private static StubServer server;
    private StubServer other;

    /** Before the app starts, so that its start resolves the stand-in's Weex host. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("stub.data", ServerSetup.resource("web/weex").getPath());
        server = ServerSetup.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerSetup.stop();
    }

    @After
    public void stopOther() {
        if (other != null) other.stop();
    }

    @Test
    public void customHostIsTakenWhenItServesThePageTable() throws Exception {
        Uri base = Uri.parse(server.getBaseUrl());
        // the app's start resolves its Weex host on a worker thread: the screen opens after it
        assertTrue(await(() -> CC.obtainBuilder("weex").setActionName("getHost").build().call().getDataItem("hostUrl") != null));

        SwitchWeexHostActivity activity = Robolectric.buildActivity(SwitchWeexHostActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        EditText ip = (EditText) activity.findViewById(R.id.switch_host_edit);
        EditText port = (EditText) activity.findViewById(R.id.switch_port_edit);
        assertEquals(base.getHost(), ip.getText().toString());
        assertEquals(String.valueOf(base.getPort()), port.getText().toString());

        other = new StubServer(ServerSetup.resource("web/weex"));
        other.start();
        port.setText(String.valueOf(other.getPort()));
        activity.findViewById(R.id.normal_title_right_tv).performClick();

        assertTrue(await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, other.getRequests("/dist/app0/catch.json").size());
        String host = (String) CC.obtainBuilder("weex").setActionName("getHost").build().call().getDataItem("hostUrl");
        assertEquals(other.getBaseUrl() + "dist/app0/", host);
    }

    /** The app's own default Weex host has no "/dist/app0/": the page opens on it. */
    @Test
    public void opensOnAStoredHostWithoutTheAppPath() throws Exception {
        assertTrue(await(() -> CC.obtainBuilder("weex").setActionName("getHost").build().call().getDataItem("hostUrl") != null));
        String resolved = (String) CC.obtainBuilder("weex").setActionName("getHost").build().call().getDataItem("hostUrl");
        CC.obtainBuilder("weex").setActionName("setHost").addParam("hostUrl", "http://203.0.113.10:10005/").build().call();
        try {
            SwitchWeexHostActivity activity = Robolectric.buildActivity(SwitchWeexHostActivity.class).setup().get();
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            assertEquals("选择WEEX环境", ((TextView) activity.findViewById(R.id.normal_title_center_tv)).getText().toString());
        } finally {
            CC.obtainBuilder("weex").setActionName("setHost").addParam("hostUrl", resolved).build().call();
        }
    }

    /** Runs the main looper, letting its clock move on so frames (layout, bindings) happen, until done holds. */
    private static boolean await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (done.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }
}
