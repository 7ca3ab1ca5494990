/*
 * Shows a project's logistics orders in a paged pull-to-refresh list, filterable by support item,
 * and lets the user ship an order or edit its tracking number. Requests go through the injected
 * presenter and come back through the View2 callbacks: loadData and showLogisticsOrders share
 * currentPage, and selectedSupportId goes with every list request. Support items are fetched on
 * the first filter tap, filtered, and shown in a popup built once, whose selection starts a fresh
 * first-page load. The ship dialog validates the number, can take it from a QR scan returned in
 * onActivityResult, and a successful update reloads page one.
 */
package com.dravilor.android.mine.creatorCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norvomex.android.qrCapture.QRCaptureActivity;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseMvpActivity;
import com.dravilor.android.helper.SpUtil;
import com.dravilor.android.mine.creatorCenter.contract.LogisticsContract;
import com.dravilor.android.mine.creatorCenter.presenter.LogisticsPresenter;
import com.dravilor.android.mine.order.projectOrderDetail.ProjectOrderDetailActivity;
import com.dravilor.android.widget.TwoButtonDialog.TwoButtonDialogBuilder;
import com.dravilor.android.widget.TwoButtonDialog.TwoButtonDialogListener;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.model.bean.LogisticsOrderBean;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流管理页
 */
