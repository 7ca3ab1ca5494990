/*
 * Turns a reported event into a stored record, then attempts an upload. dispatch moves the work to
 * the disk executor, where buildRecord resolves the priority, drops discarded events, builds a
 * content string of "&key=value" pairs and saves it through the repository. EventUploader.flush
 * follows on the same task. Priorities read from the repository are kept in a per-instance map for
 * the life of the object.
 */
package com.norvomex.statistics.report;

import android.app.Application;
import android.support.annotation.IntRange;
import android.text.TextUtils;

import com.norvomex.statistics.StatisticsManager;
import com.norvomex.statistics.util.DeviceInfo;
import com.norvomex.statistics.cache.RecordBean;
import com.norvomex.statistics.cache.StatisticsRepository;
import com.dravilor.android.basic.global.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 通过事件id在配置表里面找到上报优先级，生成事件记录并保存
 */

class EventDispatcher {
    /**
     * Eagerly created single instance, so priorityCache is shared by every dispatch.
     */
    private static EventDispatcher instance = new EventDispatcher();
    /**
     * Maps an event id to the priority the repository returned, including NO_PRIORITY for events
     * with no config. It is filled lazily and entries stay for the life of this object, so a
     * config saved after an event's first lookup does not change that event's priority.
     */
    private HashMap<Integer, Integer> priorityCache;

    static EventDispatcher getInstance() {
        return instance;
    }

    void dispatch(final int eventId, final int priority, final Map<String, ?> params, @IntRange(from = EventReporter.TYPE_START, to = EventReporter.TYPE_EVENT) final int eventType) {
        // Only failures to submit the task are caught here; exceptions inside run are thrown on
        // the executor thread.
        try {
            StatisticsManager.getInstance().getExecutors().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // The record is saved before flush, so the new record can be part of the batch
                    // the uploader reads.
                    buildRecord(eventId, priority, params, eventType);
                    new EventUploader().flush();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildRecord(int eventId, int defaultPriority, Map<String, ?> params, @IntRange(from = EventReporter.TYPE_START, to = EventReporter.TYPE_EVENT) int eventType) {
        // 配置表中的优先级优先于传入的默认优先级
        int priority = getPriority(eventId);
        if (priority == StatisticsRepository.NO_PRIORITY) {
            priority = defaultPriority;
        }
        // Example: the config says 100, or there is no config and the caller passed 100, so
        // nothing is stored; flush still runs afterwards.
        if (priority == EventReporter.PRIORITY_DISCARD) return;
        StringBuilder builder = new StringBuilder();
        // Every pair starts with "&" because appendParam prefixes it, so the content begins
        // "&uuid=...&event_id=...".
        appendParam(builder, "uuid", UUID.randomUUID());
        appendParam(builder, "event_id", eventId);
        appendParam(builder, "event_type", eventType);
        appendParam(builder, "device_id", Config.getDeviceId());
        appendParam(builder, "session_id", StatisticsManager.getInstance().getSessionId());
        appendParam(builder, "uid", StatisticsManager.getInstance().getUid());
        // One timestamp feeds date, time and ts so the three fields agree.
        long ts = System.currentTimeMillis();
        appendParam(builder, "date", DeviceInfo.formatTime(ts, "yyyy-MM-dd"));
        appendParam(builder, "time", DeviceInfo.formatTime(ts, "HH:mm:ss"));
        appendParam(builder, "ts", ts);
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // Only %, & and = are escaped, with % first so the %26 and %3D produced later are
                // not escaped again; for example, "a=b&c" becomes "a%3Db%26c". Keys are appended
                // unescaped.
                if (value != null) { // encode参数
                    String textContent = value.toString();
                    if (!TextUtils.isEmpty(textContent)) {
                        value = textContent.replaceAll("%", "%25")
                                .replaceAll("&", "%26")
                                .replaceAll("=", "%3D");
                    }
                }
                appendParam(builder, key, value);
            }
        }
        // Start events also carry app, device and network details; ordinary events carry only the
        // common fields and params.
        if (eventType == EventReporter.TYPE_START) {
            Application application = StatisticsManager.getInstance().getApplication();
            appendParam(builder, "app_name", DeviceInfo.getAppName(application));
            appendParam(builder, "app_vers", DeviceInfo.getAppVersion(application));
            // -1 means no source type is set, so the channel field is left out.
            if (StatisticsManager.getInstance().getSourceType() != -1) {
                appendParam(builder, "channel", StatisticsManager.getInstance().getSourceType());
            }
            appendParam(builder, "ip", DeviceInfo.getIpAddress());
            appendParam(builder, "lat", StatisticsManager.getInstance().getLatitude());
            appendParam(builder, "lng", StatisticsManager.getInstance().getLongitude());
            appendParam(builder, "mobile", DeviceInfo.getMobile());
            appendParam(builder, "carrier", DeviceInfo.getCarrier(application));
            appendParam(builder, "network", DeviceInfo.getNetworkType(application));
            appendParam(builder, "screen-h", DeviceInfo.getScreenHeight(application));
            appendParam(builder, "screen-w", DeviceInfo.getScreenWidth(application));
            appendParam(builder, "os", "android");
            appendParam(builder, "os_ver", DeviceInfo.getOsVersion());
            appendParam(builder, "appType", Config.getAppType());
        }
        // content holds the whole encoded string; id stays 0 so the insert assigns a new one.
        List<RecordBean> record = new ArrayList<>();
        RecordBean recordBean = new RecordBean();
        recordBean.content = builder.toString();
        recordBean.priority = priority;
        record.add(recordBean);
        saveRecords(record);
    }

    private void appendParam(StringBuilder builder, String key, Object value) {
        // Null values and empty keys are skipped entirely, so an absent field leaves no "&key=" in
        // the content.
        if (TextUtils.isEmpty(key) || value == null) return;
        builder.append("&").append(key).append("=").append(value);
    }

    private int getPriority(int eventId) {
        // A cache hit returns without a database read; cached NO_PRIORITY entries are hits too,
        // because -1 is a non-null Integer.
        if (priorityCache != null) {
            Integer priority = priorityCache.get(eventId);
            if (priority != null) return priority;
        }
        StatisticsRepository repository = StatisticsManager.getInstance().getEventCache();
        // With no repository the result is NO_PRIORITY and nothing is cached, so a later lookup
        // tries the repository again.
        if (repository != null) {
            int priority = repository.getPriority(eventId);
            if (priorityCache == null)
                priorityCache = new HashMap<>();
            priorityCache.put(eventId, priority);
            return priority;
        }
        return StatisticsRepository.NO_PRIORITY;
    }

    private void saveRecords(List<RecordBean> records) {
        // Records are dropped silently when no repository is set.
        if (StatisticsManager.getInstance().getEventCache() != null) {
            StatisticsManager.getInstance().getEventCache().saveRecords(records);
        }
    }

}
