/*
 * Routed screen that receives a marker filter and shows it in a HomeStoryListsFragment. initData
 * first has ARouter fill the autowired fields from the intent, then sets the page id for
 * statistics and puts the fragment into the content container with those values.
 */
package com.dravilor.android.home.Adapter;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;

/**
 * 项目筛选 activity
 */
@Route(path = "/dravilor/HomeStoryListActivity")
public class HomeStoryListActivity extends BaseFragmentActivity {
    @Autowired
    public String markerName;
    /**
     * Filled from the "markerid" extra.
     */
    @Autowired
    public String markerId;
    @Autowired
    public int index;
    @Autowired
    public String storyId;
    @Autowired
    public String enter;
    private TextView titleView;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(HomeStoryListActivity.this);
        pageStat.setPageId("projectList");
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, HomeStoryListsFragment.newInstance(markerId, markerName, index, storyId, enter), "content").commitAllowingStateLoss();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_story_list;
    }


}
