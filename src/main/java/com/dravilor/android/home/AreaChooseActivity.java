/*
 * City picker screen: it fetches hot cities and per-letter city lists in one request, turns them
 * into letter groups in a pinned-header expandable list, and returns the picked city's id and name
 * to the caller under result code 346. The list arrives asynchronously, so adapter stays null
 * until onSuccess runs and configurePinnedHeader guards against that. A pick reaches setResult
 * either through onChildClick for letter groups or through the adapter's onAreaSelected callback.
 * letterIndexMap is handed to the adapter and read by the slide bar listener, onChildClick and the
 * pinned header to map letters to group positions.
 */
package com.dravilor.android.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.PinnedHeaderExpandableListView;
import com.dravilor.android.widget.SlideBarView;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.AllAreaItem;
import com.dravilor.mobile.model.bean.ChooseCityListBean;
import com.dravilor.mobile.model.bean.HotAreaBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaChooseActivity extends BaseFragmentActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, AreaExpandableAdapter.OnAreaSelectedListener,PinnedHeaderExpandableListView.HeaderUpdateListener {
    /**
     * Public and static; both selection paths pass it to setResult, so callers match on 346 rather
     * than RESULT_OK.
     */
    public static int resultCode = 346;

    private PinnedHeaderExpandableListView listView;
    private SlideBarView slideBar;
    private TextView selectedLetterView;
    private ImageView leftIcon;
    private TextView titleView;
    private View loadingView;
    private View headerView;
    private AreaExpandableAdapter adapter;
    private String chosenArea;//之前选择的城市ID
    private String chosenAreaName;//之前选择的城市名
    /**
     * The activity never writes to this map itself; it is passed to the adapter and then read to
     * turn a letter or the "热门" key into a group position.
     */
    private HashMap<String, Integer> letterIndexMap = new HashMap<String, Integer>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_choose;
    }

    @Override
    protected void initViews(){
        listView = (PinnedHeaderExpandableListView)findViewById(R.id.area_choose_plv);
        slideBar = (SlideBarView)findViewById(R.id.area_choose_letter_lv);
        loadingView = findViewById(R.id.loading);
        leftIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        titleView = (TextView) findViewById(R.id.normal_title_center_tv);
        selectedLetterView = (TextView) findViewById(R.id.area_choose_selected_letter_tv);
        // The loading view stays visible until the request's onFinish callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        // A null indicator removes the default expand arrow; groups are kept expanded anyway.
        listView.setGroupIndicator(null);
        slideBar.setTextView(selectedLetterView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // chosenArea is passed to the adapter when it is built; chosenAreaName is only read here.
        chosenArea = getIntent().getStringExtra("chosenArea");
        chosenAreaName = getIntent().getStringExtra("chosenAreaName");
        titleView.setText(getString(R.string.area_projects_city_list));
        loadCities(LoadType.REFRESH);
    }


    @Override
    protected void initListeners(){
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        leftIcon.setOnClickListener(this);
        slideBar.setOnTouchingLetterChangedListener(new SlideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String character) {
                // Letters with no entry in letterIndexMap are ignored, which also keeps the
                // unboxing below from a null; until the adapter exists the map is empty, so every
                // letter is ignored.
                if (TextUtils.isEmpty(character) || letterIndexMap.get(character) == null) {
                    return;
                }
                float selectTextSize=20;
                // The "热门" key always jumps to group 0, where loadCities places the hot group, and
                // shows the letter overlay at 14dip instead of 20dip.
                if (TextUtils.equals(character, "热门")) {
                    listView.setSelectedGroup(0);
                    selectTextSize=14;
                } else {
                    int index = letterIndexMap.get(character);
                    listView.setSelectedGroup(index);
                    selectTextSize=20;
                }
                selectedLetterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectTextSize);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadCities(LoadType loadType) {
        new MainHttp();
        addRequest(MainHttp.getHotAreaList2(new ResultCallback<ResultResponse<ChooseCityListBean>>() {
            @Override
            public void onSuccess(ResultResponse<ChooseCityListBean> response) {
                // Only a "200" code builds the list; any other code leaves no adapter set.
                if ("200".equals(response.getCode())) {
                    ChooseCityListBean bean = response.getResult();
                    List<HotAreaBean> hotarealist=bean.getHotCitys();
                    HashMap citysMap=bean.getAdvCitys();

                    //对citysMap排序
                    List<AllAreaItem> citys=new ArrayList<>();
                    //热门城市需展示在城市列表最上方
                    if(hotarealist!=null&&hotarealist.size()>0) {
                        // The hot group is a placeholder with an empty child list; its cities are
                        // hotarealist, handed to the adapter separately below.
                        citys.add(new AllAreaItem("热门城市", new ArrayList<>()));
                    }
                    List<Map.Entry> list = new ArrayList<Map.Entry>(citysMap.entrySet());
                    // Keys are compared as strings in natural order, so "A" precedes "B" and
                    // uppercase letters precede lowercase; the HashMap itself gives no order.
                    Collections.sort(list, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            Map.Entry entry1 = (Map.Entry) o1;
                            Map.Entry entry2 = (Map.Entry) o2;
                            return entry1.getKey().toString().compareTo(entry2.getKey().toString());
                        }
                    });
                    for (Map.Entry mapping : list) {
                        String key=(String) mapping.getKey();
                        List value=(List)mapping.getValue();
                        // Entries with a blank key or a null value are dropped and get no group.
                        if(!ValidationUtil.isBlank(key)&&value!=null) {
                        citys.add(new AllAreaItem(key,value));
                        }
                    }
                    adapter = new AreaExpandableAdapter(AreaChooseActivity.this,citys,hotarealist,letterIndexMap,chosenArea);
                    adapter.setOnAreaSelectedListener(AreaChooseActivity.this);
                    listView.setAdapter(adapter);
                    listView.setOnHeaderUpdateListener(AreaChooseActivity.this);
                    // Every group is expanded once at load; onGroupClick then keeps them open.
                    int groups = adapter.getGroupCount();
                    for (int i = 0; i < groups; i++) {
                        listView.expandGroup(i);
                    }
                }
            }

            @Override
            public void onFinish() {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(String code, String error) {

            }
        }));
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group clicks, so tapping a group header never collapses it.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group 0 is skipped here only when it is the hot group, which the index then lists as
        // "热门"; otherwise it holds the first letter's cities. Hot picks arrive through
        // onAreaSelected.
        if (letterIndexMap.containsKey("热门") && groupPosition == 0) {//热门城市
        } else {//所有城市
            Intent intent = new Intent();
            intent.putExtra("chosenArea", adapter.getCityItem(groupPosition, childPosition).getAreaId());
            intent.putExtra("chosenAreaName", adapter.getCityItem(groupPosition, childPosition).getName());
            // Uses the same resultCode and extra keys as onAreaSelected, so the caller handles
            // both paths alike.
            setResult(resultCode, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onAreaSelected(String areaId, String areaName) {
        Intent intent = new Intent();
        intent.putExtra("chosenArea", areaId);
        intent.putExtra("chosenAreaName", areaName);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public View getPinnedHeader() {
        // Inflated on the first request and cached, so every call returns the same view;
        // configurePinnedHeader then sets its text.
        if (headerView==null) {
            headerView = getLayoutInflater().inflate(R.layout.list_item_project_state_header, null);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return headerView;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition) {
        // The list can ask for a header before loadCities has built the adapter; the header then
        // keeps its current text.
        if (adapter == null) return;
        String firstChar = "";
        // Group 0 is labeled as hot only when it is the hot group ("热门" in the index). Otherwise
        // the group's first letter is shown uppercased.
        if (letterIndexMap.containsKey("热门") && groupPosition == 0) {
            firstChar = "热门城市";
        } else {
            // Example: a group whose first letter is "b" is shown as "B".
            firstChar = adapter.getGroupItem(groupPosition).getFirstLetter().toUpperCase();
        }
        TextView text = (TextView) header.findViewById(R.id.project_state_header_title_tv);
        text.setText(firstChar);
    }
}
