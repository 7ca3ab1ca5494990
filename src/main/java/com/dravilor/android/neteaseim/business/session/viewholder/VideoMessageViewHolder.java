/*
 * Shows a video message as a fixed placeholder label, with the avatar, name and status row
 * inherited from TextMessageViewHolder.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;

/**
 * 视频消息：显示类型说明
 */
public class VideoMessageViewHolder extends TextMessageViewHolder {
    public VideoMessageViewHolder(RecyclerMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindData() {
        textView.setText("[视频]");
    }
}
