/*
 * Drives a project's comment screen: a paged comment list, a reply bar tied to the soft keyboard,
 * a support button whose state depends on the project, entry to project chat groups, and a rules
 * notice dialog. initData fetches page 1 of the comments, the project questions and the rules
 * template, while onResume refetches the story detail, questions and user info whenever projectId
 * is non-blank. Network calls go through addSubscription, and their callbacks push results into
 * the adapter and the views. Shared state includes the page counter, the three reply-target fields
 * read by the send button, the loaded story, the rules templates and a single loadingDialog
 * reference.
 */
package com.dravilor.android.story;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.helper.KeyboardListener;
import com.dravilor.android.mine.order.orderList.MallOrderListActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.neteaseim.business.team.dravilor.ProjectCrowdsActivity;
import com.dravilor.android.neteaseim.business.team.dravilor.ReportActivity;
import com.dravilor.android.neteaseim.settings.IMSessionRouter;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.android.router.common.settings.NicknameEditor;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.BottomSheetDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.Logger;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.FirstRunStore;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.CommentBean;
import com.dravilor.mobile.model.bean.CrowdBean;
import com.dravilor.mobile.model.bean.ProjectQuestionBean;
import com.dravilor.mobile.model.bean.QuestionBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.CommentsResponse;
import com.dravilor.mobile.model.response.CrowdResultsResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.widget.ClearEditText;
import com.dravilor.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CommentsActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Prefix for the first-visit flag; loadNotice appends the current uid, so each account sees
     * the rules notice once on its own.
     */
    private static final String FIRST_VISIT_KEY = "CommentsIsFirst";
    /**
     * Empty reply fields mean a top-level comment; they are cleared by the bottom comment bar and
     * after a successful send, and set by setReplyTarget.
     */
    private String replyCommentId = "";
    private String replyToUserId = "";
    private StoryBean story;
    private String projectId;
    /**
     * Stays null until the bottom bar or setReplyTarget assigns it; it is sent to the server as
     * the parent id of a reply.
     */
    private String replyTargetId;
    /**
     * Next page number to request. REFRESH resets it to 1, and it advances only after a "200"
     * response; a refresh fetches page 1 and leaves 2, so the next load-more asks for page 2.
     */
    private int page = 1;
    private TextView finishNotice;

    private Button supportButton;
    private RelativeLayout replyLayout;
    private ClearEditText replyEditText;
    private Button replySendButton;
    private TextView titleText;
    private RefreshLayout refreshLayout;
    private ListView commentList;
    private CommentAdapter2 adapter;
    private ImageView noticeIcon, addGroupIcon;
    private TextView customerServiceText;
    private LoadingDialog loadingDialog;
    private ImageView backIcon;
    /**
     * Built on the first result with several groups and reused afterwards; its item handler reads
     * the crowd list captured when it was built.
     */
    private CrowdPopup groupPickDialog;
    private LinearLayout bottomCommentLayout;
    /**
     * Registered in initListeners and unregistered in onDestroy, which also nulls it.
     */
    private KeyboardListener keyboardHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog left open by sendComment or enterProjectGroup before the
        // window goes away.
        AppUtils.dismissLoading(loadingDialog);
        if (keyboardHelper!=null) {
            keyboardHelper.unregisterListener();
        }
        keyboardHelper = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A blank projectId skips all three requests; the story detail is fetched only here, so
        // the support button and finish notice are set only after a resume with a project id.
        if (!ValidationUtil.isBlank(projectId)) {
            /**
             * 项目详情信息
             */
            loadStory(projectId, null);
            /**
             * 项目注意事项
             */
            loadQuestions();
            // 重新进入页面加载用户信息
            loadUser();
        }
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        commentList = (ListView) findViewById(R.id.stream_plv);
        addGroupIcon = (ImageView) findViewById(R.id.comments_add_group_iv);
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);

        bottomCommentLayout = (LinearLayout) findViewById(R.id.bottom_comment_ll);
        supportButton = (Button) findViewById(R.id.bottom_support_btn);
        finishNotice = (TextView) findViewById(R.id.story_finish_notice);
        replyEditText = (ClearEditText) findViewById(R.id.reply_content_cet);
        replyLayout = (RelativeLayout) findViewById(R.id.detail_reply_rl);
        replySendButton = (Button) findViewById(R.id.reply_send_btn);
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
        noticeIcon = (ImageView) findViewById(R.id.notice_iv);
        customerServiceText = (TextView) findViewById(R.id.contract_xiaokai);

        // The builder must exist before initListeners attaches its callback and before onClick or
        // loadNotice call setContent and show on it.
        noticeDialog = new BottomSheetDialog.Builder(this);
        noticeDialog.setTitle("评论区行为规范");
        noticeDialog.setButtonText("确定");

        // 支持按钮默认不可用
        supportButton.setBackgroundResource(R.drawable.shape_refund_btn_commit_false);
        supportButton.setTextColor(getResources().getColor(R.color.common_c4));
        // It stays disabled until loadStory's success branch decides its state; a failed story
        // request leaves it disabled.
        supportButton.setEnabled(false);

    }

    @Override
    protected void initData(Bundle bundle) {
        titleText.setText("项目评论");
        projectId = getIntent().getStringExtra("project_id");

        // Opens login with request code 118; onActivityResult closes this screen unless login
        // returns 2001. The loads below still start meanwhile.
        if (!UserSession.isLoggedIn()) {
            Navigator.loginForResult(this, 118);
        }

        View emptyPageView = LayoutInflater.from(this).inflate(R.layout.view_empty_page, null);
        LinearLayout emptyPageRootLayout = (LinearLayout) emptyPageView.findViewById(R.id.empty_root_ll);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyPageRootLayout.getLayoutParams();
        layoutParams.height = screenHeight - AppUtils.getStatusBarHeight(this) - AppUtils.getNavigationBarHeight(this) - AppUtils.dpToPx(this, 205.0F);
        emptyPageRootLayout.setLayoutParams(layoutParams);
        TextView emptyPageTips = (TextView) emptyPageView.findViewById(R.id.story_empty_tips_tv);
        emptyPageTips.setText(getResources().getString(R.string.no_comment_text));
        // The adapter starts with no story, questions or user; loadStory, loadQuestions and
        // loadUser fill these in later through its setters.
        adapter = new CommentAdapter2((KaiApplication) getApplication(), this, null, null);
        commentList.setAdapter(adapter);

        loadComments(projectId, LoadType.REFRESH);
        /**
         * 项目注意事项
         */
        loadQuestions();
        // The template fetched with this code becomes the questions list that the notice icon and
        // the first-visit popup read.
        loadNotice("projectCommentNotice");

    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        bottomCommentLayout.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        replySendButton.setOnClickListener(this);
        addGroupIcon.setOnClickListener(this);
        commentList.setOnItemClickListener(this);
        noticeIcon.setOnClickListener(this);
        finishNotice.setOnClickListener(this);

        // Reply bar visibility follows the soft keyboard: it is shown while the keyboard is up and
        // hidden when it goes down.
        keyboardHelper = new KeyboardListener(this);
        keyboardHelper.registerListener();
        keyboardHelper.setCallback(new KeyboardListener.KeyboardCallback() {
            @Override
            public void onKeyboardChanged(boolean showing, int keyboardHeight) {
                replyLayout.setVisibility(showing ? View.VISIBLE : View.GONE);
            }
        });

        // Pull-down reloads page 1 and the project questions; pull-up asks for the current value
        // of page.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout l) {
                // 加载更多
                loadComments(projectId, LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout l) {
                // 刷新
                loadComments(projectId, LoadType.REFRESH);
                loadQuestions();
            }
        });
        // Any touch on the list area hides the keyboard, and through the keyboard callback the
        // reply bar too; returning false lets the refresh layout still handle the scroll or pull.
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(CommentsActivity.this);
                return false;
            }
        });

        // dismissAllowingStateLoss lets the confirm button close the sheet even after the activity
        // has saved its state.
        noticeDialog.setCallback(new BottomSheetDialog.Callback2() {
            @Override
            public void onClick(BottomSheetDialog dialog, boolean primary) {
                super.onClick(dialog, primary);
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onContentBound(TextView contentTv) {
                super.onContentBound(contentTv);
                // 链接点击事件
                contentTv.setAutoLinkMask(Linkify.ALL);
                Linkify.addLinks(contentTv, Linkify.ALL);
            }
        });
    }

    @Override
    public void onClick(final View view) {
        // The fast-click check runs before the view is disabled, so a dropped tap never leaves the
        // view disabled.
        if (AppUtils.isFastClick()) {
            return;
        }

        // The tapped view stays disabled only while this handler runs, and it is re-enabled at the
        // end, except the send button, whose state sendComment manages. Every early return must
        // re-enable it itself, as the login, popup and send branches do.
        view.setEnabled(false);
        switch (view.getId()) {
            case R.id.normal_title_left_iv:
                MobclickAgent.onEvent(this, "Comments_backBtn_v2");
                finish();
                break;
            case R.id.bottom_comment_ll:
                MobclickAgent.onEvent(this, "Comments_comment_v2");
                // A false result means the user is not logged in; the view is re-enabled before
                // the early return, as the handler's rule needs.
                if (!BApplication.checkLogin(118, this)) {
                    view.setEnabled(true);
                    return;
                }
                // Clearing all three targets makes the next send a top-level comment rather than a
                // reply to a comment tapped earlier.
                replyCommentId = "";
                replyToUserId = "";
                replyTargetId = "";
                replyLayout.setVisibility(View.VISIBLE);
                replyEditText.setHint(getResources().getString(R.string.input_comment_message));
                AppUtils.showKeyboard(this, replyEditText);
                break;
            case R.id.bottom_support_btn:
                MobclickAgent.onEvent(this, "Comments_support_v2");
                // Projects whose special flag is "1" need login (request 119) and open their
                // support URL in UrlActivity; all others open SupportItemActivity for request 139
                // without a login check here.
                if (story != null && "1".equals(story.getSpecial())) {
                    if (!BApplication.checkLogin(119, this)) {
                        view.setEnabled(true);
                        return;
                    }
                    Intent intent = new Intent(this, UrlActivity.class);
                    intent.putExtra("url", story.getSupportUrl());
                    startActivity(intent);
                } else {
                    /**
                     * 支持项目
                     */
                    Intent intent = new Intent(this, SupportItemActivity.class);
                    intent.putExtra("project_id", projectId);
                    startActivityForResult(intent, 139);
                }
                break;
            case R.id.reply_send_btn:
                // Re-enabled at once because sendComment disables replySendButton itself for as
                // long as the request is in flight.
                view.setEnabled(true);
                sendComment(projectId, replyEditText.getText().toString(), replyCommentId, replyToUserId, replyTargetId);
                return;
            case R.id.comments_add_group_iv:
                // A second tap while the group popup is open closes it instead of issuing a new
                // group request.
                if (groupPickDialog != null && groupPickDialog.isShowing()) {
                    groupPickDialog.toggle();
                    view.setEnabled(true);
                    return;
                }
                // Until loadStory has succeeded, story is null and this tap only re-enables the
                // icon.
                if (story != null) {
                    enterProjectGroup(story.getId(), true);
                }
                break;
            case R.id.notice_iv:
                // The notice opens only when the first template has non-blank content; otherwise
                // the tap does nothing.
                if (questions != null && questions.size() > 0 && !ValidationUtil.isBlank(questions.get(0).getTemplateContent())) {
                    noticeDialog.setContent(questions.get(0).getTemplateContent());
                    noticeDialog.show();
                }
                break;
            case R.id.story_finish_notice:
                Intent intent = new Intent(this, MallOrderListActivity.class);
                startActivity(intent);
                break;
        }

        view.setEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Fast taps and logged-out users are dropped before any reply target is changed.
        if (AppUtils.isFastClick()) {
            return;
        }

        MobclickAgent.onEvent(this, "Comment_reply");

        if (!BApplication.checkLogin(118, this)) {
            return;
        }
        // 列表位置减 1 得到适配器中的位置
        position = position - 1;

        // A list position of 0 becomes -1 and, like any position past the adapter's count, is
        // ignored.
        if (position >= 0 && position < adapter.getCount()) {
            CommentBean comment = adapter.getItem(position);
            if (comment != null) {
                // The comment id is passed as both the comment id and the parent id, so a reply
                // from the list targets the tapped comment in both fields.
                setReplyTarget(comment.getId(), comment.getFromUser(), comment.getNick(), comment.getId());
            }
        }
    }

    /**
     * Compares the session uid with otherUid, with the session uid as receiver, so a null otherUid
     * gives false.
     */
    public static boolean isCurrentUser(KaiApplication application, String otherUid) {
        return UserSession.getUid().equals(otherUid);
    }

    /**
     * Shows a centered two-button dialog with a light 0.2 dim; confirming hands the dialog to
     * deleteComment so it closes only once the delete succeeds.
     */
    public void showDeleteDialog(final String id) {
        View dialogView = LayoutInflater.from(CommentsActivity.this).inflate(R.layout.dialog_simple_two_button, null);
        dialogView.findFocus();
        final Dialog dialog = new Dialog(CommentsActivity.this, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialogTitle.setText(getResources().getString(R.string.delete_this_comment));
        Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_left_button);
        Button deleteButton = (Button) dialogView.findViewById(R.id.dialog_right_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                dialog.dismiss();
            }
        });

        // The dialog stays open on failure, with a toast, so the user can retry or cancel.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                deleteComment(id, dialog);
            }
        });

        dialog.show();
    }

    /**
     * dialog may be null when the delete comes from the context-menu result; in that case nothing
     * is dismissed.
     */
    private void deleteComment(String commentId, final Dialog dialog) {
        addSubscription(MainHttp.deleteComment2(commentId, new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onSuccess(ResultResponse<String> response) {
                String code = response.getCode();
                // A success response with a code other than "200" shows nothing and leaves the
                // dialog open.
                if ("200".equals(code)) {
                    Toast.makeText(CommentsActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_LONG).show();
                    loadComments(projectId, LoadType.REFRESH);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(CommentsActivity.this, getResources().getString(R.string.delete_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Stores the reply target read by the send button, shows the reply bar, and focuses the input
     * with the nick in its hint.
     */
    public void setReplyTarget(final String commentId, String toUserId, final String nick, final String parentId) {
        replyCommentId = commentId;
        replyToUserId = toUserId;
        replyTargetId = parentId;
        replyLayout.setVisibility(View.VISIBLE);
        // Focus and showSoftInput run 100 ms later, on this thread's looper, after the visibility
        // change above has been queued.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                replyEditText.setFocusable(true);
                replyEditText.setFocusableInTouchMode(true);
                replyEditText.requestFocus();
                replyEditText.setHint("回复  " + nick);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(replyEditText, 0);
            }
        }, 100);
    }

    /**
     * REFRESH rewinds page before the request is built, so the call below asks for page 1; other
     * load types use the current page.
     */
    public void loadComments(String storyId, final LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            page = 1;
        }

        // A non-"200" success code neither advances page nor changes the adapter, so the next
        // load-more asks for the same page.
        addSubscription(MainHttp.getStoryComments2(page, storyId, new ResultCallback<CommentsResponse<CommentBean>>() {
            @Override
            public void onSuccess(CommentsResponse<CommentBean> response) {
                String code = response.getCode();
                if ("200".equals(code)) {
                    page++;
                    List<CommentBean> comments = response.getResult();
                    ListHolder<CommentBean> commentListHolder = new ListHolder<>(comments);
                    // The third argument is true when fewer than 10 comments came back; for
                    // example, 7 items give true and 10 give false.
                    adapter.setData(commentListHolder, loadType, commentListHolder.size() < 10);
                    // Any earlier no-more state is cleared first, then the adapter's
                    // loadMoreEnabled value is applied to the refresh layout.
                    refreshLayout.resetNoMoreData();
                    refreshLayout.setNoMoreData(adapter.loadMoreEnabled);
                    // 评论区客服信息显示
                    if (!TextUtils.isEmpty(response.getCommentWarning())) {
                        showCustomerService(response.getCommentWarning());
                    } else {
                        customerServiceText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(CommentsActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // The indicator that gets stopped matches how the load started, and the list is
                // made visible whether the request succeeded or failed.
                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                commentList.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Flow: check login, trim and reject blank text, disable send, show loading, post the comment,
     * then refresh and reset the reply target on success.
     */
    private void sendComment(final String projectId, String content, final String replyCommentId, String replyToUserId, final String replyTargetId) {
        if (!UserSession.isLoggedIn()) {
            Toast.makeText(this, getResources().getString(R.string.login_first), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Text made only of whitespace becomes blank after trimming and is rejected before any
            // request or button change.
            content = ValidationUtil.trimWhitespace(content);
            if (ValidationUtil.isBlank(content)) {
                Toast.makeText(this, getResources().getString(R.string.input_no_empty), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Held disabled until onFinish, so repeated taps cannot post the same text twice while the
        // request runs.
        replySendButton.setEnabled(false);

        if (loadingDialog != null) {
            loadingDialog = null;
        }

        loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.in_the_comment));

        // The parameters shadow the reply fields, which is why the success branch clears them
        // through CommentsActivity.this.
        addSubscription(MainHttp.replyComment(projectId, content, replyCommentId, replyToUserId, replyTargetId, new ResultCallback<ResultsResponse<CommentBean>>() {
            @Override
            public void onSuccess(ResultsResponse<CommentBean> response) {
                String code = response.getCode();
                if ("200".equals(code)) {
                    replyEditText.setText("");
                    AppUtils.hideKeyboard(CommentsActivity.this);
                    Toast.makeText(CommentsActivity.this, getResources().getString(R.string.comment_success), Toast.LENGTH_LONG).show();
                    loadComments(projectId, LoadType.REFRESH);
                    // After a successful send the reply target is reset, so the next comment is
                    // top-level unless another comment is tapped.
                    CommentsActivity.this.replyCommentId = "";
                    CommentsActivity.this.replyToUserId = "";
                    CommentsActivity.this.replyTargetId = "";
                }
            }

            @Override
            public void onError(String code, String message) {
                // A code starting with "5" shows the server message, code "1015" opens the
                // nickname input dialog, and any other code shows nothing.
                if (code != null && code.startsWith("5")) {
                    Toast.makeText(CommentsActivity.this, "" + message, Toast.LENGTH_LONG).show();
                } else if (!ValidationUtil.isBlank(code)) {
                    if ("1015".equals(code)) {
                        NicknameEditor nicknameEditor = new NicknameEditor(CommentsActivity.this) {
                            @Override
                            public void onNicknameSaved(String nickname) {

                            }
                        };
                        nicknameEditor.showNicknameInputDialog();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs when the request finishes: it re-enables the send button disabled above and
                // closes the loading dialog shown above.
                replySendButton.setEnabled(true);
                AppUtils.dismissLoading(loadingDialog);
            }
        }));
    }

    /**
     * callback is counted down in onFinish when given; onResume passes null.
     */
    public void loadStory(String projectId, final DelayedRunner callback) {

        addSubscription(MainHttp.getStoryDetail2(projectId, new ResultCallback<ResultResponse<StoryBean>>() {
            @Override
            public void onSuccess(ResultResponse<StoryBean> response) {
                String code = response.getCode();
                if ("200".equals(code)) {
                    story = response.getResult();
                    adapter.setStory(story);
                    // The button is disabled when payable is 0 and the story's owner is missing or
                    // is not the current user. For example, payable 0 with owner "u2" and current
                    // user "u1" disables it, while payable 0 with owner "u1" enables it.
                    if (story.getPayable() == 0 && ((story.getUserId() != null && !story.getUserId().equals(UserSession.getUid())) || story.getUserId() == null)) {
                        // Progress "0" hides the finish notice; any other progress shows it, and
                        // the text is replaced only when a progress name is present.
                        if ("0".equals(story.getProgress())) {
                            finishNotice.setVisibility(View.GONE);
                        } else {
                            finishNotice.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(story.getProgressName())) {
                                finishNotice.setText("项目" + story.getProgressName() + "。若你支持过项目，可在「我的订单」中查看回报。");
                            }
                        }

                        supportButton.setBackgroundResource(R.drawable.shape_refund_btn_commit_false);
                        supportButton.setTextColor(getResources().getColor(R.color.common_c4));
                        supportButton.setEnabled(false);
                    } else {
                        finishNotice.setVisibility(View.GONE);
                        supportButton.setTextColor(getResources().getColor(R.color.common_c1));
                        supportButton.setBackgroundResource(R.drawable.shape_refund_btn_commit);
                        supportButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                // On failure the error is only logged; story and the button keep their previous
                // state.
                Logger.error("" + message);
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.countDown();
                }
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 118 is the code initData passes to loginForResult; any result other than 2001
        // closes this screen.
        switch (requestCode) {
            case 118: {
                if (2001 != resultCode) {
                    finish();
                }
            }
            break;
            // Request code 3 carries a ContextMenu result that decides whether a comment is
            // deleted, reported or copied.
            case 3: {

                switch (resultCode) {
                    case ContextMenu.RESULT_DELETE: {
                        // A delete from here calls deleteComment with no dialog, and the list
                        // refreshes once it succeeds.
                        CommentBean commentBean = (CommentBean) data.getSerializableExtra("commentBean");
                        if (commentBean != null) {
                            deleteComment(commentBean.getId(), null);
                        }
                    }
                    break;
                    case ContextMenu.RESULT_REPORT: {
                        MobclickAgent.onEvent(this, "Comments_report_v2");
                        CommentBean commentBean = (CommentBean) data.getSerializableExtra("commentBean");
                        if (commentBean != null) {
                            Intent report = new Intent(this, ReportActivity.class);
                            report.putExtra("reply", commentBean);
                            startActivity(report);
                        }
                    }
                    break;
                    // Copies the "paste_str" extra through the legacy android.text
                    // ClipboardManager, then confirms with a toast.
                    case ContextMenu.RESULT_COPY: {
                        if (data != null) {
                            String pasteText = data.getStringExtra("paste_str");
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(pasteText);
                            Toast.makeText(this, getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Intents whose string form contains "mailto" are started only if some activity resolves them;
     * otherwise they are dropped, which avoids ActivityNotFoundException on devices with no mail
     * app.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent.toString().indexOf("mailto") != -1) {
            List<ResolveInfo> resolves = getPackageManager().
                    queryIntentActivities(intent, 0);
            if (resolves == null)
                return;

            if (resolves.size() == 0)
                return;
        }
        super.startActivity(intent);
    }

    /**
     * Comment-rule templates from loadNotice; null until that request succeeds, and only the first
     * element's content is ever shown.
     */
    List<QuestionBean> questions;

    /**
     * 获取注意事项
     *
     * @param templateCode
     */
    public void loadNotice(String templateCode) {

        // On "200" the templates are stored; the dialog pops up only on this user's first visit
        // and only when the first template has content.
        addSubscription(MainHttp.getMessageTemplate2(templateCode, new ResultCallback<ResultsResponse<QuestionBean>>() {
            @Override
            public void onSuccess(ResultsResponse<QuestionBean> response) {
                if (response != null && "200".equals(response.getCode())) {

                    questions = response.getResult();
                    // 第一次进入评论区时弹出评论规范
                    FirstRunStore firstRunStore = new FirstRunStore(CommentsActivity.this);
                    // The visit is marked as seen only after the dialog is shown, so a visit with
                    // empty template content does not use up the first-visit popup.
                    if (firstRunStore.isFirstRun(FIRST_VISIT_KEY + UserSession.getUid()) && questions != null && questions.size() > 0 && !ValidationUtil.isBlank(questions.get(0).getTemplateContent())) {
                        noticeDialog.setContent(questions.get(0).getTemplateContent());
                        noticeDialog.show();
                        firstRunStore.setNotFirstRun(FIRST_VISIT_KEY + UserSession.getUid());
                    }
                }
            }

            @Override
            public void onError(String code, String message) {

            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Builds a non-cancelable confirmation: the left button only closes it, the right one asks to
     * join the group.
     */
    public void showJoinGroupDialog(final String projectId) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_simple_two_button, null);
        dialogView.findFocus();
        final Dialog dialog = new Dialog(this, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        // Back and outside taps cannot close it, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialogTitle.setText("确定加入该项目群组？");
        Button leftButton = (Button) dialogView.findViewById(R.id.dialog_left_button);
        leftButton.setText("返回");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                dialog.dismiss();
            }
        });

        Button rightButton = (Button) dialogView.findViewById(R.id.dialog_right_button);
        rightButton.setText("加入");
        // The dialog closes right after joinGroup is called; it does not wait for the join
        // response.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                joinGroup(projectId);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * A "200" response opens the chat of the joined crowd; errors show the server message as a
     * toast and log it.
     */
    public void joinGroup(final String projectId) {
        addSubscription(MainHttp.userAddCrowd2(projectId, new ResultCallback<ResultResponse<CrowdBean>>() {
            @Override
            public void onSuccess(ResultResponse<CrowdBean> response) {
                String code = response.getCode();
                if ("200".equals(code)) {
                    CrowdBean crowdInfo = response.getResult();
                    startTeamSession(crowdInfo);
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(CommentsActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                Logger.error("" + message);
            }

            @Override
            public void onFinish() {

            }
        }));
    }


    /**
     * Replaces any loading dialog with a new one, asks the server for the user's role in the
     * project's groups, and routes on the answer.
     */
    public void enterProjectGroup(final String projectId, final boolean isCrowedDialogShow) {
        if (loadingDialog != null) {
            AppUtils.dismissLoading(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(this, getResources().getString(R.string.dialog_wait));

        addSubscription(MainHttp.getCrowdRoleInfoV32(null, null, projectId, new ResultCallback<CrowdResultsResponse>() {
            @Override
            public void onSuccess(CrowdResultsResponse response) {
                String code = response.getCode();
                if ("200".equals(code)) {
                    // Visitors get the join confirmation, creators get the project's group list
                    // screen, and everyone else is routed by how many crowds came back.
                    if ("1".equals(response.getIsVisitor())) {
                        showJoinGroupDialog(projectId);
                    } else if ("1".equals(response.getIsCreator())) {
                        //项目群组
                        Intent intent = new Intent(CommentsActivity.this, ProjectCrowdsActivity.class);
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                    } else {
                        // One crowd opens its chat directly, several open the pick popup, and an
                        // empty list does nothing.
                        final List<CrowdBean> crowdBeen = response.getResult();
                        if (crowdBeen.size() >= 1) {
                            if (1 == crowdBeen.size()) {
                                try {
                                    CrowdBean crowedBean = crowdBeen.get(0);
                                    startTeamSession(crowedBean);
                                } catch (Exception e) {
                                    Logger.error(e.getMessage());
                                }
                            } else {
                                // The popup is built only once, so later taps toggle the same
                                // popup and the same captured list.
                                if (groupPickDialog == null) {
                                    groupPickDialog = new CrowdPopup(CommentsActivity.this, addGroupIcon, crowdBeen) {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try {
                                                CrowdBean crowedBean = crowdBeen.get(position);
                                                startTeamSession(crowedBean);
                                            } catch (Exception e) {
                                                Logger.error(e.getMessage());
                                            }

                                            // After a choice, the popup is closed if it is still
                                            // showing.
                                            if (groupPickDialog.isShowing()) {
                                                groupPickDialog.toggle();
                                            }
                                        }
                                    };
                                }
                                groupPickDialog.toggle();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                // Error code "5058" shows a two-button dialog titled with the server message: the
                // left button dismisses it, the right one opens the support item for this project;
                // other codes show a toast.
                if (TextUtils.equals("5058", code)) {
                    new TwoButtonDialog.TwoButtonDialogBuilder(CommentsActivity.this)
                            .setCancelable(true)
                            .setTitle(message)
                            .setLeftText("放弃预约")
                            .setRightText("立即预约")
                            .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                                @Override
                                public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    builder.dismissExisting();
                                }

                                @Override
                                public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                    Navigator.openSupportItem(projectId, null);
                                    builder.dismissExisting();
                                }

                                @Override
                                public void onDismiss() {
                                }
                            }).show();
                } else {
                    Toast.makeText(CommentsActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                }
                Logger.error("" + message);
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog shown at the start of this method.
                AppUtils.dismissLoading(loadingDialog);
            }
        }));
    }

    /**
     * 加载项目注意事项
     */
    public void loadQuestions() {
        // The local list below shadows the questions field, so project questions reach only the
        // adapter and never the notice icon.
        addSubscription(MainHttp.getProjectQuestion2(projectId, new ResultCallback<ResultsResponse<ProjectQuestionBean>>() {
            @Override
            public void onSuccess(ResultsResponse<ProjectQuestionBean> response) {
                String code = response.getCode();
                if ("200".equals(code)) {
                    List<ProjectQuestionBean> questions = response.getResult();
                    adapter.setQuestions(questions);
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(CommentsActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Last user detail loaded by loadUser; null until that request succeeds.
     */
    private UserBean currentUser;

    /**
     * 加载用户信息
     */
    public void loadUser() {
        // On "200" the user is passed to the adapter and their contact, nick, avatar and level are
        // saved to the session.
        addSubscription(MainHttp.getUserDetail2(new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> response) {
                String code = response.getCode();
                if ("200".equals(code)) {
                    currentUser = response.getResult();
                    if (adapter != null) {
                        adapter.setUser(currentUser);
                    }
                    // Reads phone and email straight from the bean's fields, while the nick,
                    // avatar and level use getters.
                    UserSession.saveContact(currentUser.phone, currentUser.email);
                    UserSession.saveUserInfo(currentUser.getNick(), currentUser.getHeader(), currentUser.getUserLevel());
                }
            }

            @Override
            public void onError(String code, String message) {

            }

            @Override
            public void onFinish() {

            }
        }));
    }


    /**
     * 按 yxtid 打开群组会话
     */
    public void startTeamSession(CrowdBean crowd) {
        // A null crowd or one with an empty yxtid opens nothing.
        if (crowd == null) {
            return;
        }

        // Hands the yxtid to the component registered as "neteaseim" through a CC call with action
        // "startTeamSession".
        if (!TextUtils.isEmpty(crowd.getYxtid())) {
            CC.obtainBuilder("neteaseim")
                    .setActionName("startTeamSession")
                    .addParam("yxtid", crowd.getYxtid())
                    .build()
                    .call();
        }
    }

    /**
     * Built in initViews and wired in initListeners; its content is set just before each show.
     */
    public BottomSheetDialog.Builder noticeDialog;

    /**
     * Sets the warning text, then appends a clickable contact label that opens a support chat
     * session.
     */
    public void showCustomerService(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // setText replaces what a previous call appended, so repeated list refreshes do not stack
        // the link.
        customerServiceText.setVisibility(View.VISIBLE);
        customerServiceText.setText(message);
        String customerServiceType = "KaiStartCustomerService001";
        String contract = "示例客服";
        SpannableString spannableString = new SpannableString(contract);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.main_color));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                // 开启客服会话
                IMSessionRouter.openSession(CommentsActivity.this, customerServiceType.toLowerCase());
            }
        }, 0, contract.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the tap flash; LinkMovementMethod is what lets the
        // ClickableSpan receive clicks.
        customerServiceText.setHighlightColor(Color.TRANSPARENT);
        customerServiceText.append(spannableString);
        customerServiceText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
