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
 * the path of the cropped image file.
 */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void authCropReturnsTheCroppedImageFile() throws Exception {
        File photo = folder.newFile("photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra(CropActivity.PATH_EXTRA, photo.getAbsolutePath()).putExtra("type", "auth");
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        activity.findViewById(R.id.cropper_certain_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String cropped = shadowOf(activity).getResultIntent().getStringExtra("image_url");
        assertTrue(cropped, new File(cropped).length() > 0);
        assertTrue(activity.isFinishing());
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
