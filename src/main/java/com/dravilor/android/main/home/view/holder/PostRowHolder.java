/*
 * Hosts the home module that shows posts in a horizontal list of two-post cards. The constructor
 * installs a horizontal LinearLayoutManager once. Each bindItem measures the screen, builds a
 * fresh PostAdapter sized to it and loads the pairs as a refresh. The static toPairs method turns
 * a flat post list into the PostPair rows that bindItem expects.
 */
package com.dravilor.android.main.home.view.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;

import com.dravilor.android.databinding.ListPostBinding;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;
import com.dravilor.mobile.refresh.LoadType;

import java.util.ArrayList;
import java.util.List;

public class PostRowHolder extends BindingViewHolder<ListPostBinding, List<PostRowHolder.PostPair>> {

    public PostRowHolder(ListPostBinding binding) {
        super(binding);
        LinearLayoutManager manager = new LinearLayoutManager(getBinding().recyclerView.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().recyclerView.setLayoutManager(manager);
    }

    @Override
    public void bindItem(List<PostPair> item, int position) {
        Context context = getBinding().recyclerView.getContext();
        Activity activity = AppUtils.getActivity(context);
        // This stays 0 when the context does not resolve to an Activity, and PostAdapter then
        // keeps the XML card width.
        int screenWidth = 0;
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            // On a 1080 px wide screen at density 3, 60 dp is 180 px, so each card is 900 px wide.
            screenWidth = screenWidth - AppUtils.dp2px(context, 60);//item的宽度为屏幕宽度减60dp
        }
        // A new adapter replaces the old one on every bind, so no data carries over from a
        // previous row.
        PostAdapter adapter = new PostAdapter(screenWidth);
        adapter.updateItems(item, LoadType.REFRESH, true);
        getBinding().recyclerView.setAdapter(adapter);
    }

    public static class PostPair {
        public PostPair(HomeDataV4Bean.Post first) {
            this.first = first;
        }

        /**
         * second stays null when the source list has an odd length.
         */
        HomeDataV4Bean.Post first, second;
    }

    /**
     * 转换为两两类型的数据结构
     */
    public static List<PostPair> toPairs(List<HomeDataV4Bean.Post> post) {
        List<PostPair> pairs;
        // A null or empty input gives an empty mutable list, never null.
        if (post == null || post.isEmpty()) {
            pairs = new ArrayList<>();
        } else {
            int size = post.size();
            // The capacity is the number of pairs, rounded up. For 5 posts, (5 + 1) >> 1 = 3.
            pairs = new ArrayList<>((size + 1) >> 1);
            for (int i = 0; i < size; i++) {
                // The i++ inside get() consumes the first index, and the loop's own i++ then skips
                // past the second. For 3 posts this builds (p0, p1) and then (p2, null).
                PostPair pair = new PostPair(post.get(i++));
                if (i < size) {
                    pair.second = post.get(i);
                }
                pairs.add(pair);
            }
        }
        return pairs;
    }

}
