/*
 * Room database holding the ksbrecord and ksbconfig tables at schema version 1, exposed as one
 * process-wide instance whose DAO serves every repository call.
 */
package com.norvomex.statistics.cache;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.norvomex.statistics.StatisticsManager;

@Database(entities = {RecordBean.class, ConfigBean.class}, version = 1, exportSchema = false)
public abstract class StatisticsDataBase extends RoomDatabase {
    private static volatile StatisticsDataBase instance;

    // Double-checked locking on the volatile field: the first caller builds the database file
    // statisticsksb from StatisticsManager's Application, and later callers skip the lock.
    // StatisticsManager must already hold an Application when this first runs.
    public static StatisticsDataBase getInstance() {
        if (instance == null) {
            synchronized (StatisticsDataBase.class) {
                if (instance == null)
                    instance = Room.databaseBuilder(StatisticsManager.getInstance().getApplication(), StatisticsDataBase.class, "statisticsksb").addMigrations().build();
            }
        }
        return instance;
    }

    public abstract StatisticsDao statisticsDao();
}
