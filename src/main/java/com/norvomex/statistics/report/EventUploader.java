/*
 * Uploads stored records in batches. flush starts a run only when none is active and the network
 * is available. uploadBatch picks a priority bound, reads one page of records at or below it and
 * hands them to the request service. Each successful batch updates the last report time, deletes
 * the sent rows and reads the next page with the same bound on the disk executor, until a page
 * comes back empty. The static uploading flag stays true for the whole chain and is cleared on an
 * empty page, a missing service or a failure.
 */
package com.norvomex.statistics.report;

import com.norvomex.statistics.StatisticsManager;
import com.norvomex.statistics.util.DeviceInfo;
import com.norvomex.statistics.cache.RecordBean;
import com.norvomex.statistics.request.StatisticsService;

import java.util.List;

/**
 * 负责上报
 */
public class EventUploader {
    /**
     * Static, so only one run exists at a time across all EventUploader objects; volatile for the
     * unlocked check in flush.
     */
    private static volatile boolean uploading;

    public void flush() {
        // Cheap check outside the lock; the repeated check inside it handles two callers that both
        // saw false.
        if (uploading) return;
        synchronized (EventUploader.class) {
            if (uploading) return;
            if (DeviceInfo.isNetworkAvailable(StatisticsManager.getInstance().getApplication()))
                uploadBatch(-1); // 网络可用才上报
        }
    }

    private void uploadBatch(int priority) {
        uploading = true;
        // The chosen priority is an inclusive upper bound. Example: on wifi, with isReportDue
        // false and fewer than getNumToReport records at 20 or below, only priorities 0 and 1
        // are sent.
        if (priority == -1) { // -1表示由sdk实时决定
            if (DeviceInfo.isWifi(StatisticsManager.getInstance().getApplication())) { // wifi环境
                priority = isReportDue()||hasEnoughRecords(20)?20 : 1;
            } else { // 非wifi环境
                // Off wifi: when a report is due the bound is 10. Otherwise it is 1 only if enough
                // records at priority 1 or below have built up, else just 0.
                if (isReportDue()) {
                    priority = 10;
                 } else if(!hasEnoughRecords(1)) {
                    priority = 0;
                } else priority=1;
            }
        }
        // Reads at most getPageSize records, all at or below the chosen priority.
        List<RecordBean> sendList = StatisticsManager.getInstance().getEventCache().getRecords(priority, StatisticsManager.getInstance().getConfigManager().getPageSize());
        // Later calls in the same chain reuse this bound, so the network and count rules are
        // evaluated only once per run.
        if (sendList.size() > 0) {
            sendBatch(sendList, priority);
        } else uploading = false; // 没有数据认为已经结束
    }
    private boolean isReportDue(){
       return StatisticsManager.getInstance().getConfigManager().isReportDue();
    }
    private boolean hasEnoughRecords(int priority) {
        long count = StatisticsManager.getInstance().getEventCache().countRecords(priority);
        long minLimit = StatisticsManager.getInstance().getConfigManager().getNumToReport();
        // Example: with getNumToReport returning 30 and 25 stored records at priority 20 or below,
        // hasEnoughRecords(20) is false.
        return count >= minLimit;
    }

    private void sendBatch(final List<RecordBean> sendList, final int priority) {
        // Without a service nothing can be sent; clearing the flag lets the next flush try again.
        StatisticsService service = StatisticsManager.getInstance().getRequestManager();
        if (service == null) {
            uploading = false;
            return;
        }
        service.uploadRecords(sendList, new StatisticsService.ReportCallback() {
            @Override
            public void onSuccess(final List<RecordBean> sentRecords) {
                // The success work runs on the disk executor because it touches the database.
                // Deleting before the next uploadBatch keeps getRecords, which always reads from
                // offset 0, from returning the same rows again.
                StatisticsManager.getInstance().getExecutors().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        StatisticsManager.getInstance().getConfigManager().updateLastReportTime();
                        StatisticsManager.getInstance().getEventCache().deleteRecords(sentRecords);
                        uploadBatch(priority);
                    }
                });
            }

            @Override
            public void onFailure(List<RecordBean> failedRecords) {
                // Failed records stay in the table and are read again from the start on a later
                // flush.
                uploading = false;
            }
        });
    }
}
