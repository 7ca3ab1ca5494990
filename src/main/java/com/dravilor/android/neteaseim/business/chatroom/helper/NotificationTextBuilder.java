/*
 * Turns a chat-room notification attachment into display text. buildText builds the target
 * members' names once, then switches on the notification type and passes the pieces to the
 * joinNonEmpty overloads, which concatenate only the non-empty parts. A null attachment yields "",
 * and any type not listed falls back to the attachment's toString().
 */
package com.dravilor.android.neteaseim.business.chatroom.helper;

import android.text.TextUtils;

import com.dravilor.android.neteaseim.NimManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

import java.util.List;

// 通知类提示语
public class NotificationTextBuilder {

    public NotificationTextBuilder() {
    }

    //系统通知类消息展示，系统通知类型的合集
    public static String buildText(ChatRoomNotificationAttachment attachment) {
        if(attachment == null) {
            return "";
        } else {
            // Names are built before the switch, even for the cases that ignore them, so the
            // attachment's target lists must be consistent for every notification type.
            String targetNames = buildTargetNames(attachment);
            // Both templates are empty here, so each two-argument case below returns the target
            // names alone, or "" when there are none.
            String normalOperationTemplate = "";
            String hyperOperationTemplate = "";
            switch (attachment.getType()) {
                //成员进入
                case ChatRoomMemberIn:
                    // With empty first and last parts, this returns targetNames unchanged.
                    return joinNonEmpty("", targetNames, "");
                    case ChatRoomMemberExit:
                    return joinNonEmpty(targetNames, hyperOperationTemplate);
                    case ChatRoomMemberBlackAdd:
                    return joinNonEmpty(targetNames, hyperOperationTemplate);
                    case ChatRoomMemberBlackRemove:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomMemberMuteAdd:
                    return joinNonEmpty(targetNames, hyperOperationTemplate);
                    case ChatRoomMemberMuteRemove:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomManagerAdd:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomManagerRemove:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomCommonAdd:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomCommonRemove:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomClose:
                    // The one-argument form with "" passes through each overload and returns "".
                    return joinNonEmpty("");
                    case ChatRoomInfoUpdated:
                    return joinNonEmpty("");
                    case ChatRoomMemberKicked:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomMemberTempMuteAdd:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomMemberTempMuteRemove:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomMyRoomRoleUpdated:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomQueueChange:
                    return joinNonEmpty(targetNames, normalOperationTemplate);
                    case ChatRoomRoomMuted:
                    return joinNonEmpty("");
                    case ChatRoomRoomDeMuted:
                    return joinNonEmpty("");
                    case ChatRoomQueueBatchChange:
                    return joinNonEmpty("");
                default:
                    // Reached by any notification type not listed above.
                    return attachment.toString();
            }
        }
    }

    // 拼接目标成员昵称，当前账号使用单独的称呼
    private static String buildTargetNames(ChatRoomNotificationAttachment attachment) {
        StringBuilder sb = new StringBuilder();
        // Accounts are read by the same index as the nicks, so targets must have at least as many
        // entries as targetNicks, or accounts.get(i) throws.
        List<String> accounts = attachment.getTargets();
        List<String> names = attachment.getTargetNicks();
        if(attachment.getTargetNicks() != null) {
            for(int i = 0; i < names.size(); ++i) {
                // equals is called on the current account, so it must not be null while nicks are
                // present.
                if(NimManager.getAccount().equals(accounts.get(i))){
                    sb.append("");
                }else{
                    sb.append(names.get(i));
                }
                sb.append("");
            }
            // 去掉末尾的分隔符
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }
    /**
     * Appends source, nick and target in that order. Each one is skipped when TextUtils.isEmpty
     * reports it null or empty, so null arguments are allowed; all empty gives "".
     */
    private static String joinNonEmpty(String source, String nick, String target) {
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(source)) {
            sb.append(source);
        }
        if(!TextUtils.isEmpty(nick)) {
            sb.append(nick);
        }
        if(!TextUtils.isEmpty(target)) {
            sb.append(target);
        }
        return sb.toString();
    }
    /**
     * Forwards with a null first part, so source lands in the middle slot; for example, ("A", "B")
     * gives "AB".
     */
    private static String joinNonEmpty(String source, String target) {
        return joinNonEmpty(null, source, target);
    }
    /**
     * Chains through both overloads as (null, null, target), so the result is target itself, or ""
     * when it is null or empty.
     */
    private static String joinNonEmpty(String target) {
        return joinNonEmpty(null, target);
    }
}
