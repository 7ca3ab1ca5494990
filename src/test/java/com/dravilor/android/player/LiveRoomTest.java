/*
 * Opens roadshow screens through Navigator, whose calls reach the "neteaselive" component and
 * start screens asynchronously. nextStartedActivity polls for the started intent, and start builds
 * the screen from it after checking its class. Each test therefore asks Navigator first and then
 * works on the screen it got. The last test opens the cover editor directly, with server data that
 * refuses the upload token, and TemporaryFolder supplies the picked photo file.
 */
package com.dravilor.android.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravilor.android.neteaseim.ImLoginManager;
import com.dravilor.android.neteaselive.LiveStreamingActivity;
import com.dravilor.android.neteaselive.R;
import com.dravilor.android.player.activity.LiveActivity;
import com.dravilor.android.player.activity.VodActivity;
import com.dravilor.android.roadshow.manger.ManagerLiveInfoActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.run.PhotoPick;
import com.dravilor.run.ServerSetup;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Roadshow live and video on demand, opened through the app's Navigator and the "neteaselive" component.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopServer() {
        ServerSetup.stop();
    }

    /** The component runs on the CC worker thread: waits until it has started a screen. */
    private static Intent nextStartedActivity() throws InterruptedException {
        // Up to 50 rounds: each moves the main looper's clock 100 ms on, then sleeps 100 ms of
        // real time for the worker thread. That comes to about five seconds before it gives up and
        // returns null.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // Reads the application's record of started intents, since no activity starts these
            // screens here.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent means nothing started within the wait; the class check catches a different
        // screen being opened.
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aLiveRoadShowEntersItsChatRoom() throws Exception {
        ImLoginManager.login("viewer1", "token", null);
        // The final JSON gives the user's role, 0 for this viewer.
        Navigator.openLiveStream("rtmp://live.example/app/stream", "room-1", "project-1", "channel-1",
                "Project One", null, null, "Roadshow One", "Host", null, "{\"role\":0,\"name\":\"观众\"}");
        LiveActivity activity = start(LiveActivity.class, nextStartedActivity());

        assertEquals("Roadshow One", ((TextView) activity.findViewById(R.id.live_room_name)).getText().toString());
        TextView online = activity.findViewById(R.id.live_online_user_count);
        assertEquals(View.VISIBLE, online.getVisibility());
        // The online count reads 1, the viewer alone, formatted with the screen's own string.
        assertEquals(activity.getString(R.string.live_online_user_count, 1), online.getText().toString());

        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("great project");
        activity.findViewById(R.id.buttonSendMessage).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.messageListView);
        // The sent text becomes the chat list's only item.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theAnchorsChatPanelSwitchesTheCamera() throws Exception {
        ImLoginManager.login("anchor1", "token", null);
        ActivityStack.getInstance().getActivities().clear(); // no screen asks for the camera first
        Navigator.openLiveStreamingWithCallback("rtmp://push.example/app/stream", "room-4", "project-1", "channel-1",
                "Project One", null, null, "Roadshow One", "Host", null, "{\"role\":4,\"name\":\"主播\"}", null);
        // Opened with role 4 in its JSON, the start must reach LiveStreamingActivity.
        LiveStreamingActivity activity = start(LiveStreamingActivity.class, nextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // once for both permissions

        View camera = activity.findViewById(R.id.live_camera_btn); // the screen's first is the chat panel's
        // findViewById returns the first match in the tree; this checks that the match is the
        // button inside the chat panel's container.
        assertSame(camera, activity.findViewById(R.id.message_fragment_container).findViewById(R.id.live_camera_btn));
        assertEquals(View.VISIBLE, camera.getVisibility());
        camera.performClick();
        assertEquals(1, ShadowLog.getLogsForTag("lsMediaCapture").size()); // the capture switched its camera
    }

    @Test
    public void aVideoOnDemandStartsPlaying() throws Exception {
        Navigator.openVideoOnDemand("https://video.example/roadshow.mp4", "room-2", "Replay", "Host", null);
        // A playable address opens VodActivity; its name label shows the host name passed in, and
        // the buffering prompt is gone.
        VodActivity activity = start(VodActivity.class, nextStartedActivity());

        assertEquals("Host", ((TextView) activity.findViewById(R.id.live_user_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.buffering_prompt).getVisibility());
    }

    @Test
    public void aVideoWithoutAnAddressIsRefusedWithAToast() throws Exception {
        // An empty address is refused before any screen starts: a toast appears and no intent is
        // recorded.
        Navigator.openVideoOnDemand("", "room-3", "Replay", "Host", null);

        assertTrue(ServerSetup.waitFor(() -> "播放地址错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRefusedUploadTokenClosesTheCoverUploadsLoadingDialog() throws Exception {
        ServerSetup.start(ServerSetup.resource("upload_token_refused"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerLiveInfoActivity.class).putExtra("userRole", "4");
        ManagerLiveInfoActivity activity = Robolectric.buildActivity(ManagerLiveInfoActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        // Tapping the cover area starts the photo pick; PhotoPick then delivers the temporary file
        // as the picked photo.
        activity.findViewById(R.id.rl_live_info_pic_select).performClick();
        shadowOf(getMainLooper()).idle();

        PhotoPick.pick(activity, folder.newFile("cover.jpg"));
        // Taken right after the pick, this is the loading dialog for the upload; it must be
        // dismissed by the time the refusal's toast shows.
        Dialog loading = ShadowDialog.getLatestDialog();

        assertTrue(ServerSetup.waitFor(() -> "令牌不可用".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(loading.isShowing());
    }
}
