/*
 * Shows a file message as an icon, its display name and a status line, and opens the file when the
 * row is opened. bindData stores the message's FileAttachment in a field that the show helpers and
 * openFile then read, so openFile relies on bindData having run for the current message. When the
 * attachment has a local path, the status line shows only the size. Otherwise it shows the size
 * plus a downloaded or not-downloaded label, chosen by whether the save path exists on disk.
 * openFile tries the attachment path first, then the save path, and opens a preview screen when
 * neither file exists.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.session.dravilor.ShowNormalFileActivity;
import com.dravilor.android.neteaseim.common.util.file.FileIconResolver;
import com.dravilor.android.neteaseim.common.util.file.FileSizeFormatter;
import com.dravilor.android.neteaseim.common.util.file.FileUtils;
import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;
import com.dravilor.common.media.FileIntentFactory;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;

/**
 * desc   : 普通文件
 */
public class FileMessageViewHolder extends MessageBaseViewHolder {

    private ImageView iconImage;
    private TextView nameText;
    private TextView statusText;
    private ProgressBar progressBar;
    /**
     * Replaced on every bindData with the current message's attachment and null before the first
     * bind.
     */
    private FileAttachment fileAttachment;

    public FileMessageViewHolder(RecyclerMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_message_item_file;
    }

    @Override
    protected void initViews() {
        iconImage = (ImageView) view.findViewById(R.id.message_item_file_icon_image);
        nameText = (TextView) view.findViewById(R.id.message_item_file_name_label);
        statusText = (TextView) view.findViewById(R.id.message_item_file_status_label);
        progressBar = (ProgressBar) view.findViewById(R.id.message_item_file_transfer_progress_bar);
    }

    @Override
    protected void bindData() {
        fileAttachment = (FileAttachment) message.getAttachment();
        String path = fileAttachment.getPath();
        showFileIcon();
        // Only the path string is checked here; whether a file actually exists at that path is not
        // tested.
        if (!TextUtils.isEmpty(path)) {
            // 已有本地路径，显示文件大小
            showFileSize();
        } else {
            AttachStatusEnum status = message.getAttachStatus();
            // Only these four states are handled. For transferring, only the progress bar is
            // hidden and the status text keeps whatever it last showed.
            switch (status) {
                case def:
                case fail:
                case transferred:
                    showDownloadState();
                    break;
                case transferring:
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void showFileSize() {
        statusText.setVisibility(View.VISIBLE);
        String fileSize = FileSizeFormatter.format(fileAttachment.getSize());
        statusText.setText(fileSize + "");
        progressBar.setVisibility(View.GONE);
    }

    private void showFileIcon() {
        int fileIcon = FileIconResolver.getFileIconRes(fileAttachment.getDisplayName());
        iconImage.setImageResource(fileIcon);
        nameText.setText(fileAttachment.getDisplayName());
    }

    private void showDownloadState() {
        statusText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        StringBuilder builder = new StringBuilder();
        builder.append(FileSizeFormatter.format(fileAttachment.getSize()));
        builder.append("  ");
        // The save path is checked on disk, so a file downloaded earlier is reported as downloaded
        // even though the attachment's own path is empty.
        if (FileUtils.isFileExists(fileAttachment.getPathForSave())) {
            builder.append(context.getString(R.string.file_transfer_state_downloaded));
        } else {
            builder.append(context.getString(R.string.file_transfer_state_undownload));
        }

        statusText.setText(builder.toString());
    }

    @Override
    protected void openFile() {
        String path = fileAttachment.getPath();
        String pathname = fileAttachment.getPathForSave();
        String name = fileAttachment.getDisplayName();
        // The extension given to the intent factory is the last dot-separated piece of the display
        // name: "report.v2.pdf" gives "pdf", and a name without a dot gives the whole name.
        String[] split = name.split("\\.");
        if (FileUtils.isFileExists(path)) {
            // Any exception from building the intent or starting the activity, for example when no
            // app handles the type, is printed and swallowed. The tap then does nothing instead of
            // crashing.
            try {
                Intent intent = FileIntentFactory.createOpenIntent(path, split[split.length - 1]);
                if (intent != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (FileUtils.isFileExists(pathname)) {
            try {
                Intent intent = FileIntentFactory.createOpenIntent(pathname, split[split.length - 1]);
                if (intent != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //展示预览页
            ShowNormalFileActivity.launch(context, message);
        }
    }
}
