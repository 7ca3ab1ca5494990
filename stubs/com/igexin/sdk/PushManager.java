// Stand-in for the Getui push SDK: no push server; reports each command to the registered intent
// service as the SDK would.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
    }

    /** Returns 0 (accepted); the result also reaches the intent service as a 10009 command. */
    public int setTag(Context context, Tag[] tags, String sn) {
        deliver(context, new SetTagCmdMessage(sn, "0"));
        return 0;
    }

    public boolean bindAlias(Context context, String alias) {
        deliver(context, new BindAliasCmdMessage("" + System.currentTimeMillis(), "0"));
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        deliver(context, new UnBindAliasCmdMessage("" + System.currentTimeMillis(), "0"));
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        deliver(context, new FeedbackCmdMessage(taskId, String.valueOf(actionId)));
        return true;
    }

    private void deliver(Context context, GTCmdMessage message) {
        if (intentService == null || context == null) return;
        try {
            GTIntentService service = intentService.newInstance();
            // The service gets the app as its base context, as when the system creates it.
            java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context.getApplicationContext());
            service.onReceiveCommandResult(context, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
