/*
 * Keeps one alarm both as a Room row and as a Parcelable, so the same object can be stored, paged
 * into lists and carried inside intents. The parcel holds the id, time, label, eleven packed
 * flags, ringtone, snooze time, snooze count, type and hide value, and the private Parcel
 * constructor must read them in exactly that order. equals compares every field, while hashCode
 * uses only id, hour and minute.
 */
package io.dalberia.funrooster.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;

import java.util.Objects;

/**
 * One alarm row: its time, weekdays, state and type (0 a default alarm, 2 a challenge alarm).
 * Gson fills it from res/raw/default_alarms.json by these field names. label and ringTone start
 * as "" so they are never null.
 */
@Entity(tableName = "alarm")
public class Alarm implements Parcelable {

    /**
     * With autoGenerate, Room assigns the id when a row with id 0 is inserted; the column itself
     * is named _id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int _id;
    /**
     * AlarmController puts hour into Calendar.HOUR_OF_DAY and minute into Calendar.MINUTE when it
     * works out the next ring.
     */
    private int hour;
    private int minute;
    private String label = "";
    /**
     * The seven day flags. When all of them are false the alarm is treated as one-time; otherwise
     * it rings only on the days that are set.
     */
    private boolean mon;
    private boolean tues;
    private boolean wed;
    private boolean thurs;
    private boolean fri;
    private boolean sat;
    private boolean sun;
    /**
     * scheduleAlarm skips an alarm with this flag off. cancelAlarm clears it for a one-time alarm
     * when asked to reschedule.
     */
    private boolean is_enabled;
    private boolean isVibrate;
    /**
     * snoozeAlarm sets this together with snoozingUntilMillis, which holds the snoozed ring time
     * in epoch milliseconds.
     */
    private boolean isSnoozed;
    private String ringTone = "";
    private long snoozingUntilMillis;
    private boolean ignoreUpcomingRingTime;
    /**
     * Counts the snoozes used on the current ring. It is checked against FRPointSystem's limit and
     * reset to 0 in the database whenever the ring is cancelled.
     */
    private int snoozeCount;
    /**
     * turnOffChallengeAlarms switches off the rows whose value equals
     * FriendsChallengeFragment.CHALLENGE_ALARM.
     */
    private int alarmType;
    private int hideChallengeAlarm;

