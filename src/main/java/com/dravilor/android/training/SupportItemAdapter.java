/*
 * Shows a list of support tiers (SupportItemBean) in a paging list, binding every row from one
 * shared layout. getView first calls PagingAdapter's getView and returns that view if it is not
 * null. Otherwise it picks a row type with getItemType, reuses or inflates a row, and hands the
 * row to a SupportItemHolder: bind fills texts and visibilities, and bindClick wires the pay
 * button. Holders read the adapter-wide response for the end date, owner id and payable flag, so
 * setResponse should be called before rows that need those values are bound. Locked tiers show a
 * masked cost and no shipping details.
 */
package com.dravilor.android.training;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.router.base.BApplication;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 回报邮寄 Adapter
 */
public class SupportItemAdapter extends PagingAdapter<SupportItemBean> {

    /**
     * Caches the views of one row together with the type the row was built for, and is stored as
     * the row's tag so getView can reuse it.
     */
    final class SupportItemHolder {

        TextView costView;//回报档位
        TextView titleView;//回报标题
        TextView digestView;//回报简述
        TextView daysView;//预计起送
        TextView snumView;//认筹名额
        TextView expressView;//回报配送
        LinearLayout ruleLayout;

        TextView typeView;
        TextView describeView;
        View daysLayout;

        TextView payButton;

        LinearLayout appointmentLayout;//预约选中显示内容
        LinearLayout lotteryLayout;//开奖选中显示内容
        ImageView lotteryImage;//抽奖图片
        TextView lotteryView;//免费抽奖显示

        TextView appointmentNumView;//预约人数显示

        /**
         * getView compares this with the position's current type and builds a new holder when they
         * differ.
         */
        int viewType;

        SupportItemHolder(View view, int viewType) {
            costView = view.findViewById(R.id.support_item_cost_tv);
            titleView = view.findViewById(R.id.support_item_title_tv);
            digestView = view.findViewById(R.id.support_item_digest_tv);
            daysView = view.findViewById(R.id.support_item_days_tv);
            snumView = view.findViewById(R.id.support_item_snum_tv);
            expressView = view.findViewById(R.id.support_item_express_tv);
            ruleLayout = view.findViewById(R.id.support_item_rule_ll);

            typeView = view.findViewById(R.id.support_item_type_tv);
            describeView = view.findViewById(R.id.support_item_describe_tv);
            daysLayout = view.findViewById(R.id.support_item_days_tv_ll);

            payButton = view.findViewById(R.id.support_item_pay_btn);
            appointmentLayout = view.findViewById(R.id.support_item_gear_appointment_ll);
            lotteryLayout = view.findViewById(R.id.support_item_lottery_ll);
            lotteryImage = view.findViewById(R.id.free_lottery_iv);
            lotteryView = view.findViewById(R.id.free_lottery_tv);

            appointmentNumView =  view.findViewById(R.id.support_item_appointment_num_tv);


            this.viewType = viewType;
        }

