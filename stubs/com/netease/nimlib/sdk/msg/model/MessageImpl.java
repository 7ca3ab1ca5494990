// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.UUID;

/** The one message class of the stand-in, for sessions and chat rooms alike. */
public class MessageImpl implements ChatRoomMessage {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    /**
     * The sender is always the account that was logged in when the message was built. The SDK
     * gives a received message the account of whoever sent it.
     */
    private final String fromAccount = NimStore.get().account;
    private String content;
    private long time;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private MsgAttachment attachment;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private CustomMessageConfig config;
    private String pushContent;

    public MessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.time = time;
    }

    public String getUuid() { return uuid; }

    public boolean isTheSame(IMMessage other) { return other != null && uuid.equals(other.getUuid()); }

    public String getSessionId() { return sessionId; }

    public SessionTypeEnum getSessionType() { return sessionType; }

    public String getFromAccount() { return fromAccount; }

    /**
     * Gives the account and not a nickname, unlike the SDK, which returns the sender's nickname.
     */
    public String getFromNick() { return fromAccount; }

    public MsgTypeEnum getMsgType() { return msgType; }

    /**
     * The direction is not stored but worked out on each call. A message comes out as Out only
     * while its sender is still the logged-in account.
     */
    public MsgDirectionEnum getDirect() {
        return fromAccount != null && fromAccount.equals(NimStore.get().account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
    }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public long getTime() { return time; }

    public MsgStatusEnum getStatus() { return status; }

    public void setStatus(MsgStatusEnum status) { this.status = status; }

    public AttachStatusEnum getAttachStatus() { return attachStatus; }

    public void setAttachStatus(AttachStatusEnum status) { this.attachStatus = status; }

    public MsgAttachment getAttachment() { return attachment; }

    public void setAttachment(MsgAttachment attachment) { this.attachment = attachment; }

    public Map<String, Object> getRemoteExtension() { return remoteExtension; }

    public void setRemoteExtension(Map<String, Object> extension) { this.remoteExtension = extension; }

    public Map<String, Object> getLocalExtension() { return localExtension; }

    public void setLocalExtension(Map<String, Object> extension) { this.localExtension = extension; }

    public CustomMessageConfig getConfig() { return config; }

    public void setConfig(CustomMessageConfig config) { this.config = config; }

    public String getPushContent() { return pushContent; }

    public void setPushContent(String pushContent) { this.pushContent = pushContent; }
}
