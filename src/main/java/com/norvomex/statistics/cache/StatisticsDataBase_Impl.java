/*
 * Concrete StatisticsDataBase. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops and validates the two tables, and statisticsDao lazily creates one StatisticsDaoImpl bound
 * to this database. The invalidation tracker watches both tables. clearAllTables empties them in
 * one transaction, then checkpoints and vacuums the file.
 */
package com.norvomex.statistics.cache;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class StatisticsDataBase_Impl extends StatisticsDataBase {
  /**
   * Volatile so that the unlocked first read in statisticsDao sees a fully built DAO.
   */
  private volatile StatisticsDao _statisticsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) carries schema version 1, matching the @Database version. RoomOpenHelper checks
    // the identity hash stored in room_master_table against the hash strings passed after this
    // delegate.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT NOT NULL, which lets the insert's nullif(?, 0) assign new ids;
        // content is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ksbrecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT, `priority` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ksbconfig` (`eventId` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
        // room_master_table keeps the schema identity hash in a single row with id 42; INSERT OR
        // REPLACE keeps it to that one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5a60d75a7fcdf0410411df61f842af42\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ksbrecord`");
        _db.execSQL("DROP TABLE IF EXISTS `ksbconfig`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the builder and may be null, so it is checked
        // before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection on the RoomDatabase and starts invalidation tracking before
        // any registered callback sees the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table (column name, type, not-null, primary key
        // position) and compares it with what TableInfo.read finds on disk. Any difference throws
        // IllegalStateException, so a migration that leaves a table in another shape fails when
        // the database opens rather than later at query time.
        final HashMap<String, TableInfo.Column> _columnsKsbrecord = new HashMap<String, TableInfo.Column>(3);
        _columnsKsbrecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsKsbrecord.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsKsbrecord.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKsbrecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKsbrecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKsbrecord = new TableInfo("ksbrecord", _columnsKsbrecord, _foreignKeysKsbrecord, _indicesKsbrecord);
        final TableInfo _existingKsbrecord = TableInfo.read(_db, "ksbrecord");
        if (! _infoKsbrecord.equals(_existingKsbrecord)) {
          throw new IllegalStateException("Migration didn't properly handle ksbrecord(com.norvomex.statistics.cache.RecordBean).\n"
                  + " Expected:\n" + _infoKsbrecord + "\n"
                  + " Found:\n" + _existingKsbrecord);
        }
        final HashMap<String, TableInfo.Column> _columnsKsbconfig = new HashMap<String, TableInfo.Column>(2);
        _columnsKsbconfig.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 1));
        _columnsKsbconfig.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKsbconfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKsbconfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKsbconfig = new TableInfo("ksbconfig", _columnsKsbconfig, _foreignKeysKsbconfig, _indicesKsbconfig);
        final TableInfo _existingKsbconfig = TableInfo.read(_db, "ksbconfig");
        if (! _infoKsbconfig.equals(_existingKsbconfig)) {
          throw new IllegalStateException("Migration didn't properly handle ksbconfig(com.norvomex.statistics.cache.ConfigBean).\n"
                  + " Expected:\n" + _infoKsbconfig + "\n"
                  + " Found:\n" + _existingKsbconfig);
        }
      }
    }, "5a60d75a7fcdf0410411df61f842af42", "e2f4f7eeded89c0788b1f2e25ea3ad1b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _db = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _db;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both table names are registered so that writes to either table notify observers.
    return new InvalidationTracker(this, "ksbrecord","ksbconfig");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, since the deletes, checkpoint and VACUUM are blocking
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ksbrecord`");
      _db.execSQL("DELETE FROM `ksbconfig`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction so the deletions are flushed from the write-ahead
      // log. VACUUM is issued only when no outer transaction is still open, because SQLite refuses
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StatisticsDao statisticsDao() {
    // Fast path without locking; the synchronized block rechecks, so concurrent first calls still
    // create only one DAO.
    if (_statisticsDao != null) {
      return _statisticsDao;
    } else {
      synchronized(this) {
        if(_statisticsDao == null) {
          _statisticsDao = new StatisticsDaoImpl(this);
        }
        return _statisticsDao;
      }
    }
  }
}
