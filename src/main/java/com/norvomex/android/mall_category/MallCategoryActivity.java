/*
 * Shows a mall category page: it reads the title, digest, logo and id from the launching intent,
 * requests the category data, and flattens it into a typed list of AdapterItem rows for
 * GoodsListAdapter. Pull-to-refresh reruns the full category request and resets the paging
 * counter. Pull-up fetches further goods pages and appends them to the adapter's current list. A
 * scroll listener moves the logo image and background along with the content, sets the title's
 * opacity, and slides the top bar in or out depending on scroll direction.
 */
package com.norvomex.android.mall_category;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import com.norvomex.android.mall_category.model.CategoryInfo;
import com.norvomex.android.mall_category.adapter.GoodsListAdapter;
import com.norvomex.android.mall_category.databinding.MallCategoryMainBinding;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.mall_category.GoodsBean;
import com.dravilor.mobile.model.bean.mall_category.MallCategoryBean;
import com.dravilor.mobile.model.bean.mall_category.MallCategoryCityBean;
import com.dravilor.mobile.model.response.MallCategoryGoodsResponse;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The category request and the goods paging share pageNo and the adapter's item list, so a refresh
 * rebuilds the list that later load-more calls append to.
 */
public class MallCategoryActivity extends BFragmentActivity {

    private CategoryInfo category;
    private GoodsListAdapter adapter;

    /**
     * Next goods page to request in loadMore; it starts at 2 because the category response fills
     * the first screen of goods, and each successful category load resets it to 2.
     */
    private int pageNo = 2;
    /**
     * Rows built by the last successful category load; view types are 1 for the category header, 2
     * for the sub-category block, 4 for a group header and 3 for a single goods row.
     */
    private List<AdapterItem> items;

    private MallCategoryMainBinding binding;


