/*
 * Backs an expandable area picker in which each group is a section of cities under a first letter
 * and each child is one city row. When the hot-area list is non-empty, group 0 is treated as the
 * hot section. It reports one child, and that child is a FlowLayout of hot-area chips whose taps
 * go to OnAreaSelectedListener. The constructor fills the caller's indexMap from section label to
 * group position, and selectedAreaId marks the matching city row. Each method recomputes the hot
 * check from hotAreas rather than storing it.
 */
package com.dravilor.android.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.AllAreaBean;
import com.dravilor.mobile.model.bean.AllAreaItem;
import com.dravilor.mobile.model.bean.HotAreaBean;
import com.dravilor.mobile.widget.FlowLayout;

import java.util.List;
import java.util.Map;

public class AreaExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Two child view types: getChildType gives typeHot to every child of group 0 and typeCity to
     * the rest, so recycled city rows and the hot-area row are kept apart.
     */
    private final int typeCount = 2;
    private final int typeHot = 0;
    private final int typeCity = 1;

    private Context context;
    private List<AllAreaItem> areas;
    private List<HotAreaBean> hotAreas;
    /**
     * Supplied by the caller and filled in place by buildIndex. Keys are section labels and values
     * are group positions; a repeated label keeps the last group's position.
     */
    private Map<String, Integer> indexMap;

    /**
     * Compared with each city's area id in getChildView to mark the chosen row.
     */
    private String selectedAreaId;

    private OnAreaSelectedListener listener;

    public List<AllAreaItem> getAreas() {
        return areas;
    }

    public AreaExpandableAdapter(Context context, List<AllAreaItem> areas, List<HotAreaBean> hotAreas, Map<String, Integer> indexMap, String areaId) {
        this.context = context;
        this.areas = areas;
        this.hotAreas = hotAreas;
        this.indexMap = indexMap;
        this.selectedAreaId = areaId;
        buildIndex();
    }

    /**
     * Labels group 0 as 热门 when hot areas exist, and every other group by its upper-cased first
     * letter. For example, hot areas present and groups whose first letters are hot, a and b give
     * {热门: 0, A: 1, B: 2}.
     */
    private void buildIndex() {
        // 是否有热门城市
        boolean hasHot = (hotAreas != null && hotAreas.size() > 0);

        for (int i = 0; i < areas.size(); i++) {
            String label = ((hasHot && i == 0) ? "热门" : areas.get(i).getFirstLetter().toUpperCase());
            indexMap.put(label, i);
        }
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return areas.size(); // num of groups
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        boolean hasHot = (hotAreas != null && hotAreas.size() > 0);
        // The hot group always has a single child, the FlowLayout row, whatever its own city list
        // holds.
        if (hasHot && groupPosition == 0) {
            return 1; // hot areas
        }
        return areas.get(groupPosition).getCities().size(); // num of cities
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCityItem(groupPosition, childPosition);
    }

    public AllAreaItem getGroupItem(int groupPosition) {
        return areas.get(groupPosition);
    }

    /**
     * Does not special-case the hot group; it reads that group's city list directly, and List.get
     * throws for a position out of range.
     */
    public AllAreaBean getCityItem(int groupPosition, int childPosition) {
        return areas.get(groupPosition).getCities().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so they carry no identity across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AreaGroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_project_state_header, null);
            groupViewHolder = new AreaGroupViewHolder();
            groupViewHolder.titleTv = (TextView) convertView.findViewById(R.id.project_state_header_title_tv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (AreaGroupViewHolder) convertView.getTag();
        }

        boolean hasHot = (null != hotAreas && hotAreas.size() > 0);
        // The hot group's title is shown as given; other groups are upper-cased to match their
        // keys in indexMap.
        if (hasHot && groupPosition == 0) {
            groupViewHolder.titleTv.setText(areas.get(groupPosition).getFirstLetter());
        } else {
            groupViewHolder.titleTv.setText(areas.get(groupPosition).getFirstLetter().toUpperCase());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 热门城市
        boolean hasHot = (hotAreas != null && hotAreas.size() > 0);
        if (hasHot && groupPosition == 0) {
            // The hot row is inflated fresh on every call, ignoring convertView, and gets a new
            // HotAreaAdapter over the current hotAreas.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_hot_area_choose, null);
            FlowLayout flowLayout = (FlowLayout) convertView.findViewById(R.id.hot_city_choose_fl);
            HotAreaAdapter hotAreaAdapter = new HotAreaAdapter(context, hotAreas);
            hotAreaAdapter.setFlowLayout(flowLayout);
            flowLayout.setAdapter(hotAreaAdapter);
            flowLayout.setItemClickListener(new FlowLayout.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The tapped position indexes hotAreas, so the listener gets that hot area's
                    // id and name. With no listener set, the tap does nothing.
                    if (listener != null) {
                        listener.onAreaSelected(hotAreas.get(position).getAreaId(), hotAreas.get(position).getName());
                    }
                }
            });
            return convertView;
        }

        AreaChildViewHolder holder;
        // City rows reuse convertView; getChildType keeps the hot row out of this path for groups
        // after 0.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_area_choose, null);
            holder = new AreaChildViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_area_choose_name_tv);
            holder.chosenTv = (TextView) convertView.findViewById(R.id.item_area_choose_name_chosen_tv);
            holder.bottomLine = convertView.findViewById(R.id.item_area_choose_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (AreaChildViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(areas.get(groupPosition).getCities().get(childPosition).getName());

        // TextUtils.equals also matches when both ids are null. Matching rows get the main colour
        // and the chosen mark, and other rows are reset because views are recycled.
        if (TextUtils.equals(selectedAreaId, areas.get(groupPosition).getCities().get(childPosition).getAreaId())) {
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.chosenTv.setVisibility(View.VISIBLE);
        } else {
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.text_name));
            holder.chosenTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        return typeCount;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return groupPosition == 0 ? typeHot : typeCity;
    }

    /**
     * Receives the id and name of a picked hot area.
     */
    public interface OnAreaSelectedListener {
        void onAreaSelected(String areaId, String areaName);
    }

    static class AreaGroupViewHolder {
        public TextView titleTv;
    }

    static class AreaChildViewHolder {
        public TextView nameTv;
        public TextView chosenTv;
        public View bottomLine;
    }
}
