/*
 * Renders a generic comment notice in the same full-width, bubble-less layout, with wording and
 * tap behaviour that depend on the attachment's event type. bindData reads the Info from a
 * MessageCommonCommentAttachment, fills the views through bindCommonInfo and sets the click
 * handlers. Event types 1, 21 and 22 read as replies to the user, while 2, 23 and 24 show plain
 * content; 21 and 23 quote the user's post rather than a comment. On tap, showActionOptions gives
 * type 1 a sheet with reply and detail, type 2 a sheet with detail only, and 21 to 24 open a web
 * page directly.
 */
package com.dravilor.android.neteaseim.business.session.viewholder;

import android.app.Activity;
import android.app.Dialog;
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
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.business.session.extension.MessageCommonCommentAttachment;
import com.dravilor.android.neteaseim.common.util.sys.ScreenMetrics;
import com.dravilor.android.neteaseim.common.util.sys.TimeFormatter;
import com.dravilor.android.neteaseim.common.ui.dialog.MsgTopicReplyDialog;
import com.dravilor.android.neteaseim.common.ui.recyclerview.adapter.RecyclerMessageAdapter;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.ActionSheet;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.model.response.BaseResponse;

public class MessageCommonCommentViewHolder extends MessageBaseViewHolder {
    private RelativeLayout rootLayout;
    private SimpleDraweeView headerImage;
    private TextView contentText;
    private TextView timeText;
    private LinearLayout childCommentLayout;
    private TextView fromUserText;
    private TextView replyText;

