/*
 * Hosts LiveInfoShowFragment. It reads the "projectId" extra, creates the fragment with that id in
 * the placeholder container, and forwards activity results to the fragment.
 */
package com.dravilor.android.roadshow.live;

import android.content.Intent;
import android.os.Bundle;

import com.dravilor.android.neteaselive.R;
import com.dravilor.android.router.base.BFragmentActivity;

public class LiveInfoShowActivity extends BFragmentActivity {
    public String projectId;
    private LiveInfoShowFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_info_show;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If the extra is absent this is null, and it is passed on to the fragment unchanged.
        projectId = getIntent().getStringExtra("projectId");
        fragment = (LiveInfoShowFragment) LiveInfoShowFragment.newInstance(projectId);
        addFragment(R.id.placeholder, fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is only set in initData, so results arriving before then are not forwarded.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
