/*
 * Renders the partner support item. bind puts a SupportItemDisplayHelper, built from the item and
 * response, into the layout and sets a SupportButtonController as the support listener. It then
 * lists the helper's consume rights vertically and shows up to four key data points in a grid.
 * KeypointAdapter and ConsumeRightAdapter each wrap a list taken from the helper and create the
 * matching holders. KeypointHolder opens a bottom explanation dialog for points with explain text
 * and styles each point as an image or as text. ConsumeRightHolder joins a right's optional fields
 * into labelled lines and hides the divider after the last row.
 */
package com.dravilor.android.story.support;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilor.android.R;
import com.dravilor.android.databinding.ItemParterDataBinding;
import com.dravilor.android.databinding.PartnerSupportItemBinding;
import com.dravilor.android.databinding.SupportConsumeItemBinding;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.widget.BottomIntroductionDialog;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.bean.SupportItemDataKeyBean;
import com.dravilor.mobile.model.bean.SupportItemDigestExtBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

import java.util.List;

/**
 * @Desc 支持项 - 合伙人
 */

public class PartnerSupportPresenter implements SupportItemView {

    /**
     * Holder created in the constructor; its binding exposes consumeContent,
     * partnerDataRecyclerview and supportBtn.
     */
    SupportItemViewHolder<PartnerSupportItemBinding> binding;
    SupportItemResponse response;

    public PartnerSupportPresenter(Context context, SupportItemResponse response) {
        binding = SupportItemViewHolder.create(context, R.layout.item_partner_support, this);
        this.response = response;
    }

    @Override
    public SupportItemViewHolder<PartnerSupportItemBinding> getBinding() {
        return binding;
    }

    @Override
    public void bind(SupportItemBean item) {
        // The context comes from the bound view and is used by both layout managers created below.
        Context context = binding.getBinding().consumeContent.getContext();
        // Nothing is updated when either the item or the response is null.
        if (item != null && response != null) {
            SupportItemDisplayHelper displayHelper = new SupportItemDisplayHelper(item, response);
            binding.getBinding().setSupportItem(displayHelper);
            SupportButtonController controller = new SupportButtonController(item, response, binding.getBinding().supportBtn);
            // The same controller is built with supportBtn and also set as the layout's support
            // listener.
            binding.getBinding().setSupportListener(controller);
            LinearLayoutManager managementLayoutManager = new LinearLayoutManager(context);
            managementLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.getBinding().consumeContent.setLayoutManager(managementLayoutManager);
            // No adapter is set when the helper has no digestExt or no consume rights, so the list
            // keeps any adapter it had before.
            if (displayHelper.digestExt != null && displayHelper.digestExt.getConsumeRight() != null) {
                ConsumeRightAdapter consumeRightAdapter = new ConsumeRightAdapter(displayHelper.digestExt.getConsumeRight());
                binding.getBinding().consumeContent.setAdapter(consumeRightAdapter);
            }
           if (displayHelper.keypoints != null) {
               binding.getBinding().partnerDataRecyclerview.setVisibility(View.VISIBLE);
               // 最多展示四个数据
               int spanCount = displayHelper.keypoints.size() < 4 ? displayHelper.keypoints.size() : 4;
               // Columns are min(size, 4). Three points give three columns. Six points give four
               // columns, and the adapter caps the cells at four, so one row shows the first four.
               GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
               binding.getBinding().partnerDataRecyclerview.setLayoutManager(gridLayoutManager);
               KeypointAdapter adapter = new KeypointAdapter(displayHelper.keypoints);
               binding.getBinding().partnerDataRecyclerview.setAdapter(adapter);
           } else {
               binding.getBinding().partnerDataRecyclerview.setVisibility(View.GONE);
           }
        }
    }

    /**
     * Grid adapter over key data points, capped at the first four.
     */
    public static class KeypointAdapter extends RecyclerView.Adapter {

        private List<SupportItemDataKeyBean.KeypointBean> keypoints;

        public KeypointAdapter(List<SupportItemDataKeyBean.KeypointBean> keypoints) {
            this.keypoints = keypoints;
        }

        @Override
        public KeypointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((KeypointHolder)holder, position);
        }

        @Override
        public int getItemCount() {
           // Same cap as the span count in bind: with seven points, only positions 0 to 3 are
           // bound.
           return keypoints != null ? (keypoints.size() > 4 ? 4 : keypoints.size()) : 0;
        }

