/*
 * Hosts a chat room's message list and input panel inside a fragment. The host calls init with the
 * room id, role data and joined flag, then calls onEnterRoom once the view exists. onEnterRoom
 * builds one SessionHistoryModule, with this fragment as listener and as message sender. The list
 * controller and the input panel share that module, and the fragment starts observing incoming
 * chat room messages. Incoming messages go to the list controller. Outgoing ones pass through
 * sendMessage, which tags them with the member type and sends them through ChatRoomService.
 * onDestroy stops the observer.
 */
package com.dravilor.android.neteaseim.business.chatroom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.chatroom.helper.MessageMemberTypes;
import com.dravilor.android.neteaseim.business.chatroom.input.ChatRoomInputPanel;
import com.dravilor.android.neteaseim.business.session.module.SessionHistoryModule;
import com.dravilor.android.neteaseim.business.session.module.SessionMessageListener;
import com.dravilor.android.neteaseim.business.session.module.list.SessionHistoryController;
import com.dravilor.android.neteaseim.business.team.model.TeamMemberRoleExtension;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 直播间的聊天室消息：消息列表与输入面板
 */
public class ChatRoomMessageFragment extends Fragment implements SessionMessageListener, SessionHistoryModule.MessageSender {
    private View rootView;
    private String roomId;
    private TeamMemberRoleExtension roleExtension;
    /**
     * When false, the input bar is hidden on entering, so the user can read the room but not type.
     */
    private boolean joined;
    private SessionHistoryController messageListPanel;
    private ChatRoomInputPanel inputPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_chat_room_message_fragment, container, false);
        return rootView;
    }

    /**
     * 进入聊天室前给出房间、角色与是否加入房间
     */
    public void init(String roomId, TeamMemberRoleExtension roleExtension, boolean joined) {
        this.roomId = roomId;
        this.roleExtension = roleExtension;
        this.joined = joined;
    }

    /**
     * 已进入聊天室：建立消息列表、输入面板并开始接收消息
     */
    public void onEnterRoom() {
        // This returns early if the panels already exist, so repeated calls build nothing twice
        // and register the observer only once. It also returns early if onCreateView has not run
        // yet. init must come first, because roomId and roleExtension are read here.
        if (messageListPanel != null || rootView == null) {
            return;
        }
        SessionHistoryModule module = new SessionHistoryModule(getActivity(), roomId, SessionTypeEnum.ChatRoom, this);
        module.messageSender = this;
        messageListPanel = new SessionHistoryController(module, rootView, false, false);
        inputPanel = new ChatRoomInputPanel(module, rootView, null, false, false, false, roleExtension);
        if (!joined) {
            inputPanel.hideInputBar();
        }
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, true);
    }

    @Override
    public void onDestroy() {
        // Passing false removes the observer added in onEnterRoom. This runs even if onEnterRoom
        // never ran.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }

    private final Observer<List<ChatRoomMessage>> incomingObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messageListPanel != null) {
                messageListPanel.onIncomingMessages(messages);
            }
        }
    };

    /**
     * Never consumes the back press, so the host activity always handles it.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the list exists; before onEnterRoom they are dropped.
        if (messageListPanel != null) {
            messageListPanel.onHostActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 发送聊天室消息，带上自己的成员身份
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        // The cast requires a ChatRoomMessage; any other IMMessage throws ClassCastException here.
        ChatRoomMessage chatRoomMessage = (ChatRoomMessage) message;
        // The member type is attached before sending, so it goes out with the message.
        MessageMemberTypes.attachMemberType(chatRoomMessage, roomId);
        // The second argument false marks this as a first send, not a resend.
        NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailed(int code) {
                // The callback may arrive after the fragment has left its activity, and getString
                // needs an attached fragment, so both failure paths check first.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.nim_send_message_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.nim_send_message_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Returns true at once. The send outcome is reported only through the callback, and
        // success shows nothing.
        return true;
    }

    @Override
    public boolean isHistorySupported() {
        return false;
    }

    @Override
    public boolean interceptMessage(IMMessage message) {
        return false;
    }

    /**
     * Deletion, history clearing and session changes need no action in a chat room.
     */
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
