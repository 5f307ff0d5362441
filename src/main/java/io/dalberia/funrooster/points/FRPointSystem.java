/*
 * Computes and stores the current user's points and streak in the local FunRoosterDB, and decides
 * level progress and retry allowances. Each point updater reads the current user, adds a fixed or
 * derived amount and writes the total back keyed by user name. Level progress compares points with
 * fixed thresholds for levels two to four and with 200 per level above that. Streak updates are
 * gated by comparing calendar dates of a stored timestamp with today. Every method that touches
 * the database expects getCurrentUser to return a user.
 */
package io.dalberia.funrooster.points;

import android.content.Context;
import android.text.format.DateFormat;

import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.User;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FRPointSystem {

    /**
     * Retry allowances handed out per level by getRetryCountRequired.
     */
    private static final int NO_TASK_RETRY = 0;
    private static final int ONE_TASK_RETRY = 1;
    private static final int TWO_TASK_RETRY = 2;

    private static final int LEVEL_ONE=1;
    private static final int LEVEL_TWO=2;
    private static final int LEVEL_THREE=3;
    private static final int LEVEL_FOUR=4;

    /**
     * Points needed to reach levels 2 to 4. Higher levels use 200 per level step in
     * getPointRequiredForNextLevel.
     */
    private static final int LEVEL_TWO_POINT_REQUIRED=200;
    private static final int LEVEL_THREE_POINT_REQUIRED=400;
    private static final int LEVEL_FOUR_POINT_REQUIRED=600;

    /**
     * Streak counts paired with levels 2 to 4 by getDailyStreakRequiredForNextLevel.
     */
    private static final int LEVEL_TWO_DAILY_STREAK_REQUIRED=2;
    private static final int LEVEL_THREE_DAILY_STREAK_REQUIRED=3;
    private static final int LEVEL_FOUR_DAILY_STREAK_REQUIRED=4;


    private static final int ALARM_DISMISSING_POINT=20;
    private static final int TASK_COMPLETION_AFTER_WAKEUP_POINT=50;

    /**
     * Added to the points on snooze, so each snooze lowers the total by 10.
     */
    private static final int SNOOZE_POINT= -10;
    private static final int SNOOZE_COUNT=3;

    /**
     * Compares current points with the threshold for level + 1 and does not change the stored
     * level. A level-2 user with 380 points gets false against 400, and one with 400 gets true.
     */
    public static boolean checkIfUserMovedToNextLevel(Context context) {
        User sUser = FunRoosterDB.getAppDatabase(context).funRoosterDao().getCurrentUser();
        int nDaysStreak = sUser.getStreak();
        int uPoint = sUser.getPoints();
        int uLevel =  sUser.getLevel();
        int nextLevel = uLevel+1;

        int finalPoints= getPointRequiredForNextLevel(nextLevel);
        int dailyStreakRequired=getDailyStreakRequiredForNextLevel(nextLevel);

        return uPoint >= finalPoints;
    }

    /**
     * Levels 2, 3 and 4 need 200, 400 and 600. Any other value uses (nextLevel-1)*200, so level 6
     * needs 1000 and level 1 needs 0.
     */
    private static int getPointRequiredForNextLevel(int nextLevel) {
        if (nextLevel==LEVEL_TWO){
            return LEVEL_TWO_POINT_REQUIRED;
        } else if (nextLevel==LEVEL_THREE){
            return LEVEL_THREE_POINT_REQUIRED;
        } else if (nextLevel==LEVEL_FOUR){
            return LEVEL_FOUR_POINT_REQUIRED;
        }else
            return (nextLevel-1)*LEVEL_TWO_POINT_REQUIRED;
    }

    /**
     * The bonus is 10 per level, so a level-3 user with 150 points is stored with 180.
     */
    public void updateDailyBonus(Context context) {
        User sUser = FunRoosterDB.getAppDatabase(context).funRoosterDao().getCurrentUser();
        int uLevel = sUser.getLevel();
        int points =sUser.getPoints();
        int bonus =getDailyStreakBonusOnNthDay(uLevel);
        int finalPoints = bonus+points;
        FunRoosterDB.getAppDatabase(context).funRoosterDao().updateUserPoint(finalPoints,sUser.getUserName());

    }

    /**
     * Adds the fixed 20-point dismissal reward, so 100 points become 120.
     */
    public void updatePointWhenAlarmDismissed(Context context) {
        User sUser = FunRoosterDB.getAppDatabase(context).funRoosterDao().getCurrentUser();
        int points = sUser.getPoints();
        int finalPoints = points+getAlarmDismissingPoint();
        FunRoosterDB.getAppDatabase(context).funRoosterDao().updateUserPoint(finalPoints,sUser.getUserName());
    }

    /**
     * Adds the fixed 50-point task reward.
     */
    public void updatePointWhenTaskCompleted(Context context) {
        User sUser = FunRoosterDB.getAppDatabase(context).funRoosterDao().getCurrentUser();
        int points = sUser.getPoints();
        int finalPoints = points+getTaskCompletionAfterWakeupPoint();
        FunRoosterDB.getAppDatabase(context).funRoosterDao().updateUserPoint(finalPoints,sUser.getUserName());
    }

    public void updatePointWhenSnoozed(Context context) {
        User sUser = FunRoosterDB.getAppDatabase(context).funRoosterDao().getCurrentUser();
        int points = sUser.getPoints();
        int finalPoints = points+getSnoozePoint();
        FunRoosterDB.getAppDatabase(context).funRoosterDao().updateUserPoint(finalPoints,sUser.getUserName());
    }


    /**
     * Returns true once at least 15 whole minutes have passed since the user's stored time, the
     * field resetStreak stamps. Stored 10:00 and now 10:14 gives 14 and false; now 10:15 gives
     * true.
     */
    public  boolean isStreakBonusApplicable(Context context) {
        long lastTimeStamp = FunRoosterDB.getAppDatabase(context).funRoosterDao().getCurrentUser().getTime();
        long difference = System.currentTimeMillis() - lastTimeStamp;
        long differenceMinute = TimeUnit.MILLISECONDS.toMinutes(difference);
        if(differenceMinute >=15){
            // Call to applying streak bonus
            return true;
        }else {
            // Filter out this request
            return false;
        }
    }


    /**
     * Sets the streak to 0 and records now as the time that isStreakBonusApplicable measures from.
     */
    public void resetStreak(Context context) {
        User sUser = FunRoosterDB.getAppDatabase(context).funRoosterDao().getCurrentUser();
        FunRoosterDB.getAppDatabase(context).funRoosterDao().updateStreak(0,sUser.getUserName());
        FunRoosterDB.getAppDatabase(context).funRoosterDao().updateTime(System.currentTimeMillis(),sUser.getUserName());
    }

    /**
     * Changes nothing unless isUserCompleteTaskTime finds the stored task timestamp on a different
     * calendar day. Otherwise the streak rises by one, now is recorded through updateTimeTask, and
     * updateDailyBonus adds 10 per level. For example, streak 4 at level 2 becomes 5, and the
     * points rise by 20.
     */
    public void updateStreakBonusAndStreak(Context context) {
        if(isUserCompleteTaskTime(context)){
            User sUser = FunRoosterDB.getAppDatabase(context).funRoosterDao().getCurrentUser();
            int streak  = sUser.getStreak();
            streak = streak+1;

            FunRoosterDB.getAppDatabase(context).funRoosterDao().updateStreak(streak,sUser.getUserName());
            FunRoosterDB.getAppDatabase(context).funRoosterDao().updateTimeTask(System.currentTimeMillis(),sUser.getUserName());

            updateDailyBonus(context);
        }

    }

    /**
     * Adds swapScore exactly as given, so a negative value lowers the points.
     */
    public void updateTaskBonus(int swapScore, Context context) {
        User sUser = FunRoosterDB.getAppDatabase(context).funRoosterDao().getCurrentUser();
        int point  = sUser.getPoints();
        point=point+swapScore;
        FunRoosterDB.getAppDatabase(context).funRoosterDao().updateUserPoint(point,sUser.getUserName());
    }

    /**
     * Formats now and the stored task timestamp as day-month-year in the device time zone and
     * returns true only when the two dates differ. So 23:50 one evening and 00:10 the next morning
     * count as different days, though only 20 minutes apart.
     */
    public boolean isUserCompleteTaskTime(Context context) {

        Long currentTimeStamp = System.currentTimeMillis();
        Calendar calendarCurrentTimeStamp = Calendar.getInstance(Locale.ENGLISH);
        calendarCurrentTimeStamp.setTimeInMillis(currentTimeStamp);
        String currentTimeStampToSdf = DateFormat.format("dd-MM-yyyy", calendarCurrentTimeStamp).toString();

        long lastTimeStamp = FunRoosterDB.getAppDatabase(context).funRoosterDao().getCurrentUser().getTimeStamp();
        Calendar calendarLastTimeStamp = Calendar.getInstance(Locale.ENGLISH);
        calendarLastTimeStamp.setTimeInMillis(lastTimeStamp);
        String sdfToLastTimeStamp = DateFormat.format("dd-MM-yyyy", calendarLastTimeStamp).toString();

        if (currentTimeStampToSdf.equals(sdfToLastTimeStamp)) {

            // Filter out it
            return false;
        } else {
            // call to task completion
            return true;
        }

    }
    /**
     * Levels 2 to 4 map to streaks of 2, 3 and 4, and any other value returns itself, so the
     * result equals nextLevel in every case.
     */
    private static int getDailyStreakRequiredForNextLevel(int nextLevel) {
        if (nextLevel==LEVEL_TWO){
            return LEVEL_TWO_DAILY_STREAK_REQUIRED;
        } else if (nextLevel==LEVEL_THREE){
            return LEVEL_THREE_DAILY_STREAK_REQUIRED;
        } else if (nextLevel==LEVEL_FOUR){
            return LEVEL_FOUR_DAILY_STREAK_REQUIRED;
        }else
            return nextLevel;
    }

    /**
     * Linear in n: level 1 earns 10 and level 4 earns 40.
     */
    public int getDailyStreakBonusOnNthDay(int n) {
        return 10*n;
    }



    public int getAlarmDismissingPoint(){
        return ALARM_DISMISSING_POINT;
    }

    public int getTaskCompletionAfterWakeupPoint(){
        return TASK_COMPLETION_AFTER_WAKEUP_POINT;
    }

    public int getSnoozePoint() {
        return SNOOZE_POINT;
    }

    public int getSnoozeCount(){
        return SNOOZE_COUNT;
    }

    /**
     * Levels 1 and 2 allow two retries and levels 3 and 4 allow one. Any other level, including 0
     * or anything above 4, allows none.
     */
    public int getRetryCountRequired(int level){
        if (level==LEVEL_ONE)
            return TWO_TASK_RETRY;
        else if(level==LEVEL_TWO)
            return TWO_TASK_RETRY;
        else if(level==LEVEL_THREE)
            return ONE_TASK_RETRY;
        else if(level==LEVEL_FOUR)
            return ONE_TASK_RETRY;
        else
            return NO_TASK_RETRY;
    }
}
