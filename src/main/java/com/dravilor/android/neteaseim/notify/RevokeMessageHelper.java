/*
 * Builds the Chinese tip shown in place of a revoked message, choosing the wording from who wrote
 * the message, who revoked it and the session type. The public method handles revokes by the
 * author and hands revokes by someone else to the team variant, which names the revoker by role.
 */
package com.dravilor.android.neteaseim.notify;

import android.text.TextUtils;

import com.dravilor.android.neteaseim.business.team.helper.TeamHelper;
import com.dravilor.android.neteaseim.NimManager;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * 消息撤回工具类
 */

public class RevokeMessageHelper {
    /**
     * 获取撤回提示语
     */
    public static String getRevokeMessageText(IMMessage item, String revokeAccount) {
        // The author is normally the sender, but a robot message sent by the robot takes the
        // robot's account, so a revoke by the user who asked the robot counts as someone else's.
        String account = item.getFromAccount();
        if (item.getMsgType() == MsgTypeEnum.robot) {
            RobotAttachment attachment = (RobotAttachment) item.getAttachment();
            if (attachment.isRobotSend()) {
                account = attachment.getFromRobotAccount();
            }
        }
        // A non-empty revokeAccount other than that author means someone else revoked it, so the
        // team wording is used.
        if (!TextUtils.isEmpty(revokeAccount) && !revokeAccount.equals(account)) {
            return getTeamRevokeText(item.getSessionId(), item.getSessionType(), revokeAccount);
        }

        String name = "";
        // Team wording uses the member's display name; P2P says "you" when the current account
        // sent the message and "the other party" otherwise; other session types get no name in
        // front.
        if (item.getSessionType() == SessionTypeEnum.Team) {
            name = TeamHelper.getTeamMemberDisplayName(item.getSessionId(), item.getFromAccount());
        } else if (item.getSessionType() == SessionTypeEnum.P2P) {
            name = item.getFromAccount().equals(NimManager.getAccount()) ? "你" : "对方";
        }
        name += "撤回了一条消息";
        return name;
    }

    /**
     * 获取雇员撤回提示语
     *
     * @param teamId      群ID
     */
    private static String getTeamRevokeText(String teamId, SessionTypeEnum sessionType, String revokeAccount) {
        String name = "";
        if (sessionType == SessionTypeEnum.Team) {
            // In a team the current account is named "you". Otherwise the revoker's team nick is
            // prefixed as admin when the member is a manager or is not found, or as owner for the
            // owner, and other member types get no prefix.
            if (NimManager.getAccount().equals(revokeAccount)) {
                name = "你";
            } else {
                TeamMember member = NimManager.getTeamProvider().getTeamMember(teamId, revokeAccount);
                String nickName = TeamHelper.getTeamNickName(teamId, revokeAccount);
                if (member == null || member.getType() == TeamMemberType.Manager) {
                    name = "管理员 " + nickName + " ";
                } else if (member.getType() == TeamMemberType.Owner) {
                    name = "群主 " + nickName + " ";
                }
            }
            name += "撤回了一条成员消息";
        } else {
            name = "撤回了一条消息";
        }
        return name;
    }

}
