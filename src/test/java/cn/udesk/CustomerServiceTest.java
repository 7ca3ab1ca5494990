/*
 * Robolectric tests of the customer-service component. One test calls the "udesk" component's
 * commonKefu action through the component bus and checks that the chat activity is started with
 * the group id as an extra. The other posts a new-message notice through the notification helper
 * and checks which channel the notification uses.
 */
package cn.udesk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.model.MsgNotice;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Customer service: the "udesk" component opens the service chat of the asked group.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void commonKefuOpensTheGroupsChat() {
        // call() runs the action synchronously, so the result and the started activity can be
        // checked straight away.
        CCResult result = CC.obtainBuilder("udesk").setActionName("commonKefu").addParam("groupId", "group-7").build().call();

        assertEquals(true, result.isSuccess());
        // Takes the intent that the shadow application recorded for the most recent activity
        // start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UdeskChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("group-7", next.getStringExtra("udesk_groupid"));
    }

    /** A new service message (the app's start set the helper up) is posted on the channel made for it. */
    @Test
    public void aNewMessageIsNotifiedOnItsChannel() {
        UdeskNotificationHelper.getInstance().OnNewMsgNotice(new MsgNotice());
        // Idling the main looper runs any work the helper posted, so the notification exists
        // before the manager is queried.
        shadowOf(getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        // The notice must carry the id of the first channel the manager holds.
        assertEquals(manager.getNotificationChannels().get(0).getId(), notice.getChannelId());
    }
}