    private final String defaultTitle="";
    private final String defaultBgColor="#ECEFE8";
    private final String defaultDigest="";
    private final String defaultLogo="";
    private final String defaultRemark="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_category_main;
    }

    @Override
    protected View createCustomView() {
        // The binding is kept so that every later method reaches views through it instead of
        // looking them up by id.
        binding = DataBindingUtil.inflate(getLayoutInflater(),getLayoutId(),null,false);
        return binding.getRoot();
    }

    @Override
    protected int getStatusViewId() {
        return R.id.refreshlayout;
    }

    @Override
    public void onRetry() {
        // The loading state is shown first; it stays until the reload's onSuccess hides it or
        // onError shows the failed state.
        showEmptyLoading();
        loadCategory(LoadType.REFRESH);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        category = new CategoryInfo();
        category.setTitle(getIntent().getStringExtra("title"));
        category.setDigest(getIntent().getStringExtra("digest"));
        category.setLogo(getIntent().getStringExtra("logo"));
        category.setId(getIntent().getStringExtra(""));
        // Makes the background as tall as 1.1 times the screen width, for example 1188 px on a
        // 1080 px wide screen.
        binding.bgView.getLayoutParams().height = (int) (AppUtils.getScreenWidth(this) * 1.1);
        if(!TextUtils.isEmpty(category.getTitle())){
            binding.title.setText(category.getTitle());
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.refreshLayout.setEnableRefresh(true);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setHasFixedSize(false);
        adapter = new GoodsListAdapter();
        adapter.setHasStableIds(true);
        binding.recyclerView.setAdapter(adapter);
        // The title starts hidden, and the scroll listener sets its opacity later.
        binding.title.setAlpha(0f);
        loadCategory(LoadType.REFRESH);
        showEmptyLoading();
    }

    // 加载商城分类数据
    private void loadCategory(final LoadType loadType) {
        if (category == null) {
            return;
        }

        addRequest(MainHttp.getMallCategoryData2(category.getId(), new ResultCallback<ResultResponse<MallCategoryBean>>() {
            @Override
            public void onSuccess(ResultResponse<MallCategoryBean> result) {
                hideStateView();
                // Every fresh category result restarts paging, so the next load-more asks for page
                // 2 again.
                pageNo = 2;
                String code=result.getCode();
                MallCategoryBean mallCategoryBean=result.getResult();
                if (!TextUtils.isEmpty(category.getLogo())) {
                    ImageLoader2.ImageOptions options=new ImageLoader2.ImageOptions(category.getLogo(),binding.imageView);
                    //背景海报，此地址不需要加图片后缀
                    options.appendResize = false;
                    ImageLoader2.displayWithOptions(options);
                }
                if("1".equals(category.getId())){
                    binding.bgView.setColor(Color.parseColor("#ECEFE8"));
                }else if("2".equals(category.getId())){
                    binding.bgView.setColor(Color.parseColor(""));
                }else if("3".equals(category.getId())){
                    binding.bgView.setColor(Color.parseColor(""));
                }else if("4".equals(category.getId())){
                    binding.bgView.setColor(Color.parseColor(""));
                }else {
                    binding.bgView.setColor(Color.parseColor(""));
                }
                if (mallCategoryBean != null) {
                    // A new list is built each time rather than cleared, so rows that load-more
                    // appended to the old list are dropped on refresh.
                    items = new ArrayList<>();
                    //加载顶部HeadView的数据
                    if (category != null) {
                        AdapterItem<CategoryInfo> item = new AdapterItem<>();
                        item.data = category;
                        item.viewType = 1;
                        items.add(item);
                    }
                    //加载中间分类的次要分类数据
                    if (mallCategoryBean.getPageList() != null && mallCategoryBean.getPageList().size() > 0) {
                        AdapterItem item = new AdapterItem<>();
                        item.data = mallCategoryBean.getPageList();
                        item.viewType = 2;
                        // The sub-category row also carries the category as its tag so its view
                        // can reach the current category.
                        item.tag = category;
                        items.add(item);
                    }
                    //加载商品列表数据
                    if (mallCategoryBean.getItem() != null) {
                        // With more than one group, each group that has an id gets its own header
                        // row, and its goods are tagged with that id; paging is turned off because
                        // all goods arrive grouped in this one response.
                        if (mallCategoryBean.getItem().size() > 1) {
                            for (MallCategoryCityBean group : mallCategoryBean.getItem()) {

                                String cityId = "";
                                if (!TextUtils.isEmpty(group.getId())) {
                                    //不为空时，添加商品列表头部数据
                                    AdapterItem<MallCategoryCityBean> item = new AdapterItem<>();
                                    item.data = group;
                                    item.viewType = 4;
                                    item.tag = category.getId();
                                    cityId = group.getId();
                                    items.add(item);
                                }
                                // Goods of a group without an id are still added, but tagged with
                                // an empty city id and with no header in front of them.
                                appendGoods(group.getList(), items, cityId);
                            }
                            binding.refreshLayout.setEnableLoadMore(false);
                        } else if (mallCategoryBean.getItem().size() > 0) {
                            // A single group without an id gets a made-up, unnamed group header,
                            // and paging stays possible, which is the only branch that leaves
                            // load-more usable.
                            if (TextUtils.isEmpty(mallCategoryBean.getItem().get(0).getId())) {
                                // count is always 1 in this branch, since more than one group is
                                // handled above.
                                int count = mallCategoryBean.getItem().size();
                                MallCategoryCityBean group = new MallCategoryCityBean();
                                group.setName("");
                                AdapterItem<MallCategoryCityBean> item = new AdapterItem<>();
                                item.data = group;
                                item.viewType = 4;
                                item.tag = category.getId();
                                items.add(item);//给Header普通HeadView添加数据
                                for (int i = 0; i < count; i++) {
                                    appendGoods(mallCategoryBean.getItem().get(i).getList(), items, "");
                                }
                                // Clears any earlier no-more-data flag so the refresh layout
                                // accepts pull-up again after a refresh.
                                binding.refreshLayout.resetNoMoreData();
                            } else {
                                // A single group with an id is handled like the multi-group case:
                                // a header row, its goods, and paging turned off.
                                for (MallCategoryCityBean group : mallCategoryBean.getItem()) {
                                    String cityId = "";
                                    if (!TextUtils.isEmpty(group.getId()))
                                    {
                                        AdapterItem<MallCategoryCityBean> item = new AdapterItem<>();
                                        item.data = group;
                                        item.viewType = 4;
                                        item.tag = category.getId();
                                        cityId = group.getId();
                                        items.add(item);
                                    }
                                    appendGoods(group.getList(), items, cityId);
                                }
                                binding.refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }
                }
                // If the response carried no bean, items keeps whatever list the previous load
                // built, or stays null if this was the first load.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String msg) {
                // The failed state is shown even when no message is available to toast.
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(MallCategoryActivity.this, msg, Toast.LENGTH_LONG).show();
                }
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                // Runs after success or error so that the pull-to-refresh indicator always stops.
                binding.refreshLayout.finishRefresh(true);
            }
        }));
    }

    /**
     * Adds one type-3 row per goods bean, each tagged with the given city id; a null list adds
     * nothing.
     */
    private void appendGoods(List<GoodsBean> goods, List<AdapterItem> models, String cityId) {
        if (goods != null) {
            for (GoodsBean bean : goods) {
                AdapterItem<GoodsBean> item = new AdapterItem<>();
                item.data = bean;
                item.viewType = 3;
                item.tag = cityId;
                models.add(item);
            }
        }
    }

    /**
     * Fetches goods page pageNo for the category and appends it to the rows the adapter already
     * holds, rather than rebuilding them.
     */
    private void loadMore(final LoadType loadType) {
        if (category == null) {
            return;
        }

        addRequest(MainHttp.getMallCategoryGoods2(pageNo, category.getId(), null, new ResultCallback<MallCategoryGoodsResponse<GoodsBean>>() {
            @Override
            public void onSuccess(MallCategoryGoodsResponse<GoodsBean> result) {

                // Only a "200" code counts; any other code leaves pageNo and the list unchanged,
                // so the same page is requested on the next pull.
                if ("200".equals(result.getCode())) {
                    List<GoodsBean> list = result.getData();
                    // The counter moves forward even when the data list is null.
                    pageNo++;
                    if (list != null) {
                        // Loaded goods go straight into the adapter's own list with an empty city
                        // id, so they sit after the last group with no header of their own.
                        appendGoods(list, adapter.items, "");
                        adapter.notifyDataSetChanged();
                        // Pages hold 10 goods, so a short page ends paging; for example, 7 goods
                        // sets no-more-data, and exactly 10 goods allows another pull.
                        binding.refreshLayout.setNoMoreData(list.size() < 10);//是否已到底部(加载下一页数据一次10条)
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onFinish() {
                // Stops the load-more indicator whatever the result was.
                binding.refreshLayout.finishLoadMore();
            }
        }));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

        // 下拉刷新 && 上拉加载
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMore(LoadType.BOTTOM_LOAD_MORE);
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                loadCategory(LoadType.REFRESH);
            }
        });

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 滑动了多少距离
            private int scrollY = 0;

            // 顶部的可见性状态（默认显示）
            private boolean headerShown = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Subtracting dy keeps the value in step with how far the content has moved up.
                scrollY -= dy;
                // Snaps the total back to zero at the top of the list, so small errors in the
                // running sum cannot leave the image shifted.
                if (!ViewCompat.canScrollVertically(binding.recyclerView, -1)) {
                    scrollY = 0;
                }
                // The image and background move up by the same amount as the content, for example
                // 120 px after 120 px of scroll, and are never moved down past their rest
                // position.
                if (scrollY <= 0) {
                    binding.imageView.setTranslationY(scrollY);
                    binding.bgView.setTranslationY(scrollY);
                }
                // A negative dy means the list is moving back toward its top.
                if (dy < 0)// 上滑
                {
                    // 滑动到最上
                    if (!ViewCompat.canScrollVertically(binding.recyclerView, -1)) {
                        fadeOutView(binding.title);
                    } else {
                        binding.title.setAlpha(1);
                    }
                    if (!headerShown) {
                        showView(binding.header);
                        headerShown = true;
                    }
                } else { // 下滑
                    // Moving toward the end of the list hides the header bar, but only if the list
                    // is not already at its top and the bar is still shown.
                    if (ViewCompat.canScrollVertically(binding.recyclerView, -1) && headerShown) {
                        hideView(binding.header);
                        headerShown = false;
                    }
                }

            }
        });
    }

    /**
     * 向上移出隐藏
     *
     * @param v view
     */
    private synchronized void hideView(final View v) {
        // Slides the view from its rest position to 50 dp above it in 300 ms; the start value is
        // fixed, so the view jumps back to 0 first if it was elsewhere.
        float start = 0;
        float end = -AppUtils.dp2px(this, 50);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationY", start, end);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                v.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();

    }

    /**
     * 向下移入显示
     *
     * @param v view
     */
    private synchronized void showView(final View v) {
        // The reverse of hideView: slides the view from 50 dp above its rest position back to 0 in
        // 300 ms.
        float start = -AppUtils.dp2px(this, 50);
        float end = 0;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationY", start, end);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                v.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();

    }


    /**
     * 淡出视图
     *
     * @param v view
     */
    private synchronized void fadeOutView(final View v) {
        // Fades the view from fully opaque to fully transparent in 500 ms, always starting at
        // opacity 1 whatever its current value is.
        float start = 1;
        float end = 0;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "alpha", start, end);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                v.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();

    }
}
