/*
 * Room entity for one row of table ksbconfig: an event id, which is the primary key, and the
 * priority configured for that event.
 */
package com.norvomex.statistics.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "ksbconfig")
public class ConfigBean {
    @PrimaryKey
    public int eventId;

    @ColumnInfo(name = "priority")
    public int priority;
}
