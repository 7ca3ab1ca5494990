/*
 * Presents a partner support row: it binds a summary and a SupportActionHelper onto the row, lists
 * the consumption rights from the summary's digest extension vertically, and shows up to four
 * keypoints in a grid whose column count matches that cap. The consumption-right holder builds a
 * multi-line detail text and hides the divider on the last row. Tapping a keypoint's value opens a
 * bottom dialog with its explanation.
 */
package com.dravilor.android.training.support;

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

import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.training.R;
import com.dravilor.android.training.databinding.ParterDataBinding;
import com.dravilor.android.training.databinding.PartnerSupportBinding;
import com.dravilor.android.training.databinding.SupportConsumeItemBinding;
import com.dravilor.android.widget.BottomIntroductionDialog;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.bean.SupportItemDataKeyBean;
import com.dravilor.mobile.model.bean.SupportItemDigestExtBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

import java.util.List;

public class PartnerSupportPresenter implements SupportItem {


    SupportItemHolder<PartnerSupportBinding> holder;
    SupportItemResponse response;

    public PartnerSupportPresenter(Context context, SupportItemResponse response) {
        this.holder = SupportItemHolder.create(context, R.layout.training_item_partner_support,
                this);
        this.response = response;
    }

    @Override
    public SupportItemHolder getHolder() {
        return holder;
    }

