/*
 * Shows the result of a lottery draw for one order. initData reads the project and support-item
 * ids and the order's display fields from the launching Intent. When both ids are present, it
 * requests the draw result from the server. A non-null result fills the order card and the draw
 * details, and any winners are listed through LotteryWinnerAdapter in a FlowLayout. initData
 * writes to the title view, so initViews must have run first. The loading dialog is shared by
 * loadResult, the request callback's onFinish and onDestroy.
 */
package com.dravilor.android.mine.order.lotteryResult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.LotteryResultBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.widget.FlowLayout;

/**
 * 抽签结果页面
 */
public class LotteryResultActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleCenterTv;

    private RelativeLayout orderInfoLayout;
    private TextView originatorNameTv;//发起人
    private TextView orderNameTv;//标题
    private TextView orderNumTv;//数量
    private TextView orderMoneyTv;//金额
    private TextView orderContentTv;//描述
    private SimpleDraweeView orderIcon;//图标
    private TextView orderStatusTv;//订单状态

    private FlowLayout winnersLayout;

    private TextView lotteryItemNameTv;

    private TextView projectEndTimeTv;

    private TextView beginTimeTv;

    private TextView originDateTv;

    private TextView shanghaiIndexTv;

    private TextView shenzhenIndexTv;

    private TextView userCountTv;

    private TextView ruleTv;

    private TextView winnerCountTv;

    private TextView codeCountTv;

    private TextView bottomRuleTv;

    /**
     * Missing Intent String extras leave these fields null; projectId and supportItemId must both
     * be non-null for any request to be made.
     */
    private String projectId;
    private String supportItemId;
    private String projectStatus;
    /**
     * Shown with a currency symbol in front; an empty or null value hides the money view instead.
     */
    private String orderCost;
    private String mobilePic;
    /**
     * Falls back to 0 when the Intent has no "num" extra.
     */
    private int num;
    /**
     * Created on the first load and dismissed in onFinish, then dismissed again if needed and
     * released here on destroy.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed is dismissed, so its window does
        // not outlive the activity.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        titleCenterTv = (TextView) findViewById(R.id.normal_title_center_tv);
        backButton = (ImageView) findViewById(R.id.normal_title_left_iv);

        orderInfoLayout = (RelativeLayout) findViewById(R.id.order_info);
        originatorNameTv = (TextView) findViewById(R.id.order_info_person);
        orderStatusTv = (TextView) findViewById(R.id.order_info_status);
        orderNameTv = (TextView) findViewById(R.id.order_info_name);
        orderNumTv = (TextView) findViewById(R.id.order_info_num);
        orderMoneyTv = (TextView) findViewById(R.id.order_info_money);
        orderContentTv = (TextView) findViewById(R.id.order_info_content);
        orderIcon = (SimpleDraweeView) findViewById(R.id.order_info_icon);

        winnersLayout = (FlowLayout) findViewById(R.id.lottery__winners_fl);

        lotteryItemNameTv = (TextView) findViewById(R.id.lottery_info_item_name_tv);
        projectEndTimeTv = (TextView) findViewById(R.id.lottery_project_end_time_tv);//众筹结束时间
        beginTimeTv = (TextView) findViewById(R.id.lottery_begin_time_tv);//抽签开始时间
        originDateTv = (TextView) findViewById(R.id.lottery_origin_date_tv);//source日期
        shanghaiIndexTv = (TextView) findViewById(R.id.lottery_shzs_tv);//上证指数
        shenzhenIndexTv = (TextView) findViewById(R.id.lottery_szzs_tv);//深圳指数
        userCountTv = (TextView) findViewById(R.id.lottery_user_count_tv);//用户数
        ruleTv = (TextView) findViewById(R.id.lottery_rule_tv);//抽签规则
        winnerCountTv = (TextView) findViewById(R.id.lottery_winner_count_tv);//中签用户数
        codeCountTv = (TextView) findViewById(R.id.lottery_code_count_tv);//中签码数
        bottomRuleTv = (TextView) findViewById(R.id.lottery_bottom_rule_tv);//抽签怎么用
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        projectId = getIntent().getStringExtra("projectId");
        supportItemId = getIntent().getStringExtra("supportItemId");
        projectStatus = getIntent().getStringExtra("projectStatus");
        orderCost = getIntent().getStringExtra("orderCost");
        mobilePic = getIntent().getStringExtra("mobilePic");
        num = getIntent().getIntExtra("num", 0);

        // The title is cleared rather than showing whatever text the shared title layout holds.
        titleCenterTv.setText("");

        // Without both ids no request is sent and no loading dialog appears, so the screen keeps
        // its layout defaults.
        if (this.projectId != null && this.supportItemId != null) {
            loadResult(this.projectId, this.supportItemId);
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        orderInfoLayout.setOnClickListener(this);
        bottomRuleTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps for which AppUtils.isFastClick reports true are dropped before any action runs.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                this.finish();
                break;
            case R.id.order_info:
                // Passes projectId as read from the Intent; it is null if that extra was absent.
                Navigator.openStoryMore(projectId);
                break;
            case R.id.lottery_bottom_rule_tv:
                Intent intent = new Intent(this, UrlActivity.class);
                // The rule page URL comes from the "lottery_rule" config entry, falling back to
                // AppConstants.guide27Url.
                intent.putExtra("url", Config.getH5UrlValueOrDefault("lottery_rule", AppConstants.guide27Url));
                startActivity(intent);
                break;
            default:
        }
    }

    //项目id与支持档ID 请求抽签结果
    private void loadResult(String projectId, String supportId) {
        // An existing dialog is reused rather than stacking a second one over it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, "");
        }
        // The request is handed to the base class through addSubscription. Success with a null
        // result changes nothing on screen. An error shows the server message as a short toast.
        // onFinish closes the dialog in either case.
        addSubscription(MainHttp.getLotteryResult2(projectId, supportId, new ResultCallback<ResultResponse<LotteryResultBean>>() {
            @Override
            public void onSuccess(ResultResponse<LotteryResultBean> resultResponse) {
                LotteryResultBean item = resultResponse.getResult();
                if (item != null) {
                    showResult(item);
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(LotteryResultActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                AppUtils.dismissLoading(loadingDialog);
            }
        }));
    }

    //显示抽签结果
    private void showResult(LotteryResultBean result) {
        // The order card is filled from the Intent extras only here, so it is shown only once a
        // non-null result arrives.
        fillOrderInfo();
        // Appending "" turns each getter's value into a String whatever its type, as setText needs
        // for numeric fields.
        originatorNameTv.setText(result.getProjectOriginatorName() + "");
        orderNameTv.setText(result.getName() + "");
        orderContentTv.setText(result.getSupportItemDigest() + "");

        projectEndTimeTv.setText(result.getCrowdfundingTime() + "");
        // These fields are written only when non-empty, so the layout's own text stays in place
        // for missing values.
        if (!TextUtils.isEmpty(result.getLotteryTime())) {
            beginTimeTv.setText(result.getLotteryTime() + "");
        }
        if (!TextUtils.isEmpty(result.getSourceTradeDate())) {
            originDateTv.setText(result.getSourceTradeDate() + "");
        }
        if (!TextUtils.isEmpty(result.getShse())) {
            shanghaiIndexTv.setText(result.getShse() + "");
        }
        if (!TextUtils.isEmpty(result.getSzse())) {
            shenzhenIndexTv.setText(result.getSzse() + "");
        }
        userCountTv.setText(result.getCrowdfundingNum() + "");
        ruleTv.setText(result.getLotteryRule() + "");
        winnerCountTv.setText(result.getWinnerNum() + "");
        codeCountTv.setText(result.getLotteryCodeNum() + "");
        // This shows the same support-item digest as the order card's description.
        lotteryItemNameTv.setText(result.getSupportItemDigest() + "");
        //获奖结果
        if (result.getWinnerUsers() != null && result.getWinnerUsers().size() > 0) {
            //流布局
            LotteryWinnerAdapter adapter = new LotteryWinnerAdapter(this, result.getWinnerUsers());
            // The parent layout must be set before setAdapter so the adapter can inflate item
            // views against the FlowLayout.
            adapter.setParentLayout(winnersLayout);
            winnersLayout.setAdapter(adapter);
        }
    }

    //订单结果填充
    public void fillOrderInfo() {
        // The card is made visible here because it stays hidden until a result has loaded.
        orderInfoLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(projectStatus)) {
            orderStatusTv.setText("" + projectStatus);
        }
        // For example, orderCost "99" shows as the currency symbol followed by "99", while an
        // empty cost removes the money view from the layout.
        if (TextUtils.isEmpty(orderCost)) {
            orderMoneyTv.setVisibility(View.GONE);
        } else {
            orderMoneyTv.setText(AppUtils.getCurrencySymbol() + orderCost);
        }
        // A missing "num" extra shows as "0".
        orderNumTv.setText(num + "");
        // R.drawable.loading stands in while mobilePic loads.
        ImageLoader2.displayImage(mobilePic, orderIcon, R.drawable.loading);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery_result;
    }
}
