/*
 * A component registered as "neteaseim" that answers CC calls. init attaches message observers
 * once, and startTeamSession opens a team chat for the yxtid parameter. Every branch sends its CC
 * result before onCall returns false. Each batch of incoming messages calls refreshUnreadCount.
 * That method adds the IM total to the stored comment and notice counts and publishes the sum to
 * neteaseim subscribers through ObserverNotifier.
 */
package com.dravilor.android.neteaseim;

import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.neteaseim.notify.RevokeMessageObserver;
import com.dravilor.android.neteaseim.settings.SessionHelper;
import com.dravilor.android.neteaseim.store.UnreadCountStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云信组件 "neteaseim"：初始化、打开群聊，并向订阅者发布未读数
 */
public class NeteaseImComponent implements IComponent {
    /**
     * Ensures the observers are registered once per process. It is read and written under the
     * class lock in init.
     */
    private static boolean observing;

    /**
     * A single static instance, so the registration in init always refers to the same observer
     * object.
     */
    private static final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            refreshUnreadCount();
        }
    };

    @Override
    public String getName() {
        return "neteaseim";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        switch (actionName) {
            case "init":
                init();
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                // The result has already been sent above, so no reply is left pending after false
                // is returned.
                return false;
            case "startTeamSession": {
                String teamId = cc.getParamItem("yxtid");
                if (TextUtils.isEmpty(teamId)) {
                    // An empty or missing yxtid is reported as an error, and no session is opened.
                    CC.sendCCResult(cc.getCallId(), CCResult.error("yxtid is empty"));
                    return false;
                }
                SessionHelper.startTeamSession(cc.getContext(), teamId);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.error("no action found for:" + actionName));
                return false;
        }
    }

    /**
     * 监听新消息与撤回消息，新消息到达时刷新未读数
     */
    private static synchronized void init() {
        // Later init calls stop here, so the observers are never added twice.
        if (observing) {
            return;
        }
        observing = true;
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        // The revoke observer is created on the single pass through this point.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new RevokeMessageObserver(), true);
    }

    /**
     * 未读总数 = 云信会话未读 + 评论未读 + 通知未读
     */
    public static void refreshUnreadCount() {
        int total = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        // Comment and notice counts are added only after NimManager.init has stored a context.
        // Before that, the total is the IM count alone.
        if (NimManager.getContext() != null) {
            String uid = UnreadCountStore.getUserId();
            // For example, 3 unread IM messages, 2 comments and 1 notice publish a total of 6.
            total += UnreadCountStore.getCommentUnreadCount(uid) + UnreadCountStore.getNoticeUnreadCount(uid);
        }
        Map<String, Integer> data = new HashMap<>();
        data.put("unreadCountTotal", total);
        // Published under the component's name with the key "unreadCountTotal", which subscribers
        // read.
        ObserverNotifier.notifyObservers("neteaseim", data);
    }
}
