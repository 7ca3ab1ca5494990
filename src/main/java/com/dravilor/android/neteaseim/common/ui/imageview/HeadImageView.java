/*
 * Image view that shows an avatar cropped to a circle: loadBuddyAvatar looks up the account's
 * avatar URL through NimManager's user info provider and hands it to loadAvatar, which loads it
 * with Glide or falls back to the default image.
 */
package com.dravilor.android.neteaseim.common.ui.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.R;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 圆形头像
 */
public class HeadImageView extends AppCompatImageView {
    // 通知栏等处同步解码头像的尺寸
    public static final int DECODE_AVATAR_SIZE = 64;
    // 预加载头像的尺寸
    public static final int PRELOAD_AVATAR_SIZE = 120;

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按云信账号加载头像
     */
    public void loadBuddyAvatar(String account) {
        // A null account and a provider miss both end in loadAvatar(null), which shows the default
        // image.
        UserInfo info = account == null ? null : NimManager.getUserInfoProvider().getUserInfo(account);
        loadAvatar(info != null ? info.getAvatar() : null);
    }

    public void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(R.drawable.default_avater);
            return;
        }
        // Using the application context keeps the request off this view's activity lifecycle; the
        // default image shows while loading and on error.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_avater).error(R.drawable.default_avater))
                .into(this);
    }
}
