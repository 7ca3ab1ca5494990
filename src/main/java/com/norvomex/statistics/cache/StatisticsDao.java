/*
 * Declares the Room queries over ksbrecord and ksbconfig that StatisticsDaoImpl implements. Every
 * insert uses REPLACE, so a row whose primary key already exists is overwritten rather than
 * rejected. Record reads and counts filter by priority at or below a bound.
 */
package com.norvomex.statistics.cache;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface StatisticsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertRecords(RecordBean... records);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecords(List<RecordBean> records);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertConfigs(ConfigBean... configs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertConfigs(List<ConfigBean> configs);

    @Delete
    void deleteRecords(List<RecordBean> events);

    @Delete
    void deleteRecords(RecordBean... events);

    @Query("SELECT * FROM ksbrecord")
    public List<RecordBean> getAllRecords();
    /**
     * The offset is fixed at 0, so repeated calls see the same first rows until those rows are
     * deleted; the uploader deletes each sent batch before asking again.
     */
    @Query("SELECT * FROM ksbrecord WHERE priority<=:priority limit :count offset 0")
    public List<RecordBean> getRecords(int priority, long count);

    @Query("SELECT count(*) FROM ksbrecord WHERE priority<=:priority")
    public int countRecords(int priority);

    @Query("SELECT * FROM ksbconfig WHERE eventId=:eventid")
    public ConfigBean getConfig(int eventid);

    @Query("delete from ksbconfig")
    public void deleteAllConfigs();
}
