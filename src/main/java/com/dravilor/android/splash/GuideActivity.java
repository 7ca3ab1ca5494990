/*
 * Runs a four-page onboarding pager with a dot indicator and a skip label that is hidden on the
 * last page. The skip label, the start button on the fourth page and a leftward fling on that page
 * all lead to finishGuide. On a first launch, finishGuide stores the preference flag that
 * isFirstRun reads and opens MainActivity, forwarding any tags and markers received from the
 * caller; otherwise it only finishes. initData calls into pagerAdapter, which initPages creates,
 * so initViews must run before initData.
 */
package com.dravilor.android.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.MainActivity;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.model.bean.StoryMarkerBean;
import com.dravilor.mobile.model.bean.StoryTagBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页Activity
 */
public class GuideActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Preference file holding the isFirstIn flag, read by isFirstRun and cleared by
     * markFirstRunDone.
     */
    private static final String PREF_NAME = "first_pref";

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<View> guidePages;
    private LinearLayout pointLayout;
    /**
     * One dot per page, taken from point_ll's children; a disabled dot marks the current page.
     */
    private ImageView[] dots;
    /**
     * Index of the page whose dot is disabled; kept in step by updateIndicator and read by
     * FlingListener to detect the last page.
     */
    private int currentPage;
    private TextView skipView; // 跳过按钮
    private Button startButton; // 开始体验按钮
    private GestureDetector gestureDetector;
    /**
     * Set in initData and compared with the horizontal distance between the start and end of a
     * fling.
     */
    private int flingThreshold;


    /**
     * Cleared only when is_from_splash is "false"; decides whether finishGuide opens MainActivity
     * or just finishes.
     */
    private boolean firstLaunch = true;

    /**
     * Per-page flags set when a page is selected; its length of four matches the page count built
     * in initPages.
     */
    private boolean visited[] = new boolean[4];

    /**
     * Returns the array itself, so writes by the caller change this activity's flags.
     */
    public boolean[] getVisited() {
        return visited;
    }
    public void setVisited(int position, boolean visit) {
        visited[position] = visit;
    }



    /**
     * Set only when is_from_splash is present and not "false"; forwarded to MainActivity when
     * non-null.
     */
    List<StoryTagBean> tags;
    List<StoryMarkerBean> markers;

    /**
     * GestureDetector sees every event first; with the SimpleOnGestureListener defaults it reports
     * true only when onFling returns true, that is, when the fling has already finished the guide.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 手势检测
        if (gestureDetector.onTouchEvent(event)) {
            // Ensure child views do not handle the event; i.e. make it just this Activity which
            // handles the event
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initViews() {
        initPages();
        initIndicators();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Example: a screenWidth of 1080 gives 270, so a fling must travel at least 270 px
        // horizontally.
        flingThreshold = screenWidth / 4;
        // "false" marks a non-first-launch visit; any other non-blank value, such as the "true"
        // from startFromSplash, reads the tags and markers extras; a blank value leaves
        // firstLaunch true with no lists.
        String fromSplashStr = getIntent().getExtras().getString("is_from_splash");
        if (!ValidationUtil.isBlank(fromSplashStr)) {
            if (fromSplashStr.equals("false")) {
                firstLaunch = false;
            } else {
                tags = (List<StoryTagBean>) getIntent().getSerializableExtra("tags"); //获取上一个页面传输值
                markers = (List<StoryMarkerBean>) getIntent().getSerializableExtra("markers");
            }
        }

        // Uses the adapter created in initPages, which is why initViews has to run first.
        pagerAdapter.setFirstRun(firstLaunch);

        gestureDetector = new GestureDetector(this, new FlingListener());
    }

    /**
     * Single exit for skip, start and fling: first launches record the flag and go to the main
     * screen, later visits just close and return to whoever opened the guide.
     */
    private void finishGuide() {
        if (firstLaunch) {
            enterMain();
        } else {
            finish();
        }
    }

    /**
     * 从引导页进入主页面<br>
     * 同时标识不再进入引导页
     */
    public void enterMain() {
        // The flag is written before the activity switch, so any later launch sees isFirstRun as
        // false.
        markFirstRunDone();
        startMainActivity();
    }

    /**
     * Lists are added as Serializable extras only when present; finishing afterwards keeps the
     * guide off the back stack.
     */
    private void startMainActivity(){
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);

        if(tags != null){
            intent.putExtra("tags",(Serializable)tags);
        }

        if(markers != null){
            intent.putExtra("markers",(Serializable)markers);
        }

        startActivity(intent);
        finish();
    }


    /** True until the guide has been left once on a first launch. */
    public static boolean isFirstRun(Context context) {
        // A missing key defaults to true, so a fresh install reports a first run.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("isFirstIn", true);
    }

    /** Opens the guide as the first launch's, from the splash. */
    public static void startFromSplash(Context context) {
        // Passes "true" but no tags or markers, so initData reads null lists and startMainActivity
        // adds no extras.
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("is_from_splash", "true");
        context.startActivity(intent);
    }

    public void markFirstRunDone() {
        // commit writes synchronously, so the flag is stored before MainActivity starts.
        SharedPreferences preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }

    @Override
    protected void initListeners() {
        skipView.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    /**
     * 初始化引导页，须在 initIndicators 之前调用
     */
    private void initPages() {

        LayoutInflater inflater = LayoutInflater.from(this);
        guidePages = new ArrayList<View>();
        guidePages.add(inflater.inflate(R.layout.guide_one, null));
        guidePages.add(inflater.inflate(R.layout.guide_two, null));
        guidePages.add(inflater.inflate(R.layout.guide_three, null));
        guidePages.add(inflater.inflate(R.layout.guide_four, null));

        skipView = (TextView) findViewById(R.id.guide_skip_tv);

        // The start button belongs to the fourth page's own layout, so it is looked up in that
        // inflated view rather than through the activity, since the page is not yet attached to
        // the pager.
        startButton = (Button) guidePages.get(3).findViewById(R.id.guide_four_start_btn);

        pagerAdapter = new ViewPagerAdapter(guidePages, this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

    }

    /**
     * 初始化显示页，引用 dots
     */
    private void initIndicators() {

        pointLayout = (LinearLayout) findViewById(R.id.point_ll);

        // Requires point_ll to hold at least as many child ImageViews as there are pages, four
        // here.
        dots = new ImageView[guidePages.size()];

        // 循环取得小点图片
        for (int i = 0; i < guidePages.size(); i++) {
            dots[i] = (ImageView) pointLayout.getChildAt(i);
            dots[i].setEnabled(true); // 这里控制显示状态
        }

        currentPage = 0;
        // Matches the pager's starting page, index 0.
        dots[currentPage].setEnabled(false); // 标记当前页

    }

    /**
     * 选择显示页
     *
     * @param position page 对应 index
     */
    private void updateIndicator(int position) {
        // Out-of-range or unchanged positions are ignored. Example: moving from page 0 to 2
        // disables dots[2], re-enables dots[0] and sets currentPage to 2.
        if (position < 0 || position > guidePages.size() - 1
                || currentPage == position) {
            return;
        }

        dots[position].setEnabled(false);
        dots[currentPage].setEnabled(true);

        currentPage = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {

        updateIndicator(position);
        // visited is never reset, so it records every page selected since the activity started.
        visited[position] = true;
        // 最后一页隐藏跳过按钮
        skipView.setVisibility(position != guidePages.size()-1? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both views end the guide through the same path, so skipping and pressing start behave
        // alike.
        switch (v.getId()) {
            case R.id.guide_skip_tv:
                finishGuide();
                break;
            case R.id.guide_four_start_btn:
                finishGuide();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 左右滑手势判断
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Acts only on the last page (index 3) and for mostly horizontal motion of at least
         * flingThreshold. Example with a threshold of 270: down at x 900 and up at 500 gives 400,
         * a leftward swipe that finishes the guide and returns true; 500 to 900 gives -400, which
         * passes the distance test but not the direction test, so it returns false and the pager
         * handles it.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
            // 只在最后一页的时候左滑才有动作
            if (currentPage == 3) {
                // 手势是横向的才有动作
                if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                    if (e1.getX() - e2.getX() <= -flingThreshold || e1.getX() - e2.getX() >= flingThreshold) { //超过flingThreshold才处理
                        // 向左滑的时候，按下坐标-当前时刻的坐标>0
                        if (e1.getX() - e2.getX() >= flingThreshold) {
                            finishGuide();
                            return true;

                        }
                    }
                }
            }
            return false;
        }
    }
}
