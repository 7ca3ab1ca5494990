/*
 * Lets the user write a new FAQ entry, or edit an existing one, for a story: a title field and an
 * answer field, with a counter showing how many characters are left. initData reads the story,
 * question id, title and answer from the intent; a non-blank question id switches the screen to
 * edit mode and prefills both fields. The title bar's right button sends either a create or an
 * update request through MainHttp, showing a LoadingDialog that onFinish and onDestroy both
 * dismiss, and closes the screen on response code "200". Back navigation goes through handleBack,
 * which asks for confirmation in showExitDialog whenever the text differs from what was loaded.
 */
package com.dravilor.android.story;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultResponse;

public class EditFAQActivity extends BaseFragmentActivity implements View.OnClickListener {

    @BindView(R.id.normal_title_left_iv)
    ImageView normalTitleLeftIv;
    @BindView(R.id.normal_title_center_tv)
    TextView normalTitleCenterTv;
    @BindView(R.id.normal_title_right_tv)
    TextView normalTitleRightTv;

    @BindView(R.id.comments_reply_title)
    EditText commentsReplyTitle;
    @BindView(R.id.comments_reply_content)
    EditText commentsReplyContent;

    @BindView(R.id.text_num)
    TextView textNum;

    /**
     * Supplies the story id for both requests, so it must have been passed as "storybean".
     */
    private StoryBean story;
    private LoadingDialog loadingDialog;

    /**
     * Values loaded from the intent; handleBack compares the current text against them to detect
     * unsaved edits.
     */
    private String originalAnswer;
    private String originalTitle;

    /**
     * Blank means create mode and non-blank means edit mode, both in initData and in onClick.
     */
    private String questionId;

    /**
     * Only drives the counter label: remaining = maxLength - current answer length, e.g. 120
     * characters typed shows 380.
     */
    private int maxLength = 500;

    @Override
    protected void initViews() {
        // The annotated view fields stay null until this runs, so it must come before anything
        // touches them.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_faq;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        normalTitleCenterTv.setText("编辑常见问题\n");
        normalTitleRightTv.setText("");
        normalTitleRightTv.setVisibility(View.VISIBLE);

        story = (StoryBean) getIntent().getSerializableExtra("storybean");

        originalTitle = getIntent().getStringExtra("question");

        questionId = getIntent().getStringExtra("");

        originalAnswer = getIntent().getStringExtra("answer");

        // Starting value for the counter while the answer is empty; it equals maxLength.
        textNum.setText("500");

        // Prefilling happens only in edit mode; in create mode any passed title or answer is
        // ignored here.
        if (!ValidationUtil.isBlank(questionId)) {
            if (!ValidationUtil.isBlank(originalTitle)) {
                commentsReplyTitle.setText(originalTitle);
            }

            if (!ValidationUtil.isBlank(originalAnswer)) {
                commentsReplyContent.setText(originalAnswer);
                // Recomputes the counter after prefilling so it reflects the loaded answer instead
                // of the initial 500.
                textNum.setText(maxLength - commentsReplyContent.length() + "");
            }
        }

    }

