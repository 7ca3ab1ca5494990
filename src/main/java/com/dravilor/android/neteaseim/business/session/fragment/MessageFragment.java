package com.dravilor.android.neteaseim.business.session.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dravilor.android.neteaseim.NeteaseImComponent;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.session.helper.MessageListenerRegistry;
import com.dravilor.android.neteaseim.business.session.module.SessionHistoryModule;
import com.dravilor.android.neteaseim.business.session.module.SessionMessageListener;
import com.dravilor.android.neteaseim.business.session.module.input.SessionInputModule;
import com.dravilor.android.neteaseim.business.session.module.list.SessionHistoryController;
import com.dravilor.android.neteaseim.business.team.helper.TeamExtensionParser;
import com.dravilor.android.neteaseim.business.team.model.TeamExtension;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 聊天界面：消息列表与输入面板
 */
public class MessageFragment extends Fragment implements SessionMessageListener, SessionHistoryModule.MessageSender {
    protected View rootView;
    // 聊天对象账号或群id
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    // 群的扩展信息，仅群聊
    protected TeamExtension teamExtension;
    protected List<TeamMember> teamMembers;
    protected SessionHistoryModule sessionHistoryModule;
    protected SessionInputModule inputPanel;
    protected SessionHistoryController messageListPanel;
    private int containerId;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString("account");
            sessionType = (SessionTypeEnum) args.getSerializable("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NimManager.getTeamProvider().getTeamById(sessionId);
            if (team != null && !TextUtils.isEmpty(team.getExtServer())) {
                teamExtension = TeamExtensionParser.parse(team.getExtServer());
            }
        }
        sessionHistoryModule = new SessionHistoryModule(getActivity(), sessionId, sessionType, this);
        sessionHistoryModule.messageSender = this;
        messageListPanel = new SessionHistoryController(sessionHistoryModule, rootView, false, shouldLoadHistory());
        messageListPanel.setEmptyView(createMessageListView());
        inputPanel = new SessionInputModule(sessionHistoryModule, rootView, null, false, false, false);
        initAitManager();
        initSession();
        registerObservers(true);
    }

    @Override
    public void onDestroy() {
        registerObservers(false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sessionId != null) {
            NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        }
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
        MessageListenerRegistry.getInstance().registerListener(clearListener, register);
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messageListPanel != null) {
                messageListPanel.onIncomingMessages(messages);
            }
        }
    };

    /**
     * 聊天记录被清空（群设置里）时清空列表
     */
    private final MessageListenerRegistry.MessageListener clearListener = new MessageListenerRegistry.MessageListener() {
        @Override
        public void onText(String text) {
            if (text != null && text.equals(sessionId) && messageListPanel != null) {
                messageListPanel.clearMessages();
                onHistoryCleared();
            }
        }

        @Override
        public void onMessage(IMMessage message) {
        }
    };

    /**
     * 进入会话：清除该会话的未读，并发布新的未读总数
     */
    public void initSession() {
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
        NeteaseImComponent.refreshUnreadCount();
    }

    public void initAitManager() {
    }

    /**
     * 是否从服务器拉取历史消息，默认只读本地
     */
    public boolean shouldLoadHistory() {
        return false;
    }

    public boolean shouldShowReadReceipt() {
        return false;
    }

    /**
     * 列表为空时显示的界面，null 表示不显示
     */
    public View createMessageListView() {
        return null;
    }

    public boolean isMessageAllowed(IMMessage message) {
        return true;
    }

    /**
     * 发送消息，不允许发送时返回 false
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        if (!isMessageAllowed(message)) {
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailed(int code) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.nim_send_message_failed, Toast.LENGTH_SHORT).show();
                }
                refreshMessages();
            }

            @Override
            public void onException(Throwable exception) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.nim_send_message_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
        messageListPanel.onMsgSend(message);
        return true;
    }

    public void refreshMessages() {
        if (messageListPanel != null) {
            messageListPanel.refreshMessages();
        }
    }

    public boolean onBackPressed() {
        return messageListPanel != null && messageListPanel.onHostBackPressed();
    }

    @Override
    public boolean isHistorySupported() {
        return true;
    }

    @Override
    public boolean interceptMessage(IMMessage message) {
        return false;
    }

    @Override
    public void onMessageDeleted(IMMessage message) {
    }

    @Override
    public void onHistoryCleared() {
    }

    @Override
    public void onSessionChanged() {
    }
}
