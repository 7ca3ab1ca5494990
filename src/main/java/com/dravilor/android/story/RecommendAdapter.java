package com.dravilor.android.story;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.model.bean.StoryBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Feeds a RecyclerView of recommended stories, one card per StoryBean with name, tag line and
 * cover image. A tap on a card opens that story and logs an analytics event. A null list counts as
 * empty.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StoryBean> beans;

    public void setBeans(List<StoryBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so layout params of the root element come from
        // the RecyclerView, not the XML.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recommand_project, null);
        return new RecommendViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a null list getItemCount returns 0, so this is only reached when beans is set.
        StoryBean story = beans.get(position);
        RecommendViewHolder rvHolder= (RecommendViewHolder) holder;
        rvHolder.bind(story);
        rvHolder.setClickListener(story);
    }

    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private TextView nameTv, tagTv;
        private SimpleDraweeView coverIv;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.recommand_project_ll);
            nameTv = (TextView) itemView.findViewById(R.id.recommand_project_name_tv);
            tagTv = (TextView) itemView.findViewById(R.id.recommand_project_tag_tv);
            coverIv = (SimpleDraweeView) itemView.findViewById(R.id.recommand_project_iv);
        }

        public void bind(StoryBean story) {
            nameTv.setText(story.getName()+"");
            // The tour area name is preferred; the plain area is used when it is null or empty.
            String area;
            if(!TextUtils.isEmpty(story.getTourAreaName())){
                area = story.getTourAreaName();
            }else{
                area = story.getArea();
            }
            // The tag reads as marker name, a middle dot, then the area.
            tagTv.setText(story.getMarkerName()+"·" + area);
            ImageLoader2.displayImageWithOptions(story.getMobilePic(), coverIv, R.drawable.loading, null, false, 300);
        }

        public void setClickListener(final StoryBean story) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openStoryMoreWithBean(story.getId(),null,null,story);
                    MobclickAgent.onEvent(container.getContext(), "story_rd_1");
                }
            });
        }
    }

}
