package com.dravilor.android.router.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dravilor.android.MainActivity;
import com.dravilor.android.component.weex.WeexActivity;
import com.dravilor.common.base.GlobalHolder;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.run.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped push opens the main screen with the push's json when the app has no screen open yet.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMiddleActivityTest {

    @Test
    public void opensTheMainScreenWithThePush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().getActivities().clear(); // no screen of the app is open
        String json = "{\"id\":\"88\",\"type\":\"project\",\"info\":{}}";
        Intent push = new Intent(app, PushMiddleActivity.class).putExtra("pushJson", json);
        PushMiddleActivity activity = Robolectric.buildActivity(PushMiddleActivity.class, push).create().get();

        assertTrue(activity.isFinishing());
        // ARouter hands the navigation to a worker thread
        Intent[] main = new Intent[1];
        assertTrue(ServerSetup.waitFor(() -> (main[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertEquals(json, main[0].getStringExtra("pushJson"));
    }

    @Test
    public void anAliasPushWithoutTheBarFlagOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the main screen hands the push's json on so; this alias push (type 14) names no hideNavigationBar
        GlobalHolder.getInstance().getSettings().handlePushJson("{\"id\":\"9\",\"type\":\"14\",\"info\":{\"alias\":\"noticeList\",\"title\":\"通知\"}}");

        // the weex component opens the page on its worker thread
        Intent[] page = new Intent[1];
        assertTrue(ServerSetup.waitFor(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(WeexActivity.class.getName(), page[0].getComponent().getClassName());
    }
}
