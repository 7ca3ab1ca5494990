/*
 * Handles the "UpdateApp" component's "ACTION_CHECK_UPDATE" action, which runs an update check
 * with a manual flag and an optional message taken from the call's parameters. It always sends a
 * result, with an error for any other action name.
 */
package com.dravilor.android.tools;

import android.app.Activity;
import android.content.Context;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.common.util.ActivityStack;

public class UpdateAppComponent implements IComponent {

    @Override
    public String getName() {
        return "UpdateApp";
    }

    @Override
    public boolean onCall(CC cc) {
        CCResult result;
        if ("ACTION_CHECK_UPDATE".equals(cc.getActionName())) {
            // The manual flag defaults to false when the caller does not supply it.
            boolean isActive = cc.getParamItem("KEY_IS_ACTIVE", false);
            String message = (String) cc.getParamItem("KEY_REASON");
            Context context = cc.getContext();
            // checkUpdate casts the context to an Activity, so a non-Activity context is replaced
            // by the top activity.
            if (!(context instanceof Activity)) {
                context = ActivityStack.getTopActivity();
            }
            // With no activity available, the check is skipped but success is still reported.
            if (context != null) {
                AppUpdateManager.getInstance().checkUpdate(context, isActive, message);
            }
            result = CCResult.success();
        } else {
            result = CCResult.errorUnsupportedActionName();
        }
        // The result is sent before returning, whichever branch ran.
        CC.sendCCResult(cc.getCallId(), result);
        return false;
    }
}
