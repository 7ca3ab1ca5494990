/*
 * Search screen built around one search method. initData prepares one adapter per result kind,
 * fills the box from the extra and requests hot words. A tap on a hot word, the search button, the
 * keyboard's search action and a tab change while a keyword exists all lead into search. search
 * remembers the trimmed keyword, hides the hot area, switches the list adapter to the chosen kind
 * and requests page 1. The response fills only the adapter of the kind that was requested.
 */
package com.dravilor.android.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.CrowdBean;
import com.dravilor.mobile.model.bean.HotCityAndWordBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.SearchResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.widget.FlowLayout;

/**
 * Search: hot words and hot cities from the server until a word is searched, then the projects,
 * users or crowds found for it (one kind at a time, picked by the tabs). An empty word is refused
 * with a toast and sends nothing. The "searchKey" extra fills the box.
 */
@Route(path = "/dravilor/SearchActivity")
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Local tab kinds used to pick an adapter. They are not the codes sent to the server, which
     * search maps separately.
     */
    public static final int TYPE_PROJECT = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_CROWD = 2;

    private EditText searchEdit;
    private View hotLayout;
    private FlowLayout hotWordLayout;
    private RecyclerView hotCityView;
    private RadioGroup typeGroup;
    private ListView resultList;
    private StorySearchAdapter storyAdapter;
    private UserSearchAdapter userAdapter;
    private CrowdSearchAdapter crowdAdapter;
    private int searchType = TYPE_PROJECT;
    /**
     * The last accepted keyword, already trimmed. It stays null until the first search, so a tab
     * change before that sends nothing.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_search;
    }

    @Override
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_et);
        hotLayout = findViewById(R.id.search_hot_ll);
        hotWordLayout = (FlowLayout) findViewById(R.id.hot_word_fl);
        hotCityView = (RecyclerView) findViewById(R.id.hot_city_rv);
        typeGroup = (RadioGroup) findViewById(R.id.search_type_rg);
        resultList = (ListView) findViewById(R.id.search_result_lv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        storyAdapter = new StorySearchAdapter(this, null, null);
        userAdapter = new UserSearchAdapter(this, null, null);
        crowdAdapter = new CrowdSearchAdapter(this, null, null);
        // Hot cities scroll horizontally in a single row.
        hotCityView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        String searchKey = getIntent().getStringExtra("searchKey");
        // A preset word is only written into the box. No search is sent until the user triggers
        // one.
        if (searchKey != null) {
            searchEdit.setText(searchKey);
        }
        loadHotWords();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.normal_title_left_iv).setOnClickListener(this);
        findViewById(R.id.search_tv).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the user and crowd tabs falls back to projects. This
                // includes -1, which is reported when the group is cleared.
                searchType = checkedId == R.id.search_type_user ? TYPE_USER
                        : checkedId == R.id.search_type_crowd ? TYPE_CROWD : TYPE_PROJECT;
                // Re-running the last keyword makes the list show the newly picked kind without
                // retyping.
                if (keyword != null) {
                    search(keyword);
                }
            }
        });
    }

    private void loadHotWords() {
        addRequest(MainHttp.getSearchHotCityAndWord2(new ResultCallback<ResultResponse<HotCityAndWordBean>>() {
            @Override
            public void onSuccess(ResultResponse<HotCityAndWordBean> response) {
                final HotCityAndWordBean bean = response.getResult();
                // Without a result the hot area stays empty. The two parts are filled
                // independently, so a missing word list still leaves the cities.
                if (bean == null) return;
                if (bean.getHotword() != null) {
                    HotWordAdapter adapter = new HotWordAdapter(SearchActivity.this, bean.getHotword());
                    adapter.setFlowLayout(hotWordLayout);
                    adapter.setStyle("0");
                    hotWordLayout.setItemClickListener(new FlowLayout.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Reads from the captured bean, so position must index the same
                            // hot-word list the adapter was given.
                            String word = bean.getHotword().get(position).getName();
                            searchEdit.setText(word);
                            search(word);
                        }
                    });
                    hotWordLayout.setAdapter(adapter);
                }
                if (bean.getHotcity() != null) {
                    hotCityView.setAdapter(new HotCityAdapter(SearchActivity.this, bean.getHotcity()));
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (!TextUtils.isEmpty(msg)) Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /** Searches word with the chosen kind; an empty or blank word only shows a toast. */
    public void search(String word) {
        // The ternary guards against null. TextUtils.isEmpty(null) is true, so null, "" and "   "
        // all stop here with the toast and keep the previous keyword.
        if (TextUtils.isEmpty(word == null ? null : word.trim())) {
            Toast.makeText(this, R.string.search_empty_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: "  cat " is stored and sent as "cat", while the text in the box itself is left
        // untrimmed.
        keyword = word.trim();
        hotLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        // Snapshot of the kind, so a response that arrives after a tab change still goes to the
        // adapter it was requested for.
        final int type = searchType;
        resultList.setAdapter(type == TYPE_USER ? userAdapter : type == TYPE_CROWD ? crowdAdapter : storyAdapter);
        // The server's search types: "1" projects, "2" crowds, "3" users.
        String serverType = type == TYPE_USER ? "3" : type == TYPE_CROWD ? "2" : "1";
        // This method only asks for page 1. Each adapter receives the rows with LoadType.REFRESH
        // and true.
        addRequest(MainHttp.searchCommon(1, keyword, serverType, new ResultCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse response) {
                if (type == TYPE_USER) {
                    userAdapter.setData(new ListHolder<UserBean>(response.getUser()), LoadType.REFRESH, true);
                } else if (type == TYPE_CROWD) {
                    crowdAdapter.setData(new ListHolder<CrowdBean>(response.getCrowd()), LoadType.REFRESH, true);
                } else {
                    storyAdapter.setData(new ListHolder<StoryBean>(response.getProject()), LoadType.REFRESH, true);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (!TextUtils.isEmpty(msg)) Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.normal_title_left_iv) {
            finish();
        } else if (id == R.id.search_tv) {
            search(searchEdit.getText().toString());
        }
    }
}
