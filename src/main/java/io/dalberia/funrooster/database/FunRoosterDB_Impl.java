/*
 * Builds and opens the SQLite database behind FunRoosterDB, with three tables: alarm, user and
 * Challenge. createOpenHelper wraps a RoomOpenHelper delegate that creates the tables on first
 * open and drops them for a destructive migration. After a migration, the delegate checks each
 * table's real shape against the expected columns and fails at once on any mismatch. The same
 * three table names also feed the invalidation tracker and clearAllTables, so adding a table means
 * updating each of these places together. The DAO is created lazily once and then shared.
 */
package io.dalberia.funrooster.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class FunRoosterDB_Impl extends FunRoosterDB {
  /**
   * Volatile, so the unsynchronized first read in funRoosterDao sees a fully published instance
   * written by another thread.
   */
  private volatile FunRoosterDao _funRoosterDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 11 given to the delegate is the schema version. The two hash strings after the delegate
    // let RoomOpenHelper detect an on-disk schema that differs from this one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and nullability here must match validateMigration exactly, or a
        // migrated database is rejected with IllegalStateException when it opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `label` TEXT, `mon` INTEGER NOT NULL, `tues` INTEGER NOT NULL, `wed` INTEGER NOT NULL, `thurs` INTEGER NOT NULL, `fri` INTEGER NOT NULL, `sat` INTEGER NOT NULL, `sun` INTEGER NOT NULL, `is_enabled` INTEGER NOT NULL, `isVibrate` INTEGER NOT NULL, `isSnoozed` INTEGER NOT NULL, `ringTone` TEXT, `snoozingUntilMillis` INTEGER NOT NULL, `ignoreUpcomingRingTime` INTEGER NOT NULL, `snoozeCount` INTEGER NOT NULL, `alarmType` INTEGER NOT NULL, `hideChallengeAlarm` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userName` TEXT, `email` TEXT, `points` INTEGER NOT NULL, `level` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `streak` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Challenge` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `points` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `receiver` TEXT, `sender` TEXT, `senderImg` TEXT, `receiverImg` TEXT, `day1` INTEGER NOT NULL, `day2` INTEGER NOT NULL, `day3` INTEGER NOT NULL, `user` TEXT)");
        // room_master_table holds the identity hash of the created schema. INSERT OR REPLACE on a
        // fixed id keeps it to a single row even if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6b79935bb8ede4df2dc30026fa9ddb9e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped. room_master_table stays in place and its row
        // is overwritten when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `alarm`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `Challenge`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks registered on the database builder get onCreate only when the database is
        // first created. The null check covers a builder with none added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored first, so the tracker setup below and any onOpen callbacks
        // find the database ready.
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
        // For each table, builds the expected schema and compares it to what TableInfo.read finds
        // on disk. The map capacities match the column counts: 20, 8 and 11.
        final HashMap<String, TableInfo.Column> _columnsAlarm = new HashMap<String, TableInfo.Column>(20);
        // The last argument is the primary-key position: 1 for the key column and 0 for all
        // others. The boolean marks NOT NULL, so TEXT columns are false and INTEGER ones true.
        _columnsAlarm.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsAlarm.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0));
        _columnsAlarm.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0));
        _columnsAlarm.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        _columnsAlarm.put("mon", new TableInfo.Column("mon", "INTEGER", true, 0));
        _columnsAlarm.put("tues", new TableInfo.Column("tues", "INTEGER", true, 0));
        _columnsAlarm.put("wed", new TableInfo.Column("wed", "INTEGER", true, 0));
        _columnsAlarm.put("thurs", new TableInfo.Column("thurs", "INTEGER", true, 0));
        _columnsAlarm.put("fri", new TableInfo.Column("fri", "INTEGER", true, 0));
        _columnsAlarm.put("sat", new TableInfo.Column("sat", "INTEGER", true, 0));
        _columnsAlarm.put("sun", new TableInfo.Column("sun", "INTEGER", true, 0));
        _columnsAlarm.put("is_enabled", new TableInfo.Column("is_enabled", "INTEGER", true, 0));
        _columnsAlarm.put("isVibrate", new TableInfo.Column("isVibrate", "INTEGER", true, 0));
        _columnsAlarm.put("isSnoozed", new TableInfo.Column("isSnoozed", "INTEGER", true, 0));
        _columnsAlarm.put("ringTone", new TableInfo.Column("ringTone", "TEXT", false, 0));
        _columnsAlarm.put("snoozingUntilMillis", new TableInfo.Column("snoozingUntilMillis", "INTEGER", true, 0));
        _columnsAlarm.put("ignoreUpcomingRingTime", new TableInfo.Column("ignoreUpcomingRingTime", "INTEGER", true, 0));
        _columnsAlarm.put("snoozeCount", new TableInfo.Column("snoozeCount", "INTEGER", true, 0));
        _columnsAlarm.put("alarmType", new TableInfo.Column("alarmType", "INTEGER", true, 0));
        _columnsAlarm.put("hideChallengeAlarm", new TableInfo.Column("hideChallengeAlarm", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarm = new TableInfo("alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm);
        final TableInfo _existingAlarm = TableInfo.read(_db, "alarm");
        // A mismatch, such as a column a migration forgot to add, throws here with the expected
        // and found schemas in the message instead of failing later inside a query.
        if (! _infoAlarm.equals(_existingAlarm)) {
          throw new IllegalStateException("Migration didn't properly handle alarm(io.dalberia.funrooster.database.Alarm).\n"
                  + " Expected:\n" + _infoAlarm + "\n"
                  + " Found:\n" + _existingAlarm);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        _columnsUser.put("userID", new TableInfo.Column("userID", "INTEGER", true, 1));
        _columnsUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUser.put("points", new TableInfo.Column("points", "INTEGER", true, 0));
        _columnsUser.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsUser.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsUser.put("streak", new TableInfo.Column("streak", "INTEGER", true, 0));
        _columnsUser.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(io.dalberia.funrooster.database.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsChallenge = new HashMap<String, TableInfo.Column>(11);
        _columnsChallenge.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChallenge.put("points", new TableInfo.Column("points", "INTEGER", true, 0));
        _columnsChallenge.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsChallenge.put("receiver", new TableInfo.Column("receiver", "TEXT", false, 0));
        _columnsChallenge.put("sender", new TableInfo.Column("sender", "TEXT", false, 0));
        _columnsChallenge.put("senderImg", new TableInfo.Column("senderImg", "TEXT", false, 0));
        _columnsChallenge.put("receiverImg", new TableInfo.Column("receiverImg", "TEXT", false, 0));
        _columnsChallenge.put("day1", new TableInfo.Column("day1", "INTEGER", true, 0));
        _columnsChallenge.put("day2", new TableInfo.Column("day2", "INTEGER", true, 0));
        _columnsChallenge.put("day3", new TableInfo.Column("day3", "INTEGER", true, 0));
        _columnsChallenge.put("user", new TableInfo.Column("user", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChallenge = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChallenge = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChallenge = new TableInfo("Challenge", _columnsChallenge, _foreignKeysChallenge, _indicesChallenge);
        final TableInfo _existingChallenge = TableInfo.read(_db, "Challenge");
        if (! _infoChallenge.equals(_existingChallenge)) {
          throw new IllegalStateException("Migration didn't properly handle Challenge(io.dalberia.funrooster.database.Challenge).\n"
                  + " Expected:\n" + _infoChallenge + "\n"
                  + " Found:\n" + _existingChallenge);
        }
      }
    }, "6b79935bb8ede4df2dc30026fa9ddb9e", "5cecdc01c87a91eaa1721e88ed0fbe49");
    // The helper takes its name from configuration.name, so the builder chooses which database is
    // opened. All lifecycle events go through the RoomOpenHelper above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is built by the factory supplied in the configuration rather than created
    // directly here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify observers such as LiveData queries. A table left out
    // here would not trigger refreshes.
    return new InvalidationTracker(this, "alarm","user","Challenge");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and the VACUUM below are blocking
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes run in one transaction, so either all three tables are emptied or, on an
      // exception, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `alarm`");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `Challenge`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so it happens even if a delete failed. The full WAL checkpoint moves
      // written pages into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FunRoosterDao funRoosterDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each building one.
    if (_funRoosterDao != null) {
      return _funRoosterDao;
    } else {
      synchronized(this) {
        if(_funRoosterDao == null) {
          _funRoosterDao = new FunRoosterDao_Impl(this);
        }
        return _funRoosterDao;
      }
    }
  }
}
