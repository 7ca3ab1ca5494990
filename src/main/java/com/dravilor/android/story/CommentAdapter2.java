/*
 * Backs a paged comment list whose row 0 is always a frequently-asked-questions header, followed
 * by one row per comment and, when the base class says so, a trailing no-more row. The story, the
 * viewing user and the question list are pushed in through setters that refresh the list;
 * canEditFaq combines the first two to decide whether editing controls appear. For each comment
 * row, a holder binds the text, avatar, time and nested replies, measures the line count once
 * after layout to decide on a six-line fold, and wires tap-to-reply and long-press menu actions.
 * Fold state and measured line counts are written back onto the CommentBean, so they survive row
 * recycling.
 */
package com.dravilor.android.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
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
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.model.bean.CommentBean;
import com.dravilor.mobile.model.bean.ProjectQuestionBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.widget.AdapterScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表，第一条为常见问题
 */
public class CommentAdapter2 extends PagingAdapter<CommentBean> {
    /**
     * Story being commented on; its owner id marks the author's replies, and it is passed to the
     * nested reply adapters and the FAQ screens.
     */
    private StoryBean story;
    /**
     * Viewing user; a role of 1 or 2 grants FAQ editing in canEditFaq.
     */
    private UserBean user;
    /**
     * Questions shown in the header; null and empty both show the empty hint.
     */
    private List<ProjectQuestionBean> questions;

    private KaiApplication app;

    public CommentAdapter2(KaiApplication app, Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
        this.app = app;
    }

    public void setStory(StoryBean story) {
        this.story = story;
        notifyDataSetChanged();
    }

    public void setUser(UserBean user) {
        this.user = user;
        notifyDataSetChanged();
    }

    public void setQuestions(List<ProjectQuestionBean> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    /**
     * Null is ignored; the list is created on first add, so this works before setQuestions has
     * been called.
     */
    public void addQuestion(ProjectQuestionBean question) {
        if (question != null) {
            if (questions == null) {
                questions = new ArrayList<>();
            }
            questions.add(question);
            notifyDataSetChanged();
        }
    }
    /**
     * Count includes the header row. Example: 5 comments with the no-more footer shown gives 5 + 2
     * = 7; with no comments it is 1, and the header then shows its own empty block.
     */
    @Override
    public int getCount() {
        // When the base class shows its empty view, only one row is reported, so the header never
        // appears alongside that empty view.
        if (isEmptyViewShown()) {
            return 1 ;
        }
        int normal = 0;
        if (pagedList != null) {
            normal = pagedList.size();
        }
        if (normal == 0) {
            return 1 + normal;
        } else {
            return isNoMoreViewShown() ? normal + 2 : normal + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Type 3 is reserved for the header so a recycled comment row is never handed back for
        // position 0; this is why getViewTypeCount returns 4.
        if (position == 0) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        //常见问题
        if (position == 0) {
            // The header is rebuilt from a fresh inflate on every call, so its contents always
            // reflect the current questions and permissions.
            return buildFaqHeader(convertView);
        } else {
            // A non-null view from the base class is its empty or no-more row and is returned
            // unchanged.
            View commonView = super.getView(position, convertView, parent);
            if (null != commonView) {
                return commonView;
            } else {
                // Comment indices are shifted by one for the header: list position 3 binds comment
                // 2.
                int itemPosition = position - 1;
                CommentViewHolder viewHolder;
                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_comment, null);
                    viewHolder = new CommentViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (CommentViewHolder) convertView.getTag();
                }
                viewHolder.bind(itemPosition);
                viewHolder.setListeners(itemPosition);
            }
        }
        return convertView;
    }

    /**
     * Caches the views of one comment row; bind fills them from the comment at an item index
     * (header already subtracted), and setListeners attaches actions for the same index.
     */
    private class CommentViewHolder {
        View titleView;
        SimpleDraweeView headerIv;
        private TextView replyRuleTv;
        private LinearLayout contentLl;
        TextView nickTv;
        TextView contentTv;
        TextView operateTv;
        TextView timeTv;
        View bottomSpace;
        AdapterScrollListView subList;


