/*
 * Robolectric tests for the profile screen, its field editor, phone binding, and reading a camera
 * photo after the profile is recreated. Before each test, setUp starts the server through
 * AccountTestSupport and logs in; tearDown stops the server after each test. Views are driven with
 * that class's tap and type helpers. Results are read from toasts, finishing state, result codes
 * and the requests the server recorded.
 */
package com.dravilor.android.mine.profile;

import static com.dravilor.android.mine.AccountTestSupport.lastToast;
import static com.dravilor.android.mine.AccountTestSupport.login;
import static com.dravilor.android.mine.AccountTestSupport.settle;
import static com.dravilor.android.mine.AccountTestSupport.startServer;
import static com.dravilor.android.mine.AccountTestSupport.tap;
import static com.dravilor.android.mine.AccountTestSupport.text;
import static com.dravilor.android.mine.AccountTestSupport.type;
import static com.dravilor.android.mine.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dravilor.android.R;
import com.dravilor.android.mine.settings.AddressManageActivity;
import com.dravilor.common.util.MediaUtils;
import com.dravilor.common.util.StorageUtils;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.widget.PhotoSourceDialogFragment;
import com.dravilor.run.ServerSetup;
import com.dravilor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The profile, editing a field of it, and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set again in setUp for every test. The tests read the requests it recorded.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started first, then the login step runs.
        server = startServer();
        login();
    }

    @After
    public void tearDown() {
        ServerSetup.stop();
    }

    /**
     * Only builds an intent for the screen in the test application; it starts nothing.
     */
    private static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void profileShowsTheUserAndOpensTheAddresses() {
        // Only id and nick are set, and the nickname is what the screen is expected to show.
        UserBean user = new UserBean();
        user.id = "u1";
        user.nick = "Tester";
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                open(ProfileActivity.class).putExtra("user", user)).setup().get();
        assertEquals("Tester", text(activity, R.id.profile_nick_tv));

        // Tapping the address row starts AddressManageActivity. Its intent is read from the shadow
        // queue.
        tap(activity, R.id.profile_address_rl);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressManageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editedNicknameIsSavedAndReturned() throws Exception {
        final ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class,
                open(ProfileEditActivity.class).putExtra("content", "Tester").putExtra("type", "0")).setup().get();
        // An empty nickname is refused, and no update request is sent.
        type(activity, R.id.edittext, "");
        tap(activity, R.id.normal_title_right_tv);
        assertTrue(server.getRequests("/crowdfundingservice2/user/updateNick").isEmpty());

        type(activity, R.id.edittext, "NewNick");
        tap(activity, R.id.normal_title_right_tv);
        // Wait for the screen to finish before the result code is read.
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The first recorded update body carries the new nickname.
        assertTrue(server.getRequests("/crowdfundingservice2/user/updateNick").get(0).body.contains("NewNick"));
    }

    @Test
    public void bindPhoneNeedsAValidNumberAndASentCode() throws Exception {
        final BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                open(BindPhoneActivity.class).putExtra("regType", "0").putExtra("uid", "u1")).setup().get();
        // A five-digit number fails the phone check first, even with a code typed.
        type(activity, R.id.bind_phone_et, "12345");
        type(activity, R.id.bind_vercode_et, "123456");
        tap(activity, R.id.bind_confirm_btn);
        assertEquals(activity.getString(R.string.phone_value_error), lastToast());

        // A valid number with no code sent gives the code-failure toast instead.
        type(activity, R.id.bind_phone_et, "13900139000");
        tap(activity, R.id.bind_confirm_btn);
        assertEquals(activity.getString(R.string.verifyCode_get_failure), lastToast());

        // The send is asynchronous, so the test waits for the code request. settle is called
        // before confirming.
        tap(activity, R.id.bind_send_vercode_btn);
        waitUntil(() -> !server.getRequests("/crowdfundingservice2/user/v2/getCheckCode").isEmpty());
        settle();
        tap(activity, R.id.bind_confirm_btn);
        waitUntil(activity::isFinishing);
        // The bind body carries both the phone number and the typed code.
        String body = server.getRequests("/crowdfundingservice2/user/bindinfo").get(0).body;
        assertTrue(body.contains("13900139000") && body.contains("123456"));
    }

    @Test
    public void aPhotoTakenWhileTheProfileWasRecreatedIsStillRead() throws Exception {
        UserBean user = new UserBean();
        user.id = "u1";
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                open(ProfileActivity.class).putExtra("user", user)).setup();
        // Camera and write-storage permissions are granted before the header is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(controller.get(), R.id.profile_header_rl);
        ((PhotoSourceDialogFragment) controller.get().getFragmentManager().findFragmentByTag("photo-source-dialog")).capturePhoto();
        // The capture must have created exactly one .jpeg file in the camera directory.
        File[] taken = new File(StorageUtils.getCameraDirPath(controller.get())).listFiles((dir, name) -> name.endsWith(".jpeg"));
        assertEquals(1, taken.length);
        try (FileOutputStream out = new FileOutputStream(taken[0])) { // the camera writes its picture
            // An 80 by 60 bitmap is compressed as JPEG at quality 90 into that file.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // recreate destroys and rebuilds the activity. The dialog fragment is then found again by
        // its tag in the new instance.
        controller.recreate();
        PhotoSourceDialogFragment picker = (PhotoSourceDialogFragment) controller.get().getFragmentManager().findFragmentByTag("photo-source-dialog");
        final MediaUtils.MediaItem[] read = new MediaUtils.MediaItem[1];
        // The listener stores the photo it receives in a one-slot array for the asserts below.
        picker.setListener(new PhotoSourceDialogFragment.OnPhotoSelectedListener() {
            @Override
            public void onImageSelected(MediaUtils.MediaItem photo, boolean forTakePhoto) {
                read[0] = photo;
            }

            @Override
            public void onImagesSelected(ArrayList<MediaUtils.MediaItem> photos, boolean forTakePhoto) {
            }
        });
        // External storage is marked mounted before the result is delivered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Delivers the camera result by hand with request code 104 and no data intent.
        picker.onActivityResult(104, Activity.RESULT_OK, null);
        assertNotNull(read[0]);
        // The path read matches the file created before recreate, so the fragment still knew the
        // photo's path after recreation.
        assertEquals(taken[0].getPath(), read[0].path);
    }
}
