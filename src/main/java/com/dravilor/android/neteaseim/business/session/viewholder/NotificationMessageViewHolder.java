/*
 * Shows a team notification centred, with text built by NotificationTextBuilder from the message
 * and its session id as the team.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import com.dravilor.android.neteaseim.business.session.helper.NotificationTextBuilder;
import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;

/**
 * 群通知消息：居中显示通知文字
 */
public class NotificationMessageViewHolder extends DefaultMessageViewHolder {
    public NotificationMessageViewHolder(RecyclerMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindData() {
        textView.setText(NotificationTextBuilder.getNotificationText(message, message.getSessionId()));
    }
}
