/*
 * Shows a notification-centre message as its title and content in the text-message row. Tapping
 * the body opens the attached URL through Navigator. Both methods cast the attachment to
 * MessageNoticeAttachment, so this holder must only receive messages carrying that type.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import com.dravilor.android.neteaseim.business.session.extension.MessageNoticeAttachment;
import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;
import com.dravilor.android.router.goods.Navigator;

/**
 * 通知中心的通知：显示标题与内容，点击打开通知链接
 */
public class MessageNoticeViewHolder extends TextMessageViewHolder {
    public MessageNoticeViewHolder(RecyclerMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindData() {
        MessageNoticeAttachment attachment = (MessageNoticeAttachment) message.getAttachment();
        // A null title or content becomes an empty string so the concatenation below never shows
        // "null".
        String title = attachment.getTitle() == null ? "" : attachment.getTitle();
        String content = attachment.getContent() == null ? "" : attachment.getContent();
        // An empty title shows only the content. Otherwise the title goes on its own line above
        // the content, so title "A" with content "B" shows "A", a line break, then "B".
        textView.setText(title.isEmpty() ? content : title + "\n" + content);
    }

    @Override
    protected void openFile() {
        MessageNoticeAttachment attachment = (MessageNoticeAttachment) message.getAttachment();
        // A null or empty URL makes the tap do nothing.
        if (attachment.getUrl() != null && !attachment.getUrl().isEmpty()) {
            Navigator.openShareUrl(attachment.getUrl(), "", false, null);
        }
    }
}
