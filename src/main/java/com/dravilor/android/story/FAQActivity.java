/*
 * Lists the FAQ entries of a story and, for the story's owner or when the caller grants
 * management, lets them add, edit and delete entries. loadQuestions fetches the whole list and
 * replaces the adapter's data; it runs from initData, from onResume and from pull-to-refresh, so
 * entries changed in EditFAQActivity show up on return. Managers get an "add" button that opens
 * EditFAQActivity in create mode, and tapping an entry opens an action sheet that leads to
 * editing, or to a confirmation dialog followed by a delete request and a reload. The loading
 * dialog is shared by deleteQuestion and onDestroy.
 */
package com.dravilor.android.story;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.ActionSheet;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.ProjectQuestionBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FAQActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    @BindView(R.id.normal_title_left_iv)
    ImageView normalTitleLeftIv;
    @BindView(R.id.normal_title_center_tv)
    TextView normalTitleCenterTv;

    @BindView(R.id.stream_plv)
    ListView streamPlv;

    @BindView(R.id.loading)
    LinearLayout loading;

    @BindView(R.id.refresh_view)
    RefreshLayout refreshView;

    //添加常见问题
    @BindView(R.id.normal_title_right_tv)
    TextView normalTitleRightTv;

    /**
     * Holds the current list; refreshed in place each time loadQuestions succeeds.
     */
    private FaqAdapter adapter;

    private StoryBean story;
    private LoadingDialog loadingDialog;

    /**
     * Set from the intent; grants the same management rights as owning the story.
     */
    private boolean canManage = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simpe_list;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        AppUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        normalTitleCenterTv.setText("");
        refreshView.setBackgroundColor(Color.parseColor(""));

        story = (StoryBean)getIntent().getSerializableExtra("storybean");
        canManage = getIntent().getBooleanExtra("", false);

        View emptyView = LayoutInflater.from(FAQActivity.this).inflate(R.layout.view_empty_page, null);
        LinearLayout empty_root_ll = (LinearLayout) emptyView.findViewById(R.id.empty_root_ll);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) empty_root_ll.getLayoutParams();
        // The empty page fills the space left below the bars: e.g. a 1920px screen with a 60px
        // status bar, 120px navigation bar and 50dp = 150px at 3x density gives 1590px.
        layoutParams.height = screenHeight - AppUtils.getStatusBarHeight(FAQActivity.this) - AppUtils.getNavigationBarHeight(FAQActivity.this) - AppUtils.dip2px(FAQActivity.this, 50.0f);
        empty_root_ll.setLayoutParams(layoutParams);
        TextView story_empty_tips_tv = (TextView) emptyView.findViewById(R.id.story_empty_tips_tv);
        story_empty_tips_tv.setText(getResources().getString(R.string.empty_tips_text));

        View noMoreView= LayoutInflater.from(FAQActivity.this).inflate(R.layout.empty_text_view, null);
        TextView empty_text_tv = (TextView)noMoreView.findViewById(R.id.empty_text_tv);
        empty_text_tv.setText(getResources().getString(R.string.empty_text));

        // The adapter receives both placeholder views: the empty page and the "no more" footer
        // text.
        adapter = new FaqAdapter(FAQActivity.this, emptyView, noMoreView);
        streamPlv.setAdapter(adapter);

        // The full list arrives in one request, so paging to load more is turned off from the
        // start.
        refreshView.setNoMoreData(true);

        // Without a story there is no id to query, so the list stays unloaded.
        if (story != null) {
            loadQuestions();
        }

        String userId = UserSession.getUid();
        // Management is allowed when the logged-in user owns the story or canManage was passed;
        // only then does the add button appear.
        if ((null != story && null != userId && userId.equals(story.getUserId())) || canManage) {
            normalTitleRightTv.setText("添加常见问题");
            normalTitleRightTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen so additions, edits and deletions made in
        // EditFAQActivity are shown.
        if (story != null) {
            loadQuestions();
        }
    }

    @Override
    protected void initListeners() {
        normalTitleLeftIv.setOnClickListener(this);
        normalTitleRightTv.setOnClickListener(this);

        refreshView.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                if(story != null){
                    loadQuestions();
                }
            }
        });

        String userId = UserSession.getUid();
        // Same rule as the add button: only managers get item clicks and the edit and delete
        // sheet.
        if ((null != story && null != userId && userId.equals(story.getUserId())) || canManage) {
            streamPlv.setOnItemClickListener(this);
        }
    }

    public void loadQuestions(){

        addSubscription(MainHttp.getProjectQuestion2(story.getId(), new ResultCallback<ResultsResponse<ProjectQuestionBean>>() {

            @Override
            public void onSuccess(ResultsResponse<ProjectQuestionBean> response) {
                if("200".equals(response.getCode())){
                    List<ProjectQuestionBean> list = response.getResult();
                    ListHolder<ProjectQuestionBean> holder = new ListHolder<ProjectQuestionBean>(list);
                    // REFRESH replaces the old items; the loading view is hidden only on code
                    // "200", so a failed first load leaves it visible.
                    adapter.setData(holder, LoadType.REFRESH, true);
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, String msg){
                Toast.makeText(FAQActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish(){
                // Runs after success or error, so the pull-to-refresh spinner always stops.
                refreshView.finishRefresh();
            }
        }));
    }

    public void deleteQuestion(String questionId){
        // An older dialog is dismissed before the field is replaced so it cannot stay shown
        // without a reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            AppUtils.dismissDialog(loadingDialog);
        }
        loadingDialog = LoadingDialog.showLoading(FAQActivity.this, "");
        addSubscription(MainHttp.deleteProjectQuestion2(questionId, new ResultCallback<ResultResponse<String>>() {

            @Override
            public void onSuccess(ResultResponse<String> response) {
                if("200".equals(response.getCode())){
                    // A successful delete reloads the list from the server instead of removing the
                    // row locally.
                    loadQuestions();
                }
            }

            @Override
            public void onError(String code, String msg){
                Toast.makeText(FAQActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish(){
                AppUtils.dismissDialog(loadingDialog);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.normal_title_right_tv:
                // No question id is passed, so EditFAQActivity opens in create mode.
                Intent intent = new Intent(FAQActivity.this, EditFAQActivity.class);
                intent.putExtra("storybean", story);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // The null check skips positions the adapter has no item for.
        final ProjectQuestionBean question = adapter.getItem(position);
        if(question != null){
            ActionSheet.createBuilder(FAQActivity.this, getFragmentManager())
                    .setCancelButtonTitle("")
                    .setOtherButtonTitles(new String[]{"","",})
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.OnSheetActionListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onItemClick(ActionSheet actionSheet, int itemPosition) {
                            // Sheet button 0 edits and button 1 deletes, in the order given to
                            // setOtherButtonTitles.
                            if (itemPosition == 0) {
                                MobclickAgent.onEvent(FAQActivity.this, "project_3_1");
                                ProjectQuestionBean question = adapter.getItem(position);
                                Intent mIntent = new Intent(FAQActivity.this, EditFAQActivity.class);
                                mIntent.putExtra("storybean", story);
                                // The id goes under the same key EditFAQActivity reads questionId
                                // from, which puts that screen into edit mode with title and
                                // answer prefilled.
                                mIntent.putExtra("", question.getId());
                                mIntent.putExtra("question", question.getQuestionCotent());
                                mIntent.putExtra("answer", question.getAnswerCotent());
                                startActivity(mIntent);
                            } else if (itemPosition == 1) {
                                showDeleteDialog(question);
                            }
                        }
                    }).show();
        }
    }

    /**
     * 删除当前选择内容的对话框.
     */
    public void showDeleteDialog(final ProjectQuestionBean currentMeta) {
        View dialogView = LayoutInflater.from(FAQActivity.this).inflate(R.layout.dialog_simple_two_button, null);
        dialogView.findFocus();
        final Dialog dialog = new Dialog(FAQActivity.this, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        TextView dialog_title =(TextView) dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText("确定要删除此问题吗？\n删除后用户看不到此问题");
        // 20dp padding on every side, converted to pixels for the screen density.
        dialog_title.setPadding(AppUtils.dip2px(FAQActivity.this, 20.0f), AppUtils.dip2px(FAQActivity.this, 20.0f), AppUtils.dip2px(FAQActivity.this, 20.0f), AppUtils.dip2px(FAQActivity.this, 20.0f));

        TextView contentTv = (TextView) dialogView.findViewById(R.id.dialog_content);
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText(getResources().getString(R.string.dialog_notice));
        Button btn_left = (Button) dialogView.findViewById(R.id.dialog_left_button);
        btn_left.setText(R.string.change_trade_dialog_left);
        Button btn_right = (Button) dialogView.findViewById(R.id.dialog_right_button);
        btn_right.setText("");	/*
						 * 左侧按钮
						 */
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppUtils.dismissDialog(dialog);
            }
        });

                /*
                 * 右侧按钮
                 */
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.dismissDialog(dialog);

                // The dialog is dismissed before the request so the loading dialog shown by
                // deleteQuestion appears by itself.
                deleteQuestion(currentMeta.getId());
            }
        });

        dialog.show();
    }

}
