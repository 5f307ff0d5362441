/*
 * Declares the Room queries over the alarm, user and Challenge tables. Room builds
 * FunRoosterDao_Impl from these annotations, and FunRoosterDB_Impl creates it once and shares it.
 */
package io.dalberia.funrooster.database;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface FunRoosterDao {

    @Insert
    void insertAll(Alarm... alarms);

    @Update
    void updateAlarm(Alarm... alarms);

    @Query("SELECT * FROM alarm")
    List<Alarm> getAll();

    /**
     * Pages only alarms whose hideChallengeAlarm is 0, so rows hidden through updateChallengAlarm
     * drop out of the paged list.
     */
    @Query("SELECT * FROM alarm WHERE hideChallengeAlarm=0")
    DataSource.Factory<Integer, Alarm> getAlarms();


    @Query("SELECT * FROM alarm WHERE _id =:id")
    Alarm getAlarm(int id);

    /**
     * The same lookup as getAlarm, but it takes the id as a String.
     */
    @Query("SELECT * FROM alarm WHERE _id =:id")
    Alarm getAlarmNow(String id);


    @Delete
    void delete(Alarm alarm);

    /**
     * Overwrites all seven day flags at once, so callers must pass every day, not just the one
     * that changed.
     */
    @Query("UPDATE alarm SET mon=:mon,tues=:tues,wed=:wed,thurs=:thurs,fri=:fri," +
            "sat=:sat,sun=:sun WHERE _id = :id")
    void updateAlarmDays(boolean mon, boolean tues, boolean wed, boolean thurs,
                         boolean fri, boolean sat, boolean sun, int id);

    @Query("UPDATE alarm SET is_enabled=:is_enabled WHERE _id = :id")
    void updateEnabledState(boolean is_enabled, int id);

    @Query("UPDATE alarm SET hour=:hour, minute=:minute WHERE _id = :id")
    void updateHourMinute(int hour, int minute, int id);

    @Query("UPDATE alarm SET snoozeCount=:snoozeCount WHERE _id = :id")
    void updateSnoozeCount(int snoozeCount, int id);


    //User
    @Insert
    void insertUsers(User... user);

    @Query("SELECT * FROM user")
    List<User> getUsers();

    /**
     * Returns a single User, so Room maps only the first row of the result. Observers are notified
     * whenever the user table changes.
     */
    @Query("SELECT * FROM user")
    LiveData<User> getLiveUsers();

    @Query("UPDATE user SET userName=:toUpdateuserName WHERE userID = :userId")
    void updateUserName(String toUpdateuserName,int userId);

    @Query("SELECT *  FROM user LIMIT 1")
    User getCurrentUser();

    /**
     * These updates match on userName, so every row sharing that name changes, and a null name
     * matches no row.
     */
    @Query("UPDATE user SET points=:points WHERE userName = :userName")
    void updateUserPoint(int points,String userName);

    @Query("UPDATE user SET level=:level WHERE userName = :userName")
    void updateLevel(int level,String userName);

    @Query("UPDATE user SET streak=:streak WHERE userName = :userName")
    void updateStreak(int streak,String userName);

    @Query("UPDATE user SET time=:time WHERE userName = :userName")
    void updateTime(long time,String userName);

    @Query("UPDATE user SET timeStamp=:timeStamp WHERE userName = :userName")
    void updateTimeTask(long timeStamp,String userName);

    /**
     * There is no WHERE clause, so this resets every user row. It leaves userName, email and
     * timeStamp untouched.
     */
    @Query("UPDATE user SET streak=0,points=0,level=1,time=0")
    void resetUser();


    //Challenge

    @Insert
    void insertChallenge(Challenge... challenges);

    /**
     * Also unfiltered, so every Challenge row gets the same points value.
     */
    @Query("UPDATE Challenge Set points=:points")
    void setPoints(int points);

    @Query("UPDATE Challenge SET points=0")
    void setPointsChallengeStarts();

    /**
     * Sets the flag on every alarm whose alarmType is 2. Passing 0 makes those alarms appear in
     * getAlarms again.
     */
    @Query("UPDATE alarm SET hideChallengeAlarm=:hidden WHERE alarmType = 2")
    void updateChallengAlarm(int hidden);

}