    @Override
    public void bind(SupportItemBean item) {
        // The context is read before the null check, so the binding must already exist even when
        // the bind returns early.
        Context context = holder.getBinding().partnerDataRecycler.getContext();
        if (item == null || response == null) {
            return;
        }
        SupportItemSummary summary = new SupportItemSummary(item, response);
        this.holder.getBinding().setSupportItem(summary);
        // The helper wires the support button, and the same instance is also handed to the layout
        // as partnerInfo.
        SupportActionHelper actionHelper = new SupportActionHelper(item,response,this.holder.getBinding().supportButton);

        this.holder.getBinding().setPartnerInfo(actionHelper);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.getBinding().partnerDataRecycler.setLayoutManager(layoutManager);
        // An adapter is set only when consumption rights exist. Otherwise this bind sets none.
        if (summary.digestExt != null && summary.digestExt.getConsumeRight()!= null) {
            ConsumeRightAdapter adapter = new ConsumeRightAdapter(summary.digestExt.getConsumeRight());
            holder.getBinding().partnerDataRecycler.setAdapter(adapter);
        }

        if (summary.keypoints != null) {
            this.holder.getBinding().partnerDataList.setVisibility(View.VISIBLE);
            // 每行最多4列
            int itemNum = summary.keypoints.size() < 4 ? summary.keypoints.size() : 4;

            // The span count is min(size, 4). Example: 2 keypoints give 2 columns. 7 keypoints
            // give 4 columns, and KeypointAdapter shows only the first 4.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, itemNum);
            this.holder.getBinding().partnerDataList.setLayoutManager(gridLayoutManager);
            KeypointAdapter adapter = new KeypointAdapter(summary.keypoints);
            this.holder.getBinding().partnerDataList.setAdapter(adapter);
        } else {
            this.holder.getBinding().partnerDataList.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the adapter's whole list only to learn its size for the last-row divider check.
     */
    public static class ConsumeRightViewHolder extends BindingViewHolder<SupportConsumeItemBinding,SupportItemDigestExtBean.ConsumeRightBean> {
        SupportItemDigestExtBean.ConsumeRightBean consumeRight;
        private List<SupportItemDigestExtBean.ConsumeRightBean> consumeRights;

        public ConsumeRightViewHolder(SupportConsumeItemBinding binding) {
            super(binding);
        }

        public void setConsumeRights(List<SupportItemDigestExtBean.ConsumeRightBean> consumeRights) {
            this.consumeRights = consumeRights;
        }

        @Override
        public void bindItem(SupportItemDigestExtBean.ConsumeRightBean item, int pos) {
            consumeRight = item;

            getBinding().setConsumeRight(item);
            // Each present field adds a labelled part, and later parts start with a newline.
            // Example: an expire date and a remark give two lines. If the expire date is empty,
            // the text begins with a newline.
            String consumerRightDetail ="";

            if (!TextUtils.isEmpty(item.getExpireDate())) {
                consumerRightDetail += "有效时间："+item.getExpireDate();
            }
            if (!TextUtils.isEmpty(item.getScope())) {
                consumerRightDetail += "\n适用范围："+item.getScope();
            }
            if (!TextUtils.isEmpty(item.getConsumerVouche())) {
                consumerRightDetail += "\n消费凭证："+item.getConsumerVouche();
            }
            if (!TextUtils.isEmpty(item.getRemark())) {
                consumerRightDetail += "\n备注说明："+item.getRemark();
            }


            // An empty result means no field was set, so the detail view is hidden.
            if (!TextUtils.isEmpty(consumerRightDetail)) {
                getBinding().subContentText.setVisibility(View.VISIBLE);
                getBinding().subContentText.setText(consumerRightDetail);
            } else {
                getBinding().subContentText.setVisibility(View.GONE);
            }

            // 最后一项不显示分割线
            if (consumeRights != null) {
                // Only the last position hides the divider. Example: with 3 rights, positions 0
                // and 1 show it and position 2 hides it.
                if(pos == consumeRights.size() -1){
                    getBinding().dividerLine.setVisibility(View.GONE);
                }else{
                    getBinding().dividerLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public static class ConsumeRightAdapter extends RecyclerView.Adapter {

        private List<SupportItemDigestExtBean.ConsumeRightBean> consumeRights;

        public ConsumeRightAdapter(List<SupportItemDigestExtBean.ConsumeRightBean> consumerRightList) {
            this.consumeRights = consumerRightList;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ConsumeRightViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ConsumeRightViewHolder createHolder(ViewGroup parent, int viewType) {
            SupportConsumeItemBinding holder = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.training_item_support_consume_item, parent, false);
            ConsumeRightViewHolder consumerHolder = new ConsumeRightViewHolder(holder);
            // Shares the list with each holder. Without it, consumeRights stays null and the
            // divider visibility is never set.
            consumerHolder.setConsumeRights(this.consumeRights);
            return consumerHolder;
        }

        public void bindHolder(ConsumeRightViewHolder holder, int position) {
            SupportItemDigestExtBean.ConsumeRightBean consumerRight = consumeRights.get(position);
            holder.bindItem(consumerRight, position);
        }

        @Override
        public int getItemCount() {
            return consumeRights != null ? consumeRights.size() : 0;
        }
    }

    public static class KeypointViewHolder extends BindingViewHolder<ParterDataBinding,SupportItemDataKeyBean.KeypointBean> {

        public KeypointViewHolder(ParterDataBinding binding) {
            super(binding);
        }

        @Override
        public void bindItem(final SupportItemDataKeyBean.KeypointBean item, int pos) {
            getBinding().setKeypoint(item);
            // The dialog opens only when explainInfo is non-empty and the view's context resolves
            // to an Activity. Otherwise the tap does nothing.
            getBinding().valueLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(item.getExplainInfo())) {
                        Activity activity = AppUtils.getActivity(view.getContext());
                        if (activity != null) {
                            // The dialog shows the tip followed by a colon, then the explanation,
                            // and is shown with the tag "image".
                            BottomIntroductionDialog dialog = BottomIntroductionDialog.newInstance("图表说明",item.getTip()+":",item.getExplainInfo());
                            dialog.show(activity.getFragmentManager(),"image");
                        }
                    }
                }
            });
            // fixType 2 shows an image from fixContent, and resizing is turned off for that load.
            // Any other type only sizes the value text.
            if (item.getFixType() == 2) {
                ImageLoader2.ImageOptions options = new ImageLoader2.ImageOptions(item.getFixContent(), getBinding().coverImage);
                options.appendResize = false;
                ImageLoader2.displayWithOptions(options);
            } else {
                // The value text is 23dp when the value is not numeric and there is no unit, and
                // 25dp otherwise.
                if (!AppUtils.isNumeric(item.getValue()) && TextUtils.isEmpty(item.getUnit())) {
                    getBinding().valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                } else {
                    getBinding().valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                }
            }
        }

    }

    public static class KeypointAdapter extends RecyclerView.Adapter {

        public KeypointAdapter(List<SupportItemDataKeyBean.KeypointBean> keypointBeanList) {
            this.keypoints = keypointBeanList;
        }

        private List<SupportItemDataKeyBean.KeypointBean> keypoints;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((KeypointViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public KeypointViewHolder createHolder(ViewGroup parent, int viewType) {
            ParterDataBinding holder = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.training_item_parter_data, parent, false);
            return new KeypointViewHolder(holder);
        }

        public void bindHolder(KeypointViewHolder holder, int position) {
            SupportItemDataKeyBean.KeypointBean keypoint = keypoints.get(position);
            holder.bindItem(keypoint, position);
        }

        // 最多展示4项
        @Override
        public int getItemCount() {
            // Capped at 4 items to match the grid's maximum span count.
            return keypoints != null ? keypoints.size() > 4 ? 4 : keypoints.size() : 0;
        }
    }

}
