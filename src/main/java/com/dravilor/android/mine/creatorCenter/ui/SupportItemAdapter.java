/*
 * Binds SupportItemBean rows to a popup ListView, showing each title and coloring the row whose id
 * matches selectedId with main_color and every other row with text_content. Rows are recycled
 * through a holder kept in the view tag. The caller's list is read directly on each call, so edits
 * to it appear on the next redraw.
 */
package com.dravilor.android.mine.creatorCenter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.SupportItemBean;

import java.util.List;

/**
 * 弹层listView adapter
 */
public class SupportItemAdapter extends BaseAdapter {

    private Context context;
    private List<SupportItemBean> items;
    /**
     * Id of the highlighted row; null highlights rows whose own id is null.
     */
    private String selectedId;

    public SupportItemAdapter(Context context, List<SupportItemBean> items, String selectedId) {
        this.context = context;
        this.items = items;
        this.selectedId = selectedId;
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * Only stores the id; colors change when getView next runs, so the caller has to refresh the
     * list, for example with notifyDataSetChanged.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSupportItem(position);
    }

    public SupportItemBean getSupportItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SupportItemViewHolder holder;
        // Without a recycled row, one is inflated and its TextView is cached in the tag, so reused
        // rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_popup_support_item, null);
            holder = new SupportItemViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.support_item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (SupportItemViewHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(position).getTitle());

        // Both branches give the same result as TextUtils.equals(selectedId, id): with selectedId
        // null, a row with id null is highlighted, and with selectedId "7" only the row with id
        // "7" is.
        if (selectedId == null) {
            if (items.get(position).getId() != null) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_content));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        } else {
            if (!TextUtils.equals(selectedId, items.get(position).getId())) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_content));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }

        return convertView;
    }

    static class SupportItemViewHolder {
        TextView titleView;
    }
}
