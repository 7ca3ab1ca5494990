/*
 * Hosts a ShowManagerFragment that edits a crowd's road show info and is reached through the route
 * path on the class. initViews injects crowdId and roadShowInfo from the intent, and initData
 * passes them into the fragment. finish lets the fragment set a success result before the activity
 * closes.
 */
package com.dravilor.android.router.roadshow.manger;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.mobile.model.bean.RoadShowInfoBean;

/**
 * 路演信息管理界面
 */
@Route(path = "/router/RoadShowManagerActivity")
public class RoadShowManagerActivity extends BFragmentActivity{
    @Autowired
    public String crowdId;
    @Autowired
    public RoadShowInfoBean roadShowInfo;

    private ShowManagerFragment fragment;

    /**
     * ********************************************* override method *********************************************
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_road_show_manager;
    }

    @Override
    protected void initViews() {
        // Runs the generated injector, which sets the two @Autowired fields from intent extras.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Replaces whatever the injector set with the Serializable extra stored under the same
        // key; an absent extra makes roadShowInfo null.
        roadShowInfo = (RoadShowInfoBean) getIntent().getSerializableExtra("roadShowInfoBean");
        // Both values travel through the fragment's arguments bundle and are read back in the
        // fragment's own initData.
        fragment = (ShowManagerFragment) ShowManagerFragment.newInstance(crowdId,roadShowInfo);
        // The fragment fills the layout's placeholder container.
        addFragment(R.id.placeholder, fragment);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void finish() {
        // setResultIfSubmitted sets RESULT_OK after a successful submit, so it must run before
        // super.finish() for the caller to receive that result.
        if (fragment!=null) fragment.setResultIfSubmitted();
        super.finish();
    }
}
