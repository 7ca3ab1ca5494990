/*
 * Shows one comment and its child replies, loaded by the id in the "comments_id" extra, and lets
 * the user reply, delete their own comment, or copy, delete or report it through a ContextMenu
 * activity started with request code 3. The comment field is the shared state: a successful load
 * sets it, resetViews clears it, and every click path that acts on the comment checks it for null
 * first. Replying goes through showReplyBox, which stores the reply target fields that the send
 * button later passes to sendComment. Loading, replying and deleting are HTTP requests added to
 * the activity's subscriptions, and a successful reply or delete reloads the comment.
 */
package com.dravilor.android.story;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.neteaseim.business.team.dravilor.ReportActivity;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.android.router.common.settings.NicknameEditor;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.KeyboardListenRelativeLayout;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.model.bean.CommentBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.widget.ClearEditText;

import java.util.List;

@Route(path = "/dravilor/CommentDetailActivity")
public class CommentDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set from the "comments_id" extra by the injector and again in initData; null if the extra is
     * absent.
     */
    @Autowired
    String commentId;
    private CommentAdapter adapter;
    private KeyboardListenRelativeLayout rootLayout;
    private TextView titleText;
    private ImageView backButton;
    private SimpleDraweeView headerImage;
    private TextView nickText;
    private TextView timeText;
    private TextView contentText;
    private ListView subCommentList;
    private TextView replyText;
    private ClearEditText replyInput;
    private RelativeLayout replyLayout;
    private Button replySendButton;
    TextView deleteText;
    /**
     * Reply target filled by showReplyBox and read when the send button is tapped; stays an empty
     * string until a reply box has been opened.
     */
    private String replyCommentId = "";
    private String replyUserId = "";
    private String replyTargetId;
    /**
     * The loaded comment; null before the first successful load and after resetViews, and the
     * send, delete and long-press handlers do nothing while it is null.
     */
    private CommentBean comment;
    /**
     * Shown while a reply is being sent; dismissed in the reply callback's onFinish and again in
     * onDestroy.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that could still be open if the activity is destroyed while a
        // reply request is pending.
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * When ActivityStack has no activity below this one, the comment is reopened through the
     * push-notice route with the same id and this activity finishes; finish() returns normally, so
     * the rest of initViews and setup still run.
     */
    private void redirectIfNoPreviousActivity() {
        Intent intent = getIntent();
        if (intent != null) {
            String commentsId = intent.getStringExtra("comments_id");
            if (ActivityStack.getPreviousActivity() == null) {
                Navigator.openPushNoticeWithParam("CommentDetailActivity", commentsId);
                finish();
            }
        }
    }

    @Override
    protected void initViews() {
        redirectIfNoPreviousActivity();
        rootLayout = (KeyboardListenRelativeLayout) findViewById(R.id.root_view_ll);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
        backButton = (ImageView) findViewById(R.id.normal_title_left_iv);
        headerImage = (SimpleDraweeView) findViewById(R.id.comment_header_iv);
        nickText = (TextView) findViewById(R.id.comment_detail_nick_tv);
        timeText = (TextView) findViewById(R.id.comment_time_tv);
        contentText = (TextView) findViewById(R.id.comment_content_tv);
        subCommentList = (ListView) findViewById(R.id.comment_detail_sub_lv);
        replyText = (TextView) findViewById(R.id.comment_detail_reply_tv);
        replyInput = (ClearEditText) findViewById(R.id.reply_content_cet);
        replyLayout = (RelativeLayout) findViewById(R.id.detail_reply_rl);
        replySendButton = (Button) findViewById(R.id.reply_send_btn);
        deleteText = (TextView) findViewById(R.id.comment_detail_delete_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on the views found in initViews. The adapter starts with no data and is filled by
        // loadCommentDetail; this first load shows the not-found toast if the comment is missing.
        titleText.setText("评论详情");
        Intent intent = getIntent();
        commentId = intent.getStringExtra("comments_id");
        adapter = new CommentAdapter((KaiApplication) getApplication(), this, null,null);
        subCommentList.setAdapter(adapter);
        refreshComments(true);
    }

    @Override
    protected void initListeners() {
        replyText.setOnClickListener(this);
        contentText.setOnClickListener(this);
        nickText.setOnClickListener(this);

        backButton.setOnClickListener(this);
        replySendButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        contentText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (comment != null) {
                    Intent intent = new Intent(CommentDetailActivity.this, ContextMenu.class);
                    intent.putExtra("position", -1);
                    intent.putExtra("paste_str", comment.getContent());
                    intent.putExtra("commentBean", comment);
                    intent.putExtra("type", ContextMenu.TYPE_COMMENT);
                    // The menu type starts as TYPE_COMMENT. A logged-in user whose level parses to
                    // 1 gets TYPE_DELETE_REPORT_COPY, otherwise the comment's author gets
                    // TYPE_COMMENT_DELETE; a level that is not a number is logged and keeps the
                    // default, so the author with level "abc" still gets TYPE_COMMENT.
                    if (UserSession.isLoggedIn()) {
                        String uid = UserSession.getUid();
                        String userLevel = UserSession.getUserLevel();
                        if (!ValidationUtil.isBlank(userLevel)) {
                            try {
                                int level = Integer.parseInt(userLevel);
                                if (level == 1) {
                                    intent.putExtra("type", ContextMenu.TYPE_DELETE_REPORT_COPY);
                                } else if (uid.equals(comment.getFromUser())) {
                                    intent.putExtra("type", ContextMenu.TYPE_COMMENT_DELETE);
                                }
                            } catch (Exception e) {
                                Logger.error(e.getLocalizedMessage());
                            }
                        } else if (uid.equals(comment.getFromUser())) {
                            intent.putExtra("type", ContextMenu.TYPE_COMMENT_DELETE);
                        }
                    }
                    // Request code 3 is the one onActivityResult handles for the copy, delete and
                    // report results.
                    startActivityForResult(intent, 3);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // Hiding the keyboard also hides the reply bar, so the bar is only shown while typing; the
        // show state only logs.
        rootLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
                        Logger.error("软键盘显示");
                        break;
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
                        Logger.error("软键盘隐藏");
                        replyLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // 键盘区域以外区域点击
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideSoftInput(CommentDetailActivity.this);
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3, the ContextMenu, is handled; other request or result codes have no
        // effect.
        switch (requestCode) {
            case 3:
                switch (resultCode) {
                    case ContextMenu.RESULT_COPY:
                        if (data != null) {
                            // The text to copy comes back in the result under "paste_str", the
                            // same key the long press sent.
                            String content = data.getStringExtra("paste_str");
                            ClipboardManager clip = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(content);
                            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case ContextMenu.RESULT_DELETE:
                        // The comment to delete comes from the result, and no confirm dialog is
                        // involved, so null is passed for it.
                        final CommentBean commentBean = (CommentBean) data.getSerializableExtra("commentBean");
                        if (commentBean != null) {
                            this.deleteComment(commentBean.getId(), null);
                        }
                        break;
                    case ContextMenu.RESULT_REPORT:
                        final CommentBean commentBeanReport = (CommentBean) data.getSerializableExtra("commentBean");
                        if (commentBeanReport != null) {
                            // Opens ReportActivity with the returned comment under the "reply"
                            // extra.
                            Intent intent = new Intent(CommentDetailActivity.this, ReportActivity.class);
                            intent.putExtra("reply", commentBeanReport);
                            startActivity(intent);
                        }
                        break;
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_detail_reply_tv:
                showReplyInput();
                break;
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.reply_send_btn:
                if (comment != null) {
                    // Uses the reply target stored by showReplyBox; if no reply box was opened,
                    // the comment and user ids are still empty strings.
                    sendComment(comment.getProjectId(), replyInput.getText().toString(), replyCommentId, replyUserId, replyTargetId);
                }
                break;
            case R.id.comment_detail_delete_tv:
                if (comment != null) {
                    // The delete text is only visible when loadCommentDetail found the comment to
                    // be the current user's own.
                    showDeleteDialog(comment.getId());
                }
                break;

        }
    }

    /**
     * showToast only decides whether a missing or failed load shows the not-found toast; the views
     * are reset either way.
     */
    public void refreshComments(boolean showToast) {
        loadCommentDetail(commentId, showToast);
    }

    public void showReplyInput() {
        // checkLogin runs with 118 before anything else. If the loaded comment is the current
        // user's own, the delete dialog opens instead of the reply box.
        if (!BApplication.checkLogin(118, this)) {
            return;
        }
        if (comment != null) {
            if (!BApplication.checkLogin(118, this)) {
                return;
            }
            if (isCurrentUser(comment.getFromUser())) {
                showDeleteDialog(comment.getId());
            } else {
                showReplyBox(comment.getId(), comment.getFromUser(), comment.getNick(), replyTargetId);
            }
        }
    }

    private void deleteComment(final String commentId, final Dialog dialog) {
        // Only code "200" counts as success: it toasts, dismisses the confirm dialog if one was
        // passed, and reloads after 400 ms with showToast false, so the now-missing comment resets
        // the views without the not-found toast. Any other code does nothing, and onError toasts a
        // failure and leaves the dialog open.
        addSubscription(MainHttp.deleteComment2(commentId, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                if ("200".equals(response.getCode())) {
                    Toast.makeText(CommentDetailActivity.this, CommentDetailActivity.this.getResources().getString(R.string.delete_success), Toast.LENGTH_LONG)
                            .show();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommentDetailActivity.this.refreshComments(false);
                        }
                    }, 400L);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Toast.makeText(CommentDetailActivity.this, CommentDetailActivity.this.getResources().getString(R.string.delete_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    public boolean isCurrentUser(String userId) {
        // True when the logged-in user's uid equals userId.
        return UserSession.getUid().equals(userId);
    }

    public void showDeleteDialog(final String commentId) {
        LayoutInflater inflater = LayoutInflater.from(CommentDetailActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_simple_two_button, null);
        dialogView.findFocus();
        // Builds a centered two-button dialog with a 0.2 dim; the left button only closes it, and
        // the right one starts the delete, which closes the dialog only when the server answers
        // "200". Both buttons ignore taps that AppUtils.isFastClick flags.
        final Dialog dialog = new Dialog(CommentDetailActivity.this, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleTextView.setText(getResources().getString(R.string.delete_this_comment));
        final Button leftButton = (Button) dialogView.findViewById(R.id.dialog_left_button);
        final Button rightButton = (Button) dialogView.findViewById(R.id.dialog_right_button);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtils.isFastClick()){
                    return;
                }
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtils.isFastClick()){
                    return;
                }
                deleteComment(commentId, dialog);
            }
        });
        dialog.show();
    }

    public void showReplyBox(String comment_id, String from_user, final String nick, String targetId) {

        // Stores the reply target for the next send and shows the reply bar; focus, the "回复" hint
        // and the keyboard are applied in a runnable posted 100 ms later, after the bar has been
        // made visible.
        this.replyCommentId = comment_id;
        this.replyUserId = from_user;

        this.replyTargetId = targetId;
        replyLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                replyInput.setFocusable(true);
                replyInput.setFocusableInTouchMode(true);
                replyInput.requestFocus();
                replyInput.setHint("回复  " + nick);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(replyInput, 0);
            }
        }, 100);
    }

    /*
     * 发送评论
     */
    private void sendComment(String project_id, String content, String comment_id, String from_user, String target_id) {
        String replyContent = null;
        if (!UserSession.isLoggedIn()) {
            Toast.makeText(CommentDetailActivity.this, CommentDetailActivity.this.getResources().getString(R.string.login_first), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Content is trimmed before the blank check, so input of only spaces is rejected with a
        // toast and never sent.
        replyContent = ValidationUtil.trimWhitespace(content);
        if (ValidationUtil.isBlank(replyContent)) {
            Toast.makeText(CommentDetailActivity.this, CommentDetailActivity.this.getResources().getString(R.string.input_no_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until onFinish re-enables it and closes the loading dialog, so one reply is
        // sent at a time.
        replySendButton.setEnabled(false);
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.showLoading(CommentDetailActivity.this, CommentDetailActivity.this.getResources().getString(R.string.in_the_comment));
        addSubscription(MainHttp.replyComment(project_id, replyContent, comment_id, from_user, target_id, new ResultCallback<ResultsResponse<CommentBean>>() {
            @Override
            public void onSuccess(ResultsResponse<CommentBean> response) {
                // On code "200" the input is cleared, the keyboard hidden, which through the
                // keyboard listener also hides the reply bar, and the comment reloaded with the
                // not-found toast enabled; other codes change nothing here.
                if ("200".equals(response.getCode())) {
                    replyInput.setText("");
                    AppUtils.hideSoftInput(CommentDetailActivity.this);
                    Toast.makeText(CommentDetailActivity.this, CommentDetailActivity.this.getResources().getString(R.string.comment_success), Toast.LENGTH_LONG).show();
                    CommentDetailActivity.this.refreshComments(true);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Error code "1015" opens the nickname dialog instead of a toast; its saved
                // callback is empty, so the reply is not resent after a nickname is saved.
                if (!ValidationUtil.isBlank(errorCode) && "1015".equals(errorCode)) {
                    NicknameEditor editor = new NicknameEditor(CommentDetailActivity.this) {
                        @Override
                        public void onNicknameSaved(String nickname) {

                        }
                    };
                    editor.showNicknameInputDialog();

                } else {
                    Toast.makeText(CommentDetailActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                replySendButton.setEnabled(true);
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

    private void loadCommentDetail(String comment_id, final boolean showToast) {
        // Only the first element of the result is used; a "200" response whose first element is
        // null, or any other code, leaves the views as they were.
        addSubscription(MainHttp.getCommentDetail2(comment_id, new ResultCallback<ResultsResponse<CommentBean>>() {
            @Override
            public void onSuccess(ResultsResponse<CommentBean> response) {
                if ("200".equals(response.getCode())) {
                    List<CommentBean> list = response.getResult();
                    if (list != null && list.size() > 0) {
                        comment = list.get(0);
                        if (comment != null) {
                            ImageLoader2.displayImageWithListener(comment.getHeader(), headerImage, R.drawable.default_avater, null);
                            contentText.setText(comment.getContent());
                            // parseTime returns -1 when the value cannot be parsed, and then the
                            // raw createTime string is shown instead of the "yyyy-MM-dd HH:mm"
                            // form.
                            long create_time = AppUtils.parseTime(comment.getCreateTime());
                            if (create_time != -1L) {
                                timeText.setText("" + AppUtils.formatTime(create_time, "yyyy-MM-dd HH:mm"));
                            } else {
                                timeText.setText("" + comment.getCreateTime());
                            }
                            nickText.setText(comment.getNick());

                            String from_user = comment.getFromUser();
                            String currentUid = UserSession.getUid();
                            // The author sees delete instead of reply; an empty author is always
                            // treated as someone else's comment.
                            if (!TextUtils.isEmpty(from_user) && from_user.equals(currentUid)) {
                                replyText.setVisibility(View.GONE);
                                deleteText.setVisibility(View.VISIBLE);
                            } else {
                                replyText.setVisibility(View.VISIBLE);
                                deleteText.setVisibility(View.GONE);
                            }
                            List<CommentBean> children = comment.getChildCommentsList();
                            if (children != null && children.size() > 0) {
                                subCommentList.setVisibility(View.VISIBLE);
                                // Child comments replace the adapter's data as a REFRESH load;
                                // with none, the list is hidden but the adapter keeps its previous
                                // rows.
                                ListHolder<CommentBean> listHolder = new ListHolder<>(children);
                                adapter.setData(listHolder, LoadType.REFRESH, true);
                            } else {
                                subCommentList.setVisibility(View.GONE);
                            }
                            return;
                        }
                    } else {
                        // An empty or missing result on a "200" answer means the comment no longer
                        // exists, which is how a reload after a successful delete lands here.
                        if (showToast) {
                            Toast.makeText(CommentDetailActivity.this, "该评论不存在或已被删除!", Toast.LENGTH_SHORT).show();
                        }
                        resetViews();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed request is treated the same as a missing comment.
                if (showToast) {
                    Toast.makeText(CommentDetailActivity.this, "该评论不存在或已被删除!", Toast.LENGTH_SHORT).show();
                }
                resetViews();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    private void resetViews() {
        // The header is loaded with an empty address and the default avatar as placeholder, and
        // comment is set to null so the handlers that check it stop acting.
        ImageLoader2.displayImageWithListener("", headerImage, R.drawable.default_avater, null);
        contentText.setText("");
        timeText.setText("");
        nickText.setText("");
        replyText.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        subCommentList.setVisibility(View.GONE);
        comment = null;
    }
}
