/*
 * Shows a list of YxCrowdItem names in a full-width dropdown popup below an anchor view, with an
 * arrow aimed at the anchor's centre. The constructor builds the popup and its private adapter at
 * once from the given list, and toggle afterwards shows or dismisses it. The class is abstract
 * because it listens for the list's item clicks itself, so subclasses must provide onItemClick.
 */
package com.dravilor.android.story;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.response.YxCrowdItem;

import java.util.List;

public abstract class YxCrowdPopup implements AdapterView.OnItemClickListener {

    private View anchorView;
    private ListView listView;
    private PopupWindow popupWindow;
    private List<YxCrowdItem> items;
    private Context context;
    private View arrowView;


    public YxCrowdPopup(Context context, View anchorView, List<YxCrowdItem> items) {
        this.anchorView = anchorView;
        this.context = context;
        this.items = items;
        initPopup();
    }

    private void initPopup() {
        popupWindow = new PopupWindow();
        View contentView = View.inflate(this.context, R.layout.list_pop_window, null);
        arrowView = contentView.findViewById(R.id.arrow);
        listView = (ListView) contentView.findViewById(R.id.listview);
        // Item clicks reach this object's onItemClick, which a subclass implements.
        listView.setOnItemClickListener(this);
        YxCrowdAdapter adapter = new YxCrowdAdapter(context, items);
        listView.setAdapter(adapter);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup are allowed to dismiss it.
        popupWindow.setOutsideTouchable(true);
    }

    private void showPopup() {
        // A null or empty list never opens the popup, so toggle is a no-op in that case.
        if (items == null || items.size() <= 0) return;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int xImage = location[0];
        int yImage = location[1];


        int parentWidth = anchorView.getWidth();

        FrameLayout.LayoutParams arrowViewParam =
                (FrameLayout.LayoutParams) arrowView.getLayoutParams();
        // The arrow's left margin is the anchor's screen x plus half its width, minus 5 dp. An
        // anchor at x=40 with width 300, where 5 dp is 15 px, gives 40+150-15 = 175.
        arrowViewParam.setMargins(xImage + parentWidth / 2 - AppUtils.dpToPx(context, 5), 0, 0, 0);
        // The popup drops 3 dp below the anchor without horizontal shift.
        popupWindow.showAsDropDown(anchorView, 0, AppUtils.dpToPx(context, 3));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
    }

    public void toggle() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            showPopup();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private static class YxCrowdAdapter extends BaseAdapter {
        private Context context;
        private List<YxCrowdItem> items;

        public YxCrowdAdapter(Context context, List<YxCrowdItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, matching the guard in showPopup.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not reused; a null name is
            // shown as "null".
            convertView = View.inflate(context, R.layout.list_item_pop_window, null);
            TextView textView = (TextView) convertView.findViewById(R.id.list_item_pop_window_content);
            String yxCrowdName = ((YxCrowdItem) this.getItem(position)).getName();
            textView.setText("" + yxCrowdName);
            return convertView;
        }
    }
}
