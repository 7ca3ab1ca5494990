/*
 * Renders a notice that someone replied to the user's comment on a project. The row is full width,
 * with no bubble and no status view, and shows the avatar, the nickname, the reply with a fixed
 * prefix, its time and, when present, the quoted original comment. bindData reads a
 * CommentMessageBean from the MessageCommentAttachment, copies the attachment id into it as the
 * project id, and wires the click handlers. Tapping the comment area calls showReplyOptions, which
 * offers the project, a reply or the comment detail. The last two first call
 * MainHttp.getCommentIsExist2 behind a loading dialog. Avatar and nickname open the sender's
 * community home only for 32-character user ids.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.session.extension.MessageCommentAttachment;
import com.dravilor.android.neteaseim.common.util.sys.ScreenMetrics;
import com.dravilor.android.neteaseim.common.util.sys.TimeFormatter;
import com.dravilor.android.neteaseim.common.ui.dialog.MsgProjectReplyDialog;
import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.ActionSheet;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.model.bean.CommentMessageBean;
import com.dravilor.mobile.model.response.BaseResponse;

/**
 * desc   : Message评论类型
 */
public class MessageCommentViewHolder extends MessageBaseViewHolder {

    private RelativeLayout rootLayout;
    private SimpleDraweeView headerImage;
    private TextView contentText;
    private TextView timeText;
    private LinearLayout childCommentLayout;
    private TextView fromUserText;
    private TextView replyText;

