// Stand-in for the Udesk customer-service SDK (not rebuilt): no service; opens a plain chat screen with the group and the first message.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.model.UdeskCommodityItem;

import java.util.Map;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public interface ITxtMessageWebonCliclk {
        void txtMsgOnclick(String url);
    }

    private String firstMessage;

    // The service's settings: there is no service to hand them to here.
    public void initApiKey(Context context, String domain, String appKey, String appId) {
    }

    public void isShowLog(boolean show) {
    }

    public void setTxtMessageClick(ITxtMessageWebonCliclk click) {
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
    }

    public void setCustomerUrl(String url) {
    }

    public void setCommodity(UdeskCommodityItem item) {
    }

    public void setFirstMessage(String message) {
        firstMessage = message;
    }

    public String getFirstMessage() {
        return firstMessage;
    }

    /** Opens the chat screen of the given service group. */
    public void lanuchChatByGroupIdWithUpdateSetting(Context context, String groupId) {
        Intent intent = new Intent(context, UdeskChatActivity.class);
        intent.putExtra("udesk_groupid", groupId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
