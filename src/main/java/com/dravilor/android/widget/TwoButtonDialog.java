/*
 * Shows a centred two-button dialog configured through TwoButtonDialogBuilder. The builder
 * collects a title, content, button labels, a cancelable flag and a listener. Its show() dismisses
 * any dialog it showed earlier and then builds a new TwoButtonDialog that reads those fields. The
 * constructor inflates the layout, pads it from the screen size and lets the listener reach the
 * edit text and title views and supply an extra view. The dialog's show() then applies the
 * builder's text and wires both buttons to the listener, and dismissing calls the listener's
 * onDismiss.
 */
package com.dravilor.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.TintContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.common.util.AppUtils;
import com.dravilor.common.widget.StringUtils;
import com.dravilor.mobile.widget.R;

public class TwoButtonDialog extends Dialog {

    private TwoButtonDialogBuilder builder;

    private View contentView;

    /**
     * The optional hooks have empty defaults. Button clicks never close the dialog on their own,
     * so the builder passed in lets the listener call dismissExisting.
     */
    public static abstract class TwoButtonDialogListener {
        public abstract void onLeftClick(TwoButtonDialogBuilder builder);

        public abstract void onRightClick(TwoButtonDialogBuilder builder);

        public abstract void onDismiss();

        public void onEditTextReady(EditText editText){
            // DO NOTHING BY DEFAULT;
        }

        public void onTitleReady(TextView textView) {
            // DO NOTHING BY DEFAULT;
        }

        public View getExpandView() {
            return null;
        }
    }

    public static class TwoButtonDialogBuilder {

        private Context context;

        private TwoButtonDialog dialog;

        private boolean cancelable = true;

        private String title, content, leftText, rightText;

        private TwoButtonDialogListener listener;

        public TwoButtonDialogBuilder(Context context) {
            // A TintContextWrapper is unwrapped because applyPadding later casts the context to
            // Activity; if unwrapping returns null, the original context is kept.
            if (context instanceof TintContextWrapper) {
                this.context = AppUtils.unwrapContext(context);
            }
            if(this.context == null){
                this.context = context;
            }
        }

        public TwoButtonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TwoButtonDialogBuilder setListener(TwoButtonDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public TwoButtonDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public TwoButtonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TwoButtonDialogBuilder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public TwoButtonDialogBuilder setRightText(String text) {
            this.rightText = text;
            return this;
        }

        public TwoButtonDialogBuilder show() {
            // Each call builds a fresh dialog, and a previous one that is still showing is
            // dismissed first, which fires that dialog's onDismiss.
            dismissExisting();
            dialog = new TwoButtonDialog(context, this);
            dialog.show();
            return this;
        }

        public TwoButtonDialogBuilder setMessage(String content) {
            return setContent(content);
        }

        public void dismissExisting() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void show() {
        // The builder's values are applied here rather than in the constructor.
        setCancelable(builder.cancelable);
        // Content is shown only when it is not blank; otherwise the view keeps its layout
        // visibility.
        if (!StringUtils.isBlank(builder.content)) {
            TextView textView = (TextView) contentView.findViewById(R.id.dialog_content);
            textView.setVisibility(View.VISIBLE);
            textView.setText(builder.content);
        }

        if (!StringUtils.isBlank(builder.title)) {
            ((TextView) contentView.findViewById(R.id.dialog_title)).setText(builder.title);
        }

        Button leftButton = (Button) contentView.findViewById(R.id.dialog_left_button);
        Button rightButton = (Button) contentView.findViewById(R.id.dialog_right_button);
        // Blank labels leave the layout's default button text in place.
        if (!StringUtils.isBlank(builder.leftText)) {
            leftButton.setText(builder.leftText);
        }
        if (!StringUtils.isBlank(builder.rightText)) {
            rightButton.setText(builder.rightText);
        }
        if (!StringUtils.isBlank(builder.title)) {
            ((TextView) contentView.findViewById(R.id.dialog_title)).setText(builder.title);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing; with one, the dialog stays open
                // unless the listener dismisses it.
                if (builder.listener != null) {
                    builder.listener.onLeftClick(builder);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onRightClick(builder);
                }
            }
        });
        super.show();
    }

    public void dismiss() {
        super.dismiss();
        // The listener is told only after the window has been dismissed.
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }


    /**
     * Private, so dialogs are created only through the builder's show(); the listener hooks below
     * run before the dialog is shown.
     */
    private TwoButtonDialog(Context context, TwoButtonDialogBuilder builder) {
        super(context, R.style.ProgressHUD);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_simple_two_button, null);
        setTitle("");
        setContentView(contentView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        this.builder = builder;
        // The builder must be assigned before this call, since applyPadding reads builder.context.
        applyPadding();
        //populate builder to dialog
        if (builder.listener != null){
            //populate edit text
            builder.listener.onEditTextReady((EditText)findViewById(R.id.dialog_et));

            //populate title instance
            builder.listener.onTitleReady((TextView) findViewById(R.id.dialog_title));

            //populate expand view
            LinearLayout expandViewContainer = (LinearLayout) findViewById(R.id.dialog_expend_view);
            // A null expand view hides the container, and a non-null one is added and shown.
            // Without a listener none of these hooks run.
            View view = builder.listener.getExpandView();
            if(view != null) {
                expandViewContainer.setVisibility(View.VISIBLE);
                expandViewContainer.addView(view);
            }else{
                expandViewContainer.setVisibility(View.GONE);
            }
        }
    }

    public void applyPadding(){
        // The context must be an Activity. The padding uses the same shares as NoticeDialog:
        // 1080×1920 pixels gives 86 on the left and right and 326 on the top and bottom.
        Activity activity = (Activity) builder.context;
        WindowManager wm = activity.getWindowManager();
        int mwidth = wm.getDefaultDisplay().getWidth();
        int mheight = wm.getDefaultDisplay().getHeight();
        double vpad = 0.17;
        double hpad = 0.08;
        int vpadPixel = (int) (mheight * vpad);
        int hpadPixel = (int) (mwidth * hpad);
        contentView.setPadding(hpadPixel, vpadPixel, hpadPixel, vpadPixel);
    }
}
