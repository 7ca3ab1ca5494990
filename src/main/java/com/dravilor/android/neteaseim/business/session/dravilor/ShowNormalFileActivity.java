/*
 * Shows the name, type icon and formatted size of a file message's attachment. launch puts the
 * message into the intent as a Serializable extra. onCreate reads it back, sets up a titled
 * toolbar and fills the two text views.
 */
package com.dravilor.android.neteaseim.business.session.dravilor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.api.options.NimToolBarOptions;
import com.dravilor.android.neteaseim.common.activity.UI;
import com.dravilor.android.neteaseim.common.util.file.FileIconResolver;
import com.dravilor.android.neteaseim.common.util.file.FileSizeFormatter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 尚未下载的文件：显示文件名与大小
 */
public class ShowNormalFileActivity extends UI {
    private static final String EXTRA_MESSAGE = "message";

    public static void launch(Context context, IMMessage message) {
        Intent intent = new Intent(context, ShowNormalFileActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_show_normal_file_activity);
        NimToolBarOptions options = new NimToolBarOptions();
        options.titleResId = R.string.nim_file_preview;
        setToolBar(options);

        // This expects the extra set by launch. A missing extra, or a message whose attachment is
        // not a FileAttachment, throws an exception here.
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        TextView nameView = findView(R.id.file_name_tv);
        TextView sizeView = findView(R.id.file_size_tv);
        nameView.setText(attachment.getDisplayName());
        // The icon is chosen from the display name and drawn above the name text; 0 for the other
        // sides means no drawable there.
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, FileIconResolver.getFileIconRes(attachment.getDisplayName()), 0, 0);
        sizeView.setText(FileSizeFormatter.format(attachment.getSize()));
    }
}
