/*
 * Renders a support item that is redeemed for physical goods. The constructor inflates the item
 * layout through SupportItemViewHolder and prepares a three-column image grid. bind fills the
 * layout from a SupportItemBean together with the SupportItemResponse given at construction. It
 * parses the item's picUrl as a JSON array of image URLs, hands the non-empty ones to
 * ConsumeImageAdapter, and hides the grid when none are usable. Each cell is a ConsumeImageHolder
 * that loads its URL and, on tap, opens a preview of the whole list starting at that cell.
 */
package com.dravilor.android.story.support;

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

import com.dravilor.android.R;
import com.dravilor.android.databinding.ItemConsumeImageBinding;
import com.dravilor.android.databinding.ItemSupportItemConsumeBinding;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * @Desc 支持项 - 消费可兑换实物
 */

public class ConsumeItemPresenter implements SupportItemView {

    /**
     * Holder built in the constructor; its data binding exposes the images grid and the supportBtn
     * that bind uses.
     */
    SupportItemViewHolder<ItemSupportItemConsumeBinding> binding;
    /**
     * Response passed in at construction and combined with every bound item; bind does nothing
     * while it is null.
     */
    SupportItemResponse response;

    public ConsumeItemPresenter(Context context, SupportItemResponse response) {
        binding = SupportItemViewHolder.create(context, R.layout.item_support_item_consume, this);
        this.response = response;
        // Three columns, so five images fill one row of three and a second row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(binding.getBinding().images.getContext(), 3);
        // The divider is set up in the horizontal direction and draws the
        // item_consume_image_divider drawable.
        DividerItemDecoration divider= new DividerItemDecoration(binding.getBinding().images.getContext(), DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(ContextCompat.getDrawable(binding.getBinding().images.getContext(), R.drawable.item_consume_image_divider));
        // The decoration and layout manager are attached once here, so each later bind only swaps
        // the adapter.
        binding.getBinding().images.addItemDecoration(divider);
        binding.getBinding().images.setLayoutManager(layoutManager);
    }

    @Override
    public SupportItemViewHolder<ItemSupportItemConsumeBinding> getBinding() {
        return binding;
    }

    @Override
    public void bind(SupportItemBean item) {
        // When the item or the response is null, the views keep whatever they showed before.
        if (item != null && response != null) {
            SupportItemDisplayHelper displayHelper = new SupportItemDisplayHelper(item, response);
            binding.getBinding().setItem(displayHelper);
            // The controller instance is not stored here; only its constructor receives the item,
            // the response and the button.
            new SupportButtonController(item, response, binding.getBinding().supportBtn);
            // 消费项样式解析
            if (item.getPicUrl() != null) {
                // 图片
                try {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    // picUrl must be the text of a JSON array of URLs. A plain URL or malformed
                    // text throws and is caught below, which hides the grid.
                    JSONArray images = new JSONArray(item.getPicUrl());
                    if (images != null) {
                        // Entries that yield empty text are skipped, so ["a", "", "b"] gives two
                        // URLs.
                        for (int i = 0; i < images.length(); i++) {
                            String image = images.optString(i);
                            if (!TextUtils.isEmpty(image)) {
                                imageUrls.add(image);
                            }
                        }
                    }
                    // Returning here skips setting a new adapter, so the grid is hidden rather
                    // than refilled.
                    if (imageUrls == null || imageUrls.size() == 0) {
                        binding.getBinding().images.setVisibility(View.GONE);
                        return;
                    } else {
                        binding.getBinding().images.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is made on each bind, and it and its holders share this URL
                    // list.
                    ConsumeImageAdapter adapter = new ConsumeImageAdapter(imageUrls);
                    binding.getBinding().images.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure leaves the grid hidden, the same result as an empty list.
                    binding.getBinding().images.setVisibility(View.GONE);
                }
            } else {
                binding.getBinding().images.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter over image URLs; each holder also gets the full list, so a tap can preview every
     * image and not just its own.
     */
    public static class ConsumeImageAdapter extends RecyclerView.Adapter {

        private ArrayList<String> images;

        public ConsumeImageAdapter(ArrayList<String> images) {
            this.images = images;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ConsumeImageHolder) holder, position);
        }

        public ConsumeImageHolder createHolder(ViewGroup parent, int viewType) {
            ItemConsumeImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_consume_image, parent, false);
            return new ConsumeImageHolder(binding, images);
        }

        public void bindHolder(ConsumeImageHolder holder, int position) {
            // The position indexes the list given at construction, which this adapter never
            // changes.
            holder.bindItem(images.get(position), position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cells.
            return images != null ? images.size() : 0;
        }
    }

    /**
     * Cell holder that keeps the adapter's whole URL list next to the URL it shows.
     */
    public static class ConsumeImageHolder extends BindingViewHolder<ItemConsumeImageBinding, String> {
        private ArrayList<String> images;
        public ConsumeImageHolder(ItemConsumeImageBinding binding, ArrayList<String> images) {
            super(binding);
            this.images = images;
        }

        @Override
        public void bindItem(String imageUrl, final int position) {
            ImageLoader2.displayWithOptions(new ImageLoader2.ImageOptions(imageUrl, getBinding().image));
            // The position is captured at bind time, so the preview opens at the image that this
            // cell showed when it was last bound.
            setClickListener(getBinding().image, position, images);
        }

        private void setClickListener(View v, final int position, final ArrayList<String> images) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 大图预览，支持浏览
                    Navigator.openImagePreviewFromPaths(images, position);
                }
            });
        }
    }
}
