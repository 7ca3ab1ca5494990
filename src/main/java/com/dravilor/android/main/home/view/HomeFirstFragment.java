/*
 * Builds and extends the home feed list. Arguments carry a serialized home-data bean and a marker
 * id. initData reads them, and renderHomeData flattens the bean into typed HomeItem rows that it
 * hands to the adapter created in initViews. Module rows are inserted at positions taken from each
 * module's index, shifted past the banners, earlier module rows and the special title row. Pulling
 * up fetches the next page for the marker id and appends new stories into the adapter's own list,
 * skipping ids already shown through the shared loadedIds set.
 */
package com.dravilor.android.main.home.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.R;
import com.dravilor.android.databinding.FragmentHomeBinding;
import com.dravilor.android.main.home.item.HomeItem;
import com.dravilor.android.main.home.view.holder.PostRowHolder;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeFirstFragment extends BFragment {

    protected FragmentHomeBinding binding;
    protected HomeAdapter adapter;

    private static final String HOME_DATA_KEY = "homedata";
    private HomeDataV4Bean homeData;
    private String markerId;
    /**
     * The last page loaded; the bean counts as page 1, so the first load-more asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Ids of stories already turned into rows. renderHomeData clears it, and appendStories checks
     * and fills it on both first render and later pages.
     */
    final Set<String> loadedIds = new HashSet<>();

    @Override
    protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.refreshLayout.setEnableRefresh(false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setHasFixedSize(false);
        adapter = new HomeAdapter();
        adapter.setHasStableIds(true);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Packs the bean (it must be Serializable) and the marker id into arguments, which initData
     * reads back under the same keys.
     */
    public static Fragment newInstance(HomeDataV4Bean homeData, String markerId) {
        HomeFirstFragment fragment = new HomeFirstFragment();
        Bundle args = new Bundle();
        args.putSerializable(HOME_DATA_KEY, homeData);
        args.putString("markerid",markerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Assumes creation through newInstance; without arguments, getArguments() is null and this
        // line throws.
        homeData = (HomeDataV4Bean) getArguments().getSerializable(HOME_DATA_KEY);
        markerId = getArguments().getString("markerid");
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setEnableRefresh(false);
        renderHomeData();
    }

    @Override
    protected void initListeners() {
        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadMoreStories(LoadType.BOTTOM_LOAD_MORE);
            }
        });
    }

    public void renderHomeData() {
        if (homeData == null) {
            return;
        }
        // Clearing lets a re-render add every story again; without it, a second call would drop
        // all stories seen before.
        loadedIds.clear();
        List<HomeItem> items = new ArrayList<>();
        // Counts rows that sit ahead of module positions: one per banner present, then one more
        // per module row inserted.
        int index = 0;

        if (homeData.firstBanner != null && homeData.firstBanner.size() > 0) {
            HomeItem item = new HomeItem();
            item.type = HomeAdapter.TYPE_BANNER;
            item.data = homeData.firstBanner;
            items.add(item);
            index++;
        }

        if (homeData.secondBanner != null && homeData.secondBanner.size() > 0) {
            HomeItem item = new HomeItem();
            item.type = HomeAdapter.TYPE_BANNER_TWO;
            // Shows at most five entries; subList is a view over the bean's list, not a copy.
            item.data = homeData.secondBanner.size() > 5 ? homeData.secondBanner.subList(0, 5) : homeData.secondBanner;
            items.add(item);
            index++;
        }

        // Stays -1 when no special title row was added; otherwise it holds the story position
        // where the title went.
        int projectTitlePosition = -1; //记录特别点
        if (homeData.projectList != null && homeData.projectList.size() > 0) {
            projectTitlePosition = appendStories(homeData.projectList, items);
        }

        if (homeData.moduleNameList != null) {

            try {
                // Sorts modules by ascending index with nulls first; any exception from sorting is
                // swallowed and rendering continues.
                Collections.sort(homeData.moduleNameList, new Comparator<HomeDataV4Bean.ModuleName>() {
                    @Override
                    public int compare(HomeDataV4Bean.ModuleName a, HomeDataV4Bean.ModuleName b) {
                        if (a == null || b == null) {
                            return a == b ? 0 : (a == null ? -1 : 1);
                        }
                        return a.index - b.index;
                    }
                });
            } catch (Exception e) {
            }

            for (HomeDataV4Bean.ModuleName mn : homeData.moduleNameList) {
                if (mn == null) {
                    continue;
                }
                // A module index past the special title position moves down one to make room for
                // that title row: with the title at position 3, index 5 becomes 6, and index 3
                // stays.
                int baseIndex = mn.index;
                if (projectTitlePosition >= 0) {
                    if (baseIndex > projectTitlePosition) {
                        baseIndex = baseIndex + 1;
                    }
                }
                if ("projectList".equals(mn.code)) {
                    HomeItem item = new HomeItem();
                    item.type = HomeAdapter.TYPE_MODULE;
                    item.data = mn;
                    // Inserts at index + baseIndex when that falls inside the list and appends
                    // otherwise. For example, two banners and baseIndex 6 insert at 8 if at least
                    // nine rows exist.
                    if (index + baseIndex < items.size()) {
                        items.add(index + baseIndex, item);
                    } else {
                        items.add(item);
                    }
                } else if ("preShowList".equals(mn.code)) {
                    if (homeData.preShowList == null || homeData.preShowList.size() <= 0) {
                        continue;
                    }
                    HomeItem item = new HomeItem();
                    item.type = HomeAdapter.TYPE_STORY;
                    item.data = homeData.preShowList;
                    // The module travels in extra, while data holds the preview list.
                    item.extra = mn;
                    if (index + baseIndex < items.size()) {
                        items.add(index + baseIndex, item);
                    } else {
                        items.add(item);
                    }
                } else if ("flowBanner".equals(mn.code)) {
                    // A flow banner module with index 0 is skipped, as is an empty flow banner
                    // list.
                    if (baseIndex == 0 || homeData.flowBanner == null || homeData.flowBanner.size() <= 0) {
                        continue;
                    }
                    HomeItem item = new HomeItem();
                    item.type = HomeAdapter.TYPE_FLOW_BANNER;
                    item.data = homeData.flowBanner;
                    if ((baseIndex + index) < items.size()) {
                        items.add(baseIndex + index, item);
                    } else {
                        items.add(item);
                    }
                } else if ("postList".equals(mn.code)) {
                    if (homeData.postList == null || homeData.postList.isEmpty())
                        continue;
                    HomeItem item = new HomeItem(HomeAdapter.TYPE_POST, PostRowHolder.toPairs(homeData.postList));
                    if ((baseIndex + index) < items.size()) {
                        items.add(baseIndex + index, item);
                    } else {
                        items.add(item);
                    }
                } else {
                    continue;
                }
                // Skipped and unknown modules continue before this line, so index grows only for
                // rows actually inserted.
                index++;

            }
        }
        adapter.setItems(items);
    }

    /**
     * Requests page pageIndex + 1 for the marker id and registers the call through addRequest.
     */
    public void loadMoreStories(final LoadType loadType) {


        addRequest(MainHttp.getProjectListV62(this.pageIndex + 1, markerId, new ResultCallback<ResultsResponse<StoryBean>>() {
            @Override
            public void onSuccess(ResultsResponse<StoryBean> response) {
                if ("200".equals(response.getCode())) {
                    List<StoryBean> list = response.getResult();
                    // Advances on any 200 response, even when the result list is null.
                    pageIndex++;
                    if (list != null) {
                        // Appends straight into the adapter's list, reusing loadedIds so stories
                        // already shown are skipped. Because titlePosition is local to each call,
                        // a page can add its own title row before its first story with special
                        // text.
                        appendStories(list, adapter.items);
                        adapter.notifyDataSetChanged();
                        // A page shorter than 10 marks the end: 7 results stop further loading,
                        // while 10 keep it enabled.
                        binding.refreshLayout.setNoMoreData(list.size() < 10);
                    }
                }
            }

            // Errors leave pageIndex unchanged, so the next pull asks for the same page again.
            @Override
            public void onError(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {
                // The load-more listener passes BOTTOM_LOAD_MORE, which ends the load-more
                // indicator; REFRESH would end the refresh indicator instead.
                if (LoadType.REFRESH.equals(loadType)) {
                    binding.refreshLayout.finishRefresh();
                } else {
                    binding.refreshLayout.finishLoadMore();
                }
            }
        }));
    }

    /**
     * Adds one row per new story, plus at most one module title row before the first story with
     * non-empty special text. Returns that title's story position, or -1 when no title was added
     * or either input is null. Positions count every story, skipped duplicates included, and step
     * once more after the title.
     */
    private int appendStories(List<StoryBean> stories, List<HomeItem> items) {
        if (stories == null) {
            return -1;
        }
        if (items == null) {
            return -1;
        }
        int position = -1;
        int titlePosition = -1;
        for (StoryBean sb : stories) {
            position++;
            String id = sb.getId();
            // Stories with an empty id are never treated as duplicates.
            if (!TextUtils.isEmpty(id) && this.loadedIds.contains(id)) {
                continue;
            }
            this.loadedIds.add(id);
            String special = sb.getSpecial();
            if (titlePosition < 0 && !TextUtils.isEmpty(special)) {
                // Special text A@B gives title A and subtitle B; text without @ gives an empty
                // subtitle.
                String[] titles = special.split("@");
                HomeItem titleItem = new HomeItem();
                titleItem.type = HomeAdapter.TYPE_MODULE;
                HomeDataV4Bean.ModuleName mn = new HomeDataV4Bean.ModuleName();
                mn.title = titles[0];
                mn.subTitle = titles.length > 1 ? titles[1] : "";
                titleItem.data = mn;
                items.add(titleItem);
                titlePosition = position;
                position++;
            }
            HomeItem item = new HomeItem();
            item.type = HomeAdapter.TYPE_DAY_NEWEST;
            item.data = sb;
            items.add(item);
        }
        return titlePosition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
