/*
 * Shows a message's text centred with no avatar, name or status, falling back to the
 * nim_unknown_message string when the content is null. Subclasses reuse its text view and replace
 * bindData.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;

/**
 * 提示消息与未知消息：居中显示文字
 */
public class DefaultMessageViewHolder extends MessageBaseViewHolder {
    protected TextView textView;

    public DefaultMessageViewHolder(RecyclerMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void initViews() {
        // Looks up the body text view inside the layout that create inflated into the content
        // frame. It only works after that inflation.
        textView = (TextView) view(R.id.nim_message_item_text_body);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void bindData() {
        // A null content shows the localized unknown-message string, while an empty string is
        // shown as is.
        textView.setText(message.getContent() != null ? message.getContent() : context.getString(R.string.nim_unknown_message));
    }
}
