// Stand-in for the Getui push SDK: no push server; keeps the registered service classes, the alias and
// tags in memory and reports each command to the registered intent service as the SDK would.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> pushService;
    private Class<? extends GTIntentService> intentService;
    private String alias;
    private Tag[] tags;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        pushService = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
    }

    public Class<?> getPushService() {
        return pushService;
    }

    public Class<? extends GTIntentService> getIntentService() {
        return intentService;
    }

    public String getAlias() {
        return alias;
    }

    public Tag[] getTags() {
        return tags;
    }

    /** Returns 0 (accepted); the result also reaches the intent service as a 10009 command. */
    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags;
        deliver(context, new SetTagCmdMessage(sn, "0"));
        return 0;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        deliver(context, new BindAliasCmdMessage("" + System.currentTimeMillis(), "0"));
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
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
