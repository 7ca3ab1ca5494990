/*
 * Exposes the chat features as a component named "udesk", whose onCall dispatches on the action
 * name to five handlers. Each handler calls KaiUdeskManager or the SDK, sends a success result for
 * the call id and then returns false. Unknown names get an error result instead. The two
 * chat-entry actions first clear the commodity and first message stored on the shared SDK
 * singleton, so values from an earlier chat do not carry over.
 */
package cn.udesk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.udesk.model.UdeskCommodityItem;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.mobile.model.bean.UserBean;

public class UdeskComponent implements IComponent {

    @Override
    public String getName() {
        return "udesk";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        switch (actionName) {
            case "init":{
                return init(cc);
            }
            case "setUser":{
                return setUser(cc);
            }
            case "setUserFromLocal":{
                return setLocalUser(cc);
            }
            case "commonKefu":{
                return enterCommonKefu(cc);
            }
            case "commonDianshangKefu":{
                return enterDianshangKefu(cc);
            }
        }
        // Reached for any name outside the five cases; the error text carries the unknown name.
        return actionNotFound(cc);
    }


    private boolean actionNotFound(CC cc) {
        CC.sendCCResult(cc.getCallId(),CCResult.error("no action found for:" + cc.getActionName()));
        return false;
    }


//region 远调方法
    private boolean init(CC cc) {
        // init must run on a thread with a looper, because the notification helper creates a plain
        // Handler. From any other thread the work is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            KaiUdeskManager.getInstance().init(CC.getApplication());
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    KaiUdeskManager.getInstance().init(CC.getApplication());
                }
            });
        }
        // Success is sent at once, even when init was only posted and has not run yet.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean setUser(CC cc) {
        // The userBean param must hold a UserBean, since it is cast and then read field by field.
        KaiUdeskManager.getInstance().setUdeskUserInfo(CC.getApplication(), (UserBean) cc.getParamItem("userBean"));
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean setLocalUser(CC cc) {
        KaiUdeskManager.getInstance().setUdeskUserInfoFromLocal(CC.getApplication());
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean enterCommonKefu(CC cc){
        // Both resets come before launching, because the SDK singleton keeps whatever an earlier
        // chat set.
        UdeskSDKManager.getInstance().setCommodity(null);
        UdeskSDKManager.getInstance().setFirstMessage(null);
        String groupId = (String) cc.getParamItem("groupId");
        String firstMessage = (String) cc.getParamItem("firstMessage");
        // If the firstMessage param is absent it is null, which lanuchChat treats as no first
        // message.
        KaiUdeskManager.getInstance().lanuchChat(CC.getApplication(),groupId,firstMessage);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean enterDianshangKefu(CC cc){
        // Clearing first means a call without itemTitle opens a chat with no commodity card, even
        // after an earlier call showed one.
        UdeskSDKManager.getInstance().setCommodity(null);
        UdeskSDKManager.getInstance().setFirstMessage(null);

        // A card is attached only for a non-empty itemTitle. For example, itemTitle "Shoes" with
        // no other params still sets a card, with a null subtitle, thumbnail and link.
        if (!TextUtils.isEmpty((String) cc.getParamItem("itemTitle"))){
            UdeskCommodityItem item = new UdeskCommodityItem();
            item.setTitle((String) cc.getParamItem("itemTitle"));
            item.setSubTitle((String) cc.getParamItem("itemSubTitle"));
            item.setThumbHttpUrl((String) cc.getParamItem("thumbHttpUrl"));
            item.setCommodityUrl((String) cc.getParamItem("commodityUrl"));
            UdeskSDKManager.getInstance().setCommodity(item);
        }

        String groupId = (String) cc.getParamItem("groupId");
        String firstMessage = (String) cc.getParamItem("firstMessage");
        KaiUdeskManager.getInstance().lanuchChat(CC.getApplication(),groupId,firstMessage);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
//endregion
}
