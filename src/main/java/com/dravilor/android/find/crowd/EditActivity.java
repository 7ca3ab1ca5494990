/*
 * Single-field text editor screen: it pre-fills an EditText from intent extras, caps its length,
 * shows how many characters remain, and returns the edited text to the caller. initData reads the
 * extras and prepares the field, and initListeners wires the title buttons, the background touch
 * and the text watcher. The right title button passes through onClick's blank, unchanged and emoji
 * checks into submit, which applies the optional regex before finishing with RESULT_OK and a
 * "content" extra. Leaving through the left icon or with unchanged text finishes without setting a
 * result.
 */
package com.dravilor.android.find.crowd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;

@Route(path = "/dravilor/EditActivity")
public class EditActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View rootView;
    private EditText editText;
    private TextView centerTitleView;
    private ImageView leftIcon;
    private TextView rightTitleView;
    private TextView wordCountView;

    @Autowired
    String content;
    @Autowired
    int maxNumber;
    @Autowired
    String titleText;
    @Autowired
    String editHintText;
    /**
     * 正则表达式
     */
    @Autowired
    String regexString;
    /**
     * 正则表达式错误信息提示
     */
    @Autowired
    String regexNotMatchMsg;

    /**
     * true允许输入emoji
     */
    boolean enableInputEmoji;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.edit_root_ll);
        editText = (EditText) findViewById(R.id.edittext);
        centerTitleView = (TextView) findViewById(R.id.normal_title_center_tv);
        leftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        rightTitleView = (TextView) findViewById(R.id.normal_title_right_tv);
        wordCountView = (TextView) findViewById(R.id.edit_text_number_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each field is read straight from the intent extras here, so these are the values in
        // effect; maxNumber falls back to 10 and enableInputEmoji to true when absent.
        content = getIntent().getStringExtra("content");
        maxNumber = getIntent().getIntExtra("maxNumber", 10);
        titleText = getIntent().getStringExtra("titleText");
        editHintText = getIntent().getStringExtra("editHintText");
        regexString = getIntent().getStringExtra("regexString");
        regexNotMatchMsg = getIntent().getStringExtra("regexNotMatchMsg");
        regexNotMatchMsg = getIntent().getStringExtra("regexNotMatchMsg");
        enableInputEmoji= getIntent().getBooleanExtra("enableInputEmoji",true);
        if (content != null) {
            editText.setText(content);
        }
        if (titleText != null) {
            centerTitleView.setText(titleText);
        }
        if (editHintText != null) {
            editText.setHint(editHintText);
        }
        rightTitleView.setVisibility(View.VISIBLE);
        // Puts the cursor after the pre-filled text.
        editText.setSelection(editText.length());
        // The LengthFilter is set after setText, so it caps only later edits; pre-filled content
        // longer than maxNumber stays whole, which is why the count below clamps.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
        int currentLength = 0;
        // Example: maxNumber 10 and a 12-character content give currentLength 10 and a shown count
        // of 0 rather than -2.
        if (!ValidationUtil.isBlank(content)) {
            currentLength = content.length();
            if (currentLength > maxNumber) {
                currentLength = maxNumber;
            }
        }
        wordCountView.setText("" + (maxNumber - currentLength));
    }

    @Override
    protected void initListeners() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        leftIcon.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch continue to other handlers after the keyboard is
                // hidden.
                AppUtils.hideSoftInput(EditActivity.this);
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the full text on every change; Math.max keeps the count at 0 or
                // above, e.g. while pre-filled text exceeds maxNumber.
                wordCountView.setText("" + Math.max(0, maxNumber - s.toString().length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the double-click guard, so even an ignored tap closes it.
        AppUtils.hideSoftInput(this);
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv: {
                finish();
                break;
            }
            case R.id.normal_title_right_tv: {
                String input = editText.getText().toString();
                if (ValidationUtil.isBlank(input)) {
                    Toast.makeText(this, getResources().getString(R.string.input_no_empty), Toast.LENGTH_SHORT).show();
                } else if (input.equals(content)) {
                    finish();
                } else {
                    // The emoji check runs only when the caller passed enableInputEmoji as false.
                    if (!enableInputEmoji) {
                        if (AppUtils.containsEmoji(input)) {
                            Toast.makeText(this, "您输入的信息含有非法字符", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    submit();
                }
                break;
            }
            default:
                break;
        }
    }

    private void submit() {
        String input = editText.getText().toString();
        // String.matches requires the whole input to match regexString; with no regex, any
        // non-blank text is accepted.
        if (regexString != null) {
            if (!input.matches(regexString)) {
                // For this one pattern a mismatch is not final: input that fails the pattern is
                // still submitted if validateWeChat returns true.
                if (regexString.equals("^[a-zA-Z][a-zA-Z0-9_-]{5,19}$")) {
                    if (!validateWeChat(input)) {
                        return;
                    }
                } else {
                    String text = "请输入正确的文本格式";
                    // regexNotMatchMsg replaces the default message when the caller supplies one.
                    if (regexNotMatchMsg != null) {
                        text = regexNotMatchMsg;
                    }
                    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        }

        Intent intent = new Intent();

        // The caller reads the edited text from the "content" extra of the RESULT_OK intent.
        intent.putExtra("content", input);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shows a toast for the first failed check and returns false; each check returns early, so at
     * most one message appears.
     */
    public boolean validateWeChat(String input) {
        if (ValidationUtil.isBlank(input)) {
            Toast.makeText(EditActivity.this, "微信号不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (input.contains(" ")) {
            Toast.makeText(EditActivity.this, "微信号不能包含空格", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(AppUtils.containsChinese(input)){
            Toast.makeText(EditActivity.this, "微信号不能包含汉字", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
