/*
 * Chat-room variant of the session input panel. It turns the member's role into a code that
 * decides which live controls to show, and it hides or restores those controls when a global
 * layout listener sees the visible window height shrink or grow. Sent text messages carry the role
 * in their remote extension. It relies on the superclass to set up inputText, sendButton and
 * inputContainer before this constructor's body runs.
 */
package com.dravilor.android.neteaseim.business.chatroom.input;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.chatroom.helper.MessageMemberTypes;
import com.dravilor.android.neteaseim.business.session.item.SessionMessageItem;
import com.dravilor.android.neteaseim.business.session.module.SessionHistoryModule;
import com.dravilor.android.neteaseim.business.session.module.input.SessionInputModule;
import com.dravilor.android.neteaseim.business.team.helper.TeamExtensionParser;
import com.dravilor.android.neteaseim.business.team.model.TeamMemberRoleExtension;
import com.dravilor.common.util.AppUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天室消息输入面板。
 */
public class ChatRoomInputPanel extends SessionInputModule {
    private View cameraButton;
    private View shareButton;
    private View messageListContainer;
    /**
     * When null, messages are sent without a role extension and roleCode becomes "-1".
     */
    private TeamMemberRoleExtension memberRole;// 角色信息
    // 当前角色的字符串编码，默认为 -1
    private String roleCode;
    // 可见区域高度变化超过该值时视为键盘弹起或收起
    private final int keyboardHeightThreshold = 150;