    public MessageCommentViewHolder(RecyclerMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_list_item_comment_notice_message_new;
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) view(R.id.rl_item_root);
        contentText = (TextView) view(R.id.item_sub_comment_content_tv);
        timeText = (TextView) view(R.id.item_sub_comment_time_tv);
        headerImage = (SimpleDraweeView) view(R.id.comment_header_iv);
        childCommentLayout = (LinearLayout) view(R.id.child_comment);
        fromUserText = (TextView) view(R.id.item_sub_comment_from_user_tv);
        replyText = (TextView) view(R.id.notice_message_new_reply);
    }

    @Override
    protected void bindData() {
        rootLayout.setPadding(0, 0, 0, 0); //清除padding
        MessageCommentAttachment attachment = (MessageCommentAttachment) message.getAttachment();
        final CommentMessageBean bean = attachment.getCommentMessageBean();
        // When the bean is null nothing below runs, so the views and click listeners keep their
        // state from the previous bind.
        if (bean != null) {
            // Stores the attachment id on the bean so that the project entry of the action sheet
            // can read it, and so that the reply dialog, which receives the bean, has it too.
            bean.setProjectId(attachment.getId());
            if (!ValidationUtil.isBlank(bean.getHeader())) {
                // A blank header gets the default avatar set directly, and the loader receives the
                // same drawable as its placeholder.
                ImageLoader2.displayImage(bean.getHeader(), headerImage, R.drawable.default_avater);
            } else {
                headerImage.setImageResource(R.drawable.default_avater);
            }
            // Each field's else branch writes an empty value, so a recycled holder does not keep
            // showing the previous message's text.
            if (!ValidationUtil.isBlank(bean.getNick())) {
                fromUserText.setText(bean.getNick());
            } else {
                fromUserText.setText("");
            }
            if (!ValidationUtil.isBlank(bean.getContents())) {
                contentText.setText("回复我：" + bean.getContents());
                // Linkify turns matches of AppConstants.urlPattern in the content into links,
                // using AppConstants.messagePrivateUrlFormat as the scheme prefix.
                Linkify.addLinks(contentText, AppConstants.urlPattern, AppConstants.messagePrivateUrlFormat);
            } else {
                contentText.setText("");
            }
            if (!ValidationUtil.isBlank(bean.getCommentTime())) {
                // A result of -1 is treated as a failed parse. An unparseable comment time, like a
                // blank one, falls back to the IM message's own timestamp.
                long time = AppUtils.parseTimeMillis(bean.getCommentTime());
                if (time != -1) {
                    timeText.setText(TimeFormatter.formatTime(time));
                } else {
                    timeText.setText(TimeFormatter.formatTime(message.getTime()));
                }
            } else {
                timeText.setText(TimeFormatter.formatTime(message.getTime()));
            }
            if (!ValidationUtil.isBlank(bean.getToContents())) {
                // The label is grayed by an HTML font tag and followed by the quoted comment,
                // which is escaped so that Html.fromHtml shows it as plain text.
                String toContentHtml = String.format("<font color=\"#999999\">我的评论：</font> %s", TextUtils.htmlEncode(bean.getToContents()));
                replyText.setText(Html.fromHtml(toContentHtml));
                replyText.setVisibility(View.VISIBLE);
            } else {
                replyText.setVisibility(View.GONE);
            }

            //点击消息item，弹出底部对话框，可选择查看项目详情、回复评论
            childCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReplyOptions(bean);
                }
            });

            // Hides the status view and stretches the body to ScreenMetrics.width so the notice
            // spans the full screen width.
            statusView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = bodyView.getLayoutParams();
            params.width = ScreenMetrics.width;
            bodyView.setLayoutParams(params);

            //添加头像点击进入他人空间事件
            final String fromUserId = bean.getFromUser();
            // Only a 32-character id is treated as one the community home can open. Any other
            // value, including null, leaves the avatar and nickname inert.
            if (fromUserId != null && fromUserId.length() == 32) {
                headerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openCommunityHome(fromUserId, null, false, true);
                    }
                });
                fromUserText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openCommunityHome(fromUserId, null, false, true);
                    }
                });
            } else {
                // Listeners are removed and clickability is turned off explicitly, because a
                // recycled holder may still carry listeners from an earlier bind with a valid id.
                headerImage.setOnClickListener(null);
                headerImage.setClickable(false);
                fromUserText.setOnClickListener(null);
                fromUserText.setClickable(false);
            }
        }
    }

    @Override
    protected boolean isBubbleEnabled() {
        return false;
    }

    @Override
    protected int getBottomOffset() {
        return 0;
    }

    @Override
    protected int getTopOffset() {
        return 0;
    }

    //==================================  更多选择（查看项目详情、回复评论） ====================================

    public void showReplyOptions(final CommentMessageBean bean) {
        // A null bean shows no sheet. The context must be an Activity, because it is cast to get
        // the fragment manager here and again when the reply dialog is shown.
        if (bean == null) {
            return;
        }
        final Resources res = context.getResources();
        ActionSheet.create(context, ((Activity) context).getFragmentManager())
                .setCancelButtonTitle("取消")
                .addButtons(
                        res.getString(R.string.msg_project_dialog_item_title, bean.getProject_name()),
                        res.getString(R.string.msg_project_dialog_item_reply),
                        res.getString(R.string.msg_project_dialog_item_comment)
                ).setCancelableOnTouchOutside(true)
                .setOnSheetActionListener(new ActionSheet.OnSheetActionListener() {
                    @Override
                    public void onSheetItemClick(ActionSheet actionSheet, int position) {
                        // Positions follow the order given to addButtons: 0 is the project, 1 is
                        // reply, 2 is comment detail. The cancel button is not one of these
                        // positions.
                        switch (position) {
                            case 0:  //项目id
                                // The project id copied onto the bean in bindData is turned into a
                                // string by concatenation and passed with the new-task flag.
                                String id = "" + bean.getProjectId();
                                Navigator.openStoryMoreWithFlag(id, Intent.FLAG_ACTIVITY_NEW_TASK);
                                break;
                            case 1:
                                final Dialog dialog = LoadingDialog.showLoading(context, context.getString(R.string.request_loading));
                                final String rootId = bean.getRootId();
                                // A reply targets the thread root when the bean has one. With
                                // rootId "r1" and id "c9" the existence check runs on "r1"; with
                                // an empty rootId it runs on "c9".
                                String targetId = TextUtils.isEmpty(rootId) ? bean.getId() : rootId;
                                // The reply dialog opens only in onSuccess, and onError toasts the
                                // server message. The loading dialog is dismissed in onFinish, not
                                // in either of those branches.
                                MainHttp.getCommentIsExist2(targetId, new ResultCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        MsgProjectReplyDialog replyDialog = new MsgProjectReplyDialog();
                                        Bundle data = new Bundle();
                                        // The dialog receives the hint and the whole bean under
                                        // "data". Because it goes through putSerializable,
                                        // CommentMessageBean has to be Serializable.
                                        data.putString("hint", "回复 " + bean.getNick());
                                        data.putSerializable("data", bean);
                                        replyDialog.setArguments(data);
                                        replyDialog.show(((Activity) context).getFragmentManager(), "replyDialog");
                                    }

                                    @Override
                                    public void onError(String code, String msg) {
                                        ToastUtil.showShortToastTextUncached(context, msg);
                                    }

                                    @Override
                                    public void onFinish() {
                                        AppUtils.dismissDialog(dialog);
                                    }
                                });
                                break;
                            case 2:  //评论详情
                                final Dialog loadingDialog = LoadingDialog.showLoading(context, context.getString(R.string.request_loading));
                                // A one-element array keeps a final reference that the anonymous
                                // callback can capture, while still letting the chosen id be
                                // stored after the declaration.
                                final String[] commentId = {bean.getRootId()};
                                commentId[0] = TextUtils.isEmpty(commentId[0]) ? bean.getId() : commentId[0];

                                //每次需要判断comment是否存在，存在则跳转评论详情页
                                if (!TextUtils.isEmpty(commentId[0])) {
                                    // The comment detail opens only after the existence check
                                    // succeeds. Errors are toasted, and the loading dialog is
                                    // closed in onFinish.
                                    MainHttp.getCommentIsExist2(commentId[0], new ResultCallback<BaseResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse response) {
                                            Navigator.openCommentDetail(commentId[0]);
                                        }

                                        @Override
                                        public void onError(String code, String msg) {
                                            ToastUtil.showShortToastTextUncached(context, msg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            AppUtils.dismissDialog(loadingDialog);
                                        }
                                    });
                                } else {
                                    // Reached when both rootId and id are empty. No request is
                                    // made, and the loading dialog just shown is dismissed at
                                    // once.
                                    AppUtils.dismissDialog(loadingDialog);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        //取消触发事件
                    }
                }).show();
    }
}
