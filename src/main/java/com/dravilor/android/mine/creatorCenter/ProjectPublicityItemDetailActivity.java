/*
 * Shows one disclosure in detail and lets the user download and open its attachments. Setup runs
 * through initViews, then initData, which registers for EventBus, reads the disclosure id from the
 * intent and calls loadDetail. Its response fills the header views and, when there are
 * attachments, the attachment list. Tapping an attachment starts a download and records its task
 * in downloadItems; DownloadTask events posted later are matched to those tasks by key to drive a
 * progress dialog, open the finished file or report failure. onDestroy releases the dialog and the
 * EventBus registration.
 */
package com.dravilor.android.mine.creatorCenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.media.DownloadTask;
import com.dravilor.common.media.FileOpener;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.ListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.AttachmentListBean;
import com.dravilor.mobile.model.bean.ProjectPublicityDetailBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.widget.AdapterScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/dravilor/ProjectPublicityItemDetailActivity")
public class ProjectPublicityItemDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{

    private TextView titleView;
    private ImageView backView;
    private TextView publicityTitle;
    private TextView publicityTime;
    private SimpleDraweeView creatorHeader;
    private TextView creatorName;
    private TextView supportItem;
    private TextView contentView;
    private LinearLayout attachmentsLayout;
    private AdapterScrollListView attachmentsList;

    /**
     * Holds the loaded attachments; onItemClick reads rows back from it by position.
     */
    private AttachmentAdapter attachmentAdapter;
    /**
     * Null until loadDetail succeeds with a non-null result.
     */
    private ProjectPublicityDetailBean detailBean;

    @Autowired
    String disclosureItemId;


    /**
     * Holds at most one task per key, so incoming download events can be matched to a tapped
     * attachment (see onItemClick).
     */
    private List<DownloadTask> downloadItems;
    /**
     * Shared across download events so progress updates reuse one dialog; dismissed on completion,
     * on failure and in onDestroy.
     */
    private ProgressDialog progressDialog;

    /**
     * When the stack holds no previous activity, the id goes to Navigator's push-notice route and
     * this instance finishes. finish only schedules the close, so the rest of initViews and
     * initData still runs.
     */
    private void redirectIfNoPreviousActivity(){
        Intent intent = getIntent();
        if(intent != null){
            if(ActivityStack.getPreviousActivity() == null){
                Navigator.openPushNoticeWithParam("ProjectPublicityItemDetailActivity",
                        intent.getStringExtra("disclosureItemId"));
                finish();
            }
        }
    }

    @Override
    protected void initViews() {
        redirectIfNoPreviousActivity();
        titleView=(TextView)findViewById(R.id.normal_title_center_tv);
        backView=(ImageView)findViewById(R.id.normal_title_left_iv);
        publicityTitle=(TextView)findViewById(R.id.publicity_detail_title);
        publicityTime=(TextView)findViewById(R.id.publicity_detail_time);
        creatorHeader=(SimpleDraweeView)findViewById(R.id.publicity_detail_header_creator_iv);
        creatorName=(TextView)findViewById(R.id.publicity_detail_creator_name);
        supportItem=(TextView)findViewById(R.id.publicity_detail_support_item);
        contentView=(TextView)findViewById(R.id.publicity_detail_content);
        attachmentsLayout=(LinearLayout)findViewById(R.id.publicity_detail_listview_ll);
        // Hidden until a response with at least one attachment arrives.
        attachmentsLayout.setVisibility(View.GONE);
        attachmentsList=(AdapterScrollListView)findViewById(R.id.attachments_list_lv);
    }


    @Override
    protected void initData(Bundle b) {
        // Registered before any download can start, so events for a tapped attachment are not
        // missed; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        disclosureItemId = getIntent().getStringExtra("disclosureItemId");
        attachmentAdapter = new AttachmentAdapter(this);
        downloadItems = new ArrayList<>();
        // attachmentsList comes from initViews, so this step depends on initViews having run
        // first.
        attachmentsList.setAdapter(attachmentAdapter);
        titleView.setText("共建公告");
        loadDetail(disclosureItemId);
    }


