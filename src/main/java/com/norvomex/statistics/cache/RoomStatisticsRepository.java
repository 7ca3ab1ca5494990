/*
 * Implements StatisticsRepository by forwarding each call to the DAO of the shared
 * StatisticsDataBase instance, fetched afresh on every call. Write methods return early on null
 * input, and the list forms of saveRecords and deleteRecords also skip empty lists, so the DAO
 * never sees those. Read results are passed through unchanged.
 */
package com.norvomex.statistics.cache;

import java.util.List;

public class RoomStatisticsRepository implements StatisticsRepository {

    @Override
    public int getPriority(int eventId) {
        ConfigBean config = StatisticsDataBase.getInstance().statisticsDao().getConfig(eventId);
        // A missing config row comes back from the DAO as null and is reported as NO_PRIORITY
        // (-1), which EventDispatcher treats as "use the caller's default priority".
        return config == null ? NO_PRIORITY : config.priority;
    }


    @Override
    public void saveConfigs(ConfigBean... config) {
        if (config == null) return;
        StatisticsDataBase.getInstance().statisticsDao().insertConfigs(config);
    }

    @Override
    public void saveConfigs(List<ConfigBean> config) {
        if (config == null) return;
        StatisticsDataBase.getInstance().statisticsDao().insertConfigs(config);
    }

    @Override
    public void clearConfigs() {
        StatisticsDataBase.getInstance().statisticsDao().deleteAllConfigs();
    }

    @Override
    public void saveRecords(List<RecordBean> events) {
        if (events == null || events.size() == 0) return;
        StatisticsDataBase.getInstance().statisticsDao().insertRecords(events);
    }

    @Override
    public void saveRecords(RecordBean... event) {
        if (event == null) return;
        StatisticsDataBase.getInstance().statisticsDao().insertRecords(event);
    }
    @Override
    public void saveRecords2(RecordBean... event) {
        if (event == null) return;
        StatisticsDataBase.getInstance().statisticsDao().insertRecords(event);
    }

    @Override
    public void deleteRecords(List<RecordBean> records) {
        if (records == null || records.size() == 0) return;
        StatisticsDataBase.getInstance().statisticsDao().deleteRecords(records);
    }

    @Override
    public List<RecordBean> getAllRecords() {
        return StatisticsDataBase.getInstance().statisticsDao().getAllRecords();
    }

    @Override
    public List<RecordBean> getRecords(int priority, long count) {
        // Returns up to count records whose priority is at or below the given value, in the order
        // SQLite yields them, since the query has no ORDER BY.
        return StatisticsDataBase.getInstance().statisticsDao().getRecords(priority, count);
    }

    @Override
    public int countRecords(int priority) {
        // Uses the same filter as getRecords, so the count matches what repeated getRecords calls
        // could return.
        return StatisticsDataBase.getInstance().statisticsDao().countRecords(priority);
    }
}
