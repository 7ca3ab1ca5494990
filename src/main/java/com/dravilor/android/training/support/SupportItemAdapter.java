/*
 * Picks a row presenter for each support tier and binds the tier bean into its holder.
 * getItemViewType chooses the type from the tier's support type and digest data. createHolder maps
 * that type to a presenter, and bindHolder passes the item at the position to the holder. Each
 * presenter captures the shared response when it is built, so setResponse has to run before
 * holders are created.
 */
package com.dravilor.android.training.support;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dravilor.mobile.model.bean.SupportItemBean;
import com.dravilor.mobile.model.response.SupportItemResponse;

public class SupportItemAdapter extends BaseSupportAdapter {

    public static final int TYPE_PLACEHOLDER = -2;
    public static final int TYPE_SPECIAL = -1;
    public static final int TYPE_SUPPORTED = 1;
    public static final int TYPE_UNREQUITED = 3; // 无偿支持项目档位布局类型

    private SupportItemResponse response;

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when items are inserted or removed and do not follow
        // a tier.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SupportItemHolder createHolder(ViewGroup parent, int viewType) {
        SupportItem supportItem;
        switch (viewType) {
            case TYPE_SPECIAL:
                supportItem = new PartnerExplainPresenter(parent.getContext(), response);
                break;
            case TYPE_SUPPORTED:
                supportItem = new PartnerSupportPresenter(parent.getContext(), response);
                break;
            case TYPE_UNREQUITED:
                supportItem = new SupportItemUnrequitedRenderer(parent.getContext(), response);
                break;
            default:
                // Reached for TYPE_PLACEHOLDER and for any support type not matched above.
                supportItem = new ConsumeSupportItemPresenter(parent.getContext(), response);
        }
        return supportItem != null ? supportItem.getHolder() : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SupportItemHolder) holder, position);
    }

    public void bindHolder(SupportItemHolder holder, int position) {
        holder.bind((SupportItemBean) getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        SupportItemBean itemBean = (SupportItemBean) getItem(position);
        // A tier with an empty digest and support type 1 becomes TYPE_PLACEHOLDER (-2) and so gets
        // the default presenter. Unrequited (3) and special (-1) tiers keep their own type even
        // without a digest.
        if (TextUtils.isEmpty(itemBean.getDigestExt()) && itemBean.getSupportType() != TYPE_UNREQUITED && itemBean.getSupportType() != TYPE_SPECIAL) {
            return TYPE_PLACEHOLDER;
        }
        return itemBean.getSupportType();
    }

    public void setResponse(SupportItemResponse response) {
        this.response = response;
    }
}
