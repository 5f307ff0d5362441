/*
 * Room entity for a player row. Room maps each private field to a column through the matching
 * getter and setter, so a new field needs both. With autoGenerate on an int key, a row inserted
 * with userID still 0 gets the next id from the database.
 */
package io.dalberia.funrooster.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * The local player: name, points, level and streak, with timeStamp (last task) and time (last
 * streak update) in milliseconds.
 */
@Entity(tableName = "user")
public class User {

    @PrimaryKey(autoGenerate = true)
    private int userID;
    private String userName;
    private String email;
    /**
     * Can go below zero: the snooze test expects -10 after one snooze taken from 0 points.
     */
    private int points;
    private int level;
    private long timeStamp;
    private int streak;
    private long time;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
