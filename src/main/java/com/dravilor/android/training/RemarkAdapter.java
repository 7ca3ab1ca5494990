/*
 * Shows a list of remark entries as rows, each with its key followed by a full-width colon and
 * then its value. Rows are built from R.layout.training_item_order_detail_remark, and every view
 * type uses the same holder.
 */
package com.dravilor.android.training;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilor.mobile.model.bean.RemarkItem;

import java.util.List;

/**
 * 备注说明
 */
public class RemarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list is kept by reference, so the item count and each row come from it as it stands when
     * the RecyclerView asks.
     */
    private List<RemarkItem> remarks;

    public RemarkAdapter(Context context, List<RemarkItem> remarks) {
        this.context = context;
        this.remarks = remarks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.training_item_order_detail_remark, parent, false);
        return new RemarkViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is cast without checking, which holds because onCreateViewHolder creates only
        // RemarkViewHolder instances.
        RemarkItem remarkItem = remarks.get(position);
        RemarkViewHolder remarkViewHolder = (RemarkViewHolder) holder;
        // Stores the position at bind time. A later insert or removal changes it only when the row
        // is bound again.
        remarkViewHolder.position = position;
        remarkViewHolder.keyView.setText(remarkItem.getKey() + "：");
        remarkViewHolder.valueView.setText(remarkItem.getValue());
    }

    @Override
    public int getItemCount() {
        return remarks.size();
    }

    class RemarkViewHolder extends RecyclerView.ViewHolder{
        /**
         * 条目序号
         */
        public int position;
        public TextView keyView;
        public TextView valueView;

        public RemarkViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.item_remark_key_tv);
            valueView = itemView.findViewById(R.id.item_remark_value_tv);
        }
    }
}
