/*
 * Shows a paged list of one user's stories, filtered by a story type code, in a RecyclerView, and
 * opens a story's detail page when an item is tapped. Instances come from newInstance, whose
 * bundle initData reads back. The empty page and its texts are chosen from isOtherStory and
 * storyType as they stand when initData runs, so setStoryParams has to be called before that.
 * loadStories requests page + 1 from the server and feeds the reply to StoryAdapter. It then shows
 * the empty page when the adapter holds no items and copies the adapter's no-more-data flag onto
 * the refresh layout. The header height is kept in headerHeight and applied to headerView when one
 * is set.
 */
package com.dravilor.android.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.mine.auth.AuthProgressActivity;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick serves the buttons on the own-stories empty page, while onItemClick maps a tapped row to
 * an adapter item, skipping a header row for other users' stories.
 */
public class StoryFragment extends ScrollTabHolderFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Bundle keys written by newInstance and read back in initData.
     */
    private static final String POSITION_KEY = "position";
    private static final String SHOW_COMMENTS_KEY = "isShowComments";
    private static final String OPEN_FORM_KEY = "openform";

    protected View headerView;
    private RefreshLayout refreshLayout;
    private View loadingView;
    private RecyclerView recyclerView;
    private StoryAdapter adapter;
    private ImageView backToTopView;

    private int position;
    /**
     * Public so the host can set it; the story_empty_start button passes it on and does nothing
     * while it is null.
     */
    public  UserBean user;
    private String openForm;

    public boolean hasLoadedOnce = false;
    private String userId;
    private String storyType = "3";//1 创建, 2 跟进, 3 喜欢。
    /**
     * True means another user's stories: this picks the empty layout in initData and makes
     * onItemClick treat row 0 as a header.
     */
    private boolean isOtherStory = true;
    /**
     * Last page number reported by the server; the next request asks for page + 1, and a REFRESH
     * resets it to 0 so the request asks for page 1.
     */
    private int page = 0;
    private boolean showComments = true;
    /**
     * -1 means no height is known yet; the global layout listener in initListeners only applies
     * values above 0.
     */
    private int headerHeight = -1;

    /**
     * Set only in the own-stories branch of initData and null otherwise, which is why
     * initListeners null-checks emptyWebView and emptyPhoneView.
     */
    private View emptyView;
    private LinearLayout emptyListRoot;
    private LinearLayout findMarkerLayout;
    private TextView emptyTipsView;
    private TextView emptyWebView;
    private TextView emptyPhoneView;


    /**
     * Only these three values go into the arguments bundle; the values given to setStoryParams
     * live in plain fields and are not part of it.
     */
    public static StoryFragment newInstance(int position,boolean isShowComments,String openForm) {
        StoryFragment f = new StoryFragment();
        Bundle b = new Bundle();
        b.putInt(POSITION_KEY, position);
        b.putBoolean(SHOW_COMMENTS_KEY,isShowComments);
        b.putString(OPEN_FORM_KEY,openForm);
        f.setArguments(b);
        return f;
    }

    @Override
    public void setHeaderOffset(int offset) {
    }

    /**
     * The height is recorded even when headerView is null or has no layout params yet, so the
     * layout listener in initListeners can apply it on a later pass.
     */
    public void setHeaderHeight(int height) {
        headerHeight = height;
        if(headerView != null){
            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            if(lp != null){
                lp.height = height;
                headerView.setLayoutParams(lp);
            }

        }
    }

    /**
     * Only stores the values and does not reload; a following refreshDelayed or loadStories call
     * fetches with them.
     */
    public void setStoryParams(String storyType, String userId,boolean isOtherStory) {
        this.storyType = storyType;
        this.userId = userId;
        this.isOtherStory = isOtherStory;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.stream_plv);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refresh_view);
        // Pull-to-refresh is off, so only the load-more gesture reaches the listener; refreshes
        // come from refreshDelayed or direct loadStories calls.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.resetNoMoreData();
        backToTopView = (ImageView) contentView.findViewById(R.id.stream_backtotop_iv);
        loadingView = contentView.findViewById(R.id.loading);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        position = getArguments().getInt(POSITION_KEY);
        showComments = getArguments().getBoolean(SHOW_COMMENTS_KEY);
        openForm = getArguments().getString(OPEN_FORM_KEY);

        if(isOtherStory){  //他人故事      空数据页
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_page,null);
            TextView emptyTips = (TextView)emptyView.findViewById(R.id.story_empty_tips_tv);
            // Only types "1", "2" and "3" get their own text; any other type keeps the layout's
            // default text.
            if("2".equals(storyType)){
                emptyTips.setText(getResources().getString(R.string.empty_other_support_story_tips));	//他的跟进序列别采      为空时
            }else if("3".equals(storyType)){
                emptyTips.setText(getResources().getString(R.string.empty_other_like_story_tips));    	//他的喜欢序列     为空时
            }else if("1".equals(storyType)){
                emptyTips.setText(getResources().getString(R.string.empty_other_story_tips));//他的创建序列别采   为空时
            }
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the sizing below runs once, on the
                    // first layout pass.
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    recyclerView.measure(w, h);

                    LinearLayout hlistEmptyLayout = (LinearLayout) emptyView.findViewById(R.id.empty_root_ll);
                    RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams)hlistEmptyLayout.getLayoutParams();
                    // The empty area fills the screen minus the status bar, navigation bar and 250
                    // dp: with screenHeight 1920, a 72 px status bar, a 144 px navigation bar and
                    // density 3 (750 px), the height is 954 px. The cast needs empty_root_ll to
                    // sit inside a RelativeLayout.
                    layoutParams.height = screenHeight - AppUtils.getStatusBarHeight(getActivity()) - AppUtils.getNavigationBarHeight(getActivity()) - AppUtils.dip2px(getActivity(), 250.0F) ;
                    hlistEmptyLayout.setLayoutParams(layoutParams);



                }
            });
        }else{                 //自己故事          空数据页
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_my_story,null);
            RelativeLayout emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.empty_root_rl);
            RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams)emptyLayout.getLayoutParams();
            // Sized at once, not on layout, using 50 dp: with the same 1920, 72 and 144 px values
            // and density 3 (150 px), the height is 1554 px.
            layoutParams.height = screenHeight - AppUtils.getStatusBarHeight(getActivity()) - AppUtils.getNavigationBarHeight(getActivity()) - AppUtils.dip2px(getActivity(), 50.0F) ;
            emptyLayout.setLayoutParams(layoutParams);



            emptyListRoot  = (LinearLayout)emptyView.findViewById(R.id.story_hlist_empty_root_ll);//空数据页                未填写个人信息        背景色
            findMarkerLayout = (LinearLayout)emptyView.findViewById(R.id.find_marker);      //空数据页                寻找宏按钮
            emptyTipsView  = (TextView)emptyView.findViewById(R.id.story_empty_tips_tv);    //空数据页                提示文字
            emptyWebView   = (TextView)emptyView.findViewById(R.id.story_empty_web_tv);     //空数据页                添加新项目url
            emptyPhoneView = (TextView)emptyView.findViewById(R.id.story_empty_phone_tv);   //空数据页                拨打客服电话
            Button createStoryBtn = (Button)emptyView.findViewById(R.id.story_empty_start);      //空数据页                现在就去完成图标

            // Hidden by default; only type "1" shows the button and routes its clicks to onClick.
            createStoryBtn.setVisibility(View.GONE);
            if("2".equals(storyType)){
                emptyTipsView.setText(getResources().getString(R.string.empty_my_support_story_tips));//我的跟进序列别采       为空时
                findMarkerLayout.setVisibility(View.GONE);
            }else if("3".equals(storyType)){
                findMarkerLayout.setVisibility(View.GONE);
                emptyTipsView.setText(getResources().getString(R.string.empty_my_like_story_tips));	    //我的喜欢序列     为空时
            }else if("1".equals(storyType)){
                findMarkerLayout.setVisibility(View.GONE);
                createStoryBtn.setVisibility(View.VISIBLE);
                createStoryBtn.setOnClickListener(this);

                emptyTipsView.setText(getResources().getString(R.string.empty_my_story_tips));
            }else{
                emptyTipsView.setText(getResources().getString(R.string.empty_no_text));
                findMarkerLayout.setVisibility(View.GONE);
            }
        }
        // Stays hidden until loadStories finds the adapter empty after an update.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) contentView).addView(emptyView);

        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.empty_text_view, null);
        v.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.white, null) : getResources().getColor(R.color.white));
        TextView tv = (TextView) v.findViewById(R.id.empty_text_tv);
        tv.setText(getResources().getString(R.string.empty_text));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StoryAdapter();
        // Stable ids require StoryAdapter to give each story a fixed, distinct id, which
        // RecyclerView relies on when it rebinds and animates rows.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);



    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, (int) (Math.random() * 2000));
    }

    @Override
    protected void initListeners() {
        // Both gestures go through loadStories; onRefresh is only reached if refresh is enabled
        // again elsewhere.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayoutRef) {
                loadStories(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayoutRef) {
                loadStories(LoadType.REFRESH);
            }
        });
        // Until headerHeight is positive the listener stays registered and runs on every layout
        // pass; the first pass with a positive height removes it and applies that height once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (headerHeight > 0) {
                    // From API 16 the newer removal method is used; older versions only have
                    // removeGlobalOnLayoutListener.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    setHeaderHeight(headerHeight);
                }
            }
        });
        // These views exist only on the own-stories empty page.
        if(emptyWebView != null){
            emptyWebView.setOnClickListener(this);
        }
        if(emptyPhoneView != null){
            emptyPhoneView.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // Taps are dropped whenever AppUtils.isFastClick() returns true.
        if(AppUtils.isFastClick()){
            return;
        }
        Intent intent = null;
        Uri uri = null;
        switch (view.getId()) {
            case R.id.story_empty_start:	//现在就去完成
                if(user != null){
                    Intent intentNext = new Intent(getActivity(), AuthProgressActivity.class);
                    Bundle bundle = new Bundle();
                    // putSerializable requires UserBean to be Serializable; AuthProgressActivity
                    // receives it under the key "user".
                    bundle.putSerializable("user",user);
                    intentNext.putExtras(bundle);
                    startActivity(intentNext);

                }
                break;
            case R.id.story_empty_web_tv:
                // The address is whatever text the view shows, so that text must be a full URI
                // with a scheme; with no app to handle it, startActivity throws
                // ActivityNotFoundException.
                uri = Uri.parse(emptyWebView.getText().toString());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.story_empty_phone_tv:
                String phoneStr  = AppConstants.servicePhone;
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr)); //原生拨号界面
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(AppUtils.isFastClick()){
            return;
        }

        // For other users' stories row 0 is a header: a tap on it opens nothing and later rows
        // shift down by one, so row 3 opens adapter item 2. Own stories use the row number as is.
        if(isOtherStory){
            if(position >= 1){
                openStoryDetail(position - 1);	//0号位为headerView
            }
        }else{
            openStoryDetail(position);
        }

        //事件统计
        if(getActivity()!=null){
            // The event is sent even when no detail page was opened, such as a tap on the header
            // row; types other than "1", "2" and "3" send none.
            if("2".equals(storyType)){
                AnalyticsHelper.onEvent(getActivity(), "myStory_support_v2");		//点击我的跟进个数时
            }else if("3".equals(storyType)){
                AnalyticsHelper.onEvent(getActivity(), "myStory_like_v2");		//点击我的喜欢个数时
            }else if("1".equals(storyType)){	//点击我的创建个数时
                AnalyticsHelper.onEvent(getActivity(), "myStory_create_v2");


            }
        }
    }

    /**
     * Applies the same tap filter as onItemClick but no header offset, so callers pass an adapter
     * position.
     */
    public void openStory(int position){
        if(AppUtils.isFastClick()){
            return;
        }
        openStoryDetail(position);
    }

    /**
     * The position is sent as a string both to the page statistics and to the navigator; when the
     * adapter returns null, nothing happens.
     */
    private void openStoryDetail(int position) {
        StoryBean bean = (StoryBean) adapter.getItem(position);
        if (bean != null) {
            PageStatBean.setEnterAndExtras(getContext(),openForm,(position+""));
            Navigator.openStoryMoreMarker(bean.getId(), openForm, (position + ""), null);
            AnalyticsHelper.onEvent(getActivity(), "otherp_4");
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread; timeout is in milliseconds.
     */
    public void refreshDelayed(int timeout){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadStories(LoadType.REFRESH);

            }
        }, timeout);
    }

    public void loadStories(final LoadType loadType) {

        // On REFRESH the page counter restarts, so the request below asks for page 1; load-more
        // asks for the page after the last one reported.
        if (LoadType.REFRESH == loadType) {
            page = 0;
        }

        // The callbacks touch the views, so the fragment's views must still exist when the reply
        // arrives.
        MainHttp.getUserProjectList2(page + 1, userId, storyType, null, new ResultCallback<ResultsResponse<StoryBean>>() {

            @Override
            public void onSuccess(final ResultsResponse<StoryBean> response) {
                // Replies with any other code leave the list and the no-more-data flag unchanged.
                if ("200".equals(response.getCode())) {
                    // The next page number comes from the reply rather than a local increment, so
                    // the server decides which page follows.
                    page = response.getPage();
                    // A null result is treated as an empty list.
                    List<StoryBean> stories = response.getResult() != null ? response.getResult() : new ArrayList<StoryBean>();

                    // The condition is true exactly when the list is non-empty; fewer than 10
                    // items marks the last page, so a reply of 7 items sets noMoreData.
                    if (stories != null && (stories == null || stories.size() != 0)) {
                        adapter.updateItems(stories, loadType, stories.size() < 10);
                    } else {
                        // With an empty reply, own stories only update on REFRESH, so an empty
                        // load-more page leaves the shown items untouched, while other users'
                        // stories pass every empty page to the adapter.
                        if (!isOtherStory) {
                            if (LoadType.REFRESH.equals(loadType)) {
                                adapter.updateItems(stories, loadType, stories.size() < 10);
                            }
                        } else {
                            adapter.updateItems(stories, loadType, stories.size() < 10);
                        }
                    }
                    emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    // The flag is cleared first and then set from the adapter, so a refresh that
                    // brings back a full page re-enables load-more.
                    refreshLayout.resetNoMoreData();
                    refreshLayout.setNoMoreData(adapter.noMoreData);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // "-1" errors are only logged and the list redrawn; other errors show their
                // message in a toast while the fragment is attached.
                if ("-1".equals(errorCode)) {
                    adapter.notifyDataSetChanged();
                    Logger.error("" + errorMessage);
                } else {
                    if(getActivity()!=null){
                        Toast.makeText(getActivity(), errorMessage + "", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Ends whichever gesture matches loadType, so the refresh layout's spinner stops
                // on both success and error.
                loadingView.setVisibility(View.GONE);
                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

}