        CommentViewHolder(View convertView) {
            this.titleView = convertView.findViewById(R.id.list_item_title);
            headerIv = (SimpleDraweeView) convertView.findViewById(R.id.comment_header_iv);
            contentLl = (LinearLayout) convertView.findViewById(R.id.comment_content_ll);
            contentTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
            timeTv = (TextView) convertView.findViewById(R.id.comment_time_tv);
            nickTv = (TextView) convertView.findViewById(R.id.comment_nick_tv);
            bottomSpace = convertView.findViewById(R.id.comment_item_bottom_space_v);
            subList = (AdapterScrollListView) convertView.findViewById(R.id.comment_item_sub_list_lv);
            operateTv = (TextView) convertView.findViewById(R.id.item_sub_comment_operate_tv);
            replyRuleTv = (TextView) convertView.findViewById(R.id.comments_reply_rule_tv);

        }

        public void bind(int position) {
            // The section title is shown only above the first comment.
            if (position == 0) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            bottomSpace.setVisibility(View.GONE);
            if (position == getCount() - 1) {
                bottomSpace.setVisibility(View.GONE);
            }
            final CommentBean comment = getItem(position);
            if (comment != null) {
                // The reply-rule label marks comments written by the story's owner.
                if (story != null
                        && comment.getFromUser() != null
                        && comment.getFromUser().equals(story.getUserId()) ) {
                    replyRuleTv.setVisibility(View.VISIBLE);
                } else {
                    replyRuleTv.setVisibility(View.GONE);
                }

                ImageLoader2.displayImageWithListener(comment.getHeader(), headerIv, R.drawable.default_avater, null);

                //有效：内容正常显示，无效:字体颜色为d8，字体12号
                if ("2".equals(comment.getStatus())) {
                    contentTv.setTextColor(context.getResources().getColor(R.color.color_d8));
                    contentTv.setTextSize(12);
                } else {
                    contentTv.setTextColor(context.getResources().getColor(R.color.color_3));
                    contentTv.setTextSize(14);
                }
                contentTv.setText(comment.getContent());
                long time = AppUtils.parseTime(comment.getCreateTime());

                // parseTime returns -1 when the text cannot be parsed; the raw create time is then
                // shown instead.
                if (time != -1) {
                    timeTv.setText(AppUtils.formatTime(time, "yyyy-MM-dd HH:mm") + "");
                } else {
                    timeTv.setText("" + comment.getCreateTime());
                }
                nickTv.setText(comment.getNick());

                String fromUid = comment.getFromUser();
                String currentUid = UserSession.getUid();
                List<CommentBean> childList = comment.getChildCommentsList();

                // Nested replies get a new CommentAdapter on each bind, sharing this story so the
                // author's replies are marked there too.
                if (childList != null && childList.size() > 0) {
                    subList.setVisibility(View.VISIBLE);
                    final CommentAdapter subCommentAdapter = new CommentAdapter(app, context, null, null);
                    subCommentAdapter.story = story;
                    subList.setAdapter(subCommentAdapter);
                    subCommentAdapter.setData(new ListHolder(childList), LoadType.REFRESH, true);
                } else {
                    // An empty adapter replaces any reply list left from a recycled row before the
                    // list is hidden.
                    CommentAdapter emptyAdapter = new CommentAdapter(app, context, null, null);
                    subList.setAdapter(emptyAdapter);
                    subList.setVisibility(View.GONE);
                }

            }
            //行数为0的评论，需要进行计算
            if (0 == comment.getComments_lines() && !ValidationUtil.isBlank(contentTv.getText().toString())) {
                contentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The row may have been recycled to another comment before layout, so the
                        // count is stored only if the view still shows this comment's text.
                        if (contentTv.getText().toString().equals(comment.getContent() + "")) {
                            comment.setComments_lines(contentTv.getLineCount());
                            if (comment.getComments_lines() > 6) {
                                // Example: a comment measured at 9 lines stores 9 and triggers a
                                // refresh; the re-bind then shows "全文" and caps the text at 6
                                // lines. Counts of 6 or less need no refresh.
                                notifyDataSetChanged();
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // The listener is removed after its first call so a measurement runs
                            // only once per bind; removeOnGlobalLayoutListener exists only from
                            // API 16, so on older devices it stays attached.
                            contentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
            // Only comments measured above six lines get the fold toggle; the isShowAll flag on
            // the bean decides the initial state.
            if (comment.getComments_lines() > 6) {
                operateTv.setVisibility(View.VISIBLE);
                if (comment.isShowAll()) {
                    operateTv.setText("收起");
                    contentTv.setMaxLines(Integer.MAX_VALUE);
                } else {
                    operateTv.setText("全文");
                    contentTv.setMaxLines(6);
                }

                // Toggling updates the views directly and records the choice on the bean, so the
                // next bind of this comment restores it.
                operateTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (comment.isShowAll()) {
                            operateTv.setText("全文");
                            comment.setShowAll(false);
                            contentTv.setMaxLines(6);

                        } else {
                            operateTv.setText("收起");
                            comment.setShowAll(true);
                            contentTv.setMaxLines(Integer.MAX_VALUE);
                        }
                    }
                });
            } else {
                // Without a fold, max lines are reset so a recycled row that was folded does not
                // truncate a short comment.
                contentTv.setMaxLines(Integer.MAX_VALUE);
                operateTv.setVisibility(View.GONE);
            }
        }

