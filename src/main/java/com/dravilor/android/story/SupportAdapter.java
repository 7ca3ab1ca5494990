/*
 * Lists a project's support tiers in a paged list and drives the free lottery-code flow. getView
 * reuses one layout for all rows and keeps a holder that records the view type chosen from the
 * item's support type. bindItem fills each row from its item and from the SupportItemResponse
 * given to setResponse, which also decides whether the lottery is available. Tapping the lottery
 * area shares the project to WeChat moments through the umeng component. A successful share calls
 * payFreeShare, which places a zero-cost order and opens its detail page. shareEnabled blocks a
 * second share while one is running, and the phone stored in UserSession gates the reservation
 * dialog.
 */
package com.dravilor.android.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareContentType;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.basic.umeng.ShareSession;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.router.common.media.UrlParamHelper;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.common.util.ValidationUtil;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.FreeSharePayResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.SupportItemResponse;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SupportAdapter extends PagingAdapter<SupportItemBean> {

    private KaiApplication application;

    private Context context;

    /**
     * Project-level data shared by every row: owner id, payable flag, end date and share content.
     * Call setResponse before rows are bound, because the end-date path and the reservation click
     * read it without a null check.
     */
    private SupportItemResponse response;

    /**
     * False while a share started from a lottery row is running; the ShareSession callbacks clear
     * it on start and set it again on success, cancel or error.
     */
    private boolean shareEnabled = true;

    public SupportAdapter(KaiApplication application, Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
        this.application = application;
        this.context = context;
        // Without a stored phone the reservation dialog cannot open, so the user details are
        // fetched right away to fill UserSession.
        if (TextUtils.isEmpty(UserSession.getPhone())) {
            refreshUser();
        }

    }

    public void setResponse(SupportItemResponse response) {
        this.response = response;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When PagingAdapter returns its own non-null view, that view is used as is and no holder
        // is bound.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            return view;
        }
        final int viewType = getItemType(position);
        SupportViewHolder holder = null;
        // A recycled view is reused only if its holder was built for the same view type; otherwise
        // a new view and holder replace it. Because createItemView inflates the same layout for
        // every type, the types differ only in how bindItem treats viewType.
        if (convertView == null) {
            convertView = createItemView(viewType);
            holder = new SupportViewHolder(convertView, viewType);
            convertView.setTag(holder);
        } else {
            holder = (SupportViewHolder) convertView.getTag();
            if (holder.viewType != viewType) {
                convertView = createItemView(viewType);
                holder = new SupportViewHolder(convertView, viewType);
                convertView.setTag(holder);
            }
        }

        holder.bindItem(position);
        holder.bindListeners(position);

        return convertView;
    }

    /**
     * Support type 3 maps to DISABLED_TYPE and every other type maps to NORMAL_TYPE; a position
     * with no item yields -1.
     */
    public int getItemType(int position) {
        int type = ViewTypes.NORMAL_TYPE;
        SupportItemBean supportItem = getItem(position);
        if (supportItem != null) {
            if (3 == supportItem.getSupportType()) {
                type = ViewTypes.DISABLED_TYPE;
            }
        } else {
            type = -1;
        }

        return type;
    }

    private View createItemView(int viewType) {

        // Inflated without a parent, so the list's layout params are not applied at inflate time.
        return LayoutInflater.from(context).inflate(R.layout.list_item_support_method, null);
    }

    /**
     * 执行淘奖码0元支付
     */
    public void payFreeShare(String projectId, String supportId) {

        // Only a BaseFragmentActivity context can hold the request subscription and show the token
        // dialog; for any other context no request is sent.
        if (context instanceof BaseFragmentActivity) {
            final BaseFragmentActivity activity = (BaseFragmentActivity) context;
            if (activity != null) {
                // The loading dialog is dismissed only in onFinish.
                final LoadingDialog loadingDialog = LoadingDialog.showLoading(context, "");
                activity.addSubscription(MainHttp.payOrderFree2(projectId, supportId, null, null, null, null, null, null, null, new UnauthorizedListener<FreeSharePayResponse>() {
                    @Override

                    public void onUnauthorized() {
                        activity.showTokenExpiredDialog(155);
                    }

                    @Override

                    public void onSuccess(FreeSharePayResponse result) {
                        //成功进入详情
                        String out_trade_no = result.out_trade_no;
                        // The order detail opens only when the server returned a non-blank trade
                        // number; otherwise the success ends with no feedback.
                        if (!ValidationUtil.isBlank(out_trade_no)) {
                            Intent intent = new Intent();
                            intent.setClass(context, ProjectOrderDetailActivity.class);
                            intent.putExtra("tradeId", out_trade_no);
                            context.startActivity(intent);
                        }
                    }

                    @Override

                    public void onFinish() {
                        AppUtils.dismissDialog(loadingDialog);
                    }

                    @Override

                    public void onError(String errorCode, String errorMessage) {
                        // The error code is logged, and only the message is shown to the user.
                        Logger.error(errorCode + ":" + errorMessage);
                        ToastUtil.showShortToastText(context, errorMessage);
                    }
                }));
            }
        }
    }

    /**
     * register and unregister must be paired with the host's lifecycle, because EventBus keeps a
     * reference to the subscriber until it is unregistered.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(GearAppointmentDialog.AppointmentEvent event) {
        if (event != null && event.visible) {
        }
    }

    public void refreshUser() {
        // Does nothing when logged out. On success the returned UserBean is saved to UserSession,
        // so later getPhone checks can see the new details; all other outcomes are ignored.
        if (UserSession.isLoggedIn()) {

            MainHttp.getUserDetail2(new UnauthorizedListener<ResultResponse<UserBean>>() {

                @Override

                public void onUnauthorized() {

                }

                @Override

                public void onSuccess(ResultResponse<UserBean> result) {
                    UserSession.saveUser(result.getResult());
                }

                @Override

                public void onFinish() {

                }

                @Override

                public void onError(String errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * DISABLED_TYPE has the same value, 3, as the support type that selects it in getItemType.
     */
    public static class ViewTypes {
        public static final int NORMAL_TYPE = 0x01;
        public static final int SECOND_TYPE = 0x02;
        public static final int DISABLED_TYPE = 0x03;
    }

    /**
     * Caches the views of one inflated row and binds an item into them; viewType is fixed at
     * construction so getView can tell whether a recycled row fits.
     */
    final class SupportViewHolder {
        TextView costText;

        TextView titleText;

        TextView digestText;

        TextView daysText;

        TextView numText;

        TextView expressText;

        LinearLayout ruleLayout;

        TextView typeText;

        TextView describeText;

        View daysLayout; //有效期

        TextView payButton;

        LinearLayout gearLayout;

        TextView appointmentNumText;//预约人数

        LinearLayout lotteryLayout;
        ImageView lotteryIcon;
        TextView lotteryText;

        final int viewType;

        SupportViewHolder(View view, int viewType) {
            costText = view.findViewById(R.id.support_item_cost_tv);
            titleText = view.findViewById(R.id.support_item_title_tv);
            digestText = view.findViewById(R.id.support_item_digest_tv);
            daysText = view.findViewById(R.id.support_item_days_tv);
            numText = view.findViewById(R.id.support_item_snum_tv);
            expressText = view.findViewById(R.id.support_item_express_tv);
            ruleLayout = view.findViewById(R.id.support_item_rule_ll);
            typeText = view.findViewById(R.id.support_item_type_tv);
            describeText = view.findViewById(R.id.support_item_describe_tv);
            daysLayout = view.findViewById(R.id.support_item_days_tv_ll);
            payButton = view.findViewById(R.id.support_item_pay_btn);
            gearLayout = view.findViewById(R.id.support_item_gear_appointment_ll);
            lotteryLayout = view.findViewById(R.id.support_item_lottery_ll);
            lotteryIcon = view.findViewById(R.id.free_lottery_iv);
            lotteryText = view.findViewById(R.id.free_lottery_tv);
            appointmentNumText = view.findViewById(R.id.support_item_appointment_num_tv);

            this.viewType = viewType;
        }

        /**
         * Parses the start as yyyy-MM-dd HH:mm:ss, adds the days as calendar days and formats only
         * the date, so the time of day is dropped. A blank or unparseable start returns null,
         * which bindItem treats as no end date and hides the days line.
         */
        public String computeEndDate(String startDate, int days) {

            if (!ValidationUtil.isBlank(startDate)) {
                SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date startDateTime = datetimeFormat.parse(startDate);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(startDateTime);
                    calendar.add(Calendar.DATE, days);
                    Date endDate = calendar.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    return dateFormat.format(endDate);

                } catch (Exception e) {

                }
            }

            return null;
        }

        /**
         * Every visibility is set on each bind because rows are recycled. The lottery block runs
         * after the type switch and overrides its costText, typeText and numText for lottery
         * tiers.
         */
        public void bindItem(int position) {
            SupportItemBean item = getItem(position);
            titleText.setText("" + item.getTitle());
            digestText.setText("" + item.getDigest());
            daysText.setText(item.getDays() + "");
            // A num of 0 means no limit, so only the paid count is shown. With a limit, the places
            // left are num minus numUse, clamped at 0; for example, num 10 with numUse 12 shows 0.
            if (item.getNum() == 0) {
                numText.setText((item.getNumPay()) + "");
            } else if (item.getNum() > 0) {
                int leftNum = item.getNum() - item.getNumUse();
                if (leftNum < 0) leftNum = 0;
                numText.setText((item.getNumPay()) + "" + leftNum + "");
            }
            if (!ValidationUtil.isBlank(item.getExpressRemark())){
                expressText.setVisibility(View.VISIBLE);
                expressText.setText("" + item.getExpressRemark());
            }else {
                expressText.setVisibility(View.GONE);
            }
            // Only support type 2 shows the link to the lottery rules.
            if (item != null && item.getSupportType() == 2) {
                ruleLayout.setVisibility(View.VISIBLE);
            } else {
                ruleLayout.setVisibility(View.GONE);
            }

            switch (viewType) {
                case ViewTypes.DISABLED_TYPE:
                    // Disabled tiers show a placeholder price and hide the validity, description
                    // and type label.
                    costText.setText("······");
                    payButton.setText("");
                    daysLayout.setVisibility(View.GONE);
                    describeText.setVisibility(View.GONE);
                    typeText.setVisibility(View.GONE);
                    break;
                case ViewTypes.NORMAL_TYPE:
                    costText.setText("" + String.format(AppUtils.getPriceFormat() + "", item.getCost()));
                    payButton.setText("");
                    daysLayout.setVisibility(View.VISIBLE);
                    if (item.getLeftCost() > 0) {
                        // %.0f rounds to whole yuan: cost 10.4 with leftCost 20 shows a total of
                        // 30 and a balance of 20.
                        describeText.setText("" + String.format("该档位总额：%.0f元，成为共建人还需支付尾款：%.0f元", item.getCost() + item.getLeftCost(), item.getLeftCost()));
                        describeText.setVisibility(View.GONE);
                    } else {
                        describeText.setVisibility(View.GONE);
                    }

                    // The validity end date appears only for types 0 and 2 with a positive day
                    // count, and only if computeEndDate can derive it from the response's end date
                    // plus those days.
                    if (item.getDays() > 0 && (item.getSupportType() == 0 || item.getSupportType() == 2)) {
                        daysLayout.setVisibility(View.GONE);
                        String endTime = computeEndDate(response.getEndDate(), item.getDays());
                        if (!ValidationUtil.isBlank(endTime)) {
                            daysText.setText("" + endTime + "");
                            daysLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        daysLayout.setVisibility(View.GONE);
                    }
                    // The type label shows for type 2, or for type 1 when a balance is left.
                    if (item != null && item.getSupportType() == 2) {
                        typeText.setVisibility(View.VISIBLE);
                        typeText.setText("");
                    } else if (item != null && item.getSupportType() == 1 && (item.getLeftCost() > 0)) {
                        typeText.setVisibility(View.VISIBLE);
                        typeText.setText("");
                    } else {
                        typeText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            //预约档位
            if (item.getReserveCount() != 0 && UserSession.getUid() != null && response != null && UserSession.getUid().equals(response.getUserId())) {
                appointmentNumText.setVisibility(View.VISIBLE);
                gearLayout.setVisibility(View.GONE);
                appointmentNumText.setText("" + item.getReserveCount() + "");
            } else if (item.getShowReserve() == 0) {
                gearLayout.setVisibility(View.GONE);
                appointmentNumText.setVisibility(View.GONE);
            } else {

                appointmentNumText.setVisibility(View.GONE);
                gearLayout.setVisibility(View.VISIBLE);

            }

            //抽奖活动
            String uid = UserSession.getUid();
            // A lottery tier is type 2 with the lowest bit of tag set; for example, tag 3
            // qualifies and tag 2 does not. It swaps the pay button for the lottery area.
            if (2 == item.getSupportType() && 1 == (item.getTag() & 1)) {
                payButton.setVisibility(View.GONE);
                lotteryLayout.setVisibility(View.VISIBLE);
                costText.setText("");
                typeText.setVisibility(View.GONE);
                if (item.getNum() == 0) {
                    numText.setText(item.getNumPay() + "人参与/无限制");
                } else if (item.getNum() > 0) {
                    int leftNum = item.getNum() - item.getNumUse();
                    if (leftNum < 0) leftNum = 0;
                    numText.setText(item.getNumPay() + "人参与/剩余名额" + leftNum + "");
                }
                // allowStatus 1 gets the active look. Statuses 2 and 3 get the greyed look with
                // the icon hidden, and 3 also shows its own text. An unavailable lottery or any
                // other status gets the greyed look with the icon shown.
                if (isLotteryAvailable(item, uid) && 1 == item.getAllowStatus() ) {
                    lotteryIcon.setImageResource(R.drawable.lottery_icon);
                    lotteryText.setTextColor(context.getResources().getColor(R.color.main_color));
                    lotteryText.setText("");
                    lotteryIcon.setVisibility(View.VISIBLE);
                    lotteryLayout.setBackgroundResource(R.drawable.bg_lottery_free);

                } else if (isLotteryAvailable(item, uid) && 2 == item.getAllowStatus()) {
                    lotteryIcon.setImageResource(R.drawable.lottery_icon_false);
                    lotteryText.setTextColor(context.getResources().getColor(R.color.color_9));
                    lotteryText.setText("");
                    lotteryIcon.setVisibility(View.GONE);
                    lotteryLayout.setBackgroundResource(R.drawable.bg_lottery_free_false);

                } else if (isLotteryAvailable(item, uid) && 3 == item.getAllowStatus()) {
                    //今日次数已用完

                    lotteryIcon.setImageResource(R.drawable.lottery_icon_false);
                    lotteryText.setTextColor(context.getResources().getColor(R.color.color_9));
                    lotteryText.setText("今日次数已用完");
                    lotteryIcon.setVisibility(View.GONE);
                    lotteryLayout.setBackgroundResource(R.drawable.bg_lottery_free_false);
                } else {
                    //没满足条件
                    lotteryIcon.setImageResource(R.drawable.lottery_icon_false);
                    lotteryIcon.setVisibility(View.VISIBLE);
                    lotteryText.setText("");
                    lotteryText.setTextColor(context.getResources().getColor(R.color.color_9));
                    lotteryLayout.setBackgroundResource(R.drawable.bg_lottery_free_false);

                }
            } else {
                //普通支持
                payButton.setVisibility(View.VISIBLE);
                lotteryLayout.setVisibility(View.GONE);
            }

            // The pay button's colour follows isLotteryAvailable for every tier, not only lottery
            // tiers.
            if (isLotteryAvailable(item, uid)) {
                payButton.setBackgroundResource(R.drawable.shape_main_color_selector);
            } else {
                payButton.setBackgroundResource(R.drawable.shape_refund_btn_commit_false);
            }

        }
        /**
         * A tier with num 0 has no limit and is never sold out; num 5 with numUse 5 is sold out.
         */
        public boolean isSoldOut(SupportItemBean item) {
            return item.getNum() > 0 && item.getNumUse() >= item.getNum();
        }

        /**
         * Requires the response to be set, payable to be 1, places to remain, and the viewer's uid
         * to differ from the response's owner id. A null uid never equals the owner id, so it
         * passes this last check.
         */
        public boolean isLotteryAvailable(SupportItemBean item, String uid) {
            return response != null
                    && 1 == response.getPayable()  //可以支持
                    && !isSoldOut(item) //名额未用完
                    && !response.getUserId().equals(uid); //不能是自己的
        }
        public void onLotteryDisabled(SupportItemBean item, String uid) {

        }
        public void bindListeners(final int position) {
            final SupportItemBean item = getItem(position);

            payButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (context instanceof SupportItemActivity) {
                    }
                }

            });

            //点击跳转至抽奖规则页面
            ruleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rules page URL comes from Config under lottery_rule, falling back to
                    // AppConstants.guide27Url. The tap is recorded as analytics event project_5_2.
                    Intent intent = new Intent(context, UrlActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", Config.getString("lottery_rule", AppConstants.guide27Url));
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "project_5_2");
                }

            });

            gearLayout.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "story_reserve");
                    final SupportItemBean item = getItem(position);
                    // With a known phone, the reservation dialog opens for tiers whose showReserve
                    // is non-zero, and is_remind is true when showReserve is 1. Without a phone,
                    // the tap only fetches the user details, so the user must tap again.
                    if (!TextUtils.isEmpty(UserSession.getPhone())) {
                        if (item != null && item.getShowReserve() != 0) {
                            GearAppointmentDialog dialog = new GearAppointmentDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", "" + UserSession.getPhone());
                            bundle.putString("project_id", response.getProjectId());
                            bundle.putString("support_id", item.getId());
                            bundle.putBoolean("is_remind", item.getShowReserve() == 1);
                            bundle.putSerializable("support", item);
                            dialog.setArguments(bundle);
                            // Casts context to Activity, so reservations need the adapter to be
                            // built with an Activity context.
                            dialog.show(((Activity) context).getFragmentManager(), "gearAppointTV");
                        }
                    } else {
                        refreshUser();
                    }
                }

            });

            lotteryLayout.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {

                    // Blocks a new share while one is still running and shows the same tip as
                    // onShareStart.
                    if (!shareEnabled) {

                        Toast.makeText(context, R.string.share_start_tips, Toast.LENGTH_SHORT).show();

                        return;

                    }
                    final SupportItemBean item = getItem(position);
                    String uid = UserSession.getUid();
                    // An unavailable lottery, or allowStatus 2 or 3, is passed to
                    // onLotteryDisabled and stops here.
                    if (!isLotteryAvailable(item, uid)
                            || 2 == item.getAllowStatus()
                            || 3 == item.getAllowStatus()) {
                        onLotteryDisabled(item, uid);
                        return;
                    }
                    ShareInforBean shareInforBean;
                    // Without a mobile picture the share uses the bundled app icon; with one, it
                    // passes the picture and -1 as the resource.
                    if (response.getMobilePic() == null) {
                        shareInforBean = new ShareInforBean(null, null, R.drawable.ic_kai, response.getShareTitle(), response.getShareUrl(), response.getDigest());
                    } else {
                        shareInforBean = new ShareInforBean(response.getMobilePic(), null, -1, response.getShareTitle(), response.getShareUrl(), response.getDigest());
                    }
                    // Only a SupportItemActivity host can share, since it supplies the app params
                    // appended to the share URL along with the share-type key. Any other host
                    // returns without sharing.
                    if (context instanceof SupportItemActivity) {
                        // 分享链接追加参数
                        final SupportItemActivity activity = (SupportItemActivity) context;
                        final String shareUrl = UrlParamHelper.appendParam(
                                UrlParamHelper.appendAppParams(shareInforBean.getShareUrl(), activity),
                                AppConstants.shareTypeKey,
                                "");

                        shareInforBean.setShareUrl(shareUrl);
                    } else {
                        return;
                    }
                    // Only a successful share goes on to place the free lottery order, for this
                    // row's project and tier.
                    ShareSession session = new ShareSession() {
                        @Override
                        public void onShareStart() {
                            shareEnabled = false;
                            Toast.makeText(context, R.string.share_start_tips, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onShareSuccess() {
                            shareEnabled = true;
                            Toast.makeText(context, "分享成功，正在生成抽奖码订单", Toast.LENGTH_SHORT).show();
                            payFreeShare(response.getProjectId(), item.getId());
                        }

                        @Override
                        public void onShareCancel(String phoneNumber) {
                            shareEnabled = true;
                            ToastUtil.showToast(context, phoneNumber);
                        }

                        @Override
                        public void onShareError(String desc) {
                            shareEnabled = true;
                            ToastUtil.showToast(context, desc);
                        }
                    };
                    // Hands the share to the umeng component for WeChat moments as web content;
                    // the CCResult returned by call() is not used.
                    CC.obtainBuilder("umeng").setContext(context).setActionName("share")

                            .addParam("share_platform", SharePlatform.WEIXIN_CIRCLE)

                            .addParam("um_share_listener", session)

                            .addParam("um_share_bean", shareInforBean)

                            .addParam("um_share_type", ShareContentType.WEB).build().call();

                }

            });

        }
    }
}