@Route(path = "/dravilor/LogisticsMngActivity")
public class LogisticsMngActivity extends BaseMvpActivity<LogisticsPresenter> implements View.OnClickListener,
        LogisticsContract.View2, LogisticsOrderAdapter.OnOrderActionListener {

    private ListView listView;
    private RefreshLayout refreshLayout;

    private LogisticsOrderAdapter adapter;
    private com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animationAdapter;

    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleView;
    private TextView filterButton;
    /**
     * Points at the edit text of the most recently built ship dialog; it is set in onEditTextReady
     * and read by both the confirm button and the scan result.
     */
    private EditText trackingNumberInput;
    /**
     * Dimming overlay shown while the filter popup is open and hidden again by the popup's dismiss
     * listener.
     */
    private View coverView;

    private LoadingDialog waitDialog;
    private PopupWindow filterPopup;

    /**
     * Page number last reported by the server; 0 means nothing is loaded yet, so the next request
     * asks for page 1.
     */
    private int currentPage = 0;

    @Autowired
    String projectId;

    /**
     * Null means no filter; the popup's placeholder first entry sets it back to null.
     */
    private String selectedSupportId;
    /**
     * Stays null until the first support-item response arrives, which is why the filter button
     * fetches items only once.
     */
    private List<SupportItemBean> supportItems;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logisics_mng;
    }

    @Override
    protected void initInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.stream_plv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_view);
        titleBar = (RelativeLayout) findViewById(R.id.normal_title_common_rl);
        backButton = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleView = (TextView) findViewById(R.id.normal_title_center_tv);
        filterButton = (TextView) findViewById(R.id.normal_title_right_tv);
        coverView = findViewById(R.id.cover_view);

        titleView.setText("物流管理");
        filterButton.setText("筛选");
        filterButton.setTextColor(getResources().getColor(R.color.color_6));
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        filterButton.setVisibility(View.VISIBLE);

        // The footer text and the empty view are passed to the adapter constructor for its paging
        // base class.
        View footTextView = LayoutInflater.from(this).inflate(R.layout.empty_text_view, null);
        TextView ftv = (TextView) footTextView.findViewById(R.id.empty_text_tv);
        ftv.setText("没有更多了");

        // empty view
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_my_order, null);
        adapter = new LogisticsOrderAdapter(this, emptyView, footTextView);
        adapter.setActionListener(this);
        // The list shows the animation wrapper, while setData and notifyDataSetChanged are called
        // on the inner adapter.
        animationAdapter = new com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(adapter, 0, 300);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the same "projectId" extra that start() writes, before the first refresh sends it.
        projectId = getIntent().getStringExtra("projectId");
        loadData(LoadType.REFRESH);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadData(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadData(LoadType.REFRESH);
            }
        });
    }

    /**
     * REFRESH resets the counter so page 1 is requested; load-more asks for the page after the
     * last one returned, e.g. page 3 once page 2 has loaded.
     */
    private void loadData(LoadType type) {
        if (LoadType.REFRESH == type) {
            currentPage = 0;
        }
        mPresenter.loadLogisticsOrders(currentPage + 1, projectId, selectedSupportId, type);
    }

    @Override
    public void showLogisticsOrders(ResultsResponse<LogisticsOrderBean> response, LoadType type) {
        listView.setVisibility(View.VISIBLE);
        // The server's page number replaces the local counter, keeping the next load-more in step
        // with what was actually returned.
        currentPage = response.getPage();

        List<LogisticsOrderBean> data = new ArrayList<>();
        if (null != response.getResult()) {
            data.addAll(response.getResult());
        }

        ListHolder<LogisticsOrderBean> holder = new ListHolder<>(data);
        // Page size defaults to 10 when the response gives less than 1; a page shorter than that
        // marks the end, e.g. 7 items with pagesize 20 passes true.
        int count = 10;
        if (response.getPagesize() >= 1) {
            count = response.getPagesize();
        }

        adapter.setData(holder, type, holder.size() < count);

        // The no-more flag is cleared and then set from the adapter's loadMoreEnabled as it stands
        // after setData.
        refreshLayout.resetNoMoreData();
        refreshLayout.setNoMoreData(adapter.loadMoreEnabled);
        if (LoadType.REFRESH.equals(type)) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // The adapter is marked loaded and redrawn even though no data arrived.
        adapter.markLoaded();
        adapter.notifyDataSetChanged();
        // The load type is not known here, so both the refresh and the load-more indicators are
        // finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showLoading(String message) {
        // The dialog is built once and shown again on later calls; its text comes from a string
        // resource.
        if (waitDialog == null) {
            waitDialog = LoadingDialog.showLoading(this,
                    getResources().getString(R.string.dialog_wait));
        } else {
            waitDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(waitDialog);
    }

    @Override
    public void showSupportItems(List<SupportItemBean> response) {
        // The list is reused in place, which matters because the popup's adapter holds this same
        // list.
        if (supportItems != null) {
            supportItems.clear();
        } else {
            supportItems = new ArrayList<>();
        }

        for (SupportItemBean item : response) {
            // Items of support type 1 or 3 are skipped, as is any item whose needAddr is not
            // exactly "1"; only the rest are offered as filters.
            if (item.getSupportType() == 1 || item.getSupportType() == 3) {
                continue;
            }
            if (!TextUtils.equals("1", item.getNeedAddr())) {
                continue;
            }
            supportItems.add(item);
        }
        showFilterPopup();
    }

    @Override
    public void onTrackingNumberUpdated(boolean modify) {
        // Calls the presenter with page 1 directly rather than through loadData, so currentPage
        // changes only when showLogisticsOrders gets the response.
        mPresenter.loadLogisticsOrders(1, projectId, selectedSupportId, LoadType.REFRESH);
        Toast.makeText(this, modify ? "快递单号已修改" : "设置物流信息成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.normal_title_right_tv:
                // Items are fetched on the first tap only; once showSupportItems has run, later
                // taps reopen the existing popup.
                if (supportItems == null) {
                    mPresenter.loadSupportItems(projectId);
                } else {
                    showFilterPopup();
                }
                break;
        }
    }

    private void showFilterPopup() {
        // The popup is built once and later calls only show it again, so the placeholder entry
        // below is inserted a single time.
        if (filterPopup == null) {
            // 创建弹窗视图
            View popupView = LayoutInflater.from(this).inflate(R.layout.popup_logistics_support_item_list, null);
            // 创建弹窗
            filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置弹窗视图
            filterPopup.setContentView(popupView);
            // 设置弹窗背景
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            // 设置弹窗支持触摸
            filterPopup.setOutsideTouchable(true);
            filterPopup.setAnimationStyle(R.style.popup_scale_anim_style);
            // Dismissal by selection and by an outside tap both go through this listener and clear
            // the overlay.
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    coverView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    coverView.setVisibility(View.GONE);
                }
            });

            final ListView list = (ListView) popupView.findViewById(R.id.support_item_list_lv);
            // A placeholder with a null id goes first so that choosing it clears the support
            // filter.
            SupportItemBean item = new SupportItemBean();
            item.setId(null);
            item.setTitle("全部档位");
            supportItems.add(0, item);
            // The adapter gets the current selection so it can mark it, and it is updated on each
            // click.
            final SupportItemAdapter adapter = new SupportItemAdapter(this, supportItems, selectedSupportId);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // position indexes supportItems directly because the adapter was built on
                    // that same list.
                    adapter.setSelectedId(supportItems.get(position).getId());
                    // The selection is stored before loadData so the refresh sends it with page 1.
                    LogisticsMngActivity.this.selectedSupportId = supportItems.get(position).getId();
                    loadData(LoadType.REFRESH);
                    dismissFilterPopup();
                }
            });
        }

        // The overlay is dimmed with a translucent dark color only when the popup is actually
        // being opened.
        if (!filterPopup.isShowing()) {
            coverView.setBackgroundColor(Color.parseColor("#66333333"));
            coverView.setVisibility(View.VISIBLE);
            filterPopup.showAsDropDown(titleBar, 0, 0);
        }
    }

    private void dismissFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

    @Override
    public void onDetailClick(String supportLogId) {
        Intent intent = new Intent(this, ProjectOrderDetailActivity.class);
        intent.putExtra("tradeId", supportLogId);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    @Override
    public void onOrderAction(LogisticsOrderBean order, boolean modifyNum) {
        // modifyNum comes from the adapter and is true when the order already has a tracking
        // number, which also pre-fills the dialog.
        showShipDialog(order.getUserName(),
                order.getMobile(),
                order.getAddr(),
                order.getSupportLogId(),
                order.getTrackingNumber(), modifyNum);
    }

    private void showShipDialog(String userName, String mobile, String address, final String supportLogId, final String trackingNumber, final boolean modifyNum) {
        // Builds the label, then name and mobile on one line, then the address; with only an
        // address "X" the result is the label, a newline and X, with no empty contact line.
        StringBuilder title = new StringBuilder();
        title.append("收货地址：");
        title.append("\n");
        if (!TextUtils.isEmpty(userName)) {
            title.append(userName);
        }
        if (!TextUtils.isEmpty(mobile)) {
            title.append("  " + mobile);
        }
        // The contact line gets its newline only when a name or a mobile was appended.
        if (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(mobile)) {
            title.append("\n");
        }
        if (!TextUtils.isEmpty(address)) {
            title.append(address);
        }

        new TwoButtonDialogBuilder(this)
                .setTitle(title.toString())
                .setContent(modifyNum ? "修改快递单号" : "物流发货")
                .setRightText(modifyNum ? "修改": "确定")
                .setCancelable(false)
                .setListener(new TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialogBuilder builder) {
                        // trackingNumberInput is set in onEditTextReady, so the confirm button
                        // reads this dialog's edit text.
                        String number = trackingNumberInput.getText().toString();
                        if (TextUtils.isEmpty(number)) {
                            Toast.makeText(LogisticsMngActivity.this, "快递单号不能为空", Toast.LENGTH_SHORT).show();
                        } else if (number.matches("^[0-9a-zA-Z]+$")) {
                            builder.dismissExisting();
                            // The dialog closes before the request; the presenter's loading dialog
                            // covers the wait.
                            LogisticsMngActivity.this.mPresenter.updateTrackingNumber(supportLogId, number, modifyNum);
                        } else {
                            Toast.makeText(LogisticsMngActivity.this, "快递单号只包含字母和数字", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onTitleReady(TextView titleTextView) {
                        super.onTitleReady(titleTextView);
                        // The multi-line address title is left-aligned and vertically centered.
                        titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }

                    @Override
                    public void onEditTextReady(final EditText editText) {
                        editText.setVisibility(View.VISIBLE);
                        // Storing the edit text lets onActivityResult write a scanned code into
                        // it.
                        trackingNumberInput = editText;

                        editText.setHint("请输入快递单号");
                        Drawable drawable = getResources().getDrawable(R.drawable.qr_scanner_icon);
                        // The scanner icon is drawn 16 dp square on the right, with 6 dp gap and
                        // left padding and 10 dp padding elsewhere.
                        int size = SpUtil.dp2px(LogisticsMngActivity.this, 16.0F);
                        drawable.setBounds(0, 0, size, size);
                        editText.setCompoundDrawables(null, null, drawable, null);
                        editText.setCompoundDrawablePadding(SpUtil.dp2px(LogisticsMngActivity.this, 6.0F));
                        int leftPadding = SpUtil.dp2px(LogisticsMngActivity.this, 6.0F);
                        int padding = SpUtil.dp2px(LogisticsMngActivity.this, 10.0F);
                        editText.setPadding(leftPadding, padding, padding, padding);
                        // An existing number is pre-filled when the dialog edits one.
                        if (trackingNumber != null) editText.setText(trackingNumber);

                        // tapping the right-hand scanner icon opens the QR scanner
                        editText.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                // Index 2 of getCompoundDrawables is the right-hand drawable, the
                                // scanner icon set above.
                                Drawable drawableRight = editText.getCompoundDrawables()[2];
                                if (drawableRight == null) return false;
                                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                                    // Only a release within the rightmost strip, right padding
                                    // plus the icon's intrinsic width, opens the scanner; other
                                    // touches return false and reach the edit text normally.
                                    if (motionEvent.getX() > editText.getWidth() - editText.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                                        Intent intent = new Intent(LogisticsMngActivity.this, QRCaptureActivity.class);
                                        // Request code 166 is matched in onActivityResult.
                                        startActivityForResult(intent, 166);
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
                    }

                    @Override
                    public void onDismiss() {}
                }).show();
    }

    /**
     * Puts projectId in the "projectId" extra that initData and the ARouter injector read.
     */
    public static void start(Context context, String projectId) {
        Intent intent = new Intent(context, LogisticsMngActivity.class);
        intent.putExtra("projectId", projectId);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 166:
                // Only a successful scan with data writes its "codedContent" extra into the
                // current dialog's edit text; a cancelled scan leaves the input unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    String result = data.getStringExtra("codedContent");
                    trackingNumberInput.setText(result);
                }
                break;
        }
    }
}
