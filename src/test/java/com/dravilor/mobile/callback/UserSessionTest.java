package com.dravilor.mobile.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.billy.cc.core.component.CC;
import com.dravilor.android.components.localdata.LocalDataComponent;
import com.dravilor.mobile.json.GsonHelper;
import com.dravilor.mobile.model.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session store keeps the logged-in user in the app's preferences, so a restarted process
 * (a new local data component reading the same preferences) still has it; logging out clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void loggedInUserIsKeptAcrossARestart() {
        UserBean user = GsonHelper.getInstance().fromJsonClass(UserBean.class,
                "{\"id\":\"u1001\",\"nick\":\"小王\",\"token\":\"tk-abc\",\"userLevel\":\"2\"}");
        UserSession.saveUser(user);

        // what a restart keeps: the preferences file, read again by a new component
        assertEquals("u1001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("SessionData", Context.MODE_PRIVATE).getString("uid", null));
        CC.registerComponent(new LocalDataComponent());

        assertTrue(UserSession.isLoggedIn());
        assertEquals("u1001", UserSession.getUid());
        assertEquals("tk-abc", UserSession.getToken());
        assertEquals("小王", UserSession.getUserBean().getNick());

        UserSession.clearSession();
        assertFalse(UserSession.isLoggedIn());
        assertNull(UserSession.getToken());
    }

    @Test
    public void loggedOutUserIsNoLongerReturned() {
        UserSession.saveUser(GsonHelper.getInstance().fromJsonClass(UserBean.class,
                "{\"id\":\"u1001\",\"nick\":\"小王\",\"token\":\"tk-abc\"}"));
        UserSession.clearSession();
        assertNull(UserSession.getUserBean());
    }
}
