/*
 * Supplies the tag views for a list of HotWord items, inflating each from list_item_tag and
 * recycling views through a ViewHolder kept in each view's tag. The style value picks the tag
 * background; style "1" also sets white 10sp text, and any value other than "0" or "1" leaves the
 * inflated look unchanged. getView reads flowLayout and style on every call, so setFlowLayout and
 * setStyle affect only views built after they are called.
 */
package com.dravilor.android.find;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.HotWord;
import com.dravilor.mobile.widget.FlowLayout;

import java.util.List;

public class HotWordAdapter extends BaseAdapter {
    private Context context;
    private List<HotWord> hotWords;
    private FlowLayout flowLayout;
    /**
     * Defaults to "0", the hot-search background chosen in getView.
     */
    private String style="0";

    public void setFlowLayout(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    public void setStyle(String style){
        this.style=style;
    }

    public HotWordAdapter(Context context, List<HotWord> hotWords) {
        this.context = context;
        this.hotWords = hotWords;
    }

    @Override
    public int getCount() {
        return hotWords.size();
    }

    @Override
    public HotWord getItem(int position) {
        return hotWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tagName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // flowLayout supplies the layout params without attaching the view (attachToRoot is
            // false); if it was never set, the view is inflated with no parent params.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_tag, flowLayout, false);
            holder = new ViewHolder();
            holder.tagName = (TextView) convertView.findViewById(R.id.tag_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotWord model = getItem(position);
        if("0".equals(style)){
            holder.tagName.setBackgroundResource(R.drawable.bg_tag_hot_search);
        }else if("1".equals(style)){
            holder.tagName.setBackgroundResource(R.drawable.bg_tag_story);
            holder.tagName.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tagName.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        }

        // A null item or null name skips setText, so a recycled view keeps the text it showed
        // before.
        if (model != null && model.getName() != null) {
            holder.tagName.setText(model.getName());
        }
        return convertView;
    }
}