    public MessageCommonCommentViewHolder(RecyclerMessageAdapter adapter) {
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
    protected boolean isBubbleEnabled() {
        return false;
    }

    @Override
    protected void bindData() {
        rootLayout.setPadding(0, 0, 0, 0); //清除padding
        final MessageCommonCommentAttachment attachment = (MessageCommonCommentAttachment) message.getAttachment();
        // A missing attachment ends the bind before any view besides the padding is touched. A
        // null Info sets no listeners. In both cases the row keeps its earlier content and
        // listeners.
        if (attachment == null) {
            return;
        }

        final MessageCommonCommentAttachment.Info info = attachment.getCommonInfo();
        if (info != null) {
            bindCommonInfo(info, attachment.getEventType());

            //点击消息item，按消息类型弹出底部对话框或跳转详情
            childCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event type is read from the attachment when the tap happens, not
                    // captured at bind time.
                    showActionOptions(info, attachment.getEventType());
                }
            });
            //添加头像点击进入他人空间事件
            if (info.userId != null && info.userId.length() == 32) {
                headerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openCommunityHome(info.userId, null, false, true);
                    }
                });
                fromUserText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openCommunityHome(info.userId, null, false, true);
                    }
                });
            } else {
                headerImage.setOnClickListener(null);
                headerImage.setClickable(false);
                fromUserText.setOnClickListener(null);
                fromUserText.setClickable(false);
            }
        }
    }

    /**
     * Fills the avatar, nickname, content, time and quoted line. An empty field clears its view:
     * the default avatar, no text, the message's own time, and a hidden quoted line.
     */
    private void bindCommonInfo(MessageCommonCommentAttachment.Info info, int eventType) {
        // Emptiness here uses TextUtils.isEmpty, so a whitespace-only header or nickname is still
        // used, unlike the blank checks in MessageCommentViewHolder.
        if (!TextUtils.isEmpty(info.userHeader)) {
            ImageLoader2.displayImage(info.userHeader, headerImage, R.drawable.default_avater);
        } else {
            headerImage.setImageResource(R.drawable.default_avater);
        }
        if (!TextUtils.isEmpty(info.userNick)) {
            fromUserText.setText(info.userNick);
        } else {
            fromUserText.setText("");
        }
        if (!TextUtils.isEmpty(info.content)) {
            // Types 1, 21 and 22 get the reply prefix; 2, 23 and 24 show the content as is. Any
            // other type sets no text, so the view keeps its previous content, though Linkify
            // still runs on it.
            switch (eventType) {
                case 1:
                    contentText.setText("回复我：" + info.content);
                    break;
                case 2:
                    contentText.setText(info.content);
                    break;
                case 21:
                case 22:
                    contentText.setText("回复我：" + info.content);
                    break;
                case 23:
                case 24:
                    contentText.setText(info.content);
                    break;
                default:
                    break;
            }
            Linkify.addLinks(contentText, AppConstants.urlPattern, AppConstants.messagePrivateUrlFormat);
        } else {
            contentText.setText("");
        }
        if (!TextUtils.isEmpty(info.time)) {
            // -1 marks an unparseable time. Both that case and an empty time show the IM message's
            // own timestamp instead.
            long time = AppUtils.parseTimeMillis(info.time);
            if (time != -1) {
                timeText.setText(TimeFormatter.formatTime(time));
            } else {
                timeText.setText(TimeFormatter.formatTime(message.getTime()));
            }
        } else {
            timeText.setText(TimeFormatter.formatTime(message.getTime()));
        }
        if (!TextUtils.isEmpty(info.toContent)) {
            String label = "我的评论";
            // The gray label names what is quoted: types 21 and 23 quote the user's post, and
            // every other type quotes the user's comment.
            if (eventType == 21 || eventType == 23) {
                label = "我的帖子";
            }
            // The quoted text is HTML-escaped before Html.fromHtml, so any markup in it shows
            // literally; only the label is styled by the font tag.
            String toContentHtml = String.format("<font color=\"#999999\">%s：</font> %s", label, TextUtils.htmlEncode(info.toContent));
            replyText.setText(Html.fromHtml(toContentHtml));
            replyText.setVisibility(View.VISIBLE);
        } else {
            replyText.setVisibility(View.GONE);
        }

        // These layout changes live inside bindCommonInfo, so they run only when an Info is
        // present.
        statusView.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = bodyView.getLayoutParams();
        params.width = ScreenMetrics.width;
        bodyView.setLayoutParams(params);
    }

    //==================================  更多选择（查看详情、回复评论） ====================================
    public void showActionOptions(final MessageCommonCommentAttachment.Info info, int eventType) {
        // A null Info shows nothing. The context must be an Activity, because it is cast to get
        // the fragment manager.
        if (info == null) {
            return;
        }
        Resources res = context.getResources();
        // Only types 1, 2 and 21 to 24 react to a tap; for any other type the tap does nothing.
        if (eventType == 1) {
            ActionSheet.create(context, ((Activity) context).getFragmentManager())
                    .setCancelButtonTitle(res.getString(R.string.msg_topic_dialog_item_cancel))
                    .addButtons(
                            res.getString(R.string.msg_topic_dialog_item_reply),
                            res.getString(R.string.msg_topic_dialog_item_title, info.sourceName))
                    .setCancelableOnTouchOutside(true)
                    .setOnSheetActionListener(new ActionSheet.OnSheetActionListener() {
                        @Override
                        public void onSheetItemClick(ActionSheet actionSheet, int position) {
                            // Positions follow addButtons order: 0 is reply and 1 is detail. The
                            // cancel button is not counted.
                            switch (position) {
                                case 0:  //回复
                                    final Dialog dialog = LoadingDialog.showLoading(context, context.getString(R.string.request_loading));

                                    // The existence check runs on info.commentId. The reply dialog
                                    // opens only on success, errors are toasted, and the loading
                                    // dialog is closed in onFinish.
                                    MainHttp.getCommentIsExist2(info.commentId, new ResultCallback<BaseResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse response) {
                                            MsgTopicReplyDialog replyDialog = new MsgTopicReplyDialog();
                                            Bundle data = new Bundle();
                                            data.putString("hint", "回复 " + info.userNick);
                                            // Info is passed whole under "data" through
                                            // putSerializable, so it has to be Serializable.
                                            data.putSerializable("data", info);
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
                                case 1:  //查看详情
                                    // Both detail actions log the same analytics event before
                                    // opening the topic identified by info.sourceId.
                                    AnalyticsHelper.onEvent(context, "news_comment_see_button_5");
                                    Navigator.openTopicDetail(info.sourceId);
                                    break;
                            }
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            //取消触发事件
                        }
                    }).show();
        } else if (eventType == 2) {
            // Type 2 has no reply entry, so its single detail button sits at position 0.
            ActionSheet.create(context, ((Activity) context).getFragmentManager())
                    .setCancelButtonTitle(res.getString(R.string.msg_topic_dialog_item_cancel))
                    .addButtons(
                            res.getString(R.string.msg_topic_dialog_item_title, info.sourceName))
                    .setCancelableOnTouchOutside(true)
                    .setOnSheetActionListener(new ActionSheet.OnSheetActionListener() {
                        @Override
                        public void onSheetItemClick(ActionSheet actionSheet, int position) {
                            switch (position) {
                                case 0:  //查看详情（无需回复）
                                    AnalyticsHelper.onEvent(context, "news_comment_see_button_5");
                                    Navigator.openTopicDetail(info.sourceId);
                                    break;
                            }
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            //取消触发事件
                        }
                    }).show();
        } else if (eventType == 21 ||
                eventType == 22 ||
                eventType == 23 ||
                eventType == 24) {
            // The base address comes from Config.getH5UrlValueOrDefault with the key
            // "bbs_post_detail" and AppConstants.communityDetailUrl as the default argument.
            // sourceId is appended directly, with no separator added.
            Navigator.openUrl(Config.getH5UrlValueOrDefault("bbs_post_detail",
                    AppConstants.communityDetailUrl) + info.sourceId);
        }
    }

    @Override
    protected int getBottomOffset() {
        return 0;
    }

    @Override
    protected int getTopOffset() {
        return 0;
    }
}
