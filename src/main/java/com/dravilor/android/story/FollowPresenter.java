/*
 * Drives the follow button and the first-follow notice on the story detail screen. It uses the
 * story held by the StoryViewModel superclass and views looked up from the StoryMoreActivity. The
 * constructor binds the notice views, paints the button and decides whether to show the notice.
 * onFollowClick toggles the follow state through MainHttp.likeOperate2; once the server answers
 * with code "200", it updates the story, shows a confirmation dialog or toast and repaints the
 * button through refreshFollowButton. The persisted UserSession flag FIRST_FOLLOW_NOTICE_KEY is
 * shared by the notice check, its close button and onFollowClick.
 */
package com.dravilor.android.story;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.main.home.story.StoryViewModel;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.PermissionUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultResponse;

public class FollowPresenter extends StoryViewModel {
    /**
     * UserSession key that stays true until the user follows or closes the notice; it is read with
     * a default of true, so a user with no stored value sees the notice.
     */
    public static final String FIRST_FOLLOW_NOTICE_KEY = "isfirstfollowNotice";
    private StoryMoreActivity activity;
    private LinearLayout noticeLayout;
    private ImageView closeButton;
    private TextView noticeText;

    public FollowPresenter(StoryBean story, StoryMoreActivity activity) {
        super(story);
        this.activity = activity;
        // The notice views are used without null checks, so they must exist in the activity
        // layout; the constructor ends by calling refreshFollowButton and showNoticeIfNeeded,
        // which both read story and so need it set.
        noticeLayout = (LinearLayout) activity.findViewById(R.id.story_notice_preview);
        closeButton = (ImageView) noticeLayout.findViewById(R.id.close_follow_notice);
        noticeText = (TextView) noticeLayout.findViewById(R.id.notice_tv);
        // Fixed notice text telling the user that following the project brings its latest updates.
        noticeText.setText("关注项目可及时获取项目最新动态");
        refreshFollowButton();
        showNoticeIfNeeded();
    }

    public void onFollowClick(final View view) {
        // Any tap on follow hides the notice and clears the first-follow flag, even when story is
        // null and nothing else happens.
        noticeLayout.setVisibility(View.GONE);
        AnalyticsHelper.onEvent(view.getContext(), "pre_follow");
        UserSession.setFlag(FIRST_FOLLOW_NOTICE_KEY, false);
        if (story == null) {
            return;
        }
        final String storyId = story.getId();
        final int finalLike;
        // Toggle: a like of 0 requests 1 (follow), and any other value, such as 1, requests 0
        // (unfollow).
        if (story.getLike() == 0) {
            finalLike = 1;
        } else {
            finalLike = 0;
        }

        // Dismissing the previous loading dialog before storing a new one keeps
        // activity.loadingDialog pointing at the one that is showing, which onFinish later
        // dismisses.
        if (activity.loadingDialog != null) {
            AppUtils.dismissDialog(activity.loadingDialog);
        }
        activity.loadingDialog = LoadingDialog.showLoading(activity, activity.getResources().getString(R.string.dialog_wait));
        // The request is registered with the activity's subscriptions; the callback captures
        // storyId and finalLike, so the reply applies the value that was sent.
        activity.addSubscription(MainHttp.likeOperate2(storyId, finalLike, new ResultCallback<ResultResponse<String>>() {

            @Override
            public void onSuccess(ResultResponse<String> stringResultResponse) {
                // Only code "200" counts as success; any other code leaves the story and the
                // button unchanged and shows no message.
                if (!"200".equals(stringResultResponse.getCode())) {
                    return;
                }
                // The local like state changes only after the server accepts it, so
                // refreshFollowButton below paints the accepted state.
                story.setLike(finalLike);
                final Context context = view.getContext();
                if (1 == finalLike) {
                    // After a follow, the confirmation depends on notification permission: when
                    // notifications are off, a two-button dialog offers to open the app settings;
                    // otherwise a single-button dialog just confirms.
                    if (!PermissionUtils.areNotificationsEnabled2(context)) {
                        final TwoButtonDialog.TwoButtonDialogBuilder twoButtonDialog = new TwoButtonDialog.TwoButtonDialogBuilder(context)
                                .setTitle("我们将会在项目上线时，通过系统通知和短信方式提醒你")
                                .setContent("关注成功")
                                .setLeftText("我知道了")
                                .setRightText("打开通知")
                                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                                    @Override
                                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                        builder.dismissExisting();
                                    }

                                    @Override
                                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                        PermissionUtils.openAppSettings(context);
                                        builder.dismissExisting();
                                    }

                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                        twoButtonDialog.show();
                    } else {
                        new SingleButtonDialog.Builder(context)
                                .setBtnString("我知道了")
                                .setContent("我们将会在项目上线时，通过系统通知和短信方式提醒你")
                                .setContentGravity(Gravity.CENTER)
                                .setTitle("关注成功")
                                .setCallback(new FullScreenDialog.DialogListener() {
                                    @Override
                                    public void onHideClick(DialogFragment dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onDismiss() {
                                    }
                                }).show();
                    }
                } else if (finalLike == 0) {
                    // An unfollow is confirmed only by a short toast.
                    Toast.makeText(context, "取消关注", Toast.LENGTH_SHORT).show();
                }
                // Repaints the button from the like value just stored.
                refreshFollowButton();
            }

            @Override
            public void onError(String code, String errorInfo) {
                // Shows the server's error text; concatenating with an empty string turns a null
                // errorInfo into the text "null" instead of failing.
                Toast.makeText(view.getContext(), "" + errorInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs once the request completes and dismisses the dialog shown before the call.
                AppUtils.dismissDialog(activity.loadingDialog);
            }
        }));
    }

