/*
 * Wraps the chat SDK singleton for the app. init registers the service domain and credentials,
 * turns on SDK logging, sends taps on text messages to the app navigator and starts the
 * notification helper. Two methods push a user profile into the SDK, one from a UserBean and one
 * from UserSession, keyed by the user id. lanuchChat then opens a chat for a group. init
 * configures the SDK that the other calls use.
 */
package cn.udesk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dravilor.android.router.goods.Navigator;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class KaiUdeskManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static KaiUdeskManager instance = new KaiUdeskManager();
    public static KaiUdeskManager getInstance(){
        return instance;
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static final String dravilorServiceDomain = "service-desk.example";
    private static final String dravilorAppId = "";
    private static final String dravilorAppKey = "";

    public void init(Context context){
        UdeskSDKManager.getInstance().initApiKey(context, dravilorServiceDomain, dravilorAppId, dravilorAppKey);
        UdeskSDKManager.getInstance().isShowLog(true);//设置收否开启debug模式
        //设置消息内容点击回调
        UdeskSDKManager.getInstance().setTxtMessageClick(new UdeskSDKManager.ITxtMessageWebonCliclk() {
            @Override
            public void txtMsgOnclick(String s) {
                // The tapped message text is opened as a URL through the app's navigator.
                Navigator.openUrlWithHeader(s,"");
            }
        });

        // Started here so the helper gets its context and Handler. The Handler binds to the
        // calling thread's looper, which UdeskComponent.init makes the main thread.
        UdeskNotificationHelper.getInstance().init(context);
    }

    public void setUdeskUserInfo(Context context, UserBean user){
        //设置用户信息
        Map<String, String> info = new HashMap<String, String>();
        // The user id is both the sdk_token and the key given to setUserInfo, so one app user maps
        // to one chat customer; cellphone is filled from the username.
        info.put("sdk_token", user.getId());
        info.put("nick_name", user.getNick());
        info.put("email", user.getEmail());
        info.put("cellphone", user.getUsername());
        info.put("description", user.getIntroduction());
        // The application context is passed so the SDK holds no reference to a short-lived
        // activity.
        UdeskSDKManager.getInstance().setUserInfo(context.getApplicationContext(), user.getId(), info);
        UdeskSDKManager.getInstance().setCustomerUrl(user.getHeader());
    }

    /**
     * Same as setUdeskUserInfo, but it reads the stored session and sends no description field.
     */
    public void setUdeskUserInfoFromLocal(Context context){
        //设置用户信息
        String id = UserSession.getUid();
        Map<String, String> info = new HashMap<String, String>();
        info.put("sdk_token", id);
        info.put("nick_name", UserSession.getNick());
        info.put("email", UserSession.getEmail());
        info.put("cellphone", UserSession.getUsername());
        UdeskSDKManager.getInstance().setUserInfo(context.getApplicationContext(), id, info);
        UdeskSDKManager.getInstance().setCustomerUrl(UserSession.getHeader());
    }

    public void lanuchChat(@NonNull Context context, @NonNull String groupId, @Nullable String firstMessage){
        // A null or empty first message becomes null, so no blank first message is submitted.
        UdeskSDKManager.getInstance().setFirstMessage(TextUtils.isEmpty(firstMessage)?null:firstMessage);//提交用户自定义的第一条消息
        UdeskSDKManager.getInstance().lanuchChatByGroupIdWithUpdateSetting(context,groupId);
    }
}
