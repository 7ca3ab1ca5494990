/*
 * Opens the screenshot share page through Navigator and inspects the popup it shows. A single
 * server, started for the whole class from a temporary folder, answers the QR address with a PNG.
 * The first test hooks a request listener onto the popup's background and checks that it asks for
 * the merged screenshot. The second stops the server so the merge fails, and checks that closing
 * the popup ends the page. waitUntil polls because the page works asynchronously.
 */
package com.dravilor.android.router.common.share;

import static com.dravilor.android.mine.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.PopupWindow;

import com.dravilor.android.router.R;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.run.ServerSetup;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A screenshot opens the share page, whose background asks for the screenshot merged with the QR
 * image the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {

    /** The server stand-in answers the QR image's address (the web host's "screenshot_share"). */
    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("screenshot").toFile();
        // Named .json because that is the path the server answers for the QR image, though its
        // content is a 60 by 60 PNG.
        writePng(new File(data, "screenshot_share.json"), 60, 60);
        ServerSetup.start(data);
    }

    @AfterClass
    public static void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void screenshotPageShowsItsBlurredBackground() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // A 240 by 400 image in the app's cache directory serves as the screenshot.
        File shot = new File(app.getCacheDir(), "shot.png");
        writePng(shot, 240, 400);
        Navigator.openScreenShot(shot.getAbsolutePath());
        Robolectric.buildActivity(ScreenShotActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // The popup and the background's controller must both exist before a listener can be added
        // to that controller.
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null && background(app).getController() != null);
        final List<ImageRequest> requests = new ArrayList<>();
        ((PipelineDraweeController) background(app).getController()).addRequestListener(new BaseRequestListener() {
            @Override
            public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
                // Collects every request start; only the first is checked.
                requests.add(request);
            }
        });
        // the background's image is asked for once the popup's window shows, which the host's
        // window manager never tells a popup
        background(app).getRootView().getViewRootImpl().dispatchAppVisibility(true);
        // Waits until the controller has started at least one request.
        waitUntil(() -> !requests.isEmpty());

        ImageRequest request = requests.get(0);
        // The path must end with the merged image's file name, not the name of the screenshot that
        // was passed in.
        assertTrue(request.getSourceUri().getPath().endsWith(ScreenShotActivity.MERGE_SCREEN_SHOT_NAME));
    }

    @Test
    public void closingTheShareAfterAFailedMergeEndsThePage() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        File shot = new File(app.getCacheDir(), "shot.png");
        writePng(shot, 240, 400);
        ServerSetup.stop(); // offline: the QR image can't be loaded, so the merge fails
        try {
            Navigator.openScreenShot(shot.getAbsolutePath());
            final ScreenShotActivity activity = Robolectric.buildActivity(ScreenShotActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // The loading dialog closes once the merge has given up; only then is the popup
            // dismissed.
            waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null && !activity.loadingDialog.isShowing());

            shadowOf(app).getLatestPopupWindow().dismiss();
            // Dismissing the share popup finishes the page.
            assertTrue(activity.isFinishing());
        } finally {
            // Restarts the class's server even when an assertion fails, since both tests share the
            // one started in startServer.
            startServer();
        }
    }

    private static SimpleDraweeView background(Application app) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Looks the view up in the latest popup on every call, so it always reads the popup
        // currently shown.
        return popup.getContentView().findViewById(R.id.share_image_story_image_bg_iv);
    }

    private static void writePng(File file, int width, int height) throws Exception {
        // A blank image of the given size, written as PNG.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }
}
