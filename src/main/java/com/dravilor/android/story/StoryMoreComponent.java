/*
 * Serves the openStoryMore action for the CC component bus. It first makes a blocking call to the
 * login component's loginRequired action. Only when that call succeeds does it copy the caller's
 * params into an Intent and start StoryMoreActivity. Every path sends its result with
 * CC.sendCCResult before onCall returns.
 */
package com.dravilor.android.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.mobile.model.bean.StoryBean;

public class StoryMoreComponent implements IComponent {
    @Override
    public String getName() {
        return "storyMore";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        String callId = cc.getCallId();
        switch (actionName) {
            case "openStoryMore":
                handleOpenStoryMore(cc);
                break;
            default:
                CC.sendCCResult(callId, CCResult.error("actionName is not supported!"));
                return false;
        }
        // Each path has already sent its result with sendCCResult by this point, so false is
        // returned either way.
        return false;
    }

    private boolean handleOpenStoryMore(final CC cc) {
        // Blocks with no timeout until the login component answers; a failed login result is
        // forwarded to the caller unchanged by the send below.
        CCResult result = CC.obtainBuilder("login").setNoTimeout().setActionName("loginRequired").build().call();
        if (result.isSuccess()) {
            // The login result is replaced by a plain success, so none of its data reaches the
            // caller.
            result = CCResult.success();
            startStoryMoreActivity(cc);

        }
        CC.sendCCResult(cc.getCallId(), result);
        return false;
    }

    private void startStoryMoreActivity(final CC cc) {
        //先获取到我们设置参数
        final String sid = cc.getParamItem("storyId");
        final Context context = cc.getContext();
        final Intent intent = new Intent(context, StoryMoreActivity.class);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("storyId", (String) cc.getParamItem("storyId"));
        intent.putExtra("openfrom", (String) cc.getParamItem("openfrom"));
        intent.putExtra("level1", (String) cc.getParamItem("level1"));
        intent.putExtra("lever2", (String) cc.getParamItem("lever2"));
        intent.putExtra("markerid", (String) cc.getParamItem("markerid"));
        intent.putExtra("storyBean", (StoryBean) cc.getParamItem("storyBean"));
        // Extra launch flags can be passed as the int param flag; a missing flag adds 0, which
        // changes nothing.
        intent.addFlags(cc.getParamItem("flag", Integer.valueOf(0)).intValue());
        //从cc组件中获取我们传入的sharedView
        if (cc.getParamItem("shareview") != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The start is queued on the main Looper and runs asynchronously, so the success
            // result does not wait for it. Below Lollipop, or without shareview, the plain start
            // in the else branch runs instead.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //获取到sharedView后转换成ActivityOptionsCompat实例
                    ActivityOptionsCompat compat = cc.getParamItem("shareview");
                    if (compat != null) {
                        //通过ActivityOptionsCompat#toBundle转换成context#startActivity需要Bundle类型参数
                        context.startActivity(intent, compat.toBundle());
                    }

                }
            });
        } else {
            context.startActivity(intent);
        }
    }
}
