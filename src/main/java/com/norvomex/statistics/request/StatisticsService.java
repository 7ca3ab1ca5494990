/*
 * Contract for loading the statistics config and uploading cached records, with results delivered
 * through callbacks.
 */
package com.norvomex.statistics.request;

import com.norvomex.statistics.cache.RecordBean;
import com.norvomex.statistics.config.ConfigResultBean;

import java.util.List;

public interface StatisticsService {

    void fetchConfig(ConfigCallback callback);

    void uploadRecords(List<RecordBean> recordBeans, ReportCallback callback);

    interface ConfigCallback {
        void onConfigLoaded(ConfigResultBean config);
    }

    /**
     * In StatisticsServiceImpl, both methods receive the whole list passed to uploadRecords.
     */
    interface ReportCallback {
        void onSuccess(List<RecordBean> reportedRecords);

        void onFailure(List<RecordBean> failedRecords);
    }
}
