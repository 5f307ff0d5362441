/*
 * Holds one friends-challenge row for Room. Room builds rows through the no-argument constructor,
 * because the four-argument one is marked @Ignore. That constructor makes a list item that fills
 * only the names and pictures, leaving the id, points, time stamp, day results and user at zero or
 * null. Four columns have names that differ from their Java fields, so queries must use the column
 * names.
 */
package io.dalberia.funrooster.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * A friends challenge kept on this device: both players' names and pictures, the points, the
 * start time and the three day results.
 */
@Entity(tableName = "Challenge")
public class Challenge {

    /**
     * Room assigns the id on insert when it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int points;
    @ColumnInfo(name = "timeStamp")
    private long timeStamp;
    /**
     * Stored in columns named receiver, sender, senderImg and receiverImg, not under the field
     * names.
     */
    @ColumnInfo(name = "receiver")
    private String receiverName;
    @ColumnInfo(name = "sender")
    private String senderName;
    @ColumnInfo(name = "senderImg")
    private String senderImage;
    @ColumnInfo(name = "receiverImg")
    private String reciverImage;
    /**
     * The three day results, stored as ints and read only through their getters.
     */
    private int day1;
    private int day2;
    private int day3;
    private String user;

    public Challenge() {
    }

    /**
     * A row of the challenge list: the two players' names and picture URLs.
     */
    @Ignore
    public Challenge(String receiverName, String senderName, String reciverImage, String senderImage) {
        // The image arguments are picture URLs; the receiver's picture goes into reciverImage,
        // which is stored in the receiverImg column.
        this.receiverName = receiverName;
        this.senderName = senderName;
        this.reciverImage = reciverImage;
        this.senderImage = senderImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public String getReciverImage() {
        return reciverImage;
    }

    public int getDay1() {
        return day1;
    }

    public int getDay2() {
        return day2;
    }

    public int getDay3() {
        return day3;
    }

    public String getUser() {
        return user;
    }
}
