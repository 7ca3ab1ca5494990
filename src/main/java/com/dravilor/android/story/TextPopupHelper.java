/*
 * Shows a text bubble under an anchor view, with an arrow placed over the anchor's horizontal
 * centre. The PopupWindow and its content are built once in the constructor from the given text.
 * toggle then switches between showing and dismissing it, and isShowing reports which state it is
 * in.
 */
package com.dravilor.android.story;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;

public class TextPopupHelper {

    private Context context;
    private View anchorView;
    private String text;
    private TextView textView;
    private View arrowView;
    private PopupWindow popupWindow;

    public TextPopupHelper(Context context, View anchorView, String text) {
        this.anchorView = anchorView;
        this.context = context;
        this.text = text;
        initView();
    }

    private void initView() {
        popupWindow = new PopupWindow();
        View contentView = View.inflate(context, R.layout.textview_pop_winodw, null);
        arrowView = contentView.findViewById(R.id.arrow);
        textView = contentView.findViewById(R.id.pop_window_textview);
        textView.setText("" + text);
        popupWindow.setContentView(contentView);
        // The popup spans the full width, so the arrow's margin alone lines the bubble up with the
        // anchor.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showPopup() {
        // A blank text never opens the popup, so toggle does nothing for it.
        if (ValidationUtil.isBlank(text)) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        // The arrow's left margin is the anchor's on-screen centre minus 5dp; an anchor at x 100
        // that is 40px wide gives 120px minus dp2px(5).
        layoutParams.setMargins((startX + anchorView.getWidth() / 2) - AppUtils.dp2px(context, 5), 0, 0, 0);
        // Drops the popup 3dp below the anchor with no horizontal offset.
        popupWindow.showAsDropDown(anchorView, 0, AppUtils.dp2px(context, 3));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
    }

    public void toggle() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            showPopup();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
