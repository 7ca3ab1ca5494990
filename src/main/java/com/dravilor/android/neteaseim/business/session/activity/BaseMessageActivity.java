/*
 * Base screen for a conversation, where subclasses supply the layout, toolbar plugins and chat
 * fragment. onCreate sets the layout, calls initPlugins and reads the session id from the
 * "account" extra. It then places the fragment in its container. Back presses go to the fragment
 * first.
 */
package com.dravilor.android.neteaseim.business.session.activity;

import android.os.Bundle;

import com.dravilor.android.neteaseim.business.session.fragment.MessageFragment;
import com.dravilor.android.neteaseim.common.activity.BaseActivity2;
import com.dravilor.android.neteaseim.common.activity.UI;

/**
 * 会话界面基类：放入聊天 fragment
 */
public abstract class BaseMessageActivity extends UI {
    // 聊天对象账号或群id
    protected String sessionId;
    private MessageFragment messageFragment;

    protected abstract MessageFragment createMessageFragment();

    protected abstract int getLayoutId();

    protected abstract void initPlugins();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initPlugins();
        // This is read after initPlugins, so plugin setup cannot use sessionId, while
        // createMessageFragment can.
        sessionId = getIntent().getStringExtra("account");
        messageFragment = createMessageFragment();
        // A subclass may return null to show no fragment; back presses then go straight to the
        // activity.
        if (messageFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(messageFragment.getContainerId(), messageFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 加入顶栏设置
     */
    protected void addPlugin(BaseActivity2 options) {
        setToolBar(options);
    }

    @Override
    public void onBackPressed() {
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
