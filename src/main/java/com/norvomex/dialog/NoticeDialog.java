/*
 * Builds a notice dialog from the dialog_text_notice layout, with a header image and text, title,
 * content, a confirm button, an optional close icon and a progress bar. The constructor inflates
 * the layout, binds the views, scales the margins to the screen and wires the confirm button, in
 * that order, because each later step uses fields filled by bindViews. Callers then chain the
 * setters, which return the dialog itself, before showing it. Confirm clicks go to a
 * ButtonClickListener when one is set, and otherwise dismiss the dialog.
 */
package com.norvomex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravilor.common.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {
    private View rootView;

    private LinearLayout contentLayout;
    public ProgressBar progressBar;
    public TextView progressText;
    private ImageView headerImage;
    private TextView headerText;
    private TextView titleText;
    private TextView contentText;
    public TextView confirmButton;
    private ImageView closeImage;
    private View noticeLayout;

    private String message;

    private Context context;

    private ButtonClickListener buttonListener;

    /**
     * The context must be an Activity, because adjustLayoutMargins casts it to reach the window
     * manager.
     */
    public NoticeDialog(@NonNull Context context) {
        super(context, R.style.ProgressHUD);
        this.context = context;
        setTitle("");
        rootView = View.inflate(context, R.layout.dialog_text_notice, null);
        // 装载布局文件
        setContentView(rootView);
        // 设置窗口的参数
        getWindow().getAttributes().gravity = Gravity.CENTER;

        bindViews();
        adjustLayoutMargins();
        setupListeners();
    }

    protected void bindViews() {
        contentLayout = rootView.findViewById(R.id.notice_content_ll);
        headerImage = rootView.findViewById(R.id.notice_header);
        headerText = rootView.findViewById(R.id.notice_header_tv);
        titleText = rootView.findViewById(R.id.notice_title_tv);
        contentText = rootView.findViewById(R.id.notice_content_tv);
        confirmButton = rootView.findViewById(R.id.notice_button);
        closeImage = rootView.findViewById(R.id.close_notice_iv);
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.notice_ll);
        progressText = rootView.findViewById(R.id.progress_txt);
        progressBar = rootView.findViewById(R.id.progress);
    }

    /**
     * 不同手机有自己的尺寸，对内容布局进行自适应
     */
    public void adjustLayoutMargins() {
        WindowManager wm = ((Activity) context).getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Margins scale with the display: on a 1080x1920 screen, 1920 * 0.17 truncates to 326 px
        // top and bottom, and 1080 * 0.08 truncates to 86 px left and right.
        int verticalMargin = (int) (height * 0.17);
        int horizontalMargin = (int) (width * 0.08);
        // The parent of notice_ll must be a LinearLayout, since its layout params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noticeLayout.getLayoutParams();
        layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
    }


    protected void setupListeners() {
        contentLayout.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
    }

    public NoticeDialog showCloseButton() {
        // The close icon gets its click listener only here, so it cannot dismiss the dialog unless
        // this method is called.
        closeImage.setVisibility(View.VISIBLE);
        closeImage.setOnClickListener(this);
        return this;
    }

    public NoticeDialog setButtonListener(ButtonClickListener listener) {
        this.buttonListener = listener;
        return this;
    }

    public NoticeDialog setHeaderImage(@DrawableRes int resourceId) {
        headerImage.setImageResource(resourceId);
        return this;
    }

    public NoticeDialog setTitleText(String text) {
        // Null or empty text is ignored, leaving whatever the layout already shows; the other text
        // setters follow the same rule.
        if (!TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
        return this;
    }

    public NoticeDialog setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            contentText.setText(text);
        }
        return this;
    }

    public NoticeDialog setButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
        return this;
    }

    public NoticeDialog setHeaderText(String text) {
        if (!TextUtils.isEmpty(text)) {
            headerText.setText(text);
            // The header text view is made visible only by this call.
            headerText.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            dismiss();
        } else if (v == confirmButton) {
            // With a listener set, the dialog stays open, and the listener must call dismiss
            // itself if the dialog should close.
            if (buttonListener != null) {
                buttonListener.onClick();
            } else {
                dismiss();
            }
        }
    }

    public interface ButtonClickListener {
        void onClick();
    }
}
