/*
 * Runs CropActivity on a generated photo for two crop types. crop writes an 800 by 600 blue JPEG
 * into a temporary folder, opens the page on it with the type extra and taps confirm. The auth
 * test reads the result at once. The avatar test waits for the page to finish, because its upload
 * and profile update go to the server started from the "upload" data.
 */
package com.dravilor.android.router.common.crop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dravilor.android.router.R;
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

import java.io.File;
import java.io.FileOutputStream;

/**
 * Cropping a photo for an identity check ("auth") keeps the crop on the device: the page returns
 * the path of the cropped image file. A cropped avatar goes to the upload host, and the uploaded
 * key becomes the user's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    @Test
    public void authCropReturnsTheCroppedImageFile() throws Exception {
        CropActivity activity = crop("auth");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // image_url holds a local file path; a length above zero shows the crop was written, and
        // the path is the assertion's failure message.
        String cropped = shadowOf(activity).getResultIntent().getStringExtra("image_url");
        assertTrue(cropped, new File(cropped).length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void avatarCropIsUploadedAndSavedAsTheAvatar() throws Exception {
        StubServer server = ServerSetup.start(ServerSetup.resource("upload"));
        CropActivity activity = crop("avatar");

        // The recorded requests are read only once the page has finished.
        assertTrue(ServerSetup.waitFor(activity::isFinishing));
        // The upload must carry the token from the data, and the profile update must set header to
        // the key the upload answered with.
        assertTrue(server.getRequests("/upload").get(0).body.contains("up-token-1"));
        assertTrue(server.getRequests("/crowdfundingservice2/user/modify").get(0).body.contains("\"header\":\"avatar/u1001.jpg\""));
    }

    /** Opens the crop page on a photo and taps the confirm button. */
    private CropActivity crop(String type) throws Exception {
        File photo = folder.newFile("photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra(CropActivity.PATH_EXTRA, photo.getAbsolutePath()).putExtra("type", type);
        // visible() attaches the window so the cropper is laid out at a real size before the tap;
        // the 200 ms idle lets work it has posted run.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        activity.findViewById(R.id.cropper_certain_btn).performClick();
        return activity;
    }
}
