/*
 * Hosts the road show screen. ARouter fills isManager and crowdId from the launching intent, and a
 * ShowLiveFragment built from them goes into the placeholder view. The back key and activity
 * results are passed on to that fragment.
 */
package com.dravilor.android.router.roadshow.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BFragmentActivity;

@Route(path = "/router/RoadShowActivity")
public class RoadShowActivity extends BFragmentActivity {
    private ShowLiveFragment liveFragment;

    @Autowired
    public boolean isManager;

    @Autowired
    public String crowdId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_road_show;
    }

    @Override
    protected void initViews() {
        // Has to run before initData, which passes isManager and crowdId to the fragment;
        // otherwise the defaults false and null would be used.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        liveFragment = (ShowLiveFragment) ShowLiveFragment.newInstance(isManager, crowdId);
        addFragment(R.id.placeholder, liveFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed once the fragment exists. goBack steps back through the web
            // view history, or calls onBackPressed when there is none.
            if (liveFragment != null) {
                liveFragment.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (liveFragment != null) {
            // Forwarded so the fragment's own check for request code 173 sees the result of the
            // manager screen and can reload.
            liveFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
