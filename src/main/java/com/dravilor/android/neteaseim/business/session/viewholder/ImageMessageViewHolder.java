/*
 * Shows an image message as a fixed placeholder label, with the avatar, name and status row
 * inherited from TextMessageViewHolder.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;

/**
 * 图片消息：显示类型说明
 */
public class ImageMessageViewHolder extends TextMessageViewHolder {
    public ImageMessageViewHolder(RecyclerMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindData() {
        textView.setText("[图片]");
    }
}
