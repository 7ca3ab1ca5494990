/*
 * Shows a list of remark key-value pairs in a RecyclerView, one row per item, with the key
 * followed by a colon and the value beside it. The constructor keeps the list it is given by
 * reference, so later changes to that list appear after the adapter is notified.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.RemarkItem;

import java.util.List;

public class RemarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RemarkItem> remarks;
    private Context context;

    public RemarkAdapter(Context context, List<RemarkItem> data) {
        super();
        this.context = context;
        this.remarks = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the layout's params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_remark, parent, false);
        return new RemarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RemarkItem item = remarks.get(position);
        RemarkViewHolder remarkHolder = (RemarkViewHolder) holder;
        // The holder records the adapter position it was last bound to.
        remarkHolder.position = position;
        remarkHolder.keyView.setText(item.getKey() + "：");
        remarkHolder.valueView.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        return remarks.size();
    }

    class RemarkViewHolder extends RecyclerView.ViewHolder {
        public TextView keyView;
        public TextView valueView;

        public int position;

        public RemarkViewHolder(View itemView) {
            super(itemView);
            keyView = (TextView) itemView.findViewById(R.id.item_remark_key_tv);
            valueView = (TextView) itemView.findViewById(R.id.item_remark_value_tv);
        }
    }
}
