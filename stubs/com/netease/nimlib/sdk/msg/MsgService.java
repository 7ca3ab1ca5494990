// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Messages sent are kept in memory and reach the receive observers in this process. */
public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (NimStore.get().account == null) {
            message.setStatus(MsgStatusEnum.fail);
            return InvocationFuture.failure(408);
        }
        message.setStatus(MsgStatusEnum.success);
        NimStore.get().deliver(message, true);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        NimStore.get().deliver(message, notify);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        synchronized (NimStore.get().messages) {
            for (IMMessage m : NimStore.get().messages) {
                if (uuids.contains(m.getUuid())) result.add(m);
            }
        }
        return InvocationFuture.success(result);
    }

    /** Messages of the anchor's session older (or newer) than the anchor, oldest first. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> session = new ArrayList<>();
        synchronized (NimStore.get().messages) {
            for (IMMessage m : NimStore.get().messages) {
                if (m.getSessionId() != null && m.getSessionId().equals(anchor.getSessionId())
                        && m.getSessionType() == anchor.getSessionType()
                        && (direction == QueryDirectionEnum.QUERY_OLD ? m.getTime() < anchor.getTime() : m.getTime() > anchor.getTime())) {
                    session.add(m);
                }
            }
        }
        // The asc flag is ignored here, unlike the SDK, which orders results by it.
        int from = direction == QueryDirectionEnum.QUERY_OLD ? Math.max(0, session.size() - limit) : 0;
        int to = direction == QueryDirectionEnum.QUERY_OLD ? session.size() : Math.min(limit, session.size());
        return InvocationFuture.success(new ArrayList<>(session.subList(from, to)));
    }

    /**
     * persist is ignored, and only messages already in memory are searched; nothing is pulled from
     * a server.
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, limit, true);
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        synchronized (NimStore.get().messages) {
            Iterator<IMMessage> it = NimStore.get().messages.iterator();
            while (it.hasNext()) {
                IMMessage m = it.next();
                if (account.equals(m.getSessionId()) && m.getSessionType() == sessionType) it.remove();
            }
        }
    }

    /**
     * Empty in this stub; the SDK deletes the recent contact.
     */
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
    }

    /**
     * sessionType is ignored, so only the account decides which incoming messages skip the unread
     * list.
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimStore.get().chattingAccount = account;
    }

    public int getTotalUnreadCount() {
        synchronized (NimStore.get().messages) {
            return NimStore.get().unread.size();
        }
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        synchronized (NimStore.get().messages) {
            Iterator<IMMessage> it = NimStore.get().unread.iterator();
            while (it.hasNext()) {
                IMMessage m = it.next();
                if (account.equals(m.getSessionId()) && m.getSessionType() == sessionType) it.remove();
            }
        }
    }
}
