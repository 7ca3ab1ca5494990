/*
 * Takes a push payload from the intent extra "pushJson" and routes it. If the activity stack has
 * no previous activity, the main screen opens with the payload; otherwise the payload is stored in
 * the global settings. The activity then finishes and shows no UI of its own.
 */
package com.dravilor.android.router.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.GlobalHolder;
import com.dravilor.common.util.ActivityStack;

public class PushMiddleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlePush();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handlePush reads the new payload instead of the one that
        // created the activity.
        setIntent(intent);
        handlePush();
    }

    private void handlePush() {
        Intent data = getIntent();
        if (data != null) {
            String json = data.getStringExtra("pushJson");
            if (!TextUtils.isEmpty(json)) {
                //如果不存在Activity，直接启动主页处理；否则把推送内容交给全局设置
                if (ActivityStack.getPreviousActivity() == null) {
                    Navigator.openMainWithPush(json);
                    finish();
                } else {
                    GlobalHolder.getInstance().getSettings().setPushJson(json);
                    finish();
                }
            }
        }
    }
}
