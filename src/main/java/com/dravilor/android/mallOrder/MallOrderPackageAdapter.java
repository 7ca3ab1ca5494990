/*
 * Shows the packages of one order as RecyclerView rows, one per sub-logistics entry. The first row
 * is drawn with the selected icon and colour, and the others with the normal style. Tapping a row
 * that has a tracking number opens the logistics screen with that number and the company. A null
 * order, null logistics or null subList gives an empty list instead of failing.
 */
package com.dravilor.android.mallOrder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.android.router.goods.Navigator;
import com.dravilor.mobile.model.bean.MallOrderDetailBean;

import java.util.ArrayList;
import java.util.List;

public class MallOrderPackageAdapter extends RecyclerView.Adapter {

    private List<MallOrderDetailBean.SubLogistics> subLogisticsList;

    public MallOrderPackageAdapter(MallOrderDetailBean order) {
        // The order's own list is kept as is, not copied.
        this.subLogisticsList = (null == order || null == order.logistics || null == order.logistics.subList)
                ? new ArrayList<MallOrderDetailBean.SubLogistics>() : order.logistics.subList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PackageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_order_detail_item_package, parent, false);
        return new PackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PackageViewHolder) holder, position);
    }

    public void bindHolder(PackageViewHolder holder, int position) {
        // Only position 0 is marked selected, and clicking a row does not move the selection.
        holder.bind(subLogisticsList.get(position), position == 0);
    }

    @Override
    public int getItemCount() {
        return null == subLogisticsList ? 0 : subLogisticsList.size();
    }

    static class PackageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView nameView;
        private MallOrderDetailBean.SubLogistics boundItem;

        PackageViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.order_package_name_iv);
            nameView = (TextView) itemView.findViewById(R.id.order_package_name_tv);
            itemView.setOnClickListener(this);
        }

        /**
         * The entry is kept so that the click handler can read its tracking number and company.
         */
        void bind(MallOrderDetailBean.SubLogistics sub, boolean selected) {
            iconView.setImageResource(selected ? R.drawable.mall_order_detail_pkg_sel :
                    R.drawable.mall_order_detail_pkg_normal);
            int color = selected ? R.color.mall_order_detail_package_name_sel :
                    R.color.mall_order_detail_package_name_normal;
            nameView.setTextColor(nameView.getResources().getColor(color));
            nameView.setText(sub.name);
            boundItem = sub;
        }

        @Override
        public void onClick(View v) {
            // Rows without a tracking number ignore taps.
            if (null == boundItem || TextUtils.isEmpty(boundItem.logisticsNum)) {
                return;
            }
            Navigator.openTradeLogistics(boundItem.logisticsNum, boundItem.company);
        }
    }
}
