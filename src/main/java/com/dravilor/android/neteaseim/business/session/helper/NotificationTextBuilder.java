/*
 * Turns IM messages into one line of display text. Media types give their send tip in brackets.
 * Team notifications are sent on to a builder for each notification type. Names are shown as
 * display names within the team. buildNotificationText saves the team id in a thread-local for the
 * length of the dispatch, so the name helpers can find the team without a parameter. Those helpers
 * only work inside that call.
 */
package com.dravilor.android.neteaseim.business.session.helper;

import android.text.TextUtils;

import com.dravilor.android.neteaseim.business.team.helper.TeamHelper;
import com.dravilor.android.neteaseim.NimManager;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationTextBuilder {

    /**
     * A ThreadLocal keeps the team id set during one build from one thread from being seen by
     * builds running on other threads.
     */
    private static ThreadLocal<String> currentSessionId = new ThreadLocal<>();

    public static String getMessageText(IMMessage message) {
        String sendMessageTip = message.getMsgType().getSendMessageTip();
        // A message type with a non-empty send tip gives "[tip]". Otherwise a team message with an
        // attachment is handled as a notification, and anything else uses its content.
        if (sendMessageTip.length() > 0) {
            return "[" + sendMessageTip + "]";
        } else {
            return "" + (message.getSessionType() == SessionTypeEnum.Team && message.getAttachment() != null ? getNotificationText(message, message.getSessionId()) : message.getContent());
        }
    }

    public static String getNotificationText(IMMessage message, String sessionId) {
        String teamId = message.getSessionId();
        String from = message.getFromAccount();
        NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
        return buildNotificationText(teamId, from, attachment);
    }

    public static String buildNotificationText(String teamId, String from, NotificationAttachment attachment) {
        // The id is set before dispatch and cleared after it, because getUserName and
        // getInviteText read it instead of taking a team id.
        currentSessionId.set(teamId);
        String text = dispatchNotification(teamId, from, attachment);
        currentSessionId.set(null);
        return text;
    }

    private static String dispatchNotification(String teamId, String from, NotificationAttachment attachment) {

        switch (attachment.getType()) {
            case InviteMember:
                return getInviteText((MemberChangeAttachment) attachment, from);

            case KickMember:
                return getKickText((MemberChangeAttachment) attachment);

            case LeaveTeam:
                return getLeaveText(from);

            case DismissTeam:
                return getDismissText(from);

            case UpdateTeam:
                return getUpdateTeamText(teamId, from, (UpdateTeamAttachment) attachment);

            case PassTeamApply:
                return getPassApplyText((MemberChangeAttachment) attachment);

            case TransferOwner:
                return getTransferOwnerText(from, (MemberChangeAttachment) attachment);

            case AddTeamManager:
                return getAddManagerText((MemberChangeAttachment) attachment);

            case RemoveTeamManager:
                return getRemoveManagerText((MemberChangeAttachment) attachment);

            case AcceptInvite:
                return getAcceptInviteText(from, (MemberChangeAttachment) attachment);

            case MuteTeamMember:
                return getMuteText((MuteMemberAttachment) attachment);

            default:
                // Any attachment type not handled above gives the sender's name followed by a
                // fixed fallback.
                return getUserName(from) + ": unknown message";
        }
    }

    private static String getUserName(String account) {
        return TeamHelper.getDisplayName(currentSessionId.get(), account);
    }

    /**
     * Each id equal to removeId is skipped, and the others become display names joined by commas.
     * For example, ids [a, b, c] with removeId b give "A,C". The trailing comma is deleted
     * afterwards, so at least one id must remain after skipping.
     */
    private static String joinUserNames(List<String> userIds, String removeId) {
        StringBuilder sb = new StringBuilder();
        for (String id : userIds) {
            if (!TextUtils.isEmpty(removeId) && removeId.equals(id)) {
                continue;
            }
            id = getUserName(id);

            sb.append(id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private static String getInviteText(MemberChangeAttachment a, String from) {

        Team team = NimManager.getTeamProvider().getTeam(currentSessionId.get());
        // The inviter is left out of the list of invitees. A team that is missing or of the
        // Advanced type is called a group, and any other type is called a discussion group.
        return getUserName(from) + "邀请" + joinUserNames(a.getTargets(), from) + (team == null || team.getType() == TeamTypeEnum.Advanced ? "加入群" : "加入讨论组");
    }

    private static String getKickText(MemberChangeAttachment a) {
        return "";
    }

    private static String getLeaveText(String from) {
        return "";
    }

    private static String getDismissText(String from) {
        return getUserName(from) + "解散了群";
    }

    private static String getUpdateTeamText(String teamId, String from, UpdateTeamAttachment a) {
        String updateInfo = "未知通知";

        // Each updated field replaces updateInfo, so when several fields change, the text comes
        // from the last entry in the map's iteration order. An empty map keeps the "unknown
        // notice" default.
        Set<Map.Entry<TeamFieldEnum, Object>> entries = a.getUpdatedFields().entrySet();
        for (Map.Entry<TeamFieldEnum, Object> entry : entries) {
            if (entry.getKey() == TeamFieldEnum.Name) {
                updateInfo = TeamHelper.getDisplayName(teamId, from) + "更新了群名称";
            } else if (entry.getKey() == TeamFieldEnum.Introduce) {
                updateInfo = TeamHelper.getDisplayName(teamId, from) + "更新了群介绍";
            } else if (entry.getKey() == TeamFieldEnum.Announcement) {
                updateInfo = "群公告已更新";
            } else if (entry.getKey() == TeamFieldEnum.VerifyType) {
                updateInfo = TeamHelper.getDisplayName(teamId, from) + "更新了群信息";
            } else if (entry.getKey() == TeamFieldEnum.Extension) {
                updateInfo = TeamHelper.getDisplayName(teamId, from) + "更新了群信息";
            } else if (entry.getKey() == TeamFieldEnum.Ext_Server) {
                updateInfo = TeamHelper.getDisplayName(teamId, from) + "更新了群信息";
            } else if (entry.getKey() == TeamFieldEnum.ICON) {
                updateInfo = "群头像已更新";
            } else if (entry.getKey() == TeamFieldEnum.InviteMode) {
                updateInfo = TeamHelper.getDisplayName(teamId, from) + "更新了群信息";
            } else if (entry.getKey() == TeamFieldEnum.TeamUpdateMode) {
                updateInfo = TeamHelper.getDisplayName(teamId, from) + "更新了群信息";
            } else if (entry.getKey() == TeamFieldEnum.BeInviteMode) {
                updateInfo = TeamHelper.getDisplayName(teamId, from) + "更新了群信息";
            } else if (entry.getKey() == TeamFieldEnum.TeamExtensionUpdateMode) {
                updateInfo = TeamHelper.getDisplayName(teamId, from) + "更新了群信息";
            } else if (entry.getKey() == TeamFieldEnum.AllMute) {
                // For AllMute, the value is cast to TeamAllMuteModeEnum. Cancel gives the text for
                // lifting the mute, and any other mode gives the text for muting everyone.
                updateInfo =((TeamAllMuteModeEnum)entry.getValue())== TeamAllMuteModeEnum.Cancel ? "取消群全员禁言":"群全员禁言";
            }else {
                updateInfo = TeamHelper.getDisplayName(teamId, from) + "更新群信息";
            }
        }

        return updateInfo;
    }

    private static String getPassApplyText(MemberChangeAttachment a) {
        // These builders pass null as removeId, so every target appears in the text.
        return "管理员通过用户 " + joinUserNames(a.getTargets(), null) + " 的入群申请";
    }

    private static String getTransferOwnerText(String from, MemberChangeAttachment a) {
        return getUserName(from) + "将群转移给" + joinUserNames(a.getTargets(), null);
    }

    private static String getAddManagerText(MemberChangeAttachment a) {
        return joinUserNames(a.getTargets(), null) + "被任命为管理员";
    }

    private static String getRemoveManagerText(MemberChangeAttachment a) {
        return joinUserNames(a.getTargets(), null) + "被撤销管理员身份";
    }

    private static String getAcceptInviteText(String from, MemberChangeAttachment a) {
        return getUserName(from) + "接受了" + joinUserNames(a.getTargets(), null) + "的入群邀请";
    }

    private static String getMuteText(MuteMemberAttachment a) {
        return joinUserNames(a.getTargets(), null) + "被管理员" + (a.isMute() ? "禁言" : "解除禁言");
    }

}