    /**
     * The button views must be looked up and roleCode set before updateLiveControls(true), because
     * that method reads both.
     */
    public ChatRoomInputPanel(final SessionHistoryModule sessionHistoryModule, View rootView,
                              List<SessionMessageItem> sessionMessageItems,
                              boolean buttonSwitch, boolean buttonGift,
                              boolean hasRedMessage, TeamMemberRoleExtension memberRoleExtension) {
        super(sessionHistoryModule, rootView, sessionMessageItems, buttonSwitch, buttonGift, hasRedMessage);
        this.memberRole = memberRoleExtension;
        // 获取当前角色类型的字符串表示
        if(null!=memberRoleExtension){
            roleCode= TeamExtensionParser.getRoleCode(memberRoleExtension.getRole());
        }else{
            // "-1" matches none of the codes "1", "2" or "4", so both the camera and share buttons
            // stay hidden.
            roleCode="-1";
        }
        cameraButton = rootView.findViewById(R.id.live_camera_btn);
        shareButton = rootView.findViewById(R.id.live_share_btn);
        messageListContainer = rootView.findViewById(R.id.message_activity_list_view_container);//聊天消息列表
        // Starts in the keyboard-hidden layout.
        updateLiveControls(true);
        // 监听窗口可见区域的变化，以判断软键盘的弹起与收起
        final View decorView = sessionHistoryModule.activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 用于获取Window当前可见区域
            private final Rect windowVisibleDisplayFrame = new Rect();
            // Kept across callbacks. It is 0 until the first layout, so the first callback only
            // records the height.
            private int lastVisibleDecorViewHeight;
            @Override
            public void onGlobalLayout() {
                // 获取当前可见区域
                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                int visibleDecorViewHeight = windowVisibleDisplayFrame.height();
                if (lastVisibleDecorViewHeight != 0) {
                    // For example, going from 1920 to 1100: 1920 > 1100 + 150, so the controls are
                    // hidden. Changes of 150 or less in either direction are ignored.
                    if (lastVisibleDecorViewHeight > visibleDecorViewHeight + keyboardHeightThreshold) {
                        // 说明键盘是弹出状态
                        updateLiveControls(false);
                    } else if (lastVisibleDecorViewHeight + keyboardHeightThreshold < visibleDecorViewHeight) {
                        // The visible height grew by more than the threshold, so the keyboard is
                        // treated as closed and the controls are restored.
                        updateLiveControls(true);
                    }
                }

                // 记录本次可见区域的高度
                lastVisibleDecorViewHeight = visibleDecorViewHeight;
            }
        });

        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action, so the input method takes no default action
                // after the message is sent.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onInputTextChanged(EditText editTextView) {
        super.onInputTextChanged(editTextView);
        // The color changes only when the send button is a TextView: the first color when the
        // input is empty, the second otherwise.
        if (sendButton instanceof TextView) {
            ((TextView) sendButton).setTextColor(TextUtils.isEmpty(editTextView.getText()) ?
                    sessionHistoryModule.activity.getResources().getColor(R.color.common_989CA3) :
                    sessionHistoryModule.activity.getResources().getColor(R.color.common_10c277));
        }
    }

    @Override
    protected void sendMessage() {
        // The keyboard is hidden even for empty text. The layout listener then restores the live
        // controls.
        AppUtils.hideKeyboard(sessionHistoryModule.activity);
        String text = inputText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Builds the same plain text message as createMessage, before any role data is added.
        IMMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(sessionHistoryModule.roomId, text);

        // 扩展，用于传递角色信息
        if (null != memberRole) {
            // A fresh map replaces any extension on the message. Every value is stored as a
            // String, with the role turned into text by string concatenation.
            Map<String, Object> remoteExtMap = new HashMap<>();
            remoteExtMap.put(MessageMemberTypes.TYPE_KEY, "0");
            remoteExtMap.put(MessageMemberTypes.ROLE_TYPE_KEY, ""+memberRole.getRole());
            remoteExtMap.put(MessageMemberTypes.ROLE_NAME_KEY, memberRole.getName());
            message.setRemoteExtension(remoteExtMap);
        }

        // The input is cleared only when the sender reports success, so the text stays for a retry
        // on failure.
        if (sessionHistoryModule.messageSender.sendMessage(message)) {
            resetInput(true);
        }
        // Runs whatever the send result, which undoes any hint set by showReplyHint.
        inputText.setHint(R.string.nim_room_input_default);// 恢复默认提示语

    }

    /**
     * Plain text message for the current room, without the role extension that sendMessage adds.
     */
    @Override
    protected IMMessage createMessage(String text) {
        return ChatRoomMessageBuilder.createChatRoomTextMessage(sessionHistoryModule.roomId, text);
    }


    /**
     * True means the keyboard-hidden layout: the list is visible, the background is translucent,
     * the send button is hidden and the role decides the camera and share buttons. False shows the
     * send button on an opaque background and hides the list and both buttons.
     */
    private void updateLiveControls(boolean visiable) {
        Context context = inputContainer.getContext();
        if(visiable){
            messageListContainer.setVisibility(View.VISIBLE);
            inputContainer.setBackground(context.getResources().getDrawable(com.dravilor.common.R.color.common_c1_transparent));
            sendButton.setVisibility(View.GONE);
            // 角色编码为 1 或 4 时显示相机按钮
            boolean cameraButtonVisiable=("1".equalsIgnoreCase(roleCode)||"4".equalsIgnoreCase(roleCode));
            cameraButton.setVisibility(cameraButtonVisiable?View.VISIBLE:View.GONE);
            // 分享按钮，角色编码为 1、2 或 4 时显示
            boolean shareButtonVisiable=("1".equalsIgnoreCase(roleCode)||"2".equalsIgnoreCase(roleCode)||"4".equalsIgnoreCase(roleCode));
            shareButton.setVisibility(shareButtonVisiable?View.VISIBLE:View.GONE);
        }else{
            // INVISIBLE rather than GONE keeps the list's space in the layout while the keyboard
            // is open.
            messageListContainer.setVisibility(View.INVISIBLE);
            inputContainer.setBackground(context.getResources().getDrawable(com.dravilor.common.R.color.common_c1));
            sendButton.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
    }
    // 输入框为空时显示回复提示；自己的角色信息 memberRole 不变
    public void showReplyHint(TeamMemberRoleExtension tempRole) {
        if (TextUtils.isEmpty(inputText.getText())) {
            String speakTo = sessionHistoryModule.activity.getString(R.string.nim_room_msg_reply, tempRole.getName()).trim();
            inputText.setHint(speakTo);
            inputText.requestFocus();
        }
    }

}
