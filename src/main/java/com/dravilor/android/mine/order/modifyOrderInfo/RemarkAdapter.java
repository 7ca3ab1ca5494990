/*
 * List adapter that shows each remark as its key on the left and its value on the right. It keeps
 * the list reference the activity passes in, so in-place edits appear after notifyDataSetChanged,
 * and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.dravilor.android.mine.order.modifyOrderInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.model.bean.RemarkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言信息适配器
 */
public class RemarkAdapter extends BaseAdapter {

    private Context context;
    private List<RemarkItem> remarks = new ArrayList<>();

    public RemarkAdapter(Context context, List<RemarkItem> remarks) {
        this.context = context;
        // Replaces the initial empty list with the caller's own list, so changes the caller makes
        // later are visible here.
        this.remarks = remarks;
    }

    @Override
    public int getCount() {
        return remarks.size();
    }

    @Override
    public Object getItem(int position) {
        return remarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and tagged with a holder; recycled rows reuse their holder instead
        // of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.change_trade_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        RemarkItem item = remarks.get(position);
        holder.rightText.setText(item.getValue());
        // A blank key is set to an empty string, so a recycled row does not keep showing the
        // previous row's key.
        if (!ValidationUtil.isBlank(item.getKey()))
            holder.leftText.setText(item.getKey());
        else
            holder.leftText.setText("");
        return convertView;
    }

    class ViewHolder {
        TextView leftText;
        TextView rightText;

        ViewHolder(View view) {
            leftText = (TextView) view.findViewById(R.id.left_tv);
            rightText = (TextView) view.findViewById(R.id.right_ev);
        }
    }
}