    /**
     * Logs the event even when story is null, then shows a dialog asking the user to add the
     * customer-service WeChat id, with story.keyWords as the note needed to join the group.
     */
    public void onKnowMoreClick(final View view) {
        AnalyticsHelper.onEvent(view.getContext(), "pre_knowmore");
        if (story == null) {
            return;
        }
        TwoButtonDialog.TwoButtonDialogBuilder builder = new TwoButtonDialog.TwoButtonDialogBuilder(view.getContext())
                .setLeftText("取消")
                .setRightText("复制微信号")
                .setContent("加入项目交流群")
                .setTitle("添加客服微信 " + story.getCsWechat() + "\n备注" + story.keyWords + "即可入群")
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        // The copy is skipped when there is no WeChat id, but the dialog is
                        // dismissed either way.
                        if (!TextUtils.isEmpty(story.getCsWechat())) {
                            ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(story.getCsWechat());
                            AppUtils.showCopySuccess(activity);
                        }
                        builder.dismissExisting();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
        builder.show();
    }

    /**
     * Paints the pay button from story.getLike(): exactly 1 gives the grey followed style with the
     * text "已关注" (followed), and any other value gives the active style with "关注项目" (follow
     * project).
     */
    public void refreshFollowButton() {
        if (story.getLike() == 1) {
            activity.binding.payButton.setBackgroundResource(R.drawable.shape_refund_btn_commit_false);
            activity.binding.payButton.setTextColor(activity.binding.payButton.getContext().getResources().getColor(R.color.common_c4));
            activity.binding.payButton.setText("已关注");
        } else {
            activity.binding.payButton.setTextColor(activity.binding.payButton.getContext().getResources().getColor(R.color.common_c1));
            activity.binding.payButton.setBackgroundResource(R.drawable.shape_refund_btn_commit);
            activity.binding.payButton.setText("关注项目");
        }
    }

    /**
     * Shows the notice only when the persisted flag is still true and the story tag has bit 0x40
     * set; otherwise it only hides the close button and leaves the notice layout's visibility
     * untouched.
     */
    public void showNoticeIfNeeded() {
        if (UserSession.getFlag(FIRST_FOLLOW_NOTICE_KEY, true) && isNoticeFlagSet()) {
            noticeLayout.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the notice clears the flag, so later screens skip it.
                    UserSession.setFlag(FIRST_FOLLOW_NOTICE_KEY, false);
                    noticeLayout.setVisibility(View.GONE);
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public boolean isNoticeFlagSet() {
        // Bit test on story.tag: a tag of 0x41 masks to 0x40 and gives true, while a tag of 0x20
        // masks to 0 and gives false.
        return (story.tag & 0x40) == 0x40;
    }

    public boolean isInProgress() {
        // True when the progress code is "1" or the progress name is "进行中" (in progress); either
        // one alone is enough.
        return "1".equals(story.getProgress())
                || "进行中".equals(story.getProgressName());
    }
}