        public KeypointHolder createHolder(ViewGroup parent, int viewType) {
            ItemParterDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_parter_data, parent, false);
            return new KeypointHolder(binding);
        }

        public void bindHolder(KeypointHolder holder, int position) {
            holder.bindItem(keypoints.get(position), position);
        }
    }

    public static class KeypointHolder extends BindingViewHolder<ItemParterDataBinding, SupportItemDataKeyBean.KeypointBean>{

        public KeypointHolder(ItemParterDataBinding binding) {
            super(binding);
        }

        @Override
        public void bindItem(final SupportItemDataKeyBean.KeypointBean keypoint, int position) {
            getBinding().setKeypoint(keypoint);
            getBinding().container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only when the point has explain text and the view's context
                    // resolves to an Activity; otherwise the tap does nothing.
                    if (!TextUtils.isEmpty(keypoint.getExplainInfo())) {
                        Activity activity = AppUtils.getActivity(v.getContext());
                        if (activity != null) {
                            // The title is fixed. The message is the point's tip followed by a
                            // colon, and the body is its explain text.
                            BottomIntroductionDialog dialog = BottomIntroductionDialog.newInstance
                                    ("图表说明", keypoint.getTip() + ":", keypoint.getExplainInfo());
                            // Shown through the Activity's framework fragment manager under the
                            // tag "image".
                            dialog.show(activity.getFragmentManager(), "image");
                        }
                    }
                }
            });
            // A fixType of 2 loads fixContent as an image into avatar with appendResize turned
            // off. Any other type only adjusts the size of the value text.
            if (keypoint.getFixType() == 2) {
                ImageLoader2.ImageOptions avatarOption = new ImageLoader2.ImageOptions(keypoint.getFixContent(), getBinding().avatar);
                avatarOption.appendResize = false;
                ImageLoader2.displayWithOptions(avatarOption);
            } else {
                // A value that AppUtils.isNumeric rejects and that has no unit uses 23dp; every
                // other case uses 25dp.
                if (!AppUtils.isNumeric(keypoint.getValue()) && TextUtils.isEmpty(keypoint.getUnit())) {
                    getBinding().valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                } else {
                    getBinding().valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                }
            }
        }
    }

    /**
     * Vertical-list adapter over consume rights; each holder also receives the full list so it can
     * tell which row is last.
     */
    public static class ConsumeRightAdapter extends RecyclerView.Adapter {

        private List<SupportItemDigestExtBean.ConsumeRightBean> consumeRights;

        public ConsumeRightAdapter(List<SupportItemDigestExtBean.ConsumeRightBean> consumeRights) {
            this.consumeRights = consumeRights;
        }

        @Override
        public ConsumeRightHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ConsumeRightHolder)holder, position);
        }

        @Override
        public int getItemCount() {
            return consumeRights != null ? consumeRights.size() : 0;
        }

        public ConsumeRightHolder createHolder(ViewGroup parent, int viewType) {
            SupportConsumeItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_support_consume_item, parent, false);
            ConsumeRightHolder viewHolder = new ConsumeRightHolder(binding);
            // The list is handed over before any bind, so bindItem can compare the position with
            // the list size.
            viewHolder.setConsumeRights(consumeRights);
            return viewHolder;
        }

        public void bindHolder(ConsumeRightHolder holder, int position) {
            holder.bindItem(consumeRights.get(position), position);
        }
    }

    public static class ConsumeRightHolder extends BindingViewHolder<SupportConsumeItemBinding, SupportItemDigestExtBean.ConsumeRightBean> {
        /**
         * Holds the right bound last, replaced on each bind.
         */
        SupportItemDigestExtBean.ConsumeRightBean consumeRight;
        private List<SupportItemDigestExtBean.ConsumeRightBean> consumeRights;

        public void setConsumeRights(List<SupportItemDigestExtBean.ConsumeRightBean> consumeRights) {
            this.consumeRights = consumeRights;
        }

        public ConsumeRightHolder(SupportConsumeItemBinding binding) {
            super(binding);
        }

        @Override
        public void bindItem(SupportItemDigestExtBean.ConsumeRightBean data, int position) {
            consumeRight = data;
            getBinding().setConsumeRight(data);
            // Builds detail text from up to four optional fields, each with its label, in a fixed
            // order. Every field after the expiry date starts on a new line, so an item with an
            // expiry date and a remark shows two lines.
            String content = "";
            if (!TextUtils.isEmpty(data.getExpireDate())) {
                content += ("有效时间：" + data.getExpireDate());
            }
            if (!TextUtils.isEmpty(data.getScope())) {
                content += ("\n适用范围：" + data.getScope());
            }
            if (!TextUtils.isEmpty(data.getConsumerVouche())) {
                content += ("\n消费凭证：" + data.getConsumerVouche());
            }
            if (!TextUtils.isEmpty(data.getRemark())) {
                content += ("\n备注说明：" + data.getRemark());
            }
            // When all four fields are empty, the detail view is hidden.
            if (!TextUtils.isEmpty(content)) {
                getBinding().subContent.setVisibility(View.VISIBLE);
                getBinding().subContent.setText(content);
            } else {
                getBinding().subContent.setVisibility(View.GONE);
            }
            // The divider is hidden only on the last row: with three rights, position 2 hides it
            // while positions 0 and 1 show it. If no list was set, the divider keeps its inflated
            // visibility.
            if (consumeRights != null) {
                if (position == consumeRights.size() - 1) {
                    getBinding().divider.setVisibility(View.GONE);
                } else {
                    getBinding().divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
