/*
 * A fragment that shows a point-to-point session's message list with the input bar hidden. When
 * the list is empty it shows a placeholder whose text depends on the session id. It resets that
 * session's unread counter in UnreadCountStore and then asks NeteaseImComponent to refresh the
 * unread counts.
 */
package com.dravilor.android.neteaseim.business.session.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.neteaseim.NeteaseImComponent;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.store.UnreadCountStore;
import com.dravilor.common.media.ImageLoader2;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 点对点聊天界面
 */
public class MessagePushFragment extends MessageFragment {
    String sessionAccount;

    /**
     * ***************************************** 生命周期 *******************************************
     */

    public static Fragment newInstance(String account) {
        Bundle extras = new Bundle();
        extras.putString("account", account);
        extras.putSerializable("type", SessionTypeEnum.P2P);

        MessagePushFragment fragment = new MessagePushFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The user id is set before the superclass setup runs, so anything that setup calls, such
        // as initSession, already sees the account whose counters are reset.
        sessionAccount = UnreadCountStore.getUserId();
        super.onActivityCreated(savedInstanceState);
        // This runs after super, so it acts on the input panel the superclass setup has left in
        // place.
        inputPanel.hideInputBar();
    }

    public void initAitManager() {

    }

    @Override
    public boolean shouldLoadHistory() {
        return true;
    }


    @Override
    public boolean shouldShowReadReceipt() {
        return true;
    }

    @Override
    public View createMessageListView() {
        // If the fragment is not attached or has no context, there is nothing to inflate the empty
        // view with, so the superclass view is used.
        if (!isAdded() || getContext() == null) {
            return super.createMessageListView();
        }
        View view = View.inflate(getContext(), R.layout.message_empty_view, null);
        SimpleDraweeView stateImage = (SimpleDraweeView) view.findViewById(R.id.sdv_empty_state);
        TextView stateText = (TextView) view.findViewById(R.id.tv_multi_state);
        ImageLoader2.displayResourceImage(getContext(), stateImage, R.drawable.empty_empty);
        // Only two fixed session ids, matched without regard to case, get their own text. Any
        // other id, or an empty one, keeps the text the layout already has.
        if (!TextUtils.isEmpty(sessionId)) {
            if (sessionId.equalsIgnoreCase("kaistartcomment001")) {
                stateText.setText(R.string.empty_comment_message);
            } else if (sessionId.equalsIgnoreCase("kaistartnotice001")) {
                stateText.setText(R.string.empty_notice_message);
            }
        }
        return view;
    }

    public void initSession() {
        // Only the counter whose id matches is set to zero. The refresh below runs even when
        // sessionId is empty or matches neither id.
        if (!TextUtils.isEmpty(sessionId)) {
            if (sessionId.equalsIgnoreCase("kaistartcomment001")) {
                UnreadCountStore.setCommentUnreadCount(sessionAccount, 0);
            }
            if (sessionId.equalsIgnoreCase("kaistartnotice001")) {
                UnreadCountStore.setNoticeUnreadCount(sessionAccount, 0);
            }
        }
        NeteaseImComponent.refreshUnreadCount();
    }
}
