/*
 * Edits one profile field, chosen by the "type" extra: "0" is the nickname, "1" the WeChat ID and
 * "2" the personal intro. initViews binds the widgets. initData then fills them and sets the
 * per-type limits, and initListeners wires the keyboard, the counter and the buttons; each step
 * needs the views from initViews. Leaving with changed, non-empty text asks whether to save.
 * Saving goes through saveValue, which validates by type. It then sends the nickname through
 * updateNick2 and the other fields through modifyUserInfo2, and on success returns the value in
 * the result intent and finishes.
 */
package com.dravilor.android.mine.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.ResultResponse;

/**
 * 用户详情页编辑
 */
@Route(path = "/dravilor/ProfileEditActivity")
public class ProfileEditActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Starting text of the field; it stays null when the extra is absent. The back and save paths
     * compare the current text against it to decide whether anything changed.
     */
    @Autowired
    String initialContent;
    /**
     * Expected to be "0", "1" or "2". With null or any other value, the title and hint stay as the
     * layout sets them, and saveValue returns without sending anything.
     */
    @Autowired
    String editType;

    private View rootLayout;
    private EditText editText;
    private ImageView backIcon;
    private TextView titleText;
    private TextView saveText;
    private TextView countText;
    private TextView tipsText;

    /**
     * Stays 10 when the type is unknown. It drives the counter, the intro truncation in
     * afterTextChanged and validateIntroLength.
     */
    private int maxLength = 10;

    @Override
    protected void initViews() {
        rootLayout = findViewById(R.id.edit_root_ll);
        editText = (EditText) findViewById(R.id.edittext);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        saveText = (TextView) findViewById(R.id.normal_title_right_tv);
        countText = (TextView) findViewById(R.id.edit_text_number_tv);
        tipsText = (TextView) findViewById(R.id.edit_text_tips_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the same extras again directly, so both fields hold the intent values even if
        // router injection did not run.
        initialContent = getIntent().getStringExtra("content");
        editType = getIntent().getStringExtra("type");

        if (initialContent != null) {
            editText.setText(initialContent);
        }

        // The null check is needed because a switch on a null String throws NullPointerException.
        if (editType != null) {
            switch (editType) {
                case "0":
                    maxLength = 10;
                    titleText.setText("昵称");
                    editText.setHint("请输入昵称");
                    tipsText.setText("昵称由2-10个中英文、数字、下划线组成");
                    // Only the nickname gets a hard LengthFilter, so keystrokes past 10 characters
                    // are dropped with no toast. The filter is set after setText, so it limits
                    // later edits and not the prefilled text.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    break;
                case "1":
                    maxLength = 20;
                    titleText.setText("微信号");
                    editText.setHint("请输入微信号");
                    tipsText.setText("打开微信-我的，即可在顶部个人信息获得");
                    // The WeChat ID has no filter and no truncation here; maxLength 20 only feeds
                    // the counter.
                    break;
                case "2":
                    maxLength = 200;
                    titleText.setText("个人简介");
                    editText.setHint("请简述你的个人经历和兴趣爱好");
                    // The intro is limited by truncation in afterTextChanged rather than by a
                    // filter. The minimum height is 140dp, converted to pixels.
                    editText.setMinHeight(AppUtils.dpToPx(this, 140f));
                    break;
            }
        }

        saveText.setVisibility(View.VISIBLE);
        saveText.setText("保存");

        // Puts the cursor after the prefilled text. This works because setText ran earlier.
        editText.setSelection(editText.length());
        // The initial counter is clamped to maxLength. For example, a 250-character intro shows
        // "200/200". The field still holds all 250 characters until the next edit fires the
        // watcher and truncates it.
        int currentSize = 0;
        if (!ValidationUtil.isBlank(initialContent)) {
            currentSize = initialContent.length();
            if (currentSize > maxLength) {
                currentSize = maxLength;
            }
        }
        // The nickname has no visible counter. The watcher still rewrites countText for it.
        if (TextUtils.equals(editType, "0")) {
            countText.setVisibility(View.GONE);
        } else {
            countText.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(currentSize) + "/" + String.valueOf(maxLength));
        }
    }

    @Override
    protected void initListeners() {
        editText.requestFocus();
        // SOFT_INPUT_STATE_VISIBLE opens the keyboard on entry. ADJUST_RESIZE shrinks the layout
        // so the field and the counter stay above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(editText.getWindowToken(), 0);

        backIcon.setOnClickListener(this);
        saveText.setOnClickListener(this);

        // Tapping the background hides the keyboard. Returning false leaves the touch unconsumed,
        // so other handlers still receive it.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(ProfileEditActivity.this);
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the intro is truncated. Deleting the tail re-enters afterTextChanged with
                // the length now equal to maxLength, so that nested call does nothing further, and
                // the toast shows once per overflow. For example, pasting 210 characters keeps the
                // first 200.
                if (TextUtils.equals("2", editType)) {
                    if (s.length() > maxLength) {
                        s.delete(maxLength, s.length());
                        ToastUtil.showShortCenteredCachedToastText(ProfileEditActivity.this, "超出字符限制");
                    }
                }

                // Runs after every change, including the truncation above.
                countText.setText(s.toString().length() + "／" + maxLength);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // The prompt appears only if the text differs from initialContent and is not empty.
        // Unchanged or cleared text falls through to super.onKeyDown and leaves without saving.
        // Returning true consumes the key, so the activity stays while the dialog shows.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.equals(initialContent, editText.getText().toString()) && editText.getText().toString().length() > 0) {
                TwoButtonDialog.TwoButtonDialogBuilder builder =
                        new TwoButtonDialog.TwoButtonDialogBuilder(this)
                                .setContent("提示")
                                .setLeftText("取消")
                                .setRightText("保存")
                                .setMessage("信息已修改，是否保存？")
                                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                                    @Override
                                    public void onLeftClick(final TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                        // Cancel drops the edit: it closes the dialog and finishes
                                        // without a request.
                                        builder.dismissExisting();
                                        finish();
                                    }

                                    @Override
                                    public void onRightClick(final TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                        // Saving runs the same validation as the save button. On
                                        // failure a toast explains why and the activity stays; on
                                        // success the request callback finishes it.
                                        saveValue(editText.getText().toString());
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                builder.show();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Ignores rapid repeat taps.
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.normal_title_left_iv:
                // Uses the same changed-and-non-empty rule as the back key, so unchanged or empty
                // text simply finishes.
                if (!TextUtils.equals(initialContent, editText.getText().toString()) && editText.getText().toString().length() != 0) {
                    TwoButtonDialog.TwoButtonDialogBuilder builder =
                            new TwoButtonDialog.TwoButtonDialogBuilder(this).setContent("提示").setLeftText("取消").setRightText("保存").setMessage("信息已经修改，是否保存").setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                                @Override
                                public void onLeftClick(final TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    builder.dismissExisting();
                                    finish();
                                }

                                @Override
                                public void onRightClick(final TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    saveValue(editText.getText().toString());
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                    builder.show();
                } else {
                    finish();
                }
                break;
            case R.id.normal_title_right_tv:
                String content = editText.getText().toString();
                // Unchanged, non-empty text just closes without a request. Empty or changed text
                // goes to saveValue. There an empty nickname or WeChat ID is rejected with a
                // toast, while an empty intro passes and is sent.
                if (!TextUtils.isEmpty(content) && TextUtils.equals(content, initialContent)) {
                    finish();
                } else {
                    saveValue(content);
                }

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    /**
     * The only WeChat ID rule is that it is not blank; length and characters are not checked.
     */
    private boolean validateWechat(String text) {
        if (ValidationUtil.isBlank(text)) {
            ToastUtil.showShortCenteredCachedToastText(this, "微信号不能为空！");
            return false;
        }

        return true;
    }

    private boolean validateNickname(String nickname) {
        if (ValidationUtil.isBlank(nickname)) {
            ToastUtil.showShortCenteredCachedToastText(ProfileEditActivity.this, "昵称不能为空");
            return false;
        }

        // Requires 2 to 10 characters. For example, "a" fails and "ab" passes. The dot does not
        // match line terminators, so a nickname with a newline fails. Text longer than 10 can only
        // reach here from prefilled content, because the LengthFilter blocks typing past 10.
        if (!nickname.matches("^.{2,10}$")) {
            ToastUtil.showShortCenteredCachedToastText(ProfileEditActivity.this, "昵称超出字数限制");
            return false;
        }

        if (AppUtils.containsIllegalChars(nickname)) {
            ToastUtil.showShortCenteredCachedToastText(ProfileEditActivity.this, "您输入的信息含有非法字符");
            return false;
        }

        // Rejects any nickname that begins with the literal prefix "开始".
        if (nickname.startsWith("开始")) {
            ToastUtil.showShortCenteredCachedToastText(ProfileEditActivity.this, "昵称不能以\"开始\"开头");
            return false;
        }

        return true;
    }

    /**
     * Blank text passes. Text longer than maxLength fails, which is 200 for type "2".
     */
    private boolean validateIntroLength(String intro) {
        if (!ValidationUtil.isBlank(intro) && intro.length() > maxLength) {
            ToastUtil.showShortCenteredCachedToastText(ProfileEditActivity.this, "超出字数限制");
            return false;
        }

        return true;
    }

    /**
     * Validates by editType before any request. The nickname uses its own endpoint, while the
     * WeChat ID and intro share saveProfile. The fields not being edited stay as empty strings.
     */
    private void saveValue(final String inputText) {
        String wechat = "";
        String intro = "";

        if (TextUtils.equals("0", editType)) {
            if (!validateNickname(inputText)) {
                return;
            }

            saveNickname(inputText);
            return;
        } else if (TextUtils.equals("1", editType)) {
            if (!validateWechat(inputText)) {
                return;
            }

            wechat = inputText;
        } else if (TextUtils.equals("2", editType)) {
            if (!validateIntroLength(inputText)) {
                return;
            }

            intro = inputText;
        } else {
            return;
        }

        // Positional order: header, nick, sex, wechat, area, edu, trade, job, intro.
        saveProfile("", "", "", wechat, "", "", "", "", intro);
    }

    /**
     * 保存昵称
     */
    public void saveNickname(final String nickname) {
        // The request is registered through addRequest from the base activity. On success the
        // nickname is stored in UserSession with null for the other two values, returned under
        // "nick" with RESULT_OK, and the activity finishes. On error only the server message is
        // shown, and the activity stays open.
        addRequest(MainHttp.updateNick2(nickname, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                UserSession.saveUserInfo(nickname, null, null);

                Intent data = new Intent();
                data.putExtra("nick", nickname);
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showShortCenteredCachedToastText(ProfileEditActivity.this, msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * 保存用户信息
     */
    public void saveProfile(String header, String nick, String sex, final String wechat,
                            String area, String edu, String trade, String job, String intro) {
        // The named parameters are placed into fixed positions of modifyUserInfo2, and every other
        // slot is passed as null.
        addRequest(MainHttp.modifyUserInfo2(null, null, null, nick,
                header, intro, null, trade, job, edu,
                area, sex, null, null, null, null, wechat,
                new UnauthorizedListener<ResultResponse<String>>() {
                    @Override
                    public void onUnauthorized() {
                        // When the session is not authorised, this sends the user to login with
                        // request code 155 instead of showing an error.
                        goToLogin(155);
                    }

                    @Override
                    public void onSuccess(ResultResponse<String> result) {

                        // Shows a success message, then returns "wechat" with RESULT_OK. The value
                        // is the empty string when the intro was saved.
                        ToastUtil.showShortCenteredCachedToastText(ProfileEditActivity.this, getResources().getString(R.string.edit_user_message_success));
                        Intent intent = new Intent();
                        intent.putExtra("wechat", wechat);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Calls the listener's base onError before showing the server message.
                        super.onError(code, msg);
                        ToastUtil.showShortCenteredCachedToastText(ProfileEditActivity.this, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }
}
