/*
 * Lets the user edit a short text, pre-filled from the launching intent's "content" extra, and
 * returns it to the caller. A live counter shows the length against 100. initData seeds the field
 * and counter, and the text watcher updates the counter on every edit. The confirm button puts the
 * current text into a result intent under "content" with RESULT_OK and closes the page. The back
 * icon closes without setting a result.
 */
package com.dravilor.android.neteaseim.business.team.dravilor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;

/**
 * 补充内容编辑页面，结果通过 "content" 返回
 */

public class AdditionalActivity extends BFragmentActivity implements
        View.OnClickListener {

    private boolean edited = false;

    /**
     * Assigned only when confirm is tapped, right before it goes into the result intent.
     */
    private String content;

    private ImageView titleLeftIcon;

    private TextView titleCenterText;

    private EditText contentEdit;

    private TextView numberText;

    private Button confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.nim_activity_additional;
    }

    @Override
    protected void initViews() {
        titleLeftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleCenterText = (TextView) findViewById(R.id.normal_title_center_tv);
        numberText = (TextView) findViewById(R.id.report_number_tv);
        contentEdit = (EditText) findViewById(R.id.report_content_et);
        confirmButton = (Button) findViewById(R.id.report_confirm_btn);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleCenterText.setText("");
        String text = getIntent().getStringExtra("content");
        // A missing or blank extra leaves the field empty and the counter showing its layout text.
        if (!ValidationUtil.isBlank(text)) {
            contentEdit.setText(text);
            // Moves the cursor to the end so typing continues after the seeded text; for example
            // "hello" gives selection 5 and counter "5/100".
            contentEdit.setSelection(text.length());
            numberText.setText(text.length() + "/100");
        }
    }

    @Override
    protected void initListeners() {
        titleLeftIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                edited = true;
                int number = 0;
                String input = text.toString();
                // Input that ValidationUtil reports as blank counts as 0, so the counter shows
                // "0/100" for it; otherwise it shows the full string length.
                if (!ValidationUtil.isBlank(input)) {
                    number = input.length();
                }
                numberText.setText(number + "/100");
            }

            @Override
            public void afterTextChanged(Editable e) {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onClick(View v) {
        // Drops taps that arrive too soon after the previous one, so a quick double tap is handled
        // once.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // The back icon closes without calling setResult, so the caller receives RESULT_CANCELED,
        // the Android default.
        if (v.getId() == R.id.normal_title_left_iv) {
            finish();
        } else if (v.getId() == R.id.report_confirm_btn) {
            // Reads the text at tap time, so the result is whatever is shown, including an empty
            // string.
            content = contentEdit.getEditableText().toString();
            Intent intent = new Intent();
            intent.putExtra("content", content);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