        /**
         * Parses a "yyyy-MM-dd HH:mm:ss" timestamp, shifts it by days and returns only the
         * "yyyy-MM-dd" part, so days 10 moves the date ten calendar days later. Returns null for
         * blank input or for any parse failure, because the exception is swallowed; callers check
         * the result with isBlank.
         */
        public String formatDate(String strDate, int days) {
            if (!ValidationUtil.isBlank(strDate)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date startDate = formatter.parse(strDate);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(startDate);
                    // Calendar.add rolls over month and year ends, and a negative count moves the
                    // date earlier.
                    calendar.add(calendar.DATE, days);//按天数往后推,负数往前移动
                    Date date = calendar.getTime();
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    return dateFormatter.format(date);
                } catch (Exception e) {
                }
            }
            return null;
        }
        /**
         * Rows are reused, so every view whose state varies is set on each call. Shared fields are
         * set first, then the per-type switch, then the reservation row, and last the pay button
         * and lottery reset.
         */
        public void bind(int position) {

            SupportItemBean item = getItem(position);
            //回报档位
            titleView.setText("" + item.getTitle());
            digestView.setText("" + item.getDigest());
            // Placeholder shipping text; the TYPE_NORMAL branch may overwrite it with an estimated
            // date.
            daysView.setText("项目结束" + item.getDays() + "天后发送");

            // A num of 0 means no cap. A negative num matches neither branch, so snumView keeps
            // the text from whichever item the row showed before.
            if(item.getNum() == 0){
                snumView.setText("认筹"+ item.getNumPay() + "人/无限制");
            } else if(item.getNum() > 0) {
                // Remaining places are clamped at zero: num 50 with numUse 53 gives -3, which
                // shows as 0.
                int leftnum = item.getNum() - item.getNumUse();
                if(leftnum < 0) {
                    leftnum = 0;
                }
                snumView.setText("认筹"+ item.getNumPay() + "人/剩余名额" + leftnum + "人");
            }

            // The remark is hidden when blank so a reused row does not keep an earlier item's
            // remark.
            if (!ValidationUtil.isBlank(item.getExpressRemark())) {
                expressView.setVisibility(View.VISIBLE);
                expressView.setText("配送说明: " + item.getExpressRemark());
            } else {
                expressView.setVisibility(View.GONE);
            }


            // supportType 2 is the lottery tag, which shows the rule layout.
            if(item != null && item.getSupportType() == 2) {//为抽奖标签就显示
                //需要显示
                ruleLayout.setVisibility(View.VISIBLE);
            } else {
                ruleLayout.setVisibility(View.GONE);
            }

            // Only TYPE_NORMAL and TYPE_LOCKED have cases. TYPE_RESERVED and -1 reach default,
            // which leaves those views as they were.
            switch (viewType) {
                case ViewType.TYPE_NORMAL:
                    // %.0f prints no decimals, so a cost of 12.4 shows as the currency symbol
                    // followed by 12.
                    costView.setText(""
                            + String.format(AppUtils.getCurrencySymbol() + " %.0f"
                            , item.getCost()));

                    payButton.setText("我要支持");
                    daysLayout.setVisibility(View.VISIBLE);
                    // The tier total is cost plus leftCost: cost 100 with leftCost 400 formats a
                    // total of 500 and a balance of 400.
                    if(item.getLeftCost() > 0) {
                        describeView.setText("" + String.format("该档位总额：%.0f元，成为共建人还需支付尾款：%.0f元", item.getCost()+item.getLeftCost(), item.getLeftCost()));
                    }
                    describeView.setVisibility(View.GONE);

                    // A shipping estimate is considered only when needAddr is "1" and supportType
                    // is 0 or 2.
                    if(!"1".equals(item.getNeedAddr()) || (item.getSupportType() != 0 && item.getSupportType() != 2)) {
                        //不需要显示
                        daysLayout.setVisibility(View.GONE);
                    } else {
                        daysLayout.setVisibility(View.GONE);
                        String date = null;
                        // End date plus item.getDays(); a null or blank result leaves the layout
                        // hidden.
                        date = formatDate(response.getEndDate(), item.getDays());
                        if (!ValidationUtil.isBlank(date)) {

                            daysView.setText("预计" + date + "起发货");

                            daysLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // supportType 2 shows the lottery tag. Type 1 with an unpaid balance shows the
                    // deposit tag. Every other case hides the tag.
                    if(item != null && item.getSupportType() == 2) {//为抽奖标签就显示
                        //需要显示
                        typeView.setVisibility(View.VISIBLE);
                        typeView.setText("抽奖");
                    } else if(item != null && item.getSupportType() == 1 && item.getLeftCost() > 0) {//为预约标签就显示
                        //需要显示
                        typeView.setVisibility(View.VISIBLE);
                        typeView.setText("预约金");
                    } else {
                        typeView.setVisibility(View.GONE);
                    }
                    break;
                // Locked tiers mask the cost and hide the shipping, description and tag views.
                case ViewType.TYPE_LOCKED:
                    costView.setText("······");

                    payButton.setText("我要支持");
                    daysLayout.setVisibility(View.GONE);
                    describeView.setVisibility(View.GONE);
                    typeView.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

            // The owner check runs first, so when the current uid equals response's user id and
            // the reserve count is non-zero, the count is shown even if showReserve is 0.
            // Otherwise showReserve 0 hides both views, and any other value shows the reservation
            // layout.
            if(item.getReserveCount() != 0 && UserSession.getUid() != null && response != null && UserSession.getUid().equals(response.getUserId())) {
                //发起人只显示已有多少人
                appointmentNumView.setVisibility(View.VISIBLE);
                appointmentLayout.setVisibility(View.GONE);
                appointmentNumView.setText("已有" + item.getReserveCount() + "人预约");
            } else if(item.getShowReserve() == 0) {
                appointmentLayout.setVisibility(View.GONE);
                appointmentNumView.setVisibility(View.GONE);
            } else {
                appointmentNumView.setVisibility(View.GONE);
                appointmentLayout.setVisibility(View.VISIBLE);
            }
            UserSession.getUid();
            // Every row ends with the pay button visible, the lottery layout hidden and the main
            // background restored.
            payButton.setVisibility(View.VISIBLE);
            lotteryLayout.setVisibility(View.GONE);
            payButton.setBackgroundResource(R.drawable.shape_main_color_selector);
        }

        /**
         * Only capped tiers can sell out: num 10 with numUse 10 returns true, and num 0 always
         * returns false.
         */
        public boolean isSoldOut(SupportItemBean item) {
            return item.getNum() > 0 && item.getNumUse() >= item.getNum();
        }

        /**
         * True only when response is set, payable equals 1, the tier is not sold out and uid
         * differs from response's user id.
         */
        public boolean canSupport(SupportItemBean item, String uid) {
            return response != null && 1 == response.getPayable()
                    && !isSoldOut(item) && !response.getUserId().equals(uid);
        }

        /**
         * The listener captures the item for this position and replaces any listener left on a
         * reused row. It acts only when context is a TrainingSupportItemActivity, passing the item
         * title to openUrl.
         */
        public void bindClick(int position) {
            final SupportItemBean item = getItem(position);
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(context instanceof TrainingSupportItemActivity) {
                        ((TrainingSupportItemActivity)context).openUrl(item.getTitle());
                    }
                }
            });
        }
    }
    /**
     * Shared by every holder; bind and canSupport read it when they run.
     */
    private SupportItemResponse response;
    public void setResponse(SupportItemResponse response) {
        this.response = response;
    }
    private BApplication application;
    private Context context;
    private boolean enabled = true;
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SupportItemAdapter(BApplication application, Context context, View emptyView, View noMoreView) {
        super(context, emptyView, noMoreView);
        this.application =  application;
        this.context = context;
    }

    /**
     * A non-null view from the superclass is returned as is, and no holder is involved.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            return view;
        }

        int viewType = getItemType(position);
        SupportItemHolder holder;
        if (convertView == null) {
            convertView = createView(viewType);
            holder = new SupportItemHolder(convertView, viewType);
            convertView.setTag(holder);
        } else {
            holder = (SupportItemHolder) convertView.getTag();
            // A reused row built for another type is dropped and a fresh one inflated. createView
            // ignores the type, so the new row differs only in the holder's viewType.
            if (holder.viewType != viewType) {
                convertView = createView(viewType);
                holder = new SupportItemHolder(convertView, viewType);
                convertView.setTag(holder);
            }
        }
        // bind runs before bindClick on every call, including for reused rows.
        holder.bind(position);
        holder.bindClick(position);
        return convertView;
    }

    public void onTextChanged(String s, String match) {
    }

    /**
     * TYPE_LOCKED's value 3 is compared directly with supportType in getItemType.
     */
    static public class ViewType {
        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_RESERVED = 2;
        public static final int TYPE_LOCKED = 3;
    }

    /**
     * Returns TYPE_LOCKED when supportType equals 3, TYPE_NORMAL for any other item, and -1 when
     * there is no item.
     */
    public int getItemType(int position) {
        SupportItemBean item = getItem(position);
        int viewType = ViewType.TYPE_NORMAL;
        if (item != null) {
            if (ViewType.TYPE_LOCKED == item.getSupportType()) {
                viewType = ViewType.TYPE_LOCKED;
            }
        } else {
            viewType = -1;
        }
        return viewType;
    }

    /**
     * Inflates the same layout for every type, with no parent and without attaching it.
     */
    private View createView(int viewType) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.training_list_item_support_method, null);
        return view;
    }
}
