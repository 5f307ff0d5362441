/*
 * Stores and reads alarm, user and Challenge rows through one Room database, turning each entity
 * into bound SQL arguments and each cursor row back into an entity. The constructor builds every
 * statement holder once. Each write method takes its holder, binds its arguments, runs it inside a
 * transaction and hands it back in a finally block, so a failing write is rolled back and the
 * holder is always freed. Plain reads run one pooled query and map the rows by column name.
 * getLiveUsers and getAlarms instead return objects that re-run their query when Room reports a
 * change to the user or alarm table.
 */
package io.dalberia.funrooster.database;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every field is final and set once in the constructor, so one instance serves all callers. What
 * changes from call to call exists only in bound arguments, cursors and transactions.
 */
public class FunRoosterDao_Impl implements FunRoosterDao {
  /**
   * Every statement holder below is built against this database. Every method opens its
   * transactions, runs its queries and reaches the invalidation tracker through it, so all SQL in
   * this class acts on the same connection pool.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT for alarm rows. Its bind override copies one Alarm into the twenty
   * placeholders; insert repeats that binding and execution for each element of an array.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAlarm;

  private final EntityInsertionAdapter __insertionAdapterOfUser;

  private final EntityInsertionAdapter __insertionAdapterOfChallenge;

  /**
   * The delete is keyed only on _id, so the other fields of the Alarm passed in are ignored. A
   * stale copy with the right id still removes the current row.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAlarm;

  /**
   * Rewrites every column of one alarm row, matched by _id. Unlike the single-column statements
   * below, it can overwrite fields that another writer changed since the Alarm was read.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAlarm;

  /**
   * Each SharedSQLiteStatement below wraps one fixed SQL text. A method acquires it, binds its
   * arguments, executes it and releases it. Release is what lets the next call reuse the compiled
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateHourMinute;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSnoozeCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEnabledState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserPoint;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLevel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimeTask;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStreak;

  /**
   * Has no placeholders and no WHERE clause, so executing it touches every user row.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetUser;

  /**
   * Also has no WHERE clause. It clears points on every Challenge row at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPointsChallengeStarts;

  private final SharedSQLiteStatement __preparedStmtOfSetPoints;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAlarmDays;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserName;

  /**
   * Selects rows by alarmType rather than by _id, so one call can change many alarms.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChallengAlarm;

  /**
   * Only creates the holders. Room asks createQuery for the SQL when a statement is first needed,
   * so building this object runs no SQL.
   */
  public FunRoosterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an unsaved Alarm with id 0 does not store 0
        // as its key; for an integer primary key SQLite then picks a new one. OR ABORT makes a
        // constraint conflict throw instead of replacing the row. The twenty placeholders follow
        // the column list, so bind must use indexes 1 to 20 in exactly this order.
        return "INSERT OR ABORT INTO `alarm`(`_id`,`hour`,`minute`,`label`,`mon`,`tues`,`wed`,`thurs`,`fri`,`sat`,`sun`,`is_enabled`,`isVibrate`,`isSnoozed`,`ringTone`,`snoozingUntilMillis`,`ignoreUpcomingRingTime`,`snoozeCount`,`alarmType`,`hideChallengeAlarm`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        // This value feeds the nullif at placeholder 1. For example, getId() of 0 stores NULL and
        // getId() of 12 stores 12.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHour());
        stmt.bindLong(3, value.getMinute());
        // Nullable text goes through bindNull explicitly, because bindString does not take a null
        // value. The same pattern guards every String column in this class.
        if (value.getLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLabel());
        }
        // Each day flag is stored as 1 or 0. The read methods treat any nonzero value as true, so
        // writing 1 for true round-trips cleanly.
        stmt.bindLong(5, value.isMon() ? 1L : 0L);
        stmt.bindLong(6, value.isTues() ? 1L : 0L);
        stmt.bindLong(7, value.isWed() ? 1L : 0L);
        stmt.bindLong(8, value.isThurs() ? 1L : 0L);
        stmt.bindLong(9, value.isFri() ? 1L : 0L);
        stmt.bindLong(10, value.isSat() ? 1L : 0L);
        stmt.bindLong(11, value.isSun() ? 1L : 0L);
        stmt.bindLong(12, value.isIs_enabled() ? 1L : 0L);
        stmt.bindLong(13, value.isVibrate() ? 1L : 0L);
        stmt.bindLong(14, value.isSnoozed() ? 1L : 0L);
        if (value.getRingTone() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRingTone());
        }
        // The snooze deadline is a long and is stored unchanged as an integer column. The read
        // side fetches it with getLong so no bits are lost.
        stmt.bindLong(16, value.getSnoozingUntilMillis());
        stmt.bindLong(17, value.isIgnoreUpcomingRingTime() ? 1L : 0L);
        stmt.bindLong(18, value.getSnoozeCount());
        // alarmType and hideChallengeAlarm are stored as plain integers. getAlarms filters on
        // hideChallengeAlarm being 0, and updateChallengAlarm selects rows by alarmType, so both
        // values steer later queries.
        stmt.bindLong(19, value.getAlarmType());
        stmt.bindLong(20, value.getHideChallengeAlarm());
      }
    };
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders in column order. userID goes through the same nullif as the alarm
        // key, so a User whose id is 0 is stored with a NULL key instead of 0.
        return "INSERT OR ABORT INTO `user`(`userID`,`userName`,`email`,`points`,`level`,`timeStamp`,`streak`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // For example, a new User with userID 0 binds 0 here, and nullif turns it into NULL.
        stmt.bindLong(1, value.getUserID());
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        // Points, level and streak are ints widened to long for binding. Reading them back with
        // getInt narrows them again.
        stmt.bindLong(4, value.getPoints());
        stmt.bindLong(5, value.getLevel());
        // timeStamp and time are both longs. Different update statements below write them:
        // updateTimeTask writes timeStamp and updateTime writes time.
        stmt.bindLong(6, value.getTimeStamp());
        stmt.bindLong(7, value.getStreak());
        stmt.bindLong(8, value.getTime());
      }
    };
    this.__insertionAdapterOfChallenge = new EntityInsertionAdapter<Challenge>(__db) {
      @Override
      public String createQuery() {
        // The column names differ from the Java getter names. receiver, sender, senderImg and
        // receiverImg are filled from getReceiverName, getSenderName, getSenderImage and
        // getReciverImage at placeholders 4 to 7.
        return "INSERT OR ABORT INTO `Challenge`(`id`,`points`,`timeStamp`,`receiver`,`sender`,`senderImg`,`receiverImg`,`day1`,`day2`,`day3`,`user`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Challenge value) {
        // A Challenge id of 0 becomes NULL through the nullif in the INSERT, as for the other two
        // tables.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPoints());
        // Column timeStamp is filled from getTimeStamp, and the read side must use the same
        // pairing.
        stmt.bindLong(3, value.getTimeStamp());
        // Placeholder 4 is the receiver column. Swapping this block with the next would silently
        // store the receiver name in the sender column.
        if (value.getReceiverName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReceiverName());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderName());
        }
        // Placeholders 6 and 7 are senderImg then receiverImg, the opposite order from the two
        // name columns just before them.
        if (value.getSenderImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSenderImage());
        }
        if (value.getReciverImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReciverImage());
        }
        // The three day values are bound as integers at 8 to 10, matching day1, day2 and day3 in
        // the column list.
        stmt.bindLong(8, value.getDay1());
        stmt.bindLong(9, value.getDay2());
        stmt.bindLong(10, value.getDay3());
        // The user column is a nullable string. A null getUser() stores NULL rather than an empty
        // string.
        if (value.getUser() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUser());
        }
      }
    };
    this.__deletionAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // One placeholder only. handle binds each Alarm's id here and runs the delete once per
        // entity.
        return "DELETE FROM `alarm` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // Twenty-one placeholders: twenty for the SET list in insert order and one more for the
        // WHERE clause. OR ABORT means a constraint failure throws and, inside updateAlarm's
        // transaction, undoes the whole batch.
        return "UPDATE OR ABORT `alarm` SET `_id` = ?,`hour` = ?,`minute` = ?,`label` = ?,`mon` = ?,`tues` = ?,`wed` = ?,`thurs` = ?,`fri` = ?,`sat` = ?,`sun` = ?,`is_enabled` = ?,`isVibrate` = ?,`isSnoozed` = ?,`ringTone` = ?,`snoozingUntilMillis` = ?,`ignoreUpcomingRingTime` = ?,`snoozeCount` = ?,`alarmType` = ?,`hideChallengeAlarm` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        // Placeholder 1 writes _id back to its own value, because it matches the same id bound at
        // 21.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHour());
        stmt.bindLong(3, value.getMinute());
        if (value.getLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLabel());
        }
        stmt.bindLong(5, value.isMon() ? 1L : 0L);
        stmt.bindLong(6, value.isTues() ? 1L : 0L);
        stmt.bindLong(7, value.isWed() ? 1L : 0L);
        stmt.bindLong(8, value.isThurs() ? 1L : 0L);
        stmt.bindLong(9, value.isFri() ? 1L : 0L);
        stmt.bindLong(10, value.isSat() ? 1L : 0L);
        stmt.bindLong(11, value.isSun() ? 1L : 0L);
        stmt.bindLong(12, value.isIs_enabled() ? 1L : 0L);
        stmt.bindLong(13, value.isVibrate() ? 1L : 0L);
        stmt.bindLong(14, value.isSnoozed() ? 1L : 0L);
        if (value.getRingTone() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRingTone());
        }
        stmt.bindLong(16, value.getSnoozingUntilMillis());
        stmt.bindLong(17, value.isIgnoreUpcomingRingTime() ? 1L : 0L);
        stmt.bindLong(18, value.getSnoozeCount());
        stmt.bindLong(19, value.getAlarmType());
        stmt.bindLong(20, value.getHideChallengeAlarm());
        // The key is bound a second time for the WHERE clause. For example, an Alarm with id 7
        // runs SET _id = 7, ... WHERE _id = 7. If no row has id 7 nothing changes, and no row is
        // inserted.
        stmt.bindLong(21, value.getId());
      }
    };
    this.__preparedStmtOfUpdateHourMinute = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is hour, minute, then id, and updateHourMinute binds them at 1, 2 and
        // 3 in that order.
        final String _query = "UPDATE alarm SET hour=?, minute=? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSnoozeCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes only the snooze counter. The other alarm columns, including isSnoozed, are left
        // as they are.
        final String _query = "UPDATE alarm SET snoozeCount=? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEnabledState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // is_enabled receives the 1 or 0 that updateEnabledState derives from its boolean.
        final String _query = "UPDATE alarm SET is_enabled=? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserPoint = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches users by userName, not userID. Every row carrying that name gets the new points
        // value.
        final String _query = "UPDATE user SET points=? WHERE userName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLevel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Selects by name like the points update, so a renamed user must be addressed by the new
        // name.
        final String _query = "UPDATE user SET level=? WHERE userName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the time column. updateTimeTask uses the statement below to write timeStamp
        // instead.
        final String _query = "UPDATE user SET time=? WHERE userName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimeTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes timeStamp, the column that getUsers and getCurrentUser return through
        // setTimeStamp.
        final String _query = "UPDATE user SET timeStamp=? WHERE userName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStreak = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET streak=? WHERE userName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every user row gets streak 0, points 0, level 1 and time 0.
        // userName, email and timeStamp keep their values.
        final String _query = "UPDATE user SET streak=0,points=0,level=1,time=0";
        return _query;
      }
    };
    this.__preparedStmtOfSetPointsChallengeStarts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets points to 0 on every Challenge row. It has the same effect as setPoints(0) without
        // a bound argument.
        final String _query = "UPDATE Challenge SET points=0";
        return _query;
      }
    };
    this.__preparedStmtOfSetPoints = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Also has no WHERE clause. The single bound value is written to the points of every
        // Challenge row.
        final String _query = "UPDATE Challenge Set points=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAlarmDays = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Seven day flags followed by the id, eight placeholders in all. updateAlarmDays binds
        // them Monday first and the id last.
        final String _query = "UPDATE alarm SET mon=?,tues=?,wed=?,thurs=?,fri=?,sat=?,sun=? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the other user updates, this one is keyed by userID, because it changes the name
        // those updates select on.
        final String _query = "UPDATE user SET userName=? WHERE userID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChallengAlarm = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The alarmType value is fixed in the SQL. The only bound argument is the new
        // hideChallengeAlarm value.
        final String _query = "UPDATE alarm SET hideChallengeAlarm=? WHERE alarmType = 2";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(Alarm... alarms) {
    __db.beginTransaction();
    try {
      // insert returns nothing here, so ids that the database assigns through nullif are not
      // copied back into the Alarm objects. A caller that needs the new key must read the row
      // again.
      __insertionAdapterOfAlarm.insert(alarms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUsers(User... user) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChallenge(Challenge... challenge) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChallenge.insert(challenge);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Alarm alarm) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAlarm.handle(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAlarm(Alarm... alarm) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAlarm.handleMultiple(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateHourMinute(int hour, int minute, int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHourMinute.acquire();
    __db.beginTransaction();
    try {
      // _argIndex steps through 1, 2 and 3 to follow the placeholder order in the SQL. Reordering
      // the binds would put the hour into the minute column.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, hour);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, minute);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      // The affected-row count is ignored, so an id that matches no alarm leaves the table
      // unchanged without an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHourMinute.release(_stmt);
    }
  }

  @Override
  public void updateSnoozeCount(int snoozeCount, int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSnoozeCount.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, snoozeCount);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSnoozeCount.release(_stmt);
    }
  }

  @Override
  public void updateEnabledState(boolean enabled, int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEnabledState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (enabled ? 1L : 0L));
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEnabledState.release(_stmt);
    }
  }

  @Override
  public void updateUserPoint(int points, String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserPoint.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, points);
      _argIndex = 2;
      // A null name binds NULL, and userName = NULL is never true in SQL, so a null name updates
      // no row.
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserPoint.release(_stmt);
    }
  }

  @Override
  public void updateLevel(int level, String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLevel.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, level);
      _argIndex = 2;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLevel.release(_stmt);
    }
  }

  @Override
  public void updateTime(long time, String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, time);
      _argIndex = 2;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTime.release(_stmt);
    }
  }

  @Override
  public void updateTimeTask(long time, String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeTask.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, time);
      _argIndex = 2;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimeTask.release(_stmt);
    }
  }

  @Override
  public void updateStreak(int streak, String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStreak.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, streak);
      _argIndex = 2;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStreak.release(_stmt);
    }
  }

  @Override
  public void resetUser() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetUser.release(_stmt);
    }
  }

  @Override
  public void setPointsChallengeStarts() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPointsChallengeStarts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPointsChallengeStarts.release(_stmt);
    }
  }

  @Override
  public void setPoints(int points) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPoints.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, points);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPoints.release(_stmt);
    }
  }

  @Override
  public void updateAlarmDays(boolean mon, boolean tue, boolean wed, boolean thu, boolean fri,
      boolean sat, boolean sun, int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAlarmDays.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (mon ? 1L : 0L));
      _argIndex = 2;
      _stmt.bindLong(_argIndex, (tue ? 1L : 0L));
      _argIndex = 3;
      _stmt.bindLong(_argIndex, (wed ? 1L : 0L));
      _argIndex = 4;
      _stmt.bindLong(_argIndex, (thu ? 1L : 0L));
      _argIndex = 5;
      _stmt.bindLong(_argIndex, (fri ? 1L : 0L));
      _argIndex = 6;
      _stmt.bindLong(_argIndex, (sat ? 1L : 0L));
      _argIndex = 7;
      _stmt.bindLong(_argIndex, (sun ? 1L : 0L));
      _argIndex = 8;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAlarmDays.release(_stmt);
    }
  }

  @Override
  public void updateUserName(String userName, int userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userName);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserName.release(_stmt);
    }
  }

  @Override
  public void updateChallengAlarm(int hidden) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChallengAlarm.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, hidden);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChallengAlarm.release(_stmt);
    }
  }

  @Override
  public List<Alarm> getAll() {
    final String _sql = "SELECT * FROM alarm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name rather than assumed from SELECT *.
      // getColumnIndexOrThrow throws if a column is missing, so renaming a column in the schema
      // breaks this read at once.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
      final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfMon = _cursor.getColumnIndexOrThrow("mon");
      final int _cursorIndexOfTues = _cursor.getColumnIndexOrThrow("tues");
      final int _cursorIndexOfWed = _cursor.getColumnIndexOrThrow("wed");
      final int _cursorIndexOfThurs = _cursor.getColumnIndexOrThrow("thurs");
      final int _cursorIndexOfFri = _cursor.getColumnIndexOrThrow("fri");
      final int _cursorIndexOfSat = _cursor.getColumnIndexOrThrow("sat");
      final int _cursorIndexOfSun = _cursor.getColumnIndexOrThrow("sun");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
      final int _cursorIndexOfIsVibrate = _cursor.getColumnIndexOrThrow("isVibrate");
      final int _cursorIndexOfIsSnoozed = _cursor.getColumnIndexOrThrow("isSnoozed");
      final int _cursorIndexOfRingTone = _cursor.getColumnIndexOrThrow("ringTone");
      final int _cursorIndexOfSnoozingUntilMillis = _cursor.getColumnIndexOrThrow("snoozingUntilMillis");
      final int _cursorIndexOfIgnoreUpcomingRingTime = _cursor.getColumnIndexOrThrow("ignoreUpcomingRingTime");
      final int _cursorIndexOfSnoozeCount = _cursor.getColumnIndexOrThrow("snoozeCount");
      final int _cursorIndexOfAlarmType = _cursor.getColumnIndexOrThrow("alarmType");
      final int _cursorIndexOfHideChallengeAlarm = _cursor.getColumnIndexOrThrow("hideChallengeAlarm");
      // The list is pre-sized from the row count. An empty table returns an empty list, never
      // null.
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Alarm _item;
        _item = new Alarm();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.set_id(_tmpId);
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        _item.setHour(_tmpHour);
        final int _tmpMinute;
        _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        _item.setMinute(_tmpMinute);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final boolean _tmpMon;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMon);
        // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives false.
        _tmpMon = _tmp != 0;
        _item.setMon(_tmpMon);
        final boolean _tmpTues;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTues);
        _tmpTues = _tmp_1 != 0;
        _item.setTues(_tmpTues);
        final boolean _tmpWed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfWed);
        _tmpWed = _tmp_2 != 0;
        _item.setWed(_tmpWed);
        final boolean _tmpThurs;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThurs);
        _tmpThurs = _tmp_3 != 0;
        _item.setThurs(_tmpThurs);
        final boolean _tmpFri;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFri);
        _tmpFri = _tmp_4 != 0;
        _item.setFri(_tmpFri);
        final boolean _tmpSat;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSat);
        _tmpSat = _tmp_5 != 0;
        _item.setSat(_tmpSat);
        final boolean _tmpSun;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSun);
        _tmpSun = _tmp_6 != 0;
        _item.setSun(_tmpSun);
        final boolean _tmpIs_enabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIs_enabled = _tmp_7 != 0;
        _item.setIs_enabled(_tmpIs_enabled);
        final boolean _tmpIsVibrate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsVibrate);
        _tmpIsVibrate = _tmp_8 != 0;
        _item.setVibrate(_tmpIsVibrate);
        final boolean _tmpIsSnoozed;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsSnoozed);
        _tmpIsSnoozed = _tmp_9 != 0;
        _item.setSnoozed(_tmpIsSnoozed);
        final String _tmpRingTone;
        _tmpRingTone = _cursor.getString(_cursorIndexOfRingTone);
        _item.setRingTone(_tmpRingTone);
        final long _tmpSnoozingUntilMillis;
        _tmpSnoozingUntilMillis = _cursor.getLong(_cursorIndexOfSnoozingUntilMillis);
        _item.setSnoozingUntilMillis(_tmpSnoozingUntilMillis);
        final boolean _tmpIgnoreUpcomingRingTime;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIgnoreUpcomingRingTime);
        _tmpIgnoreUpcomingRingTime = _tmp_10 != 0;
        // The flag is set through ignoreUpcomingRingTime, not a set-prefixed method, so search for
        // that name when tracing this field.
        _item.ignoreUpcomingRingTime(_tmpIgnoreUpcomingRingTime);
        final int _tmpSnoozeCount;
        _tmpSnoozeCount = _cursor.getInt(_cursorIndexOfSnoozeCount);
        _item.setSnoozeCount(_tmpSnoozeCount);
        final int _tmpAlarmType;
        _tmpAlarmType = _cursor.getInt(_cursorIndexOfAlarmType);
        _item.setAlarmType(_tmpAlarmType);
        final int _tmpHideChallengeAlarm;
        _tmpHideChallengeAlarm = _cursor.getInt(_cursorIndexOfHideChallengeAlarm);
        _item.setHideChallengeAlarm(_tmpHideChallengeAlarm);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. After release the RoomSQLiteQuery may
      // be handed to another caller and must not be touched.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Alarm getAlarm(int id) {
    final String _sql = "SELECT * FROM alarm WHERE _id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
      final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfMon = _cursor.getColumnIndexOrThrow("mon");
      final int _cursorIndexOfTues = _cursor.getColumnIndexOrThrow("tues");
      final int _cursorIndexOfWed = _cursor.getColumnIndexOrThrow("wed");
      final int _cursorIndexOfThurs = _cursor.getColumnIndexOrThrow("thurs");
      final int _cursorIndexOfFri = _cursor.getColumnIndexOrThrow("fri");
      final int _cursorIndexOfSat = _cursor.getColumnIndexOrThrow("sat");
      final int _cursorIndexOfSun = _cursor.getColumnIndexOrThrow("sun");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
      final int _cursorIndexOfIsVibrate = _cursor.getColumnIndexOrThrow("isVibrate");
      final int _cursorIndexOfIsSnoozed = _cursor.getColumnIndexOrThrow("isSnoozed");
      final int _cursorIndexOfRingTone = _cursor.getColumnIndexOrThrow("ringTone");
      final int _cursorIndexOfSnoozingUntilMillis = _cursor.getColumnIndexOrThrow("snoozingUntilMillis");
      final int _cursorIndexOfIgnoreUpcomingRingTime = _cursor.getColumnIndexOrThrow("ignoreUpcomingRingTime");
      final int _cursorIndexOfSnoozeCount = _cursor.getColumnIndexOrThrow("snoozeCount");
      final int _cursorIndexOfAlarmType = _cursor.getColumnIndexOrThrow("alarmType");
      final int _cursorIndexOfHideChallengeAlarm = _cursor.getColumnIndexOrThrow("hideChallengeAlarm");
      final Alarm _result;
      // Only the first row is read. If several rows matched, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new Alarm();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.set_id(_tmpId);
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        _result.setHour(_tmpHour);
        final int _tmpMinute;
        _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        _result.setMinute(_tmpMinute);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final boolean _tmpMon;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMon);
        _tmpMon = _tmp != 0;
        _result.setMon(_tmpMon);
        final boolean _tmpTues;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTues);
        _tmpTues = _tmp_1 != 0;
        _result.setTues(_tmpTues);
        final boolean _tmpWed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfWed);
        _tmpWed = _tmp_2 != 0;
        _result.setWed(_tmpWed);
        final boolean _tmpThurs;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThurs);
        _tmpThurs = _tmp_3 != 0;
        _result.setThurs(_tmpThurs);
        final boolean _tmpFri;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFri);
        _tmpFri = _tmp_4 != 0;
        _result.setFri(_tmpFri);
        final boolean _tmpSat;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSat);
        _tmpSat = _tmp_5 != 0;
        _result.setSat(_tmpSat);
        final boolean _tmpSun;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSun);
        _tmpSun = _tmp_6 != 0;
        _result.setSun(_tmpSun);
        final boolean _tmpIs_enabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIs_enabled = _tmp_7 != 0;
        _result.setIs_enabled(_tmpIs_enabled);
        final boolean _tmpIsVibrate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsVibrate);
        _tmpIsVibrate = _tmp_8 != 0;
        _result.setVibrate(_tmpIsVibrate);
        final boolean _tmpIsSnoozed;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsSnoozed);
        _tmpIsSnoozed = _tmp_9 != 0;
        _result.setSnoozed(_tmpIsSnoozed);
        final String _tmpRingTone;
        _tmpRingTone = _cursor.getString(_cursorIndexOfRingTone);
        _result.setRingTone(_tmpRingTone);
        final long _tmpSnoozingUntilMillis;
        _tmpSnoozingUntilMillis = _cursor.getLong(_cursorIndexOfSnoozingUntilMillis);
        _result.setSnoozingUntilMillis(_tmpSnoozingUntilMillis);
        final boolean _tmpIgnoreUpcomingRingTime;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIgnoreUpcomingRingTime);
        _tmpIgnoreUpcomingRingTime = _tmp_10 != 0;
        _result.ignoreUpcomingRingTime(_tmpIgnoreUpcomingRingTime);
        final int _tmpSnoozeCount;
        _tmpSnoozeCount = _cursor.getInt(_cursorIndexOfSnoozeCount);
        _result.setSnoozeCount(_tmpSnoozeCount);
        final int _tmpAlarmType;
        _tmpAlarmType = _cursor.getInt(_cursorIndexOfAlarmType);
        _result.setAlarmType(_tmpAlarmType);
        final int _tmpHideChallengeAlarm;
        _tmpHideChallengeAlarm = _cursor.getInt(_cursorIndexOfHideChallengeAlarm);
        _result.setHideChallengeAlarm(_tmpHideChallengeAlarm);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Alarm getAlarmNow(String id) {
    final String _sql = "SELECT * FROM alarm WHERE _id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
      final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfMon = _cursor.getColumnIndexOrThrow("mon");
      final int _cursorIndexOfTues = _cursor.getColumnIndexOrThrow("tues");
      final int _cursorIndexOfWed = _cursor.getColumnIndexOrThrow("wed");
      final int _cursorIndexOfThurs = _cursor.getColumnIndexOrThrow("thurs");
      final int _cursorIndexOfFri = _cursor.getColumnIndexOrThrow("fri");
      final int _cursorIndexOfSat = _cursor.getColumnIndexOrThrow("sat");
      final int _cursorIndexOfSun = _cursor.getColumnIndexOrThrow("sun");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
      final int _cursorIndexOfIsVibrate = _cursor.getColumnIndexOrThrow("isVibrate");
      final int _cursorIndexOfIsSnoozed = _cursor.getColumnIndexOrThrow("isSnoozed");
      final int _cursorIndexOfRingTone = _cursor.getColumnIndexOrThrow("ringTone");
      final int _cursorIndexOfSnoozingUntilMillis = _cursor.getColumnIndexOrThrow("snoozingUntilMillis");
      final int _cursorIndexOfIgnoreUpcomingRingTime = _cursor.getColumnIndexOrThrow("ignoreUpcomingRingTime");
      final int _cursorIndexOfSnoozeCount = _cursor.getColumnIndexOrThrow("snoozeCount");
      final int _cursorIndexOfAlarmType = _cursor.getColumnIndexOrThrow("alarmType");
      final int _cursorIndexOfHideChallengeAlarm = _cursor.getColumnIndexOrThrow("hideChallengeAlarm");
      final Alarm _result;
      // Mapping is field for field the same as getAlarm. Any column added to the alarm table must
      // be added to all four Alarm mappers in this class.
      if(_cursor.moveToFirst()) {
        _result = new Alarm();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.set_id(_tmpId);
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        _result.setHour(_tmpHour);
        final int _tmpMinute;
        _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        _result.setMinute(_tmpMinute);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final boolean _tmpMon;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMon);
        _tmpMon = _tmp != 0;
        _result.setMon(_tmpMon);
        final boolean _tmpTues;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTues);
        _tmpTues = _tmp_1 != 0;
        _result.setTues(_tmpTues);
        final boolean _tmpWed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfWed);
        _tmpWed = _tmp_2 != 0;
        _result.setWed(_tmpWed);
        final boolean _tmpThurs;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThurs);
        _tmpThurs = _tmp_3 != 0;
        _result.setThurs(_tmpThurs);
        final boolean _tmpFri;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFri);
        _tmpFri = _tmp_4 != 0;
        _result.setFri(_tmpFri);
        final boolean _tmpSat;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSat);
        _tmpSat = _tmp_5 != 0;
        _result.setSat(_tmpSat);
        final boolean _tmpSun;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSun);
        _tmpSun = _tmp_6 != 0;
        _result.setSun(_tmpSun);
        final boolean _tmpIs_enabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIs_enabled = _tmp_7 != 0;
        _result.setIs_enabled(_tmpIs_enabled);
        final boolean _tmpIsVibrate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsVibrate);
        _tmpIsVibrate = _tmp_8 != 0;
        _result.setVibrate(_tmpIsVibrate);
        final boolean _tmpIsSnoozed;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsSnoozed);
        _tmpIsSnoozed = _tmp_9 != 0;
        _result.setSnoozed(_tmpIsSnoozed);
        final String _tmpRingTone;
        _tmpRingTone = _cursor.getString(_cursorIndexOfRingTone);
        _result.setRingTone(_tmpRingTone);
        final long _tmpSnoozingUntilMillis;
        _tmpSnoozingUntilMillis = _cursor.getLong(_cursorIndexOfSnoozingUntilMillis);
        _result.setSnoozingUntilMillis(_tmpSnoozingUntilMillis);
        final boolean _tmpIgnoreUpcomingRingTime;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIgnoreUpcomingRingTime);
        _tmpIgnoreUpcomingRingTime = _tmp_10 != 0;
        _result.ignoreUpcomingRingTime(_tmpIgnoreUpcomingRingTime);
        final int _tmpSnoozeCount;
        _tmpSnoozeCount = _cursor.getInt(_cursorIndexOfSnoozeCount);
        _result.setSnoozeCount(_tmpSnoozeCount);
        final int _tmpAlarmType;
        _tmpAlarmType = _cursor.getInt(_cursorIndexOfAlarmType);
        _result.setAlarmType(_tmpAlarmType);
        final int _tmpHideChallengeAlarm;
        _tmpHideChallengeAlarm = _cursor.getInt(_cursorIndexOfHideChallengeAlarm);
        _result.setHideChallengeAlarm(_tmpHideChallengeAlarm);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, Alarm> getAlarms() {
    final String _sql = "SELECT * FROM alarm WHERE hideChallengeAlarm=0";
    // The query is acquired once, when getAlarms is called, and every data source this factory
    // creates shares it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Alarm>() {
      @Override
      public LimitOffsetDataSource<Alarm> create() {
        // LimitOffsetDataSource adds LIMIT and OFFSET to the query for each page and watches the
        // alarm table. Any write through this class's alarm methods invalidates the source so the
        // pager builds a new one. The false argument means page loads run outside a transaction.
        return new LimitOffsetDataSource<Alarm>(__db, _statement, false, "alarm") {
          @Override
          protected List<Alarm> convertRows(final Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfHour = cursor.getColumnIndexOrThrow("hour");
            final int _cursorIndexOfMinute = cursor.getColumnIndexOrThrow("minute");
            final int _cursorIndexOfLabel = cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfMon = cursor.getColumnIndexOrThrow("mon");
            final int _cursorIndexOfTues = cursor.getColumnIndexOrThrow("tues");
            final int _cursorIndexOfWed = cursor.getColumnIndexOrThrow("wed");
            final int _cursorIndexOfThurs = cursor.getColumnIndexOrThrow("thurs");
            final int _cursorIndexOfFri = cursor.getColumnIndexOrThrow("fri");
            final int _cursorIndexOfSat = cursor.getColumnIndexOrThrow("sat");
            final int _cursorIndexOfSun = cursor.getColumnIndexOrThrow("sun");
            final int _cursorIndexOfIsEnabled = cursor.getColumnIndexOrThrow("is_enabled");
            final int _cursorIndexOfIsVibrate = cursor.getColumnIndexOrThrow("isVibrate");
            final int _cursorIndexOfIsSnoozed = cursor.getColumnIndexOrThrow("isSnoozed");
            final int _cursorIndexOfRingTone = cursor.getColumnIndexOrThrow("ringTone");
            final int _cursorIndexOfSnoozingUntilMillis = cursor.getColumnIndexOrThrow("snoozingUntilMillis");
            final int _cursorIndexOfIgnoreUpcomingRingTime = cursor.getColumnIndexOrThrow("ignoreUpcomingRingTime");
            final int _cursorIndexOfSnoozeCount = cursor.getColumnIndexOrThrow("snoozeCount");
            final int _cursorIndexOfAlarmType = cursor.getColumnIndexOrThrow("alarmType");
            final int _cursorIndexOfHideChallengeAlarm = cursor.getColumnIndexOrThrow("hideChallengeAlarm");
            // Sized to the page's row count. A page past the end of the table yields an empty
            // list.
            final List<Alarm> _result = new ArrayList<Alarm>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Alarm _item;
              _item = new Alarm();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.set_id(_tmpId);
              final int _tmpHour;
              _tmpHour = cursor.getInt(_cursorIndexOfHour);
              _item.setHour(_tmpHour);
              final int _tmpMinute;
              _tmpMinute = cursor.getInt(_cursorIndexOfMinute);
              _item.setMinute(_tmpMinute);
              final String _tmpLabel;
              _tmpLabel = cursor.getString(_cursorIndexOfLabel);
              _item.setLabel(_tmpLabel);
              final boolean _tmpMon;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfMon);
              _tmpMon = _tmp != 0;
              _item.setMon(_tmpMon);
              final boolean _tmpTues;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfTues);
              _tmpTues = _tmp_1 != 0;
              _item.setTues(_tmpTues);
              final boolean _tmpWed;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfWed);
              _tmpWed = _tmp_2 != 0;
              _item.setWed(_tmpWed);
              final boolean _tmpThurs;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfThurs);
              _tmpThurs = _tmp_3 != 0;
              _item.setThurs(_tmpThurs);
              final boolean _tmpFri;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfFri);
              _tmpFri = _tmp_4 != 0;
              _item.setFri(_tmpFri);
              final boolean _tmpSat;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfSat);
              _tmpSat = _tmp_5 != 0;
              _item.setSat(_tmpSat);
              final boolean _tmpSun;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfSun);
              _tmpSun = _tmp_6 != 0;
              _item.setSun(_tmpSun);
              final boolean _tmpIs_enabled;
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfIsEnabled);
              _tmpIs_enabled = _tmp_7 != 0;
              _item.setIs_enabled(_tmpIs_enabled);
              final boolean _tmpIsVibrate;
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfIsVibrate);
              _tmpIsVibrate = _tmp_8 != 0;
              _item.setVibrate(_tmpIsVibrate);
              final boolean _tmpIsSnoozed;
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfIsSnoozed);
              _tmpIsSnoozed = _tmp_9 != 0;
              _item.setSnoozed(_tmpIsSnoozed);
              final String _tmpRingTone;
              _tmpRingTone = cursor.getString(_cursorIndexOfRingTone);
              _item.setRingTone(_tmpRingTone);
              final long _tmpSnoozingUntilMillis;
              _tmpSnoozingUntilMillis = cursor.getLong(_cursorIndexOfSnoozingUntilMillis);
              _item.setSnoozingUntilMillis(_tmpSnoozingUntilMillis);
              final boolean _tmpIgnoreUpcomingRingTime;
              final int _tmp_10;
              _tmp_10 = cursor.getInt(_cursorIndexOfIgnoreUpcomingRingTime);
              _tmpIgnoreUpcomingRingTime = _tmp_10 != 0;
              _item.ignoreUpcomingRingTime(_tmpIgnoreUpcomingRingTime);
              final int _tmpSnoozeCount;
              _tmpSnoozeCount = cursor.getInt(_cursorIndexOfSnoozeCount);
              _item.setSnoozeCount(_tmpSnoozeCount);
              final int _tmpAlarmType;
              _tmpAlarmType = cursor.getInt(_cursorIndexOfAlarmType);
              _item.setAlarmType(_tmpAlarmType);
              final int _tmpHideChallengeAlarm;
              _tmpHideChallengeAlarm = cursor.getInt(_cursorIndexOfHideChallengeAlarm);
              _item.setHideChallengeAlarm(_tmpHideChallengeAlarm);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<User> getUsers() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      // timeStamp and time are read with getLong, matching the long binds in the insert adapter.
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfStreak = _cursor.getColumnIndexOrThrow("streak");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        _item.setUserID(_tmpUserID);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final int _tmpPoints;
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        _item.setPoints(_tmpPoints);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final int _tmpStreak;
        _tmpStreak = _cursor.getInt(_cursorIndexOfStreak);
        _item.setStreak(_tmpStreak);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public User getCurrentUser() {
    final String _sql = "SELECT *  FROM user LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfStreak = _cursor.getColumnIndexOrThrow("streak");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final User _result;
      // moveToFirst is false on an empty result, which is the only way this method returns null.
      if(_cursor.moveToFirst()) {
        _result = new User();
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        _result.setUserID(_tmpUserID);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final int _tmpPoints;
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        _result.setPoints(_tmpPoints);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _result.setLevel(_tmpLevel);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.setTimeStamp(_tmpTimeStamp);
        final int _tmpStreak;
        _tmpStreak = _cursor.getInt(_cursorIndexOfStreak);
        _result.setStreak(_tmpStreak);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<User> getLiveUsers() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<User>() {
      // Created on the first compute and kept so that recomputes do not register a second
      // observer.
      private InvalidationTracker.Observer _observer;

      @Override
      protected User compute() {
        // The observer is registered here rather than in a constructor, so tracking starts only
        // once the LiveData is actually computed.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("user") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change Room reports on the user table, such as resetUser or updateUserPoint,
              // marks the data stale and schedules another compute.
              invalidate();
            }
          };
          // A weak registration lets this LiveData be garbage-collected without the tracker
          // holding it alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same query is run on every compute, so it is not released here. Only the cursor is
        // closed after each run.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
          final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
          final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
          final int _cursorIndexOfStreak = _cursor.getColumnIndexOrThrow("streak");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final User _result;
          // Although the SQL selects every user, only the first row becomes the emitted value. An
          // empty table emits null.
          if(_cursor.moveToFirst()) {
            _result = new User();
            final int _tmpUserID;
            _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
            _result.setUserID(_tmpUserID);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _result.setUserName(_tmpUserName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result.setEmail(_tmpEmail);
            final int _tmpPoints;
            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
            _result.setPoints(_tmpPoints);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _result.setLevel(_tmpLevel);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _result.setTimeStamp(_tmpTimeStamp);
            final int _tmpStreak;
            _tmpStreak = _cursor.getInt(_cursorIndexOfStreak);
            _result.setStreak(_tmpStreak);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _result.setTime(_tmpTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
