/*
 * Lists the announcements for one co-built project, with pull-to-refresh, load-more and a title
 * button that opens a handbook web page. initData reads the project id, prepares an empty-page
 * view sized to fill the screen and starts the first refresh. loadData shares the page counter
 * across requests and hands each result to the adapter, which also receives the empty-page view.
 * The loading overlay is hidden once the first request finishes.
 */
package com.dravilor.android.mine.creatorCenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.ProjectPublicityBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 共建公告列表页
 */
public class ProjectPublicityActivity extends BaseFragmentActivity {
    /**
     * Address of the handbook page opened by the right title button.
     */
    private final String url = "http://blog.crowdfunding.example/notebook-partner/";

    @BindView(R.id.normal_title_left_iv)
    ImageView normalTitleLeftIV;
    @BindView(R.id.normal_title_right_tv)
    TextView normalTitleRightTV;
    @BindView(R.id.normal_title_center_tv)
    TextView normalTitleCenterTV;
    @BindView(R.id.stream_plv)
    ListView streamPlv;
    @BindView(R.id.refresh_view)
    RefreshLayout refreshView;
    @BindView(R.id.loading)
    LinearLayout loading;

    private String projectId;
    private String projectName;


    private ProjectPublicityAdapter adapter;

    /**
     * Count of pages already loaded, so the next request asks for page + 1.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        normalTitleCenterTV.setText("共建公告");
        normalTitleRightTV.setText("共建人手册");
        normalTitleRightTV.setVisibility(View.VISIBLE);
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        View empty = LayoutInflater.from(this).inflate(R.layout.view_empty_page, null);
        // The empty view is sized to the screen height minus the status bar, the navigation bar
        // and 50dp, for example 1920 − 60 − 120 − 150 = 1590 px at 3x density. Any failure here,
        // such as the root not having RelativeLayout parameters, is printed and the default height
        // is kept.
        try {
            LinearLayout emptyRootLayout = (LinearLayout) empty.findViewById(R.id.empty_root_ll);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emptyRootLayout.getLayoutParams();
            lp.height = screenHeight - AppUtils.getStatusBarHeight(this) - AppUtils.getNavigationBarHeight(this) - AppUtils.dip2px(this, 50.0F);
            emptyRootLayout.setLayoutParams(lp);
            TextView emptyTv = (TextView) empty.findViewById(R.id.story_empty_tips_tv);
            emptyTv.setText(getResources().getString(R.string.project_publicity_empty));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        View emptyTextView = LayoutInflater.from(ProjectPublicityActivity.this).inflate(R.layout.empty_text_view, null);
        // getColor with a theme argument exists only from API 23, so older devices use the
        // one-argument form.
        int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ProjectPublicityActivity.this.getResources().getColor(R.color.white, null) :
                ProjectPublicityActivity.this.getResources().getColor(R.color.white);
        emptyTextView.setBackgroundColor(color);
        TextView tv = (TextView) emptyTextView.findViewById(R.id.empty_text_tv);
        tv.setText(getResources().getString(R.string.empty_text));
        // The sized empty-page view is handed to the adapter as its header argument.
        adapter = new ProjectPublicityAdapter(this, empty, null);
        streamPlv.setAdapter(adapter);
        loadData(LoadType.REFRESH);
    }

    @Override
    protected void initListeners() {
        refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData(LoadType.REFRESH);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_publicity;
    }


    public void loadData(final LoadType loadType) {
        if (LoadType.REFRESH == loadType) {
            // A refresh resets the counter, so the request below asks for page 1.
            page = 0;
        }
        addRequest(MainHttp.getDisclosureList2(page + 1, projectId,
                new ResultCallback<ResultsResponse<ProjectPublicityBean>>() {
                    @Override
                    public void onSuccess(ResultsResponse<ProjectPublicityBean> response) {
                        page++;
                        List<ProjectPublicityBean> list = response.getResult();
                        ListHolder<ProjectPublicityBean> holder = new ListHolder<>(list);
                        // The end flag is computed before the new items are added, from the count
                        // already shown. For example, 10 rows shown and a total of 10 gives true,
                        // while a first load of 0 rows against a total of 5 gives false.
                        adapter.setData(holder, loadType, adapter.getCount() >= response.getTotal());
                    }

                    @Override
                    public void onError(String errCode, String errString) {
                        // A failure only shows the error text; the page counter and the current
                        // rows are left as they are.
                        Toast.makeText(ProjectPublicityActivity.this, errString, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                        // The loading overlay is hidden after the first request, whether it
                        // succeeded or failed.
                        loading.setVisibility(View.GONE);
                        if (LoadType.REFRESH.equals(loadType)) {
                            refreshView.finishRefresh();
                        } else {
                            refreshView.finishLoadMore();
                        }
                    }
                }));

    }


    @OnClick(R.id.normal_title_left_iv)
    public void onClick() {
        this.finish();
    }

    /**
     * 共建人手册
     */
    @OnClick(R.id.normal_title_right_tv)
    public void RightonClick() {
        // Opens the handbook in the in-app web screen, passing the address and the title as
        // extras.
        Intent intent = new Intent(this, UrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "共建人手册");
        startActivity(intent);
    }
}
