/*
 * Lets the user report either the author of a comment or a crowd: a "reply" CommentBean extra
 * selects the author, and otherwise the "crowdId" extra selects the crowd. The header shows the
 * target's avatar and name, the user picks a reason in reasonGroup and types a description, and
 * updateSubmitState enables submit only once both are present. Submitting calls report(), which
 * sends the request behind a loading dialog and closes the screen only on success.
 */
package com.dravilor.android.neteaseim.business.team.dravilor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.widget.GridLayoutRadioGroup;
import com.dravilor.android.widget.SimpleTextWatcher;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.CommentBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.norvomex.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报Activity
 */
public class ReportActivity extends BFragmentActivity implements View.OnClickListener {
    private ImageView backIcon;
    private Button submitButton;
    private TextView titleText;
    /**
     * 用户头像
     */
    private SimpleDraweeView avatarView;
    /**
     * 昵称
     */
    private TextView nameText;

    /**
     * 字数统计
     */
    private TextView countText;

    private View divider;

    /**
     * 举报理由布局
     */
    private GridLayoutRadioGroup reasonGroup;
    private EditText contentEdit;

    /**
     * Comment from the "reply" extra; when present it takes precedence over the crowd as the
     * report target.
     */
    private CommentBean comment;

    /**
     * Crowd id from the "crowdId" extra; it becomes the target only when no comment was passed.
     */
    private String crowdId;

    /**
     * 举报类型
     */
    private String reportType = "-1";

    /**
     * Kept in a field so report() can dismiss a dialog that is still showing and onFinish can
     * close the current one.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_activity_report;
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        avatarView = (SimpleDraweeView) findViewById(R.id.report_user_avatar_iv);
        nameText = (TextView) findViewById(R.id.report_user_name_tv);
        reasonGroup = (GridLayoutRadioGroup) findViewById(R.id.gl_rg_report);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
        divider = findViewById(R.id.toolbar_cut_line);
        countText = (TextView) findViewById(R.id.report_number_tv);
        contentEdit = (EditText) findViewById(R.id.report_content_et);
        submitButton = (Button) findViewById(R.id.quick_report_btn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        titleText.setText("");
        comment = (CommentBean) intent.getSerializableExtra("reply");

        String crowdHead = getIntent().getStringExtra("crowdHeader");
        String crowdName = getIntent().getStringExtra("crowdName");
        crowdId = getIntent().getStringExtra("crowdId");
        // A comment wins over a crowd, and each uses its own placeholder image; when neither is
        // present the header is left as the layout defines it.
        if (comment != null) {
            ImageLoader2.displayImageWithListener(comment.getHeader(), avatarView, R.drawable.default_avater, null);
            nameText.setText(comment.getNick());
        } else if (crowdId != null) {
            ImageLoader2.displayImageWithListener(crowdHead, avatarView, R.drawable.hot_crowd, null);
            nameText.setText(crowdName);
        }
        divider.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int size = 0;
                // The counter shows the current length against 100, for example 12 characters
                // gives "12/100".
                if (!TextUtils.isEmpty(text)) {
                    size = text.length();
                } else {
                    // Empty text disables submit at once; updateSubmitState then applies the full
                    // rule in every case.
                    submitButton.setEnabled(false);
                }
                updateSubmitState();
                countText.setText(size + "/100");
            }
        });

        List<String> titles = new ArrayList<>();
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");
        reasonGroup.setItemTitles(titles);
        reasonGroup.setOnItemSelectedListener(new GridLayoutRadioGroup.ItemSelectedListener() {
            @Override
            public void onItemSelected(View view, String title) {
                // The selected title is mapped to a report code by the first comparison that
                // matches; the submit state is then checked again, since a chosen reason is one of
                // its two conditions.
                if ("".equals(title)) {
                    reportType = "1";
                } else if ("".equals(title)) {
                    reportType = "2";
                } else if ("".equals(title)) {
                    reportType = "3";
                } else if ("".equals(title)) {
                    reportType = "4";
                } else if ("".equals(title)) {
                    reportType = "5";
                } else if ("".equals(title)) {
                    reportType = "0";
                }
                updateSubmitState();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.normal_title_left_iv) {
            finish();
        } else if (v.getId() == R.id.quick_report_btn) {
            MobclickAgent.onEvent(this, "report_reporClick_v2");
            String text = contentEdit.getText().toString();
            String userId = null;
            // With a comment, the target is the comment's sender with target type "0"; otherwise
            // it is the crowd id with target type "1", and with neither no request is sent.
            if (comment != null) {
                userId = comment.getFromUser();
                report(userId, reportType, "0", text);
            } else {
                if (crowdId == null) {
                    return;
                }
                userId = crowdId;
                report(userId, reportType, "1", text);
            }
        }
    }

    private void updateSubmitState() {
        // Both conditions must hold: a reason chosen and non-empty text, so a chosen reason with
        // an empty box still leaves submit disabled.
        boolean enabled = !reportType.equalsIgnoreCase("-1")
                && contentEdit != null
                && contentEdit.getText() != null && contentEdit.getText().length() > 0;
        submitButton.setEnabled(enabled);
    }

    /**
     * Sends the report; otherUserId holds a user id or a crowd id, depending on otherUserType.
     */
    public void report(String otherUserId, String type, String otherUserType, String text) {
        // A dialog that is still showing is dismissed first, so the field always refers to the
        // only open dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }

        loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.nim_request_is_sending));
        addSubscription(MainHttp.reportUserOrCrowd2(otherUserId, type, otherUserType, text, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                Toast.makeText(ReportActivity.this, getResources().getString(R.string.report_send_success), Toast.LENGTH_LONG).show();
                // The screen closes only on success; after an error the user stays here with the
                // text intact and can submit again.
                ReportActivity.this.finish();
            }

            @Override
            public void onError(String error, String message) {
                Toast.makeText(ReportActivity.this, getResources().getString(R.string.report_failure), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the loading dialog never stays open once the
                // request ends.
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

}
