/*
 * Controls the recommendation panel inside a DialogFragment's view. On construction it reads the
 * project id from the fragment arguments, binds the header, cancel button and a horizontal
 * RecyclerView, and starts loading right away. The response fills the adapter and sets the title
 * according to whether any recommendations came back.
 */
package com.dravilor.android.story;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultsResponse;

import java.util.List;

public class RecommendDialog {
    private DialogFragment dialog;
    public View recommendRoot;
    private TextView titleTv;
    private View rootView;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    private View cancelIv;
    private String projectId;

    /**
     * The dialog must implement View.OnClickListener, since the cancel button's clicks are handed
     * to it by cast; otherwise the cast throws.
     */
    public RecommendDialog(DialogFragment dialog, View rootView) {
        this.dialog = dialog;
        this.rootView = rootView;
        Bundle bundle = this.dialog.getArguments();
        if (bundle != null) {
            projectId = bundle.getString("project_id");
        }
        recommendRoot = rootView.findViewById(R.id.recommand_root);
        titleTv = (TextView) rootView.findViewById(R.id.dialog_recommand_title_tv);
        cancelIv = rootView.findViewById(R.id.dialog_recommand_cancel_iv);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recommand_rv);
        cancelIv.setOnClickListener((View.OnClickListener) dialog);

        LinearLayoutManager layoutManager = new LinearLayoutManager(dialog.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
        loadRecommend();
    }


    /**
     * Without a project id no request is made and the panel keeps its layout defaults.
     */
    public void loadRecommend() {
        if (projectId == null) return;

        MainHttp.getRecommendProjectList(projectId,
                new ResultCallback<ResultsResponse<StoryBean>>() {
                    @Override
                    public void onSuccess(ResultsResponse<StoryBean> response) {
                        List<StoryBean> beans = response.getResult();
                        adapter.setBeans(beans);
                        // The count is read from the adapter, so a null result list is treated as
                        // empty: the list is hidden and only the short success title is shown.
                        if (adapter.getItemCount()==0) {
                            recyclerView.setVisibility(View.GONE);
                            titleTv.setText("你已预约成功");
                        } else {
                            titleTv.setText("预约成功，看看小开推荐的优秀项目吧");
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String status, String message) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
