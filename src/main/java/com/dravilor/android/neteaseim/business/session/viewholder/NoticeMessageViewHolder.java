/*
 * Shows a team notice as its tips text, centred with no avatar because the
 * DefaultMessageViewHolder layout is inherited.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import com.dravilor.android.neteaseim.business.session.extension.NoticeAttachment;
import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;

/**
 * 群公告消息：居中显示公告提示
 */
public class NoticeMessageViewHolder extends DefaultMessageViewHolder {
    public NoticeMessageViewHolder(RecyclerMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindData() {
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        // A notice without a payload shows empty text rather than failing.
        textView.setText(attachment.getNotice() != null ? attachment.getNotice().tips : "");
    }
}
