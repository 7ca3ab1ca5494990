/*
 * Answers component calls named "login" by dispatching on the action name to open the login screen
 * or return the current user. Each handler returns whether the result comes later. Only
 * loginRequired for a logged-out user returns true, handing its call id to LoginActivity; every
 * other path sends a CCResult before returning false. tokenExpired clears the session and then
 * behaves like gotoLogin.
 */
package com.dravilor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.login.LoginActivity;
import com.dravilor.mobile.callback.UserSession;

/**
 * Component for LoginActivity
 */

public class LoginComponent implements IComponent {

    private static final String COMPONENT_NAME = "login";

    @Override
    public String getName() {
        return COMPONENT_NAME;
    }

    @Override
    public boolean onCall(CC cc) {
        switch (cc.getActionName()) {
            case "loginRequired":
                return handleLoginRequired(cc);
            case "gotoLogin":
                return handleGotoLogin(cc);
            case "tokenExpired":
                return handleTokenExpired(cc);
            default:
                // Any unknown action gets an error result at once.
                return handleUnknownAction(cc);
        }
    }

    private boolean handleUnknownAction(CC cc) {
        // 默认返回false
        CC.sendCCResult(cc.getCallId(), CCResult.error("no action found for:" + cc.getActionName()));
        return false;
    }

    private boolean handleLoginRequired(CC cc) {
        // A logged-in user gets the user bean immediately, so the call completes synchronously.
        if (UserSession.isLoggedIn()) {
            // 已经登录
            CCResult result = CCResult.success("userBean", UserSession.getUserBean());
            CC.sendCCResult(cc.getCallId(), result);
            return false;
        }
        // 将 callId 传给 LoginActivity, 此处为异步返回
        Context context = cc.getContext();
        Intent intent = createIntent(context, LoginActivity.class);
        intent.putExtra("callId", cc.getCallId());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private boolean handleGotoLogin(CC cc) {
        Context context = cc.getContext();
        Intent intent = createIntent(context, LoginActivity.class);
        // Defaults to 0 when absent. A value that is not an Integer makes this cast throw.
        int requestLobType = (int) cc.getParamItem("requestLobType", 0);
        intent.putExtra("requestLobType", requestLobType);
        // setFlags replaces all flags, so CLEAR_TOP is set before NEW_TASK is added on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // startForResult
        Integer requestCode = (Integer) cc.getParamItem("requestCode");
        // An Activity caller that passes an Integer requestCode gets the result in its
        // onActivityResult. Any other caller gets a plain start.
        if (isActivity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        // Success only means the login screen was opened, not that login happened.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean handleTokenExpired(CC cc) {
        // The expired session is dropped and login opens.
        UserSession.clearSession();
        // Takes the same parameters as gotoLogin, so requestLobType and requestCode apply here
        // too.
        return handleGotoLogin(cc);
    }

    private Intent createIntent(Context context, Class<? extends Activity> clazz) {
        return new Intent(context, clazz);
    }
}
