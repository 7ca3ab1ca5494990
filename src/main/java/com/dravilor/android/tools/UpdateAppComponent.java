package com.dravilor.android.tools;

import android.app.Activity;
import android.content.Context;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.common.util.ActivityStack;

/**
 * Only ACTION_CHECK_UPDATE triggers a check; any other action gets a different result.
 */
public class UpdateAppComponent implements IComponent {

    @Override
    public String getName() {
        return "UpdateApp";
    }

    @Override
    public boolean onCall(CC cc) {
        CCResult result;
        if ("ACTION_CHECK_UPDATE".equals(cc.c())) {
            boolean isActive = cc.a("KEY_IS_ACTIVE", false);
            String message = (String) cc.c("KEY_REASON");
            Context context = cc.b();
            // checkUpdate casts its context to Activity, so a non-Activity context is replaced by
            // the top activity; with no activity the check is skipped.
            if (!(context instanceof Activity)) {
                context = ActivityStack.getTopActivity();
            }
            if (context != null) {
                AppUpdateManager.getInstance().checkUpdate(context, isActive, message);
            }
            result = CCResult.b();
        } else {
            result = CCResult.a();
        }
        CC.a(cc.i(), result);
        return false;
    }
}
