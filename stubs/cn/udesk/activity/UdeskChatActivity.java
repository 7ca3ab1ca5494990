// Stand-in for the Udesk customer-service SDK (not rebuilt): no service; opens a plain chat screen with the group and the first message.
package cn.udesk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

/** The service has no chat backend here: the screen names the group and the first message. */
public class UdeskChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        String first = UdeskSDKManager.getInstance().getFirstMessage();
        text.setText("客服 " + getIntent().getStringExtra("udesk_groupid") + (first == null ? "" : "\n" + first));
        setContentView(text);
    }
}
