package io.dalberia.funrooster.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.activity.PointsScreen;
import io.dalberia.funrooster.analytics.FunRoosterEvents;
import io.dalberia.funrooster.database.FunRoosterDao;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.points.FRPointSystem;

/**
 * A finished wake-up game: the alarm it followed and the bonus points it earned. PointsScreen
 * reads it as a Parcelable under "task" inside the bundle extra "bundle".
 */
public class Task implements Parcelable {

    /**
     * Task bonus earned for every retry the player did not use.
     */
    private static final int BONUS_PER_UNUSED_RETRY = 10;

    private final int alarmID;
    private final int streakBonus;
    private final long taskBonus;

    public Task(int alarmID, int streakBonus, long taskBonus) {
        this.alarmID = alarmID;
        this.streakBonus = streakBonus;
        this.taskBonus = taskBonus;
    }

    private Task(Parcel in) {
        this(in.readInt(), in.readInt(), in.readLong());
    }

    public int getAlarmID() {
        return alarmID;
    }

    public int getStreakBonus() {
        return streakBonus;
    }

    public long getTaskBonus() {
        return taskBonus;
    }

    /**
     * Credits a solved game and shows its points. The task completion points, the daily streak
     * bonus (FRPointSystem adds it only on the first task of a day, so it is measured as the
     * change in points) and a bonus for each unused retry are added to the current user, the
     * completion is logged, and PointsScreen opens with the Task while the game closes.
     */
    static void complete(Activity game, int alarmID, int unusedRetries) {
        Context context = game.getApplicationContext();
        FRPointSystem pointSystem = FunRoosterApplication.getFRPointSystem();
        FunRoosterDao dao = FunRoosterDB.getAppDatabase(context).funRoosterDao();

        pointSystem.updatePointWhenTaskCompleted(context);
        int pointsBeforeStreak = dao.getCurrentUser().getPoints();
        pointSystem.updateStreakBonusAndStreak(context);
        int streakBonus = dao.getCurrentUser().getPoints() - pointsBeforeStreak;
        int taskBonus = unusedRetries * BONUS_PER_UNUSED_RETRY;
        pointSystem.updateTaskBonus(taskBonus, context);
        FunRoosterEvents.sendTaskComplete(dao.getCurrentUser(), dao.getAlarm(alarmID));

        Bundle bundle = new Bundle();
        bundle.putParcelable("task", new Task(alarmID, streakBonus, taskBonus));
        Intent pointsIntent = new Intent(game, PointsScreen.class);
        pointsIntent.putExtra("bundle", bundle);
        game.startActivity(pointsIntent);
        game.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alarmID);
        dest.writeInt(streakBonus);
        dest.writeLong(taskBonus);
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };
}
