/*
 * Adapts a list of hot-area beans for a FlowLayout, with one text row per item that shows the area
 * name. The FlowLayout set through setFlowLayout is the inflation parent, and each row reuses a
 * ViewHolder stored in its view tag.
 */
package com.dravilor.android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.HotAreaBean;
import com.dravilor.mobile.widget.FlowLayout;

import java.util.List;

public class HotAreaAdapter extends BaseAdapter {

    /**
     * Held as passed and read on every call; getCount fails if it is null.
     */
    private List<HotAreaBean> hotAreas;
    private Context context ;
    private FlowLayout flowLayout;

    public HotAreaAdapter(Context context, List<HotAreaBean> hotAreas) {
        this.context = context;
        this.hotAreas = hotAreas;
    }

    /**
     * Call before rows are built. getView inflates with this layout as the parent, and while it is
     * null the row's root layout attributes are not applied.
     */
    public void setFlowLayout(FlowLayout flowLayout){
        this.flowLayout = flowLayout;
    }


    @Override
    public int getCount() {
        return hotAreas.size();
    }

    public HotAreaBean getHotArea(int position) {
        return hotAreas.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getHotArea(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_hot_city,flowLayout,false);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_hot_city_name_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(hotAreas.get(position).getName());
        return convertView;
    }

    static class ViewHolder{
        public TextView nameText ;
    }


}
