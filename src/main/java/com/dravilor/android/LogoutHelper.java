package com.dravilor.android;

import android.app.Activity;

import com.dravilor.android.neteaseim.ImLoginManager;
import com.dravilor.android.push.PushHelper;
import com.dravilor.mobile.callback.UserSession;

/**
 * Signs the user in to and out of the services tied to the account (IM, push alias, session).
 */
public class LogoutHelper {

    /** Unbinds the push alias and leaves IM before the stored session is cleared. */
    public static void logout(Activity activity) {
        String uid = UserSession.getUid();
        if (uid != null) {
            PushHelper.unbindAlias(activity, uid, true);
        }
        ImLoginManager.logout();
        UserSession.clearSession();
    }

    public static void loginIm(String account, String token) {
        ImLoginManager.login(account, token, null);
    }
}
