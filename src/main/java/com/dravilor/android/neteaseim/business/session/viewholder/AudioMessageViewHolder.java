/*
 * Shows an audio message as a fixed placeholder label, with the avatar, name and status row
 * inherited from TextMessageViewHolder.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;

/**
 * 语音消息：显示类型说明
 */
public class AudioMessageViewHolder extends TextMessageViewHolder {
    public AudioMessageViewHolder(RecyclerMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindData() {
        textView.setText("[语音]");
    }
}
