/*
 * Screen that shows shipment tracking for an order and is opened by ARouter path. It reads a
 * tracking number and company from the intent, requests the tracking detail, and shows the steps
 * in a list whose header holds the company and number. There are three outcomes. A result shows
 * the timeline. A response with no result toasts the server message and shows only the tracking
 * number. A request error or a missing tracking number shows the empty layout. The service text
 * opens the phone dialer with the support number.
 */
package com.dravilor.android.mine.order.orderLogistics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.common.base.AppConstants;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.LogisticsItemBean;
import com.dravilor.mobile.model.bean.LogisticsStatusBean;
import com.dravilor.mobile.model.response.ResultResponse;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/dravilor/TradeLogisticsActivity")
public class TradeLogisticsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private ListView logisticsList;
    private LogisticsAdapter adapter;
    private TextView compTv;
    private TextView numberTv;
    private TextView serviceTv;
    private LinearLayout compLayout;
    private LinearLayout infoLayout;
    private RelativeLayout emptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_logistics;
    }

    @Override
    protected void initViews() {
        backIv = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleTv = (TextView) findViewById(R.id.normal_title_center_tv);
        logisticsList = (ListView) findViewById(R.id.trade_logistics_list_view);
        serviceTv = (TextView) findViewById(R.id.trade_logistics_service_tv);
        emptyLayout = (RelativeLayout) findViewById(R.id.trade_logistics_empty_rl);
        // The header is added here, before any adapter is set, because older ListView versions
        // require headers to be added before setAdapter.
        View listHeader = getLayoutInflater().inflate(R.layout.order_logistics_list_header, null);
        compTv = (TextView) listHeader.findViewById(R.id.trade_logistics_comp_tv);
        numberTv = (TextView) listHeader.findViewById(R.id.trade_logistics_number_tv);
        compLayout = (LinearLayout) listHeader.findViewById(R.id.trade_logistics_comp_ll);
        infoLayout = (LinearLayout) listHeader.findViewById(R.id.trade_logistics_info_ll);
        logisticsList.addHeaderView(listHeader);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // trackingComp may be absent and is then passed to the request as null.
        String trackingId = getIntent().getStringExtra("trackingNumber");
        String trackingComp = getIntent().getStringExtra("company");
        // Set before the early return so the empty state still has a title.
        titleTv.setText("订单跟踪");
        // Only a missing extra counts as empty; an empty string is still sent to the server.
        if (trackingId == null) {
            showEmptyLogistics();
            return;
        }
        loadLogistics(trackingId, trackingComp);
    }

    @Override
    protected void initListeners() {
        backIv.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
    }

    private void loadLogistics(final String trackingId, String trackingComp) {
        addSubscription(MainHttp.getOrderTrackingDetail2(trackingId, trackingComp, new ResultCallback<ResultResponse<LogisticsStatusBean>>() {
            @Override
            public void onSuccess(ResultResponse<LogisticsStatusBean> response) {
                LogisticsStatusBean statusBean = response.getResult();
                if (statusBean != null) {
                    // The steps are copied into a new list so the adapter never gets null; a null
                    // detail list gives an empty timeline under a filled header.
                    List<LogisticsItemBean> trackingInfo = new ArrayList<>();
                    if (statusBean.getUserTrackingStatusDetails() != null) {
                        trackingInfo.addAll(statusBean.getUserTrackingStatusDetails());
                    }
                    adapter = new LogisticsAdapter(TradeLogisticsActivity.this, trackingInfo);
                    logisticsList.setAdapter(adapter);
                    // Concatenating with an empty string converts whatever getTrackingComp returns
                    // to text.
                    compTv.setText(statusBean.getTrackingComp() + "");
                    numberTv.setText(statusBean.getTrackingNumber());
                    return;
                }
                // Reached when the server answered without a result; the tracking number from the
                // intent is shown in place of the server's.
                Toast.makeText(TradeLogisticsActivity.this, "" + response.getMessage(), Toast.LENGTH_LONG).show();
                showTrackingNumber(trackingId);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The error code and message are ignored; every failure looks the same to the
                // user.
                showEmptyLogistics();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.trade_logistics_service_tv:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.servicePhone));
                startActivity(intent);
                break;
        }
    }

    private void showEmptyLogistics() {
        emptyLayout.setVisibility(View.VISIBLE);
        // The header belongs to the list, so hiding the list hides the company and number as well.
        logisticsList.setVisibility(View.GONE);
    }

    private void showTrackingNumber(String trackingId) {
        //无物流信息仅显示台签号
        numberTv.setText(trackingId);
        // Shows the header's info section without the company section. Visibility is set on both
        // layouts so the result does not depend on any earlier state.
        infoLayout.setVisibility(View.VISIBLE);
        compLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        logisticsList.setVisibility(View.VISIBLE);
        // An empty adapter replaces any earlier one, so the list shows only its header.
        adapter = new LogisticsAdapter(this, new ArrayList<LogisticsItemBean>());
        logisticsList.setAdapter(adapter);
    }
}
