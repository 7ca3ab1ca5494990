/*
 * Runs the update path against a stub server whose reply files are written into a temporary
 * folder: the check reply offers version 99.0.0 with a download URL on the same server, and the
 * download body is plain text. Once the check shows a NoticeDialog, the test binds a created
 * DownloadApkService instance and retries, then waits for the progress notification to report
 * failure. It then checks that one download happened, that no package file remains and that no
 * VIEW intent was started.
 */
package com.dravilor.android.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.dravilor.android.widget.NoticeDialog;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Update check: a newer version on the server shows the update notice; confirming downloads the
 * package through the app's download service, and a package not signed like the app is deleted
 * instead of being offered to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so the reply files never
     * leak between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void newerVersionIsDownloadedAndAnUnsignedPackageIsRefused() throws Exception {
        File data = folder.newFolder("update");
        StubServer server = ServerSetup.start(data);
        // The download reply sits under the path the download URL names, with the same .json
        // suffix as the check reply below.
        write(new File(data, "download/demoapp.json"), "not a signed package");
        // isforce is 0, and the url points back at this server's download path, so the download
        // request is recorded by the same stub.
        write(new File(data, "crowdfundingservice2/tool/apppack.json"), "{\"code\":\"200\",\"message\":\"\",\"result\":"
                + "{\"version\":\"99.0.0\",\"content\":\"新版本\",\"isforce\":0,\"url\":\"" + server.getBaseUrl() + "download/demoapp\",\"filesize\":1}}");
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed version name to 1.0.0, which is below the offered 99.0.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        // A plain host activity for the update dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppUpdateManager.getInstance().checkUpdate(activity, true);
        assertTrue(ServerSetup.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof NoticeDialog && dialog.isShowing();
        }));

        DownloadApkService service = Robolectric.buildService(DownloadApkService.class).create().get();
        // Binding to DownloadApkService now returns this instance's binder, so the manager drives
        // a service the test created.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadApkService.class), service.onBind(null));
        // Retrying is called directly instead of tapping the dialog.
        AppUpdateManager.getInstance().onRetry();

        // The path the package would be saved to under the 99.0.0 name.
        File apk = new File(Environment.getExternalStorageDirectory(), "demoapp/update/demoapp_99.0.0.apk");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The failure is shown as text on the progress notification, so the test polls it until it
        // appears.
        assertTrue(ServerSetup.waitFor(() -> {
            Notification progress = shadowOf(notifications).getNotification(888888);
            return progress != null && "更新失败".equals(String.valueOf(shadowOf(progress).getContentText()));
        }));
        // Exactly one request to the download path: the package was fetched once.
        assertEquals(1, server.getRequests("/download/demoapp").size());
        // The rejected package file must have been deleted.
        assertFalse(apk.exists());
        Intent started = shadowOf(app).getNextStartedActivity();
        // Any activity started afterwards must not be a VIEW intent, so the package was never
        // offered to the installer.
        assertTrue(started == null || !Intent.ACTION_VIEW.equals(started.getAction()));
    }

    /**
     * Creates any missing parent folders, then writes the text as UTF-8, replacing an existing
     * file.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
