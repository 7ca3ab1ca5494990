/*
 * Adapter that draws logistics entries as a vertical timeline in a ListView. It keeps the list it
 * is given by reference and reads it on every call. Row views are recycled through a ViewHolder
 * stored in the view's tag. Styling depends on row position: the first row is highlighted and the
 * last row closes the line.
 */
package com.dravilor.android.mine.order.orderLogistics;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.widget.TimeLineItemView;
import com.dravilor.mobile.model.bean.LogisticsItemBean;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

    private Context context;
    private List<LogisticsItemBean> items;

    public LogisticsAdapter(Context context, List<LogisticsItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogisticsItemBean data = items.get(position);
        ViewHolder holder;
        // Inflated only when there is no recycled row; the holder caches the three child lookups
        // for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_trade_logistics, null);
            holder = new ViewHolder();
            holder.timeLine = (TimeLineItemView) convertView.findViewById(R.id.item_logistics_time_tliv);
            holder.statusView = (TextView) convertView.findViewById(R.id.item_logistics_status_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_logistics_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set every style, because a recycled row may still carry the previous row's
        // look. With 3 items, row 0 gets the main colour and no top line, row 1 is grey with both
        // lines, and row 2 is grey with no bottom line.
        if (position == 0) {
            holder.timeLine.setDotColor(context.getResources().getColor(R.color.main_color));
            holder.timeLine.setTopLineVisiable(false);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.timeLine.setDotColor(Color.parseColor("#E1E1E1"));
            holder.timeLine.setTopLineVisiable(true);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.text_content));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.text_content));
        }
        // With a single item, position 0 is also the last row, but the size check keeps its bottom
        // line visible.
        if (items.size() > 1 && position == items.size() - 1) {
            holder.timeLine.setBottomLineVisiable(false);
        } else {
            holder.timeLine.setBottomLineVisiable(true);
        }
        holder.timeView.setText(data.getTime());
        // The status text is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        holder.statusView.setText(Html.fromHtml(data.getStatus()));
        return convertView;
    }

    static class ViewHolder {
        public TimeLineItemView timeLine;
        public TextView statusView;
        public TextView timeView;
    }
}