    /**
     * back key
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void initListeners() {
        normalTitleLeftIv.setOnClickListener(this);
        normalTitleRightTv.setOnClickListener(this);

        commentsReplyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; length counts all characters, including surrounding
                // spaces that are trimmed before sending.
                textNum.setText(maxLength - commentsReplyContent.length() + "");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a still-visible loading dialog from outliving the activity's
        // window.
        AppUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }

    /**
     * Sends the edited title and answer for questionId; both must be non-blank after trimming or a
     * toast is shown and nothing is sent.
     */
    public void updateQuestion() {
        if (ValidationUtil.isBlank(commentsReplyTitle.getText().toString().trim())) {
            Toast.makeText(EditFAQActivity.this, "输入标题不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (ValidationUtil.isBlank(commentsReplyContent.getText().toString().trim())) {
            Toast.makeText(EditFAQActivity.this, "输入内容不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        // An older dialog is dismissed before the field is overwritten; otherwise it would lose
        // its only reference and stay on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(EditFAQActivity.this, "");
        // The subscription is registered with the activity so the base class can manage it; only
        // code "200" closes the screen, any other success code leaves it open with no message.
        addSubscription(MainHttp.updateProjectQuestion2(questionId, story.getId(),
                commentsReplyTitle.getText().toString().trim(), commentsReplyContent.getText().toString().trim(),
                new ResultCallback<ResultResponse<String>>() {

                    @Override
                    public void onSuccess(ResultResponse<String> response) {
                        if ("200".equals(response.getCode())) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Shows the server message; concatenating with an empty string turns a
                        // null message into the text "null" instead of throwing.
                        Toast.makeText(EditFAQActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the loading dialog is always removed
                        // once the request completes.
                        AppUtils.dismissDialog(loadingDialog);
                    }
                }));
    }

    /**
     * Same validation and dialog handling as updateQuestion, but the request carries no question
     * id, so the server creates a new entry.
     */
    public void createQuestion() {
        if (ValidationUtil.isBlank(commentsReplyTitle.getText().toString().trim())) {
            Toast.makeText(EditFAQActivity.this, "输入标题不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (ValidationUtil.isBlank(commentsReplyContent.getText().toString().trim())) {
            Toast.makeText(EditFAQActivity.this, "输入内容不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(EditFAQActivity.this, "");
        addSubscription(MainHttp.addProjectQuestion2(story.getId(),
                commentsReplyTitle.getText().toString().trim(), commentsReplyContent.getText().toString().trim(),
                new ResultCallback<ResultResponse<String>>() {

                    @Override
                    public void onSuccess(ResultResponse<String> response) {
                        if ("200".equals(response.getCode())) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(EditFAQActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                        AppUtils.dismissDialog(loadingDialog);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                handleBack();
                break;
            case R.id.normal_title_right_tv:
                // The mode chosen at startup decides which request the right title button sends.
                if (ValidationUtil.isBlank(questionId)) {
                    createQuestion();
                } else {
                    updateQuestion();
                }
                break;
        }
    }

    /**
     * Asks before leaving when anything changed: in edit mode a loaded answer "A" now reading "B"
     * opens the dialog; in create mode any non-blank title or answer does. Current text is trimmed
     * before comparing, so a loaded " A" left untouched still counts as changed.
     */
    public void handleBack() {
        if (!ValidationUtil.isBlank(originalAnswer)) {
            if (!originalAnswer.equals(commentsReplyContent.getText().toString().trim())) {
                showExitDialog();
                return;
            }
        }

        if (!ValidationUtil.isBlank(originalTitle)) {
            if (!originalTitle.equals(commentsReplyTitle.getText().toString().trim())) {
                showExitDialog();
                return;
            }
        }

        // In edit mode the two checks above already covered the fields, so this empty-input check
        // applies only to new entries.
        if (ValidationUtil.isBlank(questionId)) {
            if (!ValidationUtil.isBlank(commentsReplyContent.getText().toString().trim())
                    || !ValidationUtil.isBlank(commentsReplyTitle.getText().toString().trim())) {
                showExitDialog();
                return;
            }
        }

        finish();
    }

    /**
     * 显示退出的对话框.
     */
    public void showExitDialog() {
        // Builds a centred two-button confirmation from the shared dialog layout; leaving without
        // saving happens only through the right button.
        View dialogView = LayoutInflater.from(EditFAQActivity.this).inflate(R.layout.dialog_simple_two_button, null);
        dialogView.findFocus();
        final Dialog dialog = new Dialog(EditFAQActivity.this, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        // The attributes are then fetched again and written back with setAttributes so the gravity
        // and the 0.2 dim amount both take effect.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        TextView dialog_title =(TextView) dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText("返回将不会保存您当前编辑的内容，是否返回？");
        // 20dp on every side, converted to pixels for the current screen density.
        dialog_title.setPadding(AppUtils.dip2px(EditFAQActivity.this, 20.0f),
                AppUtils.dip2px(EditFAQActivity.this, 20.0f),
                AppUtils.dip2px(EditFAQActivity.this, 20.0f),
                AppUtils.dip2px(EditFAQActivity.this, 20.0f));

        TextView contentTv = (TextView) dialogView.findViewById(R.id.dialog_content);
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText(getResources().getString(R.string.dialog_notice));
        Button btn_left = (Button) dialogView.findViewById(R.id.dialog_left_button);
        btn_left.setText(R.string.change_trade_dialog_left);
        Button btn_right = (Button) dialogView.findViewById(R.id.dialog_right_button);
        btn_right.setText("");

                /*
                 * 左侧按钮
                 */
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Keeps the user on the screen with edits intact.
                AppUtils.dismissDialog(dialog);
            }
        });

                /*
                 * 右侧按钮
                 */
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.dismissDialog(dialog);

                // Discards the edits by closing without sending a request.
                finish();
            }
        });

        dialog.show();
    }

}
