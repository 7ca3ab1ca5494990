// Stand-in for the Udesk customer-service SDK (not rebuilt): keeps the settings the app gives and opens a plain chat screen.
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

    private String domain;
    private String appId;
    private String appKey;
    private boolean showLog;
    private ITxtMessageWebonCliclk txtMessageClick;
    private String sdkToken;
    private Map<String, String> userInfo;
    private String customerUrl;
    private UdeskCommodityItem commodity;
    private String firstMessage;

    public void initApiKey(Context context, String domain, String appKey, String appId) {
        this.domain = domain;
        this.appKey = appKey;
        this.appId = appId;
    }

    public void isShowLog(boolean show) {
        showLog = show;
    }

    public void setTxtMessageClick(ITxtMessageWebonCliclk click) {
        txtMessageClick = click;
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
        this.sdkToken = sdkToken;
        this.userInfo = info;
    }

    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    public void setCustomerUrl(String url) {
        customerUrl = url;
    }

    public void setCommodity(UdeskCommodityItem item) {
        commodity = item;
    }

    public UdeskCommodityItem getCommodity() {
        return commodity;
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
