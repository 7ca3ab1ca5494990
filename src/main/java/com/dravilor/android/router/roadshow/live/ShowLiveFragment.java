/*
 * Shows a road show for one crowd id, either as a web page or as a status panel with time and
 * address. initData reads the arguments, sets up the web view and asks RoadShowPresenter to load
 * the info, and onInfoLoaded then picks the layout and status. Managers also get a menu button
 * that opens the manager screen; when that screen returns RESULT_OK under request code 173, the
 * info is loaded again. Back presses from the activity and from the title bar go through goBack,
 * which walks the web view history before leaving.
 */
package com.dravilor.android.router.roadshow.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.common.jsbridge.WebViewController;
import com.dravilor.android.widget.H5WebView;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.model.bean.RoadShowInfoBean;
import com.dravilor.mobile.model.response.ResultResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowLiveFragment extends BFragment implements View.OnClickListener, RoadShowContract.View2 {

    /**
     * Argument keys shared by newInstance and initData; changing one side alone loses the value.
     */
    private static final String KEY_IS_MANAGER = "is_manager";
    private static final String KEY_CROWD_ID = "crowdId";

    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private TextView menuButton;

    private ImageView statusIcon;
    private ImageView managerMenuIcon;
    private TextView statusTitle;
    private TextView statusTime;
    private TextView statusAddress;
    private TextView statusDesc;

    private RelativeLayout timeLayout;
    private LinearLayout urlLayout;
    private H5WebView webView;
    private ProgressBar progressBar;

    private WebViewController webViewHelper;
    private RoadShowPresenter presenter;

    /**
     * Copied from the arguments in initData. crowdId is sent with every load and to the manager
     * screen.
     */
    private boolean isManager;
    private String crowdId;


    /**
     * The values travel in the arguments bundle rather than in fields, so they survive the system
     * recreating the fragment.
     */
    public static Fragment newInstance(boolean isManager, String crowdId) {
        ShowLiveFragment fragment = new ShowLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_MANAGER, isManager);
        bundle.putString(KEY_CROWD_ID, crowdId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_live;
    }

    @Override
    protected int getStatusViewId() {
        return R.id.rl_content_container;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) rootView.findViewById(R.id.normal_title_left_iv);
        closeButton = (ImageView) rootView.findViewById(R.id.toolbar_iv_finish);
        titleView = (TextView) rootView.findViewById(R.id.normal_title_center_tv);
        menuButton = (TextView) rootView.findViewById(R.id.normal_title_right_tv);

        statusIcon = (ImageView) rootView.findViewById(R.id.iv_show_status);
        managerMenuIcon = (ImageView) rootView.findViewById(R.id.iv_show_manager_menu);
        statusTitle = (TextView) rootView.findViewById(R.id.tv_status_title);
        statusTime = (TextView) rootView.findViewById(R.id.tv_status_time);
        statusAddress = (TextView) rootView.findViewById(R.id.tv_status_address);
        statusDesc = (TextView) rootView.findViewById(R.id.tv_status_desc);

        timeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_road_show_time);
        urlLayout = (LinearLayout) rootView.findViewById(R.id.ll_road_show_url);
        webView = (H5WebView) rootView.findViewById(R.id.wb_road_show);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        isManager = getArguments().getBoolean(KEY_IS_MANAGER);
        crowdId = getArguments().getString(KEY_CROWD_ID);

        titleView.setText(R.string.road_show_live_title);

        webViewHelper = new WebViewController(webView);
        webViewHelper.configure();
        webViewHelper.setChromeClientListener(new H5WebView.CustomWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden only at exactly 100; any lower value shows the bar at that value, so 40
                // shows it at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webViewHelper.setWebClientListener(new H5WebView.CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button leaves past the web view history, so it is offered only while
                // there is history that goBack would step through.
                if (view.canGoBack()) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }
        });

        // Created after the web view is set up, because the first load starts here and its
        // callbacks touch these views.
        presenter = new RoadShowPresenter(this);
        presenter.loadRoadShowInfo(crowdId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the web view in step with the fragment lifecycle through the helper.
        webViewHelper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webViewHelper.destroy();
    }

    // status: 0 = time not set (manager), 1 = not started, 2 = live
    private void updateStatus(int status, String time) {
        // Each branch sets the icon, title and description text. Branch 2 leaves the description
        // text size as it was, and any other status value changes nothing.
        if (status == 0) {
            statusIcon.setBackgroundResource(R.drawable.road_show_empty_unstart);
            managerMenuIcon.setVisibility(View.VISIBLE);
            statusTime.setVisibility(View.GONE);
            statusTitle.setText(R.string.road_show_not_set_time);
            statusTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            statusDesc.setText(R.string.road_show_unstart_desc_manager);
            statusDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (status == 1) {
            statusIcon.setBackgroundResource(R.drawable.road_show_empty_unstart);
            managerMenuIcon.setVisibility(View.GONE);
            statusTime.setVisibility(View.GONE);
            statusTitle.setText(R.string.road_show_unstart_title);
            statusTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            statusDesc.setText(R.string.road_show_unstart_desc_everyman);
            statusDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (status == 2) {
            statusIcon.setBackgroundResource(R.drawable.road_show_empty_living);
            managerMenuIcon.setVisibility(View.GONE);
            statusTitle.setText(R.string.road_show_ing_title);
            statusTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            statusTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            statusTime.setVisibility(View.VISIBLE);
            statusTime.setText(time);
            statusDesc.setText(R.string.road_show_started_desc);
        }
    }

    /**
     * Called only for managers, from onInfoLoaded; otherwise the button stays as the layout
     * defines it.
     */
    private void showMenuButton() {
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setText(R.string.road_show_menu_title);
        menuButton.setTextColor(getResources().getColor(R.color.common_c3));
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks can arrive after the fragment is detached, when getActivity returns null.
        if (getActivity() == null)
            return;

        int vId = v.getId();
        if (vId == R.id.normal_title_left_iv) {
            goBack();
        } else if (vId == R.id.toolbar_iv_finish) {
            // Skips WebView history; onBackPressed does not pass through the activity's onKeyDown,
            // so this does not re-enter goBack.
            getActivity().onBackPressed();
        } else if (vId == R.id.normal_title_right_tv) {
            AnalyticsHelper.onEvent(getActivity(), "group_projectlive_manage");
            // Request code 173 must match the check in onActivityResult, which reloads the info
            // when this screen returns RESULT_OK.
            Navigator.openRoadShowManager(getActivity(), 173, getRoadShowInfo(), crowdId);
        }
    }

    /**
     * Called by the title back button and by the activity's back key. It leaves the page only when
     * the web view has no history.
     */
    public void goBack() {
        if (getActivity() == null)
            return;

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading runs the full showLoading to onInfoLoaded cycle again with the same crowdId.
        if (requestCode == 173 && resultCode == Activity.RESULT_OK) {
            Log.e(className, "路演更新");
            presenter.loadRoadShowInfo(crowdId);
        }
    }

    @Override
    public void onInfoLoaded(ResultResponse<RoadShowInfoBean> result) {
        RoadShowInfoBean data = result.getResult();
        // The menu is shown before the layout is chosen, so managers get it even when data is
        // null.
        if (isManager) {
            showMenuButton();
        }

        String timeStr = null;
        // Starts at 2 and changes only in the branches below.
        int showStatus = 2;
        // Without a url the status panel is used. No start date gives status 0 for managers and 1
        // for others, while a start date keeps status 2 with a time string.
        if (data == null || TextUtils.isEmpty(data.url)) {
            timeLayout.setVisibility(View.VISIBLE);
            urlLayout.setVisibility(View.GONE);
            if (data == null || TextUtils.isEmpty(data.startDate)) {
                if (isManager)
                    showStatus = 0;
                else
                    showStatus = 1;
            } else {
                // The text is the formatted date, a space, startTime, a hyphen, then endTime. A
                // null time is written as the word null by string concatenation, and an unparsable
                // date makes the text begin with the space.
                timeStr = formatStartDate(data.startDate) + " " + data.startTime + "-" + data.endTime;
            }
        } else {
            timeLayout.setVisibility(View.GONE);
            urlLayout.setVisibility(View.VISIBLE);
            // With a url the web page replaces the time panel, and updateStatus below still runs
            // with status 0.
            webView.loadUrl(data.url);
            showStatus = 0;
        }

        updateStatus(showStatus, timeStr);

        // The address line does not depend on the chosen layout; it is hidden when there is no
        // data or no address.
        if (data == null || TextUtils.isEmpty(data.address)) {
            statusAddress.setVisibility(View.GONE);
        } else {
            statusAddress.setVisibility(View.VISIBLE);
            statusAddress.setText(getString(R.string.road_show_prefix_offline, data.address));
        }

    }

    @Override
    public void onError(String code, String msg) {
        // Only the message is shown and the code is ignored; the presenter has already set the
        // failed state.
        ToastUtil.showShortToastTextUncached(getActivity(), msg);
    }

    /**
     * Parses yyyy-MM-dd and reformats it as month and day in the default locale. A parse failure
     * prints the stack trace and returns an empty string.
     */
    private String formatStartDate(String dateStr) {
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = inputFormat.parse(dateStr);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Delegates to the presenter's cache, so it is null until the first successful load; this is
     * the info passed to the manager screen.
     */
    public RoadShowInfoBean getRoadShowInfo() {
        return presenter.getRoadShowInfo();
    }

}
