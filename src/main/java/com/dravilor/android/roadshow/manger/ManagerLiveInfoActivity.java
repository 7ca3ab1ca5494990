/*
 * Hosts the road show manager fragment. It reads the live info, user role, pause flag, caller id
 * and project picture from the launching intent and passes them into a new fragment placed in the
 * layout's placeholder. It routes the Back key through that fragment, so an open picker closes
 * before the screen does.
 */
package com.dravilor.android.roadshow.manger;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravilor.android.neteaselive.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.mobile.model.bean.LiveInfoBean;

public class ManagerLiveInfoActivity extends BFragmentActivity  {

    /**
     * Intent extra key for the id of a waiting component call; the fragment reports the save
     * outcome to that id when the screen closes.
     */
    public static final String CALL_ID = "callId";

    protected String callId;
    private ManagerLiveInfoFragment liveInfoFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_live_info;
    }

    @Override
    protected void initViews() {
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            LiveInfoBean.Data liveInfoData = (LiveInfoBean.Data) intent.getSerializableExtra(ManagerLiveInfoFragment.LIVE_INFO_KEY);
            callId = intent.getStringExtra(CALL_ID);
            String userRole = intent.getStringExtra(ManagerLiveInfoFragment.USER_ROLE_KEY);
            // A missing pause extra becomes -1, which the fragment treats like any value other
            // than 1, that is, as not paused.
            int isPause = intent.getIntExtra(ManagerLiveInfoFragment.IS_PAUSE_KEY,-1);
            String projectPic = intent.getStringExtra(ManagerLiveInfoFragment.PROJECT_PIC_KEY);
            liveInfoFragment = (ManagerLiveInfoFragment) ManagerLiveInfoFragment.newInstance(userRole, liveInfoData, isPause, callId,projectPic);
            addFragment(R.id.placeholder, liveInfoFragment);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whenever closePickerOrFinish returns false, meaning it only closed an
        // open picker. When it returns true it has already finished the activity. A null fragment
        // falls through to the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (liveInfoFragment != null && !liveInfoFragment.closePickerOrFinish()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