    @Override
    protected void onDestroy() {
        // Dismissed before teardown, so a dialog open mid-download is not left attached to a
        // destroyed window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(DownloadTask downloadTask) {
        // Only entries whose key matches reach the switch, so events for downloads not started
        // here are ignored.
        if (downloadTask == null) return;
        for (DownloadTask task : downloadItems) {
            if (task.key.equals(downloadTask.key)) {
                switch (downloadTask.status) {
                    case 1:
                        //下载中
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            progressDialog = ProgressDialog.show(this, "正在下载文件", "请稍等", true);
                            progressDialog.show();
                        }
                        // The currentBytes check keeps the percentage from dividing by zero before
                        // any bytes arrive.
                        if (progressDialog != null && downloadTask.currentBytes > 0L) {
                            progressDialog.setMessage("已经下载 " + downloadTask.totalBytes * 100L / downloadTask.currentBytes + "%");
                        }
                        break;
                    case 3:
                        //下载完毕
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(this, "文件已保存到SD卡中demoapp文件夹", Toast.LENGTH_LONG).show();
                        try {
                            // The file is opened with the path and extension of the tracked task,
                            // which shares the event's key.
                            Intent pdfIntent = FileOpener.getOpenIntent(task.filePath, task.extension);
                            if (pdfIntent != null)
                                startActivity(pdfIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        //下载失败
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(this, "文件下载失败", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    public void loadDetail(String disclosureId){
        // The request goes through addRequest, and the callback writes straight into the views.
        addRequest(MainHttp.getDisclosure2(disclosureId, new ResultCallback<ResultResponse<ProjectPublicityDetailBean>>() {
            @Override
            public void onSuccess(ResultResponse<ProjectPublicityDetailBean> response) {
                detailBean = response.getResult();
                // A missing result leaves every view as laid out and the attachment section
                // hidden.
                if(detailBean == null) return;

                ImageLoader2.displayImageWithOptions(detailBean.getHeader(), creatorHeader, R.drawable.loading, null, true, 1000);
                creatorName.setText(detailBean.getUserName());
                publicityTime.setText(detailBean.getCreateTime());
                publicityTitle.setText(detailBean.getTitle());
                supportItem.setText("档位名："+detailBean.getProjectItemName());
                contentView.setText(detailBean.getContent());
                // Attachments show only for a non-null, non-empty list; two entries, for example,
                // make the section visible and load both rows through setData in REFRESH mode.
                if (detailBean.getAttachmentList() == null || detailBean.getAttachmentList().size() <= 0) {
                    attachmentsLayout.setVisibility(View.GONE);
                }
                else {
                    attachmentsLayout.setVisibility(View.VISIBLE);
                    ListHolder<AttachmentListBean> listHolder = new ListHolder<>(detailBean.getAttachmentList());
                    attachmentAdapter.setData(listHolder, LoadType.REFRESH, true);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // The server message is shown as given and nothing is retried.
                Toast.makeText(ProjectPublicityItemDetailActivity.this,message,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_publicity_detail;
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
        // The back arrow is the only view given this activity as click listener, which is why
        // onClick just finishes.
        attachmentsList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AttachmentListBean attachment = attachmentAdapter.getItem(position);
        if(attachment == null) return;
        // The download uses the tapped row's path, type and name; a null task leaves nothing to
        // track.
        DownloadTask task = AttachmentDownloader.INSTANCE.download(attachment.getPath(), attachment.getType(), attachment.getName());
        if (task == null) return;
        // Status 3 is the same finished value the event switch handles, so an already downloaded
        // file opens at once; if starting a viewer throws, the saved-file toast is shown instead.
        if (task.status == 3) {
            try {
                Intent pdfIntent = FileOpener.getOpenIntent(task.filePath, task.extension);
                if (pdfIntent != null)
                    startActivity(pdfIntent);
            } catch (Exception e) {
                Toast.makeText(this, "文件已保存到SD卡中demoapp文件夹", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        // Any earlier task with the same key is replaced, so later events match the newest task's
        // path. The break leaves the for-each right after the removal, which avoids a
        // ConcurrentModificationException.
        for (DownloadTask d : downloadItems) {
            if (d.key.equals(task.key)) {
                downloadItems.remove(d);
                break;
            }
        }

        downloadItems.add(task);
    }
}
