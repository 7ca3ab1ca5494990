/*
 * Shows a list of CrowdBean names in a full-width dropdown popup under an anchor view, with an
 * arrow pointing at the anchor's centre. The constructor builds the popup and its adapter right
 * away from the given list, and toggle then shows or dismisses it. The class is abstract because
 * it registers itself as the list's item-click listener, leaving onItemClick to subclasses.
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
import com.dravilor.mobile.model.bean.CrowdBean;

import java.util.List;

public abstract class CrowdPopup implements AdapterView.OnItemClickListener {

    private View anchorView;
    private ListView listView;
    private PopupWindow popupWindow;
    private List<CrowdBean> crowds;
    private Context context;
    private View arrowView;

    public CrowdPopup(Context context, View anchorView, List<CrowdBean> crowds) {
        this.anchorView = anchorView;
        this.context = context;
        this.crowds = crowds;
        initPopup();
    }

    private void initPopup() {
        popupWindow = new PopupWindow();
        View contentView = View.inflate(this.context, R.layout.list_pop_window, null);
        arrowView = contentView.findViewById(R.id.arrow);
        listView = (ListView) contentView.findViewById(R.id.listview);
        // Item clicks go to this object's onItemClick, which a subclass supplies.
        listView.setOnItemClickListener(this);
        CrowdAdapter adapter = new CrowdAdapter(context, crowds);
        listView.setAdapter(adapter);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup are allowed to dismiss it.
        popupWindow.setOutsideTouchable(true);
    }

    private void showPopup() {
        // A null or empty list never shows the popup, so toggle does nothing in that case.
        if (crowds == null || crowds.size() <= 0) return;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int xImage = location[0];
        int yImage = location[1];


        int parentWidth = anchorView.getWidth();

        FrameLayout.LayoutParams arrowViewParam =
                (FrameLayout.LayoutParams) arrowView.getLayoutParams();
        // The arrow's left margin is the anchor's screen x plus half its width, minus 5 dp, which
        // centres it under the anchor. For an anchor at x=100 with width 200, where 5 dp converts
        // to 10 px, the margin is 100+100-10 = 190.
        arrowViewParam.setMargins(xImage + parentWidth / 2 - AppUtils.dpToPx(context, 5), 0, 0, 0);
        // The popup drops 3 dp below the anchor with no horizontal offset.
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

    public static class CrowdAdapter extends BaseAdapter {
        private Context context;
        private List<CrowdBean> crowds;

        public CrowdAdapter(Context context, List<CrowdBean> crowds) {
            this.crowds = crowds;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, matching the guard in showPopup.
            return crowds == null ? 0 : crowds.size();
        }

        @Override
        public Object getItem(int position) {
            return crowds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh and the passed convertView is ignored; a null name shows
            // as "null".
            convertView = View.inflate(context, R.layout.list_item_pop_window, null);
            TextView textView = (TextView) convertView.findViewById(R.id.list_item_pop_window_content);
            String crowdName = ((CrowdBean) this.getItem(position)).getName();
            textView.setText("" + crowdName);
            return convertView;
        }
    }
}
