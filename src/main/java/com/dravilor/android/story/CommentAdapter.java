/*
 * Binds reply comments into list rows, each shown as a reply to another user, for either the full
 * comment list or one comment's detail page. The constructor picks mode 1 or mode 2 from the
 * context's type and keeps that activity. Row binding and click handling both branch on mode to
 * call back into that activity. getView recycles rows through CommentHolder, which fills in the
 * text, author badge, time and avatar. It also measures each comment's line count once to decide
 * whether to collapse it to six lines, and attaches the reply and long-press menu actions.
 */
package com.dravilor.android.story;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.CommentBean;
import com.dravilor.mobile.model.bean.StoryBean;

/**
 * 评论adapter(mode==2 表示在一级评论下的二级评论；mode==1 表示所有评论 ，不是二级评论，也就是一级评论)
 */
public class CommentAdapter extends PagingAdapter<CommentBean> {

    private CommentsActivity commentsActivity;
    private CommentDetailActivity commentDetailActivity;
    /**
     * Stays 1 when the context is neither activity type; in that case neither activity field is
     * set.
     */
    private int mode = 1;
    /**
     * Assigned from outside; while it is null the author badge stays hidden.
     */
    public StoryBean story;
    private KaiApplication app;

    public CommentAdapter(KaiApplication app, Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
        this.app = app;
        if (context instanceof CommentsActivity) {
            mode = 1;
            commentsActivity = (CommentsActivity) context;
        } else if (context instanceof CommentDetailActivity) {
            mode = 2;
            commentDetailActivity = (CommentDetailActivity) context;
        }
    }

    /**
     * Escapes the value's string form for HTML, so characters like < and & in nicknames or content
     * show as text in the string passed to Html.fromHtml; a null value becomes "null".
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows are inflated once and then reused; the holder lives in the view's tag, so a
        // recycled view only needs rebinding.
        CommentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sub_comment, null);
            holder = new CommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        holder.bindContent(position);
        holder.bindActions(position);
        return convertView;
    }

    /**
     * Holds one row's views and rebinds them to whichever comment currently sits at the position.
     */
    final class CommentHolder {
        TextView contentTv;
        TextView timeTv;
        SimpleDraweeView headerIv;
        LinearLayout childLayout;
        TextView fromUserTv; //回复人
        private TextView replyRuleTv;
        TextView operateTv;

        CommentHolder(View convertView) {

            contentTv = (TextView) convertView.findViewById(R.id.item_sub_comment_content_tv);
            timeTv = (TextView) convertView.findViewById(R.id.item_sub_comment_time_tv);
            headerIv = (SimpleDraweeView) convertView.findViewById(R.id.comment_header_iv);
            childLayout = (LinearLayout) convertView.findViewById(R.id.child_comment);
            fromUserTv = (TextView) convertView.findViewById(R.id.item_sub_comment_from_user_tv);
            replyRuleTv = (TextView) convertView.findViewById(R.id.comments_reply_rule_left);
            operateTv = (TextView) convertView.findViewById(R.id.item_sub_comment_operate_tv);
        }

