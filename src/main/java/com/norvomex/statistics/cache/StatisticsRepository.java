/*
 * Storage contract used by the reporting side. Records are queued with a priority, read and
 * counted by an upper priority bound, and deleted once sent. Configs map event ids to priorities
 * that override the caller's default.
 */
package com.norvomex.statistics.cache;

import java.util.List;

public interface StatisticsRepository {
    /**
     * 配置表中没有对应优先级
     */
    public static final int NO_PRIORITY = -1;

    /**
     * 保存事件
     */
    public void saveRecords(RecordBean... events);
    public void saveRecords2(RecordBean... events);
    void saveRecords(List<RecordBean> events);
    /**
     * 获取所有事件
     */
    public List<RecordBean> getAllRecords();
    /**
     * Returns at most count records with priority at or below the given value; lower numbers are
     * more urgent, with 0 the highest.
     */
    public List<RecordBean> getRecords(int priority, long count);
    public int countRecords(int priority);
    void deleteRecords(List<RecordBean> records);
    /**
     * 后台配置优先级
     */
    public void saveConfigs(List<ConfigBean> config);
    public void saveConfigs(ConfigBean... config);
    /**
     * 清除之前所有配置
     */
    public void clearConfigs();

    /**
     * 根据事件id获取对应的优先级
     */
    public int getPriority(int eventId);

}
