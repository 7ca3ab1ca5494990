/*
 * Presents a consumption-type support row: it inflates the row through SupportItemHolder, sets up
 * a 3-column image grid once, and on each bind sets a summary on the binding, wires the support
 * button, and fills the grid from the item's JSON list of picture URLs. Tapping an image opens a
 * preview of the whole list, starting at that image.
 */
package com.dravilor.android.training.support;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.training.R;
import com.dravilor.android.training.databinding.ConsumeImageBinding;
import com.dravilor.android.training.databinding.SupportItemConsumeBinding;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class ConsumeSupportItemPresenter implements SupportItem {

    SupportItemHolder<SupportItemConsumeBinding> holder;
    SupportItemResponse response;

    public ConsumeSupportItemPresenter(Context context, SupportItemResponse response) {
        // Inflates the row with this presenter as the holder's listener, so SupportItemHolder.bind
        // calls back into bind below.
        this.holder = SupportItemHolder.create(context, R.layout.training_item_support_item_consume,
                this);
        this.response = response;
        // The layout manager and divider are added once here rather than in bind, so rebinding
        // does not stack extra decorations.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.holder.getBinding().reportImagesList.getContext(), 3);
        DividerItemDecoration itemDecoration =  new DividerItemDecoration(this.holder.getBinding().reportImagesList.getContext(), DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this.holder.getBinding().reportImagesList.getContext(),
                R.drawable.training_item_consume_image_divider));
        this.holder.getBinding().reportImagesList.addItemDecoration(itemDecoration);
        this.holder.getBinding().reportImagesList.setLayoutManager(gridLayoutManager);
    }

    @Override
    public SupportItemHolder getHolder() {
        return holder;
    }

    @Override
    public void bind(SupportItemBean item) {
        // A null item or null response returns early, so the views keep whatever they showed
        // before.
        if (item == null || response == null) {
            return;
        }
        SupportItemSummary summary = new SupportItemSummary(item, response);
        this.holder.getBinding().setSupportItem(summary);

        // Built for its side effects: it sets the button's click listener and style. The reference
        // is not kept.
        new SupportActionHelper(item,response,this.holder.getBinding().supportButton);

        // picUrl 为 JSON 数组形式的图片地址列表
        if (item.getPicUrl() != null) {
            try {
                ArrayList<String> imageURls = new ArrayList<>();
                // Any parse failure is caught below, printed, and hides the image list.
                // Blank entries are dropped, so ["a","","b"]
                // yields two images.
                JSONArray picUrlList = new JSONArray(item.getPicUrl());
                if (picUrlList != null) {
                    for (int i = 0; i < picUrlList.length(); i++) {
                        String url = picUrlList.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            imageURls.add(url);
                        }
                    }
                }
                // When every entry was blank or the array was empty, the grid is hidden. Example:
                // ["", ""] gives 0 URLs and the grid is hidden.
                if (imageURls != null && imageURls.size() != 0) {
                    holder.getBinding().reportImagesList.setVisibility(View.VISIBLE);
                    // A new adapter is made on each bind, replacing any earlier one.
                    ImageAdapter imageAdapter = new ImageAdapter(imageURls);
                    holder.getBinding().reportImagesList.setAdapter(imageAdapter);
                } else {
                    holder.getBinding().reportImagesList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.getBinding().reportImagesList.setVisibility(View.GONE);
            }
        } else {
            holder.getBinding().reportImagesList.setVisibility(View.GONE);
        }
    }

    /**
     * Every holder keeps the full URL list, so a click can open the preview at its own position.
     */
    public static class ImageViewHolder extends BindingViewHolder<ConsumeImageBinding,String> {
        private ArrayList<String> imageUrls;

        public ImageViewHolder(ConsumeImageBinding binding, ArrayList<String> urls) {
            super(binding);
            this.imageUrls = urls;
        }

        @Override
        public void bindItem(String item, int pos) {
            ImageLoader2.displayWithOptions(new ImageLoader2.ImageOptions(item,
                    getBinding().imageView));
            // The position is captured when the item is bound, so a recycled holder opens the
            // position of its latest bind.
            setOnItemClick(getBinding().imageView, pos, imageUrls);
        }

        private void setOnItemClick(View view, final int position, final ArrayList<String> urls) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Navigator.openImagePreviewFromPaths(urls, position);

                }
            });
        }
    }

    /**
     * A raw adapter. onBindViewHolder casts to ImageViewHolder, which is safe only because
     * createHolder makes every holder.
     */
    public static class ImageAdapter extends RecyclerView.Adapter  {

        private ArrayList<String> imageUrls;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ImageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ImageAdapter(ArrayList<String> urls) {
            this.imageUrls = urls;
        }

        public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params, but not attached. RecyclerView
            // attaches it.
            ConsumeImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.training_item_consume_image, parent, false);
            return new ImageViewHolder(binding, imageUrls);
        }

        public void bindHolder(ImageViewHolder holder, int position) {
            String imageUrl = imageUrls.get(position);
            holder.bindItem(imageUrl, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return imageUrls != null ? imageUrls.size() : 0;
        }
    }
}
