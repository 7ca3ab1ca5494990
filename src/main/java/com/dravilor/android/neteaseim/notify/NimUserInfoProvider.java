/*
 * Supplies the IM SDK with user data for message notifications by delegating lookups to the
 * providers held by NimManager. getAvatarForMessageNotifier decodes a person's avatar or a team's
 * icon and falls back to a bundled drawable. getDisplayNameForMessageNotifier prefers a contact
 * alias and, in teams, a team display name for the member.
 */
package com.dravilor.android.neteaseim.notify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.team.helper.TeamHelper;
import com.dravilor.android.neteaseim.NimManager;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 用户信息提供者
 *
 */

public class NimUserInfoProvider implements UserInfoProvider {

    /**
     * Used only to load the fallback drawables.
     */
    private Context context;

    public NimUserInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public UserInfo getUserInfo(String account) {
        return NimManager.getUserInfoProvider().getUserInfo(account);
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionTypeEnum, String account) {
        Bitmap bitmap = null;
        int resId = R.drawable.default_avater;
        // resId starts as the default avatar and is switched to the team drawable for teams; any
        // other session type goes straight to that default.
        if (SessionTypeEnum.P2P == sessionTypeEnum) {
            UserInfo userInfo = getUserInfo(account);
            if (userInfo != null) {
                bitmap = NimManager.getImageLoader().decodeBitmap(userInfo.getAvatar());
            }
        } else if (SessionTypeEnum.Team == sessionTypeEnum) {
            Team team = NimManager.getTeamProvider().getTeamById(account);
            if (team != null) {
                bitmap = NimManager.getImageLoader().decodeBitmap(team.getIcon());
            }
            // The team fallback is chosen even when the team is found, so it still applies if the
            // icon fails to decode.
            resId = R.drawable.hot_crowd;
        }
        if (bitmap == null) {
            Drawable drawable = context.getResources().getDrawable(resId);
            // A drawable that is not a BitmapDrawable leaves bitmap null, and that null is what
            // the method returns.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return bitmap;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        String nick = null;
        if (sessionType == SessionTypeEnum.P2P) {
            nick = NimManager.getContactProvider().getAlias(account);
        } else if (sessionType == SessionTypeEnum.Team) {
            nick = NimManager.getContactProvider().getAlias(account);
            // In a team, an empty alias falls back to the helper's display name for that member in
            // that session.
            if (TextUtils.isEmpty(nick)) {
                nick = TeamHelper.getDisplayNameForNotifier(sessionId, account);
            }
        }

        // Empty names, and any session type other than P2P or Team, give null rather than an empty
        // string.
        if (TextUtils.isEmpty(nick)) {
            return null;
        }

        return nick;
    }
}
