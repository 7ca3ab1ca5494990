/*
 * Contract a host implements to supply a Context, accept an Activity with or without extra data,
 * toggle an enabled state and show a message.
 */
package com.dravilor.common.callback;

import android.app.Activity;
import android.content.Context;

public interface ContextCallback {

    Context getContext();

    void attachActivity(Activity activity);

    void attachActivityData(Activity activity, Object data);

    void setEnabledWithContext(Context ctx, boolean enabled);

    void showMessage(String msg);

}
