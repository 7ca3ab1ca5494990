/*
 * Implements StatisticsDao against a RoomDatabase. The constructor builds reusable insert, delete
 * and delete-all statement helpers, and each write method runs its helper inside a begin,
 * setTransactionSuccessful, endTransaction block, so a batch is committed as a whole or not at
 * all. Read methods acquire a RoomSQLiteQuery, bind arguments by 1-based index and map each cursor
 * row into a new bean by column index. They close the cursor and release the query in finally
 * blocks, so neither leaks when mapping throws.
 */
package com.norvomex.statistics.cache;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDaoImpl implements StatisticsDao {
  /**
   * Database that owns every statement and transaction used here; all the adapters below are bound
   * to it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecordBean> __insertionAdapterOfRecordBean;

  private final EntityInsertionAdapter<ConfigBean> __insertionAdapterOfConfigBean;

  private final EntityDeletionOrUpdateAdapter<RecordBean> __deletionAdapterOfRecordBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllConfigs;

  public StatisticsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordBean = new EntityInsertionAdapter<RecordBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved RecordBean (id 0) gets a fresh
        // autoincrement id, while a nonzero id replaces the existing row with that id.
        return "INSERT OR REPLACE INTO `ksbrecord`(`id`,`content`,`priority`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordBean value) {
        stmt.bindLong(1, value.id);
        // content is nullable in the schema, so a null string is bound as SQL NULL rather than
        // passed to bindString.
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
        stmt.bindLong(3, value.priority);
      }
    };
    this.__insertionAdapterOfConfigBean = new EntityInsertionAdapter<ConfigBean>(__db) {
      @Override
      public String createQuery() {
        // eventId is the primary key, so OR REPLACE makes saving a config for a known event
        // overwrite its priority.
        return "INSERT OR REPLACE INTO `ksbconfig`(`eventId`,`priority`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigBean value) {
        stmt.bindLong(1, value.eventId);
        stmt.bindLong(2, value.priority);
      }
    };
    this.__deletionAdapterOfRecordBean = new EntityDeletionOrUpdateAdapter<RecordBean>(__db) {
      @Override
      public String createQuery() {
        // Deletes match on id only; the content and priority of the passed bean are ignored, so
        // beans read back by getRecords delete exactly their own rows.
        return "DELETE FROM `ksbrecord` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordBean value) {
        stmt.bindLong(1, value.id);
      }
    };
    // One shared statement reused by every deleteAllConfigs call; each acquire must be paired with
    // a release.
    this.__preparedStmtOfDeleteAllConfigs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ksbconfig";
        return _query;
      }
    };
  }

  @Override
  public void insertRecords(RecordBean... records) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the whole
    // batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordBean.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecords(List<RecordBean> records) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordBean.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertConfigs(ConfigBean... configs) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigBean.insert(configs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertConfigs(List<ConfigBean> configs) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigBean.insert(configs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecords(RecordBean... records) {
    __db.beginTransaction();
    try {
      // handleMultiple binds each bean's id and runs the delete once per bean, all within this one
      // transaction.
      __deletionAdapterOfRecordBean.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecords(List<RecordBean> events) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecordBean.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllConfigs() {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back to the shared helper even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConfigs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllConfigs.release(_stmt);
    }
  }

  @Override
  public List<RecordBean> getAllRecords() {
    final String _sql = "SELECT * FROM ksbrecord";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      // getCount sizes the list up front; an empty table yields an empty list, never null.
      final List<RecordBean> _result = new ArrayList<RecordBean>(_cursor.getCount());
      // Column indexes are looked up by name once above, so each row is read by index only.
      while(_cursor.moveToNext()) {
        final RecordBean _item;
        _item = new RecordBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordBean> getRecords(int priority, long count) {
    final String _sql = "SELECT * FROM ksbrecord WHERE priority<=? limit ? offset 0";
    // The 2 is the number of placeholders; priority binds at 1 and count at 2, in the order they
    // appear in the SQL. Example: priority 1 and count 50 return at most 50 rows whose priority is
    // 0 or 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, priority);
    _argIndex = 2;
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final List<RecordBean> _result = new ArrayList<RecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecordBean _item;
        _item = new RecordBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countRecords(int priority) {
    final String _sql = "SELECT count(*) FROM ksbrecord WHERE priority<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, priority);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields one row; the else branch covers only an empty cursor and falls back to 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConfigBean getConfig(int eventid) {
    final String _sql = "SELECT * FROM ksbconfig WHERE eventId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final ConfigBean _result;
      // eventId is the primary key, so at most one row matches; no row gives null, which the
      // repository maps to NO_PRIORITY.
      if(_cursor.moveToFirst()) {
        _result = new ConfigBean();
        _result.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _result.priority = _cursor.getInt(_cursorIndexOfPriority);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
