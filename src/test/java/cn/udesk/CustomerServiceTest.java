package cn.udesk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.udesk.activity.UdeskChatActivity;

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
        CCResult result = CC.obtainBuilder("udesk").setActionName("commonKefu").addParam("groupId", "group-7").build().call();

        assertEquals(true, result.isSuccess());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UdeskChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("group-7", next.getStringExtra("udesk_groupid"));
    }
}
