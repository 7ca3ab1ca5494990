/*
 * Backs the qualification option list. Each row shows one string and an icon: the checked drawable
 * for the single selected position and the plain drawable for every other row. The constructor
 * keeps the caller's list reference, so rows show whatever that list holds when they are bound.
 */
package com.dravilor.android.mine.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.android.R;

import java.util.List;

public class BuilderListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    /**
     * -1 means no row is highlighted; any position outside the list has the same effect because
     * getView compares it with each row index.
     */
    public int selectedPosition = -1;

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public BuilderListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * notifyDataSetChanged makes the list rebind its visible rows, so the old row loses its
     * checked icon and the new row gains it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String getItemText(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated. The icon is set on every bind because a recycled row may still
        // show another row's state.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_auth_builder, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.auth_one_rb);
            holder.icon = (ImageView) convertView.findViewById(R.id.auth_builder_asset_iv);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        String text = getItemText(position);
        if (position == selectedPosition)
            holder.icon.setBackgroundResource(R.drawable.auth_checked);
        else
            holder.icon.setBackgroundResource(R.drawable.check);

        holder.text.setText(text);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView text;
        ImageView icon;
    }
}
