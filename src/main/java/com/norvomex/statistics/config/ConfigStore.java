/*
 * Keeps the statistics upload settings (repeat interval, report count, page size and report URL)
 * in memory and in the "ksb_statistics_config" preferences, plus the time of the last report. The
 * constructor loads stored values with defaults, and saveConfig replaces both copies. The getters
 * read only the in-memory ConfigResultBean. isReportDue and updateLastReportTime decide when the
 * next upload may run.
 */
package com.norvomex.statistics.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.norvomex.statistics.StatisticsManager;

public class ConfigStore {
    private final String prefsName = "ksb_statistics_config";
    private final String repeatTimeKey = "repeatTime";
    private final String numToReportKey = "numToReport";
    private final String pageSizeKey = "pageSize";
    private final String reportUrlKey = "reportUrl";
    private final String lastTimeKey = "last_time";
    private Application application;
    private ConfigResultBean config;

    /**
     * Falls back to ConfigDefaults for each number and to defaultUrl for the report URL when
     * nothing is stored.
     */
    public ConfigStore(Application application, String defaultUrl) {
        this.application = application;
        config = new ConfigResultBean();
        SharedPreferences preferences = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        config.setRepeatTime(preferences.getLong(repeatTimeKey, ConfigDefaults.DEFAULT_REPEAT_TIME));
        config.setNumToReport(preferences.getLong(numToReportKey, ConfigDefaults.DEFAULT_NUM_TO_REPORT));
        config.setPageSize(preferences.getLong(pageSizeKey, ConfigDefaults.DEFAULT_PAGE_SIZE));
        config.setReportUrl(preferences.getString(reportUrlKey, defaultUrl));
    }

    public void saveConfig(ConfigResultBean configResultBean) {
        // A null result is ignored, so the previous settings stay in effect.
        if (configResultBean == null) return;
        config = configResultBean;
        SharedPreferences.Editor editor = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(repeatTimeKey, configResultBean.getRepeatTime());
        editor.putLong(numToReportKey, configResultBean.getNumToReport());
        editor.putLong(pageSizeKey, configResultBean.getPageSize());
        editor.putString(reportUrlKey, configResultBean.getReportUrl());
        // commit writes synchronously, so the values are stored when this returns; last_time is
        // left untouched.
        editor.commit();
    }

    public String getReportUrl() {
        return config.getReportUrl();
    }

    public long getRepeatTime() {
        return config.getRepeatTime();
    }

    public long getNumToReport() {
        return config.getNumToReport();
    }

    public long getPageSize() {
        return config.getPageSize();
    }

    public boolean isReportDue() {
        SharedPreferences sharedPreferences = StatisticsManager.getInstance().getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // -1 marks that no report time was ever stored, so the first check is always due.
        long lastRepeatTime = sharedPreferences.getLong(lastTimeKey, -1L);
        if (lastRepeatTime == -1L) {
            return true;
        }
        long now = System.currentTimeMillis();
        // The repeat time is in seconds and is read through StatisticsManager's config manager.
        // With the default 300 and a last report at 1,000,000 ms, a check at 1,250,000 ms gives
        // 250,000 < 300,000, so false.
        return now - lastRepeatTime >= StatisticsManager.getInstance().getConfigManager().getRepeatTime() * 1000;
    }

    public void updateLastReportTime() {
        SharedPreferences.Editor editor = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(lastTimeKey, System.currentTimeMillis());
        editor.commit();
    }

    private final class ConfigDefaults {
        public static final long DEFAULT_REPEAT_TIME = 300;
        public static final long DEFAULT_NUM_TO_REPORT = 10;
        public static final long DEFAULT_PAGE_SIZE = 10;
    }
}
