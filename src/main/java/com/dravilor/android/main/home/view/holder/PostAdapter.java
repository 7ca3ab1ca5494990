/*
 * Shows posts two per card in a horizontally scrolling list. PostRowHolder creates this adapter
 * with a card width in pixels and feeds it PostPair rows. onCreateViewHolder inflates the card and
 * applies that width, and PostViewHolder wraps each post of a pair in a PostItem for data binding.
 * PostItem chooses the cover image URL and opens the post detail page when clicked.
 */
package com.dravilor.android.main.home.view.holder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.R;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.databinding.ListItemPostBinding;
import com.dravilor.android.home.Adapter.BaseListAdapter;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;

public class PostAdapter extends BaseListAdapter<PostRowHolder.PostPair, RecyclerView.ViewHolder> {

    /**
     * The width is fixed for the adapter's lifetime, because PostRowHolder builds a new adapter on
     * every bind.
     */
    PostAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Card width in pixels. A value of zero or less keeps the width from the layout XML.
     */
    private int itemWidth;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemPostBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_post, parent, false);
        // Only a positive width overrides the layout. PostRowHolder passes 0 when it cannot reach
        // an Activity.
        if (itemWidth > 0) {
            binding.cardView.getLayoutParams().width = itemWidth;//设置动态宽度
        }
        return new PostViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PostViewHolder) holder).bindItem(getItem(position), position);
    }

    public static class PostViewHolder extends BindingViewHolder<ListItemPostBinding, PostRowHolder.PostPair> {
        public PostViewHolder(ListItemPostBinding binding) {
            super(binding);
        }

        @Override
        public void bindItem(PostRowHolder.PostPair item, int position) {
            // boundPosition holds the adapter position.
            boundPosition = position;
            // The first post is always present, because toPairs fills first from every even index
            // of the source list.
            PostItem post = new PostItem(item.first);
            getBinding().setFirstItem(post);
            // The last pair of an odd-length list has a null second post, so the second item is
            // cleared when absent.
            if (item.second != null) {
                getBinding().setSecondItem(new PostItem(item.second));
            } else {
                getBinding().setSecondItem(null);
            }
        }
    }

    /**
     * The id equals the position, so ids follow slots rather than post content.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 帖子数据封装(封面图显示规则)
     */
    public static class PostItem {
        private int position = 0;
        private HomeDataV4Bean.Post post;

        public PostItem(HomeDataV4Bean.Post post) {
            this.post = post;
        }

        public HomeDataV4Bean.Post getPost() {
            return post;
        }

        /**
         * Cover priority: coverPic, then the first entry of the ';'-separated image list, then
         * projectPic, productPic and forumPic. For example, an image value of "a.jpg;b.jpg" gives
         * "a.jpg?imageView2/2/w/325" ("&" instead of "?" when the URL has a query). An empty
         * result is returned without the width suffix.
         */
        public String getCoverUrl() {
            // This starts as "" so that a post with no image field falls through to the
            // empty-result branch below.
            String coverPic = "";
            if (!TextUtils.isEmpty(post.coverPic)) {
                coverPic = post.coverPic;
            } else if (!TextUtils.isEmpty(post.image) && post.image.length() > 0) {
                // Only the part before the first ';' is used. A value with no ';' is returned
                // whole.
                coverPic = post.image.split(";")[0];
            } else if (!TextUtils.isEmpty(post.projectPic)) {
                coverPic = post.projectPic;
            } else if (!TextUtils.isEmpty(post.productPic)) {
                coverPic = post.productPic;
            } else if (!TextUtils.isEmpty(post.forumPic)) {
                coverPic = post.forumPic;
            }
            return TextUtils.isEmpty(coverPic) ? coverPic
                    : coverPic + (coverPic.contains("?") ? "&" : "?") + "imageView2/2/w/325";
        }

        /**
         * Builds the detail URL by appending post.id to the configured "bbs_post_detail" base, or
         * to the AppConstants default when none is configured. Nothing happens when post is null.
         */
        public void openDetail(final View view) {
            if (post != null) {
                Navigator.openUrl(Config.getH5UrlValueOrDefault("bbs_post_detail", AppConstants.communityDetailUrl) + post.id);
            }
        }
    }
}
