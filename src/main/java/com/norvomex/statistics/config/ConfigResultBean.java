/*
 * Carries one statistics config result: the list of changed event configs and four values set one
 * by one, a repeat time, a number to report, a page size and a report URL. Beyond the plain
 * getters and setters there is no logic.
 */
package com.norvomex.statistics.config;

import java.util.List;
import com.norvomex.statistics.cache.ConfigBean;
public class ConfigResultBean {

    private List<ConfigBean> changedEvent;

    public List<ConfigBean> getChangedEvent() {
        return changedEvent;
    }
    private long repeatTime;

    public long getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(long repeatTime) {
        this.repeatTime = repeatTime;
    }
    private long numToReport;

    public long getNumToReport() {
        return numToReport;
    }

    public void setNumToReport(long numToReport) {
        this.numToReport = numToReport;
    }
    private long pageSize;

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
    private String reportUrl;

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
