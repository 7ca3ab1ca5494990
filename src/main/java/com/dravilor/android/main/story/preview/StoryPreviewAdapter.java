/*
 * Adapter for story preview cards, used by both the home module and the preview list screens. The
 * source string given to the constructor is passed to every holder and then to each
 * StoryPreviewItem, where it decides the click analytics and is forwarded to navigation. Each bind
 * creates a new StoryPreviewItem for data binding and loads the story's mobile picture into the
 * cover image. StoryPreviewItem builds on StoryViewModel and adds click handling plus the area and
 * subtitle texts.
 */
package com.dravilor.android.main.story.preview;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.databinding.StoryPreviewItemBinding;
import com.dravilor.android.home.Adapter.BaseListAdapter;
import com.dravilor.android.main.home.story.StoryViewModel;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.model.bean.StoryBean;
import com.umeng.analytics.MobclickAgent;

/**
 * 故事预览列表Adapter
 */

public class StoryPreviewAdapter extends BaseListAdapter<StoryBean, RecyclerView.ViewHolder> {

    public static final String HOME_SOURCE = "home";
    /**
     * Callers pass "home", "" or whatever the launching intent supplied. Only equality with
     * HOME_SOURCE is tested in this file.
     */
    private String source;

    public StoryPreviewAdapter(String source) {
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StoryPreviewItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_story_preview, parent, false);
        return new StoryPreviewViewHolder(binding, source);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StoryPreviewViewHolder)holder).bindItem(getItem(position), position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, and callers enable stable ids, so an id marks a slot rather
        // than a story.
        return position;
    }

    /**
     * 预览item
     */
    public static class StoryPreviewViewHolder extends BindingViewHolder<StoryPreviewItemBinding, StoryBean> {

        private String source;

        public StoryPreviewViewHolder(StoryPreviewItemBinding binding, String source) {
            super(binding);
            this.source = source;
        }

        @Override
        public void bindItem(StoryBean item, int position) {
            // boundPosition holds the position, which becomes the rank reported on click.
            boundPosition = position;
            // A new model is built on every bind, so the reported rank always matches the current
            // position.
            StoryPreviewItem model = new StoryPreviewItem(item, boundPosition, source);
            getBinding().setPreview(model);
            ImageLoader2.ImageOptions options = new ImageLoader2.ImageOptions(item.getMobilePic(), getBinding().coverImage);
            options.appendResize = false;
            ImageLoader2.displayWithOptions(options);
        }
    }

    /**
     * item的数据封装
     */
    public static class StoryPreviewItem extends StoryViewModel {

        private int position = 0;
        private String source;

        public StoryPreviewItem(StoryBean bean, int position, String source) {
            super(bean);
            this.position = position;
            this.source = source;
        }

        /**
         * Records the page-stat extras, logs "pre_projectdetail", and opens the full story with
         * the position as its rank. For the home source it also sends a Umeng event with that
         * rank. Because position is the adapter position, the first card reports "0".
         */
        public void onPreviewClick(View view) {
            PageStatBean.setEnterAndExtras(view.getContext(), null, "" + position);
            AnalyticsHelper.onEvent(view.getContext(), "pre_projectdetail");
            Navigator.openStoryMoreFull(story.getId(), source, story.getMarkerId(), story, "" + position, null);
            if (HOME_SOURCE.equals(source)) {
                MobclickAgent.onEvent(view.getContext(), "HOME_PREVIEW_CLICK_5", "" + position);
            }
        }

        @Override
        public void onAreaClick(View v) {
            // The story may be absent, so this guard comes before any story field is read.
            if (story == null) {
                return;
            }
            // A tour area name takes priority and brings its own tourAreaId. The plain area falls
            // back to a tour area id of 0.
            if (!TextUtils.isEmpty(story.getTourAreaName())) {
                Navigator.openCityProjectList(story.getTourAreaName(), story.getAreaId(), story.getTourAreaId());
            } else {
                Navigator.openCityProjectList(story.getArea(), story.getAreaId(), 0);
            }
        }

        /**
         * Joins area, marker and partner with '/'. For example, tour area "X", marker "M" and
         * partner "P" give "X/M/P", and marker "M" alone gives "/M".
         */
        public String getAreaText() {
            String areaText = "";
            if (!TextUtils.isEmpty(story.getTourAreaName())) {
                areaText += story.getTourAreaName();
            } else if (!TextUtils.isEmpty(story.getArea())) {
                areaText += story.getArea();
            }
            if (!TextUtils.isEmpty(story.getMarkerName())) {
                areaText += "/" + story.getMarkerName();
            }
            if (!TextUtils.isEmpty(story.getIspartnerName())) {
                areaText += "/" + story.getIspartnerName();
            }
            return areaText;
        }

        /**
         * For example, time "T" with 12 likes gives "T · 12人关注", 0 likes give "T", and 5 likes
         * with no time give "5人关注".
         */
        public String getSubtitle() {
            String subtitle = "";
            if (!TextUtils.isEmpty(story.getOnlineTimeShow())) {
                subtitle += story.getOnlineTimeShow();
            }
            if (story.getLikesNum() != 0) {
                if (!TextUtils.isEmpty(subtitle)) {
                    subtitle += " · ";
                }
                subtitle += story.getLikesNum() + "人关注";
            }
            return subtitle;
        }
    }
}
