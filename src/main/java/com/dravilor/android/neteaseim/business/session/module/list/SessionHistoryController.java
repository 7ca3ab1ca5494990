/*
 * Loads up to 100 messages of one session into a RecyclerView and then appends live messages that
 * belong to the same session. History comes from the SDK's server pull when remote is set and from
 * the local store otherwise; in both cases the host's interceptMessage filters it. Success,
 * failure and exception all go through onLoaded, which marks the list loaded, refreshes it,
 * scrolls to the end and notifies the load listener. The messages list given to the adapter is the
 * single state every public method changes, and every change ends in refreshMessages.
 */
package com.dravilor.android.neteaseim.business.session.module.list;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.session.module.SessionHistoryModule;
import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：加载本地或漫游的历史消息，追加新消息
 */
public class SessionHistoryController {
    public interface HistoryLoadListener {
        void onLoaded();
    }

    /**
     * Upper bound on messages requested in the single history load.
     */
    private static final int LOAD_COUNT = 100;

    private final SessionHistoryModule module;
    private final RecyclerView listView;
    private final RecyclerMessageAdapter adapter;
    private final List<IMMessage> messages = new ArrayList<>();
    // 只看历史，不接收新消息
    private final boolean recordOnly;
    // 从服务器拉取历史
    private final boolean remote;
    private HistoryLoadListener historyLoadListener;
    private View emptyView;
    /**
     * Set once any load outcome arrives. clearMessages does not reset it.
     */
    private boolean loaded;

    public SessionHistoryController(SessionHistoryModule module, View rootView, boolean recordOnly, boolean remote) {
        this.module = module;
        this.recordOnly = recordOnly;
        this.remote = remote;
        listView = (RecyclerView) rootView.findViewById(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(module.activity));
        adapter = new RecyclerMessageAdapter(module.activity, messages);
        listView.setAdapter(adapter);
        // Starts loading as soon as the view is wired. The result arrives later through the
        // callback.
        loadHistory();
    }

    public void setHistoryLoadListener(HistoryLoadListener listener) {
        this.historyLoadListener = listener;
        // A listener registered after loading finished is called at once, so it cannot miss the
        // event.
        if (loaded && listener != null) {
            listener.onLoaded();
        }
    }

    /**
     * 列表为空时显示的界面，放在列表的父布局里
     */
    public void setEmptyView(View view) {
        // Detaches the previous empty view from wherever it was added before the new one takes its
        // place.
        if (emptyView != null && emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyView = view;
        // The empty view is added as a sibling of the list in the list's parent, so the parent
        // must be a ViewGroup for it to appear.
        if (view != null && listView.getParent() instanceof ViewGroup) {
            ((ViewGroup) listView.getParent()).addView(view);
        }
        updateEmptyView();
    }

    private void loadHistory() {
        // Uses an empty message as the time anchor. Now plus 1 ms keeps messages stamped in the
        // current millisecond inside the range when querying older messages.
        IMMessage anchor = MessageBuilder.createEmptyMessage(module.account, module.sessionType, System.currentTimeMillis() + 1);
        MsgService service = NIMClient.getService(MsgService.class);
        (remote ? service.pullMessageHistory(anchor, LOAD_COUNT, true)
                : service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true))
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> result) {
                        // Replaces rather than appends, so a second load would not duplicate
                        // entries.
                        messages.clear();
                        for (IMMessage m : result) {
                            if (!module.listener.interceptMessage(m)) {
                                messages.add(m);
                            }
                        }
                        onLoaded();
                    }

                    @Override
                    public void onFailed(int code) {
                        // A failed load still completes loading with whatever list is present,
                        // which is empty on first load, so the empty view and listener still fire.
                        onLoaded();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        onLoaded();
                    }
                });
    }

    private void onLoaded() {
        loaded = true;
        refreshMessages();
        scrollToBottom();
        if (historyLoadListener != null) {
            historyLoadListener.onLoaded();
        }
    }

    /**
     * 收到或发出的新消息，属于本会话才显示
     */
    public void onIncomingMessages(List<? extends IMMessage> incoming) {
        // Live messages are dropped in record-only mode.
        if (recordOnly) {
            return;
        }
        boolean added = false;
        for (IMMessage m : incoming) {
            // Keeps only messages whose session type and session id match this session. It skips
            // any message already present per isTheSame, and any the host intercepts. The
            // duplicate scan walks the whole list for each incoming message.
            if (isMyMessage(m) && !contains(m) && !module.listener.interceptMessage(m)) {
                messages.add(m);
                added = true;
            }
        }
        // Refresh and scroll only when something was added, so a batch for other sessions causes
        // no redraw.
        if (added) {
            refreshMessages();
            scrollToBottom();
        }
    }

    /**
     * A sent message goes through the same filter as received ones. If it is already listed, it is
     * not added again.
     */
    public void onMsgSend(IMMessage message) {
        List<IMMessage> list = new ArrayList<>();
        list.add(message);
        onIncomingMessages(list);
    }

    public void clearMessages() {
        messages.clear();
        refreshMessages();
    }

    public void refreshMessages() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private boolean isMyMessage(IMMessage m) {
        // A null session id never matches, which guards the equals call.
        return m.getSessionType() == module.sessionType && m.getSessionId() != null && m.getSessionId().equals(module.account);
    }

    private boolean contains(IMMessage m) {
        for (IMMessage old : messages) {
            if (old.isTheSame(m)) {
                return true;
            }
        }
        return false;
    }

    private void scrollToBottom() {
        if (!messages.isEmpty()) {
            // Positions are zero-based, so the last index is size - 1. For example, 5 messages
            // scroll to position 4.
            listView.scrollToPosition(messages.size() - 1);
        }
    }

    private void updateEmptyView() {
        // With no empty view set, list visibility is never touched.
        if (emptyView != null) {
            emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public boolean onHostBackPressed() {
        return false;
    }

    public void onHostDestroy() {
        // Drops the listener so a load that completes after the host is gone does not call back
        // into it.
        historyLoadListener = null;
    }

    public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
