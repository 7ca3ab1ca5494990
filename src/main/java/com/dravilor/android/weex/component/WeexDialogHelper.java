/*
 * Shows native dialogs requested from Weex JavaScript. The constructor parses JSON into a
 * DialogBean and dispatches on its type. "confirm" gets two buttons and "alert" gets one. "input"
 * gets two buttons only when both button names are given. "checkbox" and other types show nothing.
 * Clicks return a JSON string through the JSCallback: "index" is "0" for the left button and "1"
 * for confirm, and "inputValue" is added when the input field is visible. Ready callbacks from the
 * dialogs apply alignment and input styling from the bean.
 */
package com.dravilor.android.weex.component;

import android.app.DialogFragment;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dravilor.android.weex.bean.DialogBean;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.ValidationUtil;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexDialogHelper {

    public WeexDialogHelper(String data, final JSCallback callback, final Context context) {
        try {
            Gson gson = new Gson();
            // Malformed JSON throws JsonSyntaxException, caught below, so no dialog appears and
            // the callback is never invoked. Null or empty data gives a null bean and likewise
            // shows nothing.
            final DialogBean dialogBean = gson.fromJson(data, DialogBean.class);
            if (dialogBean != null) {
                if ("confirm".equals(dialogBean.getType())) {
                    showConfirmDialog(dialogBean, callback, context);
                } else if ("alert".equals(dialogBean.getType())) {
                    showAlertDialog(dialogBean, callback, context);
                } else if ("input".equals(dialogBean.getType())) {
                    // An input request with a confirm name but no cancel name falls back to the
                    // one-button dialog.
                    if (!TextUtils.isEmpty(dialogBean.getConfirmName()) && !TextUtils.isEmpty(dialogBean.getCancelName())) {
                        showConfirmDialog(dialogBean, callback, context);
                    } else {
                        showAlertDialog(dialogBean, callback, context);
                    }
                } else if ("checkbox".equals(dialogBean.getType())) {

                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public void showConfirmDialog(final DialogBean dialogBean, final JSCallback callback, Context mContext) {
        if (dialogBean == null) return;
        TwoButtonDialog.TwoButtonDialogBuilder builder = new TwoButtonDialog.TwoButtonDialogBuilder(mContext);
        if (!ValidationUtil.isBlank(dialogBean.getTitle())) {
            builder.setContent("" + dialogBean.getTitle());
        }
        if (!ValidationUtil.isBlank(dialogBean.getContent())) {
            builder.setTitle("" + dialogBean.getContent());
        }
        if (!ValidationUtil.isBlank(dialogBean.getCancelName())) {
            builder.setLeftText("" + dialogBean.getCancelName());
        }
        if (!ValidationUtil.isBlank(dialogBean.getConfirmName())) {
            builder.setRightText("" + dialogBean.getConfirmName());
        }
        builder.setListener(new TwoButtonDialog.TwoButtonDialogListener() {

            // Captured when the dialog reports its EditText, then read when the right button is
            // clicked.
            private EditText inputText;

            @Override
            public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                JSONObject result = new JSONObject();
                try {
                    // The index is sent as a string, giving {"index":"0"}.
                    result.put("index", "0");
                    callback.invoke(result.toString());
                } catch (JSONException e) {
                    Logger.error(e.getMessage());
                }
                builder.dismissExisting();
            }

            @Override
            public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                JSONObject result = new JSONObject();
                try {
                    result.put("index", "1");
                    // Only input-type dialogs make the field visible, so confirm dialogs return
                    // just the index.
                    if (inputText != null && inputText.getVisibility() == View.VISIBLE) {
                        result.put("inputValue", inputText.getText().toString());
                    }
                    callback.invoke(result.toString());
                } catch (JSONException e) {
                    Logger.error(e.getMessage());
                }
                builder.dismissExisting();
            }

            @Override
            public void onTitleReady(TextView title) {
                applyContentAlign(dialogBean, title);
            }

            @Override
            public void onEditTextReady(EditText inputText) {
                this.inputText = inputText;
                applyInputStyle(dialogBean, inputText);
            }

            @Override
            public void onDismiss() {

            }
        });
        builder.show();
    }

    public void showAlertDialog(final DialogBean dialogBean, final JSCallback callback, Context mContext) {
        if (dialogBean == null) return;
        SingleButtonDialog.DialogBuilder builder = new SingleButtonDialog.DialogBuilder(mContext);
        if (!ValidationUtil.isBlank(dialogBean.getTitle())) {
            builder.setTitle("" + dialogBean.getTitle());
        }
        if (!ValidationUtil.isBlank(dialogBean.getContent())) {
            builder.setContent("" + dialogBean.getContent());
        }
        if (!ValidationUtil.isBlank(dialogBean.getConfirmName())) {
            builder.setBtnString("" + dialogBean.getConfirmName());
        }
        builder.setCallback(new FullScreenDialog.DialogListener() {

            private EditText inputText;

            @Override
            public void onHideClick(DialogFragment fragment) {
                JSONObject result = new JSONObject();
                try {
                    // The single button reports "1", the same as a confirm button, so the script
                    // can treat both alike.
                    result.put("index", "1");
                    if (inputText != null && inputText.getVisibility() == View.VISIBLE) {
                        result.put("inputValue", inputText.getText().toString());
                    }
                    callback.invoke(result.toString());
                } catch (JSONException e) {
                    Logger.error(e.getMessage());
                }
                // dismissAllowingStateLoss still dismisses after the activity has saved its state,
                // instead of throwing IllegalStateException.
                fragment.dismissAllowingStateLoss();
            }

            @Override
            public void onContentViewReady(TextView text) {
                applyContentAlign(dialogBean, text);
            }

            @Override
            public void onEditTextReady(EditText editText) {
                this.inputText = editText;
                applyInputStyle(dialogBean, editText);
            }

            @Override
            public void onDismiss() {

            }
        });
        builder.show();
    }

    /**
     * Only the "input" type shows the field. inputValue is used as a hint, not as prefilled text.
     * Keyboard type "num" selects numeric input, and any other value selects text.
     */
    private void applyInputStyle(DialogBean dialogBean, EditText inputText) {
        if ("input".equals(dialogBean.getType())) {
            inputText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dialogBean.getInputValue())) {
                inputText.setHint(dialogBean.getInputValue());
            }
            inputText.setInputType("num".equals(dialogBean.getKeyboardType()) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        } else {
            inputText.setVisibility(View.GONE);
        }
    }

    /**
     * A missing or unknown alignment leaves the view's gravity unchanged.
     */
    private void applyContentAlign(DialogBean dialogBean, TextView title) {
        if ("center".equals(dialogBean.getContentAlign())) {
            title.setGravity(Gravity.CENTER);
        } else if ("left".equals(dialogBean.getContentAlign())) {
            title.setGravity(Gravity.LEFT);
        } else if ("right".equals(dialogBean.getContentAlign())) {
            title.setGravity(Gravity.RIGHT);
        }
    }

}