    /**
     * Rows are the same alarm when their ids match, and unchanged when all their fields match.
     */
    public static final DiffUtil.ItemCallback<Alarm> DIFF_CALLBACK = new DiffUtil.ItemCallback<Alarm>() {
        @Override
        public boolean areItemsTheSame(@NonNull Alarm oldItem, @NonNull Alarm newItem) {
            // Identity is the id alone, so an edited alarm keeps its list position and is reported
            // as changed rather than as removed and added.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Alarm oldItem, @NonNull Alarm newItem) {
            // Uses the full equals, so a change to any field, even snoozeCount, marks the row as
            // changed.
            return oldItem.equals(newItem);
        }
    };

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            // Rebuilds an alarm from bytes, such as the ParcelableUtil extra that AlarmActivity
            // receives.
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    public Alarm() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Alarm(Parcel in) {
        _id = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        label = in.readString();
        // The size 11 must match the array written in writeToParcel. Adding a flag means changing
        // both places and the index order, or every later read shifts.
        boolean[] flags = new boolean[11];
        in.readBooleanArray(flags);
        mon = flags[0];
        tues = flags[1];
        wed = flags[2];
        thurs = flags[3];
        fri = flags[4];
        sat = flags[5];
        sun = flags[6];
        is_enabled = flags[7];
        isVibrate = flags[8];
        isSnoozed = flags[9];
        ignoreUpcomingRingTime = flags[10];
        ringTone = in.readString();
        snoozingUntilMillis = in.readLong();
        snoozeCount = in.readInt();
        alarmType = in.readInt();
        hideChallengeAlarm = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeString(label);
        // Flag order here defines the indexes read back in the Parcel constructor: days Monday to
        // Sunday at 0 to 6, then enabled, vibrate, snoozed and ignore-upcoming at 7 to 10.
        dest.writeBooleanArray(new boolean[]{mon, tues, wed, thurs, fri, sat, sun,
                is_enabled, isVibrate, isSnoozed, ignoreUpcomingRingTime});
        dest.writeString(ringTone);
        dest.writeLong(snoozingUntilMillis);
        dest.writeInt(snoozeCount);
        dest.writeInt(alarmType);
        dest.writeInt(hideChallengeAlarm);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getId() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isMon() {
        return mon;
    }

    public void setMon(boolean mon) {
        this.mon = mon;
    }

    public boolean isTues() {
        return tues;
    }

    public void setTues(boolean tues) {
        this.tues = tues;
    }

    public boolean isWed() {
        return wed;
    }

    public void setWed(boolean wed) {
        this.wed = wed;
    }

    public boolean isThurs() {
        return thurs;
    }

    public void setThurs(boolean thurs) {
        this.thurs = thurs;
    }

    public boolean isFri() {
        return fri;
    }

    public void setFri(boolean fri) {
        this.fri = fri;
    }

    public boolean isSat() {
        return sat;
    }

    public void setSat(boolean sat) {
        this.sat = sat;
    }

    public boolean isSun() {
        return sun;
    }

    public void setSun(boolean sun) {
        this.sun = sun;
    }

    public boolean isIs_enabled() {
        return is_enabled;
    }

    public void setIs_enabled(boolean is_enabled) {
        this.is_enabled = is_enabled;
    }

    public boolean isVibrate() {
        return isVibrate;
    }

    public void setVibrate(boolean vibrate) {
        isVibrate = vibrate;
    }

    public boolean isSnoozed() {
        return isSnoozed;
    }

    public void setSnoozed(boolean snoozed) {
        isSnoozed = snoozed;
    }

    public String getRingTone() {
        return ringTone;
    }

    public void setRingTone(String ringTone) {
        this.ringTone = ringTone;
    }

    public long getSnoozingUntilMillis() {
        return snoozingUntilMillis;
    }

    public void setSnoozingUntilMillis(long snoozingUntilMillis) {
        this.snoozingUntilMillis = snoozingUntilMillis;
    }

    public boolean isIgnoreUpcomingRingTime() {
        return ignoreUpcomingRingTime;
    }

    /**
     * Sets whether the next ring time is skipped.
     */
    public void ignoreUpcomingRingTime(boolean ignore) {
        // This is the setter for the field, even though its name has no set prefix.
        this.ignoreUpcomingRingTime = ignore;
    }

    public int getSnoozeCount() {
        return snoozeCount;
    }

    public void setSnoozeCount(int snoozeCount) {
        this.snoozeCount = snoozeCount;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getHideChallengeAlarm() {
        return hideChallengeAlarm;
    }

    public void setHideChallengeAlarm(int hideChallengeAlarm) {
        this.hideChallengeAlarm = hideChallengeAlarm;
    }

    /**
     * Equal when every stored field is equal; AlarmDiffUtil and DIFF_CALLBACK compare contents
     * with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Alarm)) return false;
        Alarm a = (Alarm) o;
        // label and ringTone go through Objects.equals, so null values from a parcel or a row
        // compare without throwing.
        return _id == a._id && hour == a.hour && minute == a.minute
                && mon == a.mon && tues == a.tues && wed == a.wed && thurs == a.thurs
                && fri == a.fri && sat == a.sat && sun == a.sun
                && is_enabled == a.is_enabled && isVibrate == a.isVibrate && isSnoozed == a.isSnoozed
                && snoozingUntilMillis == a.snoozingUntilMillis
                && ignoreUpcomingRingTime == a.ignoreUpcomingRingTime
                && snoozeCount == a.snoozeCount && alarmType == a.alarmType
                && hideChallengeAlarm == a.hideChallengeAlarm
                && Objects.equals(label, a.label) && Objects.equals(ringTone, a.ringTone);
    }

    @Override
    public int hashCode() {
        // Example: id 3, hour 7, minute 30 gives 31 × (31 × 3 + 7) + 30 = 3130. Objects that are
        // equal share these three fields, so they always hash alike.
        return 31 * (31 * _id + hour) + minute;
    }
}
