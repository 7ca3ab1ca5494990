/*
 * Robolectric tests of the Weex component and its parts, each against a stub server started from a
 * resource folder and stopped after each test. The first test initialises Weex, drops the cached
 * bundles, opens a page by its alias and waits for the stub to see the bundle requests. The second
 * runs the app's photo-upload module and reads the callback's answer. The third round-trips parsed
 * rich text through a Parcel.
 */
package com.dravilor.android.component.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;

import com.billy.cc.core.component.CC;
import com.dravilor.android.component.weex.component.RichText;
import com.dravilor.android.weex.module.CommonModule;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * A Weex page opened by its alias: the page table (catch.json) and the service and page bundles
 * come from the Weex host; a page's photo upload (the app's module) goes to the upload host.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {

    /**
     * Gives each test its own files, which are removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void rendersThePreloadedBundleOfItsAlias() throws Exception {
        StubServer server = ServerSetup.start(ServerSetup.resource("web/weex"));
        Application app = RuntimeEnvironment.getApplication();
        // Weex is initialised before the caches are released and the page is opened.
        CC.obtainBuilder("weex").setActionName("init").build().call();
        // With the service and demo caches released, the page's bundles have to come from the stub
        // server; exactly one demo.js request is expected.
        WeexEngineInit.releaseCache(WeexEngineInit.SERVICE_KEY);
        WeexEngineInit.releaseCache("demo");

        CC.obtainBuilder("weex").setContext(app).setActionName("gotoWeexPage")
                .addParam("alias", "demo").addParam("header", "0").build().call();
        // gotoWeexPage starts WeexActivity, and the shadow application records the intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from that intent is what starts the bundle load.
        Robolectric.buildActivity(WeexActivity.class, started).setup();
        assertTrue(ServerSetup.waitFor(() -> server.getRequests("/dist/app0/demo.js").size() == 1));
        // The check only requires at least one service.js request, since more than one may arrive.
        assertTrue(ServerSetup.waitFor(() -> !server.getRequests("/dist/app0/service.js").isEmpty())); // the init may fetch it too
    }

    @Test
    public void aPagesPhotoUploadGoesToTheUploadHost() throws Exception {
        StubServer server = ServerSetup.start(ServerSetup.resource("upload"));
        File photo = folder.newFile("photo.jpg");
        // The photo only needs to exist and have content; its three bytes mean nothing.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // A one-element array lets the anonymous callback hand the answer out to the test.
        final String[] answer = new String[1];

        new CommonModule().weexUploadPhoto(new JSONObject().put("image", photo.getPath()).toString(), new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer[0] = (String) data;
            }
        });

        // The callback runs after the upload completes off the test thread, so the answer is
        // polled for.
        assertTrue(ServerSetup.waitFor(() -> answer[0] != null));
        assertEquals("avatar/u1001.jpg", new JSONObject(answer[0]).getString("path"));
        // The first /upload request's body must carry the token value the stub served.
        assertTrue(server.getRequests("/upload").get(0).body.contains("up-token-1"));
    }

    @Test
    public void aNumberedListIsNotParcelledAsABullet() {
        Parcel parcel = Parcel.obtain();
        TextUtils.writeToParcel(RichText.parse("<ol><li>one</li><li>two</li></ol>"), parcel, 0);
        // The parcel is rewound to position 0 before reading, or the read would start after the
        // written data.
        parcel.setDataPosition(0);
        Spanned back = (Spanned) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("one\ntwo", back.toString());
        // After unparcelling, the numbered list keeps its text with no BulletSpan left.
        assertEquals(0, back.getSpans(0, back.length(), BulletSpan.class).length);
    }
}
