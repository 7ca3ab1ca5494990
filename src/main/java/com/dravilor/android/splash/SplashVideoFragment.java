/*
 * Alternative splash that pages through full-screen video pages. initData creates one
 * VideoFragment per entry of videoResIds, passing that id and the imageResIds entry at the same
 * index as arguments. It shows these pages through a child-fragment pager adapter and builds one
 * indicator dot per page in point_ll. Selecting a page enables only its dot. The start button
 * opens MainActivity, logs an analytics event for logged-in users and finishes the host activity.
 */
package com.dravilor.android.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.MainActivity;
import com.dravilor.android.R;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 第二种启动模式：视频播放方式
 */
public class SplashVideoFragment extends BFragment {

    /**
     * Assigned in initData; the start button handler and indicator creation use it.
     */
    private Activity hostActivity;

    private ViewPager viewPager;
    private VideoPagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
    private ImageView[] indicators;

    public TextView startButton; // 进入主页按钮
    public ArrayList<Fragment> videoFragments = new ArrayList<>();
    /**
     * Page and dot counts both come from this array's length; imageResIds is read at the same
     * indices.
     */
    public int[] videoResIds = {};
    public int[] imageResIds = {R.drawable.demo_logo}; // 图片资源ID列表，和videoResId对应起来

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash_video;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        startButton = (TextView) rootView.findViewById(R.id.start_dravilor);
    }

    @Override
    protected void initListeners() {
        // Keeps the dots in step with the page the user swipes to.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(hostActivity, MainActivity.class);
                hostActivity.startActivity(intent);
                // The analytics event is sent only for a logged-in session, after the main screen
                // has been started.
                if (UserSession.isLoggedIn()) {
                    MobclickAgent.onEvent(hostActivity, "launch_login");
                }
                hostActivity.finish();
            }
        });
    }

    @Override
    protected void initData(Bundle arguments) {
        hostActivity = getActivity();

        //载入所有开机视频页

        for (int i = 0; i < videoResIds.length; i++) {
            VideoFragment videoFragment = new VideoFragment();
            Bundle args = new Bundle();
            args.putInt(VideoFragment.ARG_VIDEO_RES, videoResIds[i]);
            // Reads imageResIds at the same index as the video id.
            args.putInt(VideoFragment.ARG_IMAGE_RES, imageResIds[i]);
            videoFragment.setArguments(args);
            videoFragments.add(videoFragment);
        }
        // The child fragment manager ties the video pages' lifecycle to this fragment.
        pagerAdapter = new VideoPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every video page alive while swiping instead of
        // rebuilding it.
        viewPager.setOffscreenPageLimit(videoResIds.length);//缓冲页数

        initIndicators();
    }

    public class VideoPagerAdapter extends FragmentStatePagerAdapter {

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances from videoFragments rather than creating new ones.
            return videoFragments.get(position);
        }

        @Override
        public int getCount() {
            return videoFragments.size();
        }
    }

    public void selectIndicator(int position) {
        // A null array, before initIndicators runs, and out-of-range positions are ignored. Here
        // an enabled dot is the selected one: for position 1 of 3, dots 0 and 2 are disabled and
        // dot 1 is enabled.
        if (indicators == null || position >= indicators.length) {
            return;
        }
        for (int i = 0; i < indicators.length; i++) {
            if (i != position) {
                indicators[i].setEnabled(false);
            } else {
                indicators[i].setEnabled(true);
            }
        }
    }

    /**
     * 初始化底部指示点
     */
    private void initIndicators() {
        // 首页底部选中Indicator
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.point_ll);
        indicators = new ImageView[videoResIds.length];
        for (int i = 0; i < videoResIds.length; i++) {
            ImageView indicator = new ImageView(hostActivity);
            // Each dot is a 6 dp square converted to pixels, and every dot after the first gets an
            // 18 dp left margin.
            int wh = AppUtils.dp2px(getActivity(), 6.0F);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(wh, wh);
            if (i > 0) param.leftMargin = AppUtils.dp2px(getActivity(), 18.0F);
            indicator.setLayoutParams(param);
            indicator.setScaleType(ImageView.ScaleType.FIT_XY);
            indicator.setImageResource(R.drawable.splash_dot);
            indicators[i] = indicator;
            indicatorLayout.addView(indicators[i]);
        }
        // Marks the first page, the one the pager starts on.
        selectIndicator(0);
    }
}
