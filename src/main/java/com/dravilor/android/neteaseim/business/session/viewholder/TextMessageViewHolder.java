/*
 * Shows a text message's content in the normal sender row. It is the base for the placeholder
 * holders of other message types.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;

/**
 * 文本消息
 */
public class TextMessageViewHolder extends DefaultMessageViewHolder {
    public TextMessageViewHolder(RecyclerMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isMiddleItem() {
        // Reverses the centred layout of DefaultMessageViewHolder, so text messages get avatar,
        // name and status.
        return false;
    }

    @Override
    protected void bindData() {
        textView.setText(message.getContent());
    }
}
