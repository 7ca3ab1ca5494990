/*
 * Pages project stories into feed rows. Each row shows a cover, funding progress, remaining time
 * or status text, author and area, plus an optional rotating pair of comments. Construction sends
 * one server-time request; once it succeeds, later binds compute remaining time from that time,
 * while rows bound earlier use the device clock. getView defers to PagingAdapter, then reuses a
 * StoryItemViewHolder, copies the adapter's serverTime, useStatusName and compact flag into it,
 * binds the story and attaches click handlers. While its row is attached, each holder runs its own
 * Handler loop that swaps the shown comment every 5 seconds.
 */
package com.dravilor.android.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.story.CommentsActivity;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.CommentsBean;
import com.dravilor.mobile.model.bean.ProjectCommentBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class StoryListAdapter extends PagingAdapter<StoryBean> {

    /**
     * Copied into each holder at bind time. When true, the cover is loaded with the options
     * (false, 300) instead of (true, 1000).
     */
    private boolean compact = false;

    /**
     * When on, a row outside the running state shows the status name for progress "0" instead of
     * the progress name.
     */
    public boolean useStatusName = false;

    public int sourceType = 0;//0 默认，1 首页增加点击统计

    /**
     * Server clock string from fetchServerTime. It stays null until a response with code "200"
     * arrives and is never cleared after that.
     */
    private String serverTime;

    private KaiApplication app;
    private Fragment fragment;
    private boolean showComments = true;

    /**
     * fragment.getActivity() is used as the context, so the fragment must be attached when the
     * adapter is built.
     */
    public StoryListAdapter(KaiApplication app,Fragment fragment, View emptyView, View noMoreView) {
        super(fragment.getActivity(), emptyView, noMoreView);
        this.fragment = fragment;
        this.app = app;

        fetchServerTime(LoadType.REFRESH,null);
    }

    /**
     * Notifies the list so visible rows rebind and show or hide their comment block at once.
     */
    public void setShowComments(boolean showComments){
        this.showComments = showComments;
        notifyDataSetChanged();
    }
    /**
     * Does not notify the list; the value takes effect on the next rows bound.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view from PagingAdapter is returned untouched, and no story is bound for that
        // position.
        View pageView = super.getView(position, convertView, parent);

        if (pageView != null) {
            return pageView;
        }

        StoryItemViewHolder vh;

        if (convertView == null) {
            // Inflated with a null parent, so the layout attributes on the row's root element in
            // XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_home_story, null);
            vh = new StoryItemViewHolder(convertView,context);
            convertView.setTag(vh);
        } else {
            vh = (StoryItemViewHolder) convertView.getTag();
        }

        // This writes the adapter-wide flag. Once any row past index 2 is bound, compact stays
        // false for every later bind, including rows 0 to 2, until setCompact(true) is called
        // again.
        if(position > 2) {
            setCompact(false);
        }

        StoryBean story = getItem(position);
        // Copied on each bind because the holder is reused across positions. A row bound before
        // the server time arrives gets null and falls back to the device clock.
        vh.nowTime = serverTime;
        vh.useStatusName = useStatusName;
        vh.compactImage = compact;

        vh.bind(story,showComments);
        vh.bindClicks(position);

        return convertView;
    }


    /**
     * Inner class, so its listeners can reach the adapter's getItem, fragment, sourceType and
     * openComments.
     */
    private class StoryItemViewHolder extends StoryViewHolder {

        StoryItemViewHolder(View convertView,Context context){
            super(convertView,context);
        }

        public void bindClicks(final int position){
            // Captured on each bind. A recycled row's listeners are replaced on the next
            // bindClicks, so they always target the current story.
            final StoryBean story= getItem(position);

            commentsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The analytics events in these handlers fire only when sourceType is 1.
                    if(sourceType==1){
                        AnalyticsHelper.onEvent(context,"home_9_3");
                    }

                    openComments(story);
                }
            });

            areaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openCityProjectList(story.getArea(), story.getAreaId(), 0);


                    if(sourceType==1){
                        HashMap<String,String> eventParams = new HashMap<String,String>();
                        eventParams.put("name",story.getArea()+"");
                        AnalyticsHelper.onEvent(context,"home_9_2",eventParams);
                    }
                }
            });

            headerRipple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only these two fragment types can open a story; under any other fragment a
                    // tap on the header does nothing.
                    if(fragment instanceof StoryTabHolderFragment){
                        ((StoryTabHolderFragment)fragment).openStory(position);
                    }else if(fragment instanceof StoryFragment){
                        ((StoryFragment)fragment).openStory(position);
                    }
                }
            });

            View.OnClickListener onNickClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric user id is turned into a string so it can be compared with the
                    // session uid.
                    String uid = story.getUserId() + "";

                    // The profile opens for guests and for other users' names. A logged-in user
                    // who taps their own name gets no screen, though the analytics event below
                    // still fires.
                    if (!UserSession.isLoggedIn() || !UserSession.getUid().equals(uid)) {
                        Intent intent = new Intent(context, UserActivity.class);
                        intent.putExtra("uid", uid);
                        context.startActivity(intent);
                    }
                    if(sourceType==1){
                        AnalyticsHelper.onEvent(context,"home_9_1");
                    }
                }
            };
            nickLayout.setOnClickListener(onNickClick);
        }
    }

    /**
     * Static, so it holds no adapter reference. It looks up the row's views, binds a story and
     * runs the comment rotation, while StoryItemViewHolder adds the click wiring.
     */
    public abstract static class StoryViewHolder{
        public SimpleDraweeView coverImage;
        public TextView nameText;
        public TextView progressText;
        public TextView supportText;
        public TextView contentText;
        public TextView areaText;
        public TextView remainText;
        public ProgressBar progressBar;

        public FrameLayout commentsLayout;
        public LinearLayout commentOne, commentTwo;
        public TextView commentOneText, commentTwoText;

        public SimpleDraweeView avatarView;
        public TextView nickText;
        public LinearLayout nickLayout;
        public LinearLayout areaLayout;
        public final View divider;

        public RippleView headerRipple;
        /**
         * Comments that drive the rotation. It is null when the story has none or comments are
         * hidden, and then any queued rotation step returns early.
         */
        public CommentsBean comments;
        SimpleDraweeView commentOneHeader,commentTwoHeader;

        /**
         * Server time copied from the adapter; null means remaining time is computed from the
         * device clock.
         */
        public String nowTime;
        public boolean useStatusName = false;

        public boolean compactImage = false;

        public Context context;

        /**
         * Each comment view is looked up inside the view found just before it (commentsLayout,
         * then its two items), so the row layout must contain that nesting.
         */
        public StoryViewHolder(View convertView,Context context) {

            this.context = context;

            nickLayout = (LinearLayout) convertView.findViewById(R.id.story_list_nick_ll);

            nameText = (TextView) convertView.findViewById(R.id.story_list_name_tv);
            contentText = (TextView) convertView.findViewById(R.id.story_list_content_tv);

            avatarView = (SimpleDraweeView) convertView.findViewById(R.id.story_header_iv);
            nickText = (TextView) convertView.findViewById(R.id.story_list_nick_tv);

            coverImage = (SimpleDraweeView) convertView.findViewById(R.id.story_list_header_iv);

            headerRipple = (RippleView) convertView.findViewById(R.id.story_list_header_rv);

            areaText = (TextView) convertView.findViewById(R.id.story_list_area_tv);
            areaLayout = (LinearLayout) convertView.findViewById(R.id.area_ll);
            commentsLayout = (FrameLayout) convertView.findViewById(R.id.comments);
            commentOne = (LinearLayout) commentsLayout.findViewById(R.id.comment_item_content_one);
            commentTwo = (LinearLayout) commentsLayout.findViewById(R.id.comment_item_content_two);
            commentOneText = (TextView) commentOne.findViewById(R.id.comment_item_content);
            commentTwoText = (TextView) commentTwo.findViewById(R.id.comment_item_content);
            commentOneHeader = (SimpleDraweeView)commentOne.findViewById(R.id.comment_item_header);
            commentTwoHeader = (SimpleDraweeView)commentTwo.findViewById(R.id.comment_item_header);
            progressText = (TextView) convertView.findViewById(R.id.detail_progres_tv);

            supportText = (TextView) convertView.findViewById(R.id.detail_support_tv);
            remainText = (TextView) convertView.findViewById(R.id.detail_remain_tv);
            progressBar = (ProgressBar) convertView.findViewById(R.id.detail_progress_pb);
            divider = convertView.findViewById(R.id.divider);

            // Ties the rotation to the row being on screen. Attaching restarts it from the first
            // comment, and detaching drops the queued step so a row off screen stops updating.
            convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (comments != null) {
                        startCommentRotation();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    commentHandler.removeMessages(0);
                }
            });


        }
        // 评论轮播：每5秒切换到下一条评论
        Handler commentHandler = new Handler() {
            // msg.arg1 is the index of the comment that is leaving. The step shows that comment in
            // the second slot and the next one in the first, then queues the step after. For
            // example, with 3 comments, arg1 2 puts comment 2 in the second slot and comment 0 in
            // the first, and queues arg1 0.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Clears any other queued step first, so each holder runs only one rotation loop
                // even if it is started repeatedly.
                commentHandler.removeMessages(msg.what);

                if(commentOneText==null || commentTwoText==null)
                    return;

                // comm_num is set by startCommentRotation. A zero count or cleared comments ends
                // the loop without queuing another step.
                if(comments == null || comments.comm_num<=0)
                    return ;

                int i = msg.arg1;
                AnimationSet main = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.comment_item_anim);
                main.setFillAfter(false);

                AnimationSet sub = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.comment_item_anim_two);

                // The first slot shows while its animation runs and hides at the end, which leaves
                // the second slot visible until the next step.
                main.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        commentOne.setVisibility(View.VISIBLE);
                        commentTwo.setVisibility(View.INVISIBLE);

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        commentOne.setVisibility(View.INVISIBLE);
                        commentTwo.setVisibility(View.VISIBLE);

                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                Message message = new Message();
                message.what = 0;
                // Wraps to 0 after the last index so the rotation cycles; with a single comment,
                // both slots show comment 0.
                if (i < comments.getComments().size()-1) {
                    message.arg1 = i + 1;
                } else {
                    message.arg1 = 0;
                }
                // The next step is queued 5000 ms ahead, before the views change.
                commentHandler.sendMessageDelayed(message,5000);
                commentOne.startAnimation(main);
                commentTwo.startAnimation(sub);
                commentOneText.setText(((ProjectCommentBean) comments.getComments().get(message.arg1)).getComments_content()+"");
                commentTwoText.setText(((ProjectCommentBean) comments.getComments().get(i)).getComments_content()+"");

                ImageLoader2.displayImageWithOptions(((ProjectCommentBean) comments.getComments().get(i)).getComments_header(),commentTwoHeader, R.drawable.default_avater, null, true,100);
                ImageLoader2.displayImageWithOptions(((ProjectCommentBean) comments.getComments().get(message.arg1)).getComments_header(),commentOneHeader, R.drawable.default_avater, null, true,100);
            }
        };

        public void startCommentRotation(){
            // Drops any queued step, so rebinding a recycled row restarts from index 0 instead of
            // running two loops.
            commentHandler.removeMessages(0);
            // comments must be non-null here; a missing or empty list leaves no step queued.
            if(comments.getComments()==null || comments.getComments().size()<=0)
                return;

            // Refreshes the count that handleMessage checks before each step.
            comments.comm_num = comments.getComments().size();
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 0;
            // The empty message carries arg1 0, so the first step starts at comment 0.
            commentHandler.sendEmptyMessage(0);
        }
        public void bind(StoryBean story,boolean showComments) {

            if(story!=null){
                // Hiding comments sets this field to null, which also makes any step still queued
                // return early.
                comments = story.comments;
               if(showComments==false){
                   comments = null;
               }
                if(comments!=null){
                    startCommentRotation();
                    commentsLayout.setVisibility(View.VISIBLE);
                }else{
                    commentsLayout.setVisibility(View.GONE);
                }

                // context must be an Activity, because the cast below needs its window manager.
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

	        	ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
	        	// Keeps the cover at 360/640 of the screen width; a 1080-pixel screen gives
	        	// 1080*360/640 = 607 in integer math.
	        	layoutParams.height = metrics.widthPixels *360/640;
	        	coverImage.setLayoutParams(layoutParams);

                if(!ValidationUtil.isBlank(story.getArea())){
                    areaText.setText(story.getArea());
                }else{
                    areaText.setText("");
                }


                nameText.setText(story.getName());
	        	contentText.setText(story.getDigest());


	        	// Two leading spaces pad the nickname; a blank name leaves the text empty.
	        	nickText.setText(ValidationUtil.isBlank(story.getUserName()) ? "" : "  " + story.getUserName());


				if(!compactImage){
				    ImageLoader2.displayImageWithOptions(story.getMobilePic(), coverImage, R.drawable.loading,null,true,1000);
                }else{
				    ImageLoader2.displayImageWithOptions(story.getMobilePic(), coverImage, R.drawable.loading,null,false,300);
                }

                ImageLoader2.displayImageWithListener(story.getHeader(), avatarView, R.drawable.default_avater,null);


                // 计算进度的百分比
                float rate = Math.round((float)story.getTotal()/story.getFunds() * 10000.0F ) / 100.0F;
                // rate rounds the ratio to two decimals. A total of 1234 against funds of 10000
                // gives 0.1234*10000 = 1234, then /100 = 12.34, shown as 进度 12.34%.
                progressText.setText("进度 "+rate+"%");

                // %.0f rounds the raised amount to a whole number after the currency symbol.
                supportText.setText(String.format("已认筹 %s%.0f ", AppUtils.getCurrencySymbol(), story.getTotal()));

                // 计算进度条的完成度
                int total = (int) (story.getTotal() / story.getFunds() * 100);

                if (total >= 100) { // 超过100取100
                    total = 100;

                }
                // The bar gets the percentage truncated to an int: 1234 of 10000 gives 12, and
                // 15000 of 10000 gives 150, which is capped to 100 above.
                progressBar.setProgress(total);
                // Progress code "4" uses the gray bar, "6" the yellow one, and any other code the
                // default drawable.
                if ("4".equals(story.getProgress())) {
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_gray));
                } else if ("6".equals(story.getProgress())){
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_yellow));
                }else {
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color));
                }
                // Running stories show the time left; either code "1" or the progress name 进行中
                // selects this branch.
                if ("1".equals(story.getProgress()) || "进行中".equals(story.getProgressName())) {
                    // The time computed from the end date just below replaces this day-based text.
                    if (story.getRemainDay() <= 0) {
                        remainText.setText("已结束");
                    } else {
                        remainText.setText(story.getRemainDay() + "天结束");
                    }

                    // 有服务器时间时优先使用服务器时间
                    if (nowTime != null) {
                        remainText.setText("" + AppUtils.getRemainTime(story.getEndDate(), nowTime));
                    } else {
                        // Without server time, the remaining time depends on the phone's own clock
                        // and time zone.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                        String currentTime = df.format(new Date());// new Date()为获取当前系统时间

                        remainText.setText("" + AppUtils.getRemainTime(story.getEndDate(), "" + currentTime));
                    }

                } else {

                    // With useStatusName off, the progress name is shown. With it on, progress
                    // "0" shows the status name and other codes show the progress name.
                    remainText.setText("");
                    if(!useStatusName){
                        // A null or empty name returns early, which leaves the text cleared above.
                        if(story.getProgressName()==null || story.getProgressName().isEmpty()){
                            return ;
                        }
                        remainText.setText(""+story.getProgressName());

                    }else{
                        if(story.getProgress() == null || story.getProgress().isEmpty()){
                            return ;
                        }

                        // Only code "0" uses the status name; a blank status name leaves the text
                        // empty.
                        if("0".equals(story.getProgress())){
                            if(story.getStatusName() == null || story.getStatusName().isEmpty()){
                                return;
                            }
                            remainText.setText(""+story.getStatusName());
                        }else{
                            remainText.setText(""+story.getProgressName());
                        }
                    }

                }
	        }
        }
    }


    /**
     * Opens the story's comment screen keyed by project_id and logs this event on every open, in
     * addition to any home event the caller logged.
     */
    public void openComments(StoryBean storyBean){
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("project_id", storyBean.getId());
        AnalyticsHelper.onEvent(context, "HomeTab_commentBtn_v2");
        context.startActivity(intent);
    }


    /**
     * The result only sets serverTime and does not notify the list, so rows already shown keep
     * their time until they are bound again.
     */
    public void fetchServerTime(LoadType loadType, DelayedRunner dr){
        MainHttp.getServerTime2(new ResultCallback<ResultResponse<String>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(ResultResponse<String> resultResponse) {
                // Any other code, or an error, leaves serverTime unchanged, so rows keep using the
                // device clock.
                if ("200".equals(resultResponse.getCode())) {
                    serverTime = resultResponse.getResult();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
            }
        });
    }
}
