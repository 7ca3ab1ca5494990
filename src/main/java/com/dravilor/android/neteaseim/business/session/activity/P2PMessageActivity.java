/*
 * One-to-one chat screen built on BaseMessageActivity. start puts the peer account and
 * customization into the intent. The base onCreate reads the account as sessionId and adds the
 * fragment, and then the title is set to the peer's name.
 */
package com.dravilor.android.neteaseim.business.session.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.api.options.NimToolBarOptions;
import com.dravilor.android.neteaseim.business.session.fragment.MessageFragment;
import com.dravilor.android.neteaseim.init.model.session.SessionCustomization;
import com.dravilor.android.neteaseim.NimManager;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 单聊界面
 */
public class P2PMessageActivity extends BaseMessageActivity {

    public static void start(Context context, String account, SessionCustomization customization) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", customization);
        intent.setClass(context, P2PMessageActivity.class);
        // An Application context has no activity task to start into, so NEW_TASK is added only in
        // that case.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // CLEAR_TOP with SINGLE_TOP reuses a chat screen already in the stack and removes the
        // screens above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo info = NimManager.getUserInfoProvider().getUserInfo(sessionId);
        // sessionId was set by super.onCreate. The title falls back to the account id when no user
        // info or name is known.
        setTitle(info != null && info.getName() != null ? info.getName() : sessionId);
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // All extras are passed on, so the fragment receives the account and customization plus
        // the type added next.
        Bundle args = getIntent().getExtras();
        args.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initPlugins() {
        addPlugin(new NimToolBarOptions());
    }
}
