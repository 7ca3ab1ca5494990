/*
 * Room entity for one stored event in table ksbrecord: the encoded content string plus the
 * priority that decides which upload batches include it.
 */
package com.norvomex.statistics.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "ksbrecord")
public class RecordBean {
    /**
     * Left at 0 on new records; the insert statement turns 0 into NULL so SQLite assigns the next
     * id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "content")
    public String content;

    @ColumnInfo(name = "priority")
    public int priority;
}