        public void setListeners(final int position) {
            // The comment is read once here for the tap handler; the long-press handler reads it
            // again at press time.
            final CommentBean comment = CommentAdapter2.this.getItem(position);

            //回复
            contentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "Comments_reply_v2");
                    if (context instanceof CommentsActivity) {
                        CommentsActivity ctx = (CommentsActivity)context;
                        // The reply target is set only after the login check passes; 118 is handed
                        // to that check unchanged.
                        if (BApplication.checkLogin(118, ctx)) {
                            // The comment id is passed in both the first and last argument
                            // positions.
                            ctx.setReplyTarget(comment.getId(), comment.getFromUser(), comment.getNick(), comment.getId());
                        }
                    }
                }
            });
            //复制->举报
            contentLl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final CommentBean commentItem = CommentAdapter2.this.getItem(position);
                    // The menu opens as an activity for result with request code 3, so the context
                    // must be an Activity.
                    if (context instanceof Activity) {
                        final Activity ctx = (Activity) context;
                        Intent intent = new Intent(context, ContextMenu.class);
                        intent.putExtra("position", position);
                        intent.putExtra("paste_str", commentItem.getContent());
                        intent.putExtra("commentBean", commentItem);
                        // TYPE_COMMENT is the default; the code below may replace it with a wider
                        // menu.
                        intent.putExtra("type", ContextMenu.TYPE_COMMENT);
                        if (UserSession.isLoggedIn()) {
                            String currentUid = UserSession.getUid();
                            String userLevel = UserSession.getUserLevel();
                            if (!ValidationUtil.isBlank(userLevel)) {
                                try {
                                    int level = Integer.parseInt(userLevel);
                                    // Bit 0 of the numeric user level selects the
                                    // delete/report/copy menu for any comment. Otherwise only the
                                    // user's own comment gets the delete menu.
                                    if ((level & 1) == 1) {
                                        intent.putExtra("type", ContextMenu.TYPE_DELETE_REPORT_COPY);
                                    } else if (currentUid.equals(commentItem.getFromUser())) { //自己的评论
                                        intent.putExtra("type", ContextMenu.TYPE_COMMENT_DELETE);
                                    }
                                } catch (Exception e) {
                                    Logger.error(e.getLocalizedMessage());
                                }
                            } else {
                                if (currentUid.equals(commentItem.getFromUser())) { //自己的评论
                                    intent.putExtra("type", ContextMenu.TYPE_COMMENT_DELETE);
                                }
                            }
                            ctx.startActivityForResult(intent, 3);
                            // The press is consumed only when the menu opens for a logged-in user;
                            // otherwise false lets the long press fall through.
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Builds the header row: FAQ preview list or empty hint, edit entry for permitted users, and
     * an empty-comments block.
     */
    private View buildFaqHeader(View convertView) {
        convertView = View.inflate(context, R.layout.list_item_common_problem, null);
        AdapterScrollListView problemLv = (AdapterScrollListView) convertView.findViewById(R.id.comment_problem_lv);
        TextView setFaqTv = (TextView) convertView.findViewById(R.id.set_faq_tv);
        final TextView emptyHintTv = (TextView) convertView.findViewById(R.id.common_problem_null_tv);
        final TextView showAllTv = (TextView) convertView.findViewById(R.id.common_problem_show_all_tv);

        int gravity = Gravity.CENTER;
        // Editors see the edit button and a left-aligned hint explaining what FAQs are for; others
        // see a centred hint saying none are set.
        if (canEditFaq()) {
            setFaqTv.setVisibility(View.VISIBLE);
            setFaqTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "project_3_1");
                    Intent intent = new Intent(context, EditFAQActivity.class);
                    intent.putExtra("storybean", story);
                    context.startActivity(intent);
                }
            });
            emptyHintTv.setText("您可以针对用户重复问及比较多或者需要特别说明的问题添加为常见问题，常见问题对所有用户可见，会帮助用户更好的理解您的项目");
            gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        } else {
            setFaqTv.setVisibility(View.GONE);
            emptyHintTv.setText("该项目还没有设置常见问题");
        }
        emptyHintTv.setGravity(gravity);

        if (questions != null && questions.size() > 0) {
            emptyHintTv.setVisibility(View.GONE);
            com.dravilor.android.home.CommentAdapter problemAdapter = new com.dravilor.android.home.CommentAdapter(context, questions);
            problemLv.setAdapter(problemAdapter);
            problemLv.setVisibility(View.VISIBLE);
            // The show-all link is hidden when the preview adapter reports it is under its limit;
            // otherwise it keeps the layout's default visibility, which is reliable because the
            // view is freshly inflated.
            if (problemAdapter.isUnderLimit()) {
                showAllTv.setVisibility(View.GONE);
            }
            showAllTv.setText("查看全部" + questions.size() + "条问题");
            // Both the show-all link and a tap on any preview item open the full FAQ screen.
            showAllTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFaqList();
                }
            });
            problemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    openFaqList();
                }
            });
        } else {
            problemLv.setVisibility(View.GONE);
            showAllTv.setVisibility(View.GONE);
            emptyHintTv.setVisibility(View.VISIBLE);
        }
        View emptyRoot = convertView.findViewById(R.id.empty_root_ll);
        // The empty-comments block inside the header is shown only while there are no comments,
        // since getCount then reports just this one row.
        if(getPagedList() != null && getPagedList().size() > 0){
            emptyRoot.setVisibility(View.GONE);
        }else{
            emptyRoot.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /**
     * Opens the full FAQ list with the story and the current edit permission, and logs an
     * analytics event.
     */
    private void openFaqList() {
        MobclickAgent.onEvent(context, "project_3_2");
        Intent intent = new Intent(context, FAQActivity.class);
        intent.putExtra("storybean", story);
        intent.putExtra("isEditFAQ", canEditFaq());
        context.startActivity(intent);
    }
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * True when the logged-in uid equals the story owner's id, or when the user's role is 1 or 2;
     * a null story, uid or user only fails its own branch.
     */
    private boolean canEditFaq() {
        String currentUid = UserSession.getUid();
        if ((story != null && currentUid != null && currentUid.equals(story.getUserId()))
                || (user != null && (1 == user.getRole() || 2 == user.getRole()))) {
            return true;
        }
        return false;
    }



}