        public void bindContent(final int position) {

            final CommentBean comment = getItem(position);
            fromUserTv.setText("" + comment.getNick());

            // Comments with status "2" are drawn smaller and in a lighter color. The else branch
            // must reset the normal style because rows are recycled.
            if ("2".equals(comment.getStatus())) {
                contentTv.setTextColor(context.getResources().getColor(R.color.color_d8));
                contentTv.setTextSize(12);
            } else {
                contentTv.setTextColor(context.getResources().getColor(R.color.color_3));
                contentTv.setTextSize(14);
            }

            //回复 toNick：内容
            final String html = String.format("<font color=\"#999999\">回复 %s：</font> %s", htmlText(comment.getToNick()), htmlText(comment.getContent()));


            // Both inserted values are escaped first, so only the font tag around the gray prefix
            // is read as markup.
            contentTv.setText(Html.fromHtml(html));

            //评论者是故事作者时显示
            if (story != null && comment != null && comment.getFromUser() != null && comment.getFromUser().equals(story.getUserId())) {
                replyRuleTv.setVisibility(View.VISIBLE);
            } else {
                replyRuleTv.setVisibility(View.GONE);
            }
            // parseTime returns -1 when it cannot read the timestamp, and the raw string is shown
            // instead.
            long time = AppUtils.parseTime(comment.getCreateTime());
            if (time != -1) {
                timeTv.setText("" + AppUtils.formatTime(time, ""));
            } else {
                timeTv.setText("" + comment.getCreateTime());
            }

            ImageLoader2.displayImage(comment.getHeader(), headerIv, R.drawable.default_avater);

            // A count of 0 means the comment has not been measured yet. A layout listener reads
            // the line count after the next layout pass, and blank content is never measured.
            if (comment.getComments_lines() == 0 && !ValidationUtil.isBlank(contentTv.getText().toString())) {
                contentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        String content = contentTv.getText().toString();
                        String oldContent = Html.fromHtml(html).toString();
                        // The row may have been recycled to another comment before layout, so the
                        // count is stored only while the view still shows this comment's text.
                        if (content.equals(oldContent)) {
                            comment.setComments_lines(contentTv.getLineCount());

                            // A count above 6 needs a rebind so that the collapse toggle below
                            // gets applied; the data-set change triggers that rebind.
                            if (comment.getComments_lines() > 6) {
                                notifyDataSetChanged();
                            }
                        }
                        // removeOnGlobalLayoutListener exists only from API 16, so on older
                        // versions the listener stays registered.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            contentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }

            // Comments longer than six lines show the toggle and open collapsed or expanded
            // according to the comment's showAll flag. The click handler flips that flag, so the
            // state survives recycling.
            if (comment.getComments_lines() > 6) {
                operateTv.setVisibility(View.VISIBLE);
                if (comment.isShowAll()) {
                    operateTv.setText("");
                    contentTv.setMaxLines(Integer.MAX_VALUE);
                } else {
                    operateTv.setText("");
                    contentTv.setMaxLines(6);
                }
                operateTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (comment.isShowAll()) {
                            operateTv.setText("");
                            comment.setShowAll(false);
                            contentTv.setMaxLines(6);
                        } else {
                            operateTv.setText("");
                            comment.setShowAll(true);
                            contentTv.setMaxLines(Integer.MAX_VALUE);
                        }
                    }
                });
            } else {
                // A recycled row may still carry the previous comment's six-line limit, so short
                // comments have it lifted and the toggle hidden.
                contentTv.setMaxLines(Integer.MAX_VALUE);
                operateTv.setVisibility(View.GONE);
            }
        }

        /**
         * A tap starts a reply and a long press opens the context menu; both listeners capture the
         * comment as it was at bind time.
         */
        public void bindActions(final int position) {

            final CommentBean comment = getItem(position);
            childLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (comment != null) {

                        //回复评论
                        if (1 == mode) {
                            // A reply requires login; when checkLogin returns false the tap does
                            // nothing more.
                            if (!BApplication.checkLogin(118, commentsActivity)) {
                                return;
                            }
                        } else if (2 == mode) {
                            if (!BApplication.checkLogin(118, commentDetailActivity)) {
                                return;
                            }
                        }
                        if (1 == mode) {
                            // The comment's toId, author, nick and id are handed to the owning
                            // activity as the reply target.
                            commentsActivity.setReplyTarget(comment.getToId(), comment.getFromUser(), comment.getNick(), comment.getId());
                        } else if (2 == mode) {
                            commentDetailActivity.showReplyBox(comment.getToId(), comment.getFromUser(), comment.getNick(), comment.getId());
                        }
                    }
                }
            });


            childLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (comment != null && app != null) {
                        Intent intent = new Intent(context, ContextMenu.class);
                        // Position -1 is sent along with the whole comment. The menu type starts
                        // as the plain comment menu and may be raised below.
                        intent.putExtra("position", -1);
                        intent.putExtra("paste_str", comment.getContent());
                        intent.putExtra("commentBean", comment);
                        intent.putExtra("type", ContextMenu.TYPE_COMMENT);
                        if (UserSession.isLoggedIn()) {
                            String userId = UserSession.getUid();
                            String whiteInfo = UserSession.getUserLevel();
                            if (!ValidationUtil.isBlank(whiteInfo)) {
                                try {
                                    // The user level is parsed as an integer bit set. With bit 1
                                    // set, for example a level of 3, the menu offers delete,
                                    // report and copy; otherwise the user's own comments get the
                                    // delete menu. A non-numeric level is logged and leaves the
                                    // type unchanged.
                                    int type = Integer.parseInt(whiteInfo);
                                    if ((type & 1) == 1) {
                                        intent.putExtra("type", ContextMenu.TYPE_DELETE_REPORT_COPY);
                                    } else {
                                        if (userId.equals(comment.getFromUser())) {
                                            intent.putExtra("type", ContextMenu.TYPE_COMMENT_DELETE);
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.error(e.getLocalizedMessage());
                                }
                            } else {
                                if (userId.equals(comment.getFromUser())) {
                                    intent.putExtra("type", ContextMenu.TYPE_COMMENT_DELETE);
                                }
                            }
                        }
                        if (1 == mode) {
                            // Request code 3 lets the activity recognise the menu's result.
                            commentsActivity.startActivityForResult(intent, 3);
                        } else if (2 == mode) {
                            commentDetailActivity.startActivityForResult(intent, 3);
                        }
                        // Returning true consumes the long press; when the comment or app is null
                        // it returns false and the press passes on.
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
