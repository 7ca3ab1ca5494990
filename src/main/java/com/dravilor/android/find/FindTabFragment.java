package com.dravilor.android.find;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dravilor.android.R;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.FindSubjectAndHotCityBean;
import com.dravilor.mobile.model.bean.FindSubjectBean;
import com.dravilor.mobile.refresh.LoadType;

/**
 * Discover tab: a search entry above the discover subjects, each subject with its horizontal
 * list of projects or users.
 */
public class FindTabFragment extends BFragment implements View.OnClickListener {

    private ListView listView;
    private SubjectListAdapter adapter;

    /**
     * Centre of target in the coordinates of container, for example to start a reveal animation
     * at a tapped view.
     */
    public static Point getViewCenter(View container, View target) {
        int[] containerLocation = new int[2];
        int[] targetLocation = new int[2];
        container.getLocationInWindow(containerLocation);
        target.getLocationInWindow(targetLocation);
        int x = targetLocation[0] - containerLocation[0] + target.getWidth() / 2;
        int y = targetLocation[1] - containerLocation[1] + target.getHeight() / 2;
        return new Point(x, y);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_tab;
    }

    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.find_subject_lv);
        adapter = new SubjectListAdapter((KaiApplication) getActivity().getApplication(), getActivity());
        adapter.setListView(listView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(R.id.search).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadSubjects();
    }

    private void loadSubjects() {
        addSubscription(MainHttp.getSearchDiscover2(new ResultCallback<FindSubjectAndHotCityBean<FindSubjectBean>>() {
            @Override
            public void onSuccess(FindSubjectAndHotCityBean<FindSubjectBean> response) {
                if (response != null && response.getResult() != null) {
                    adapter.setData(new ListHolder<FindSubjectBean>(response.getResult()), LoadType.REFRESH, true);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (!TextUtils.isEmpty(msg)) Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
    }
}
