package io.dalberia.funrooster.jobs;

import android.support.annotation.NonNull;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobRequest;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.database.FunRoosterDB;

import java.util.concurrent.TimeUnit;

/**
 * Daily job that ends the current user's streak through FRPointSystem.resetStreak when the day
 * closes without a completed wake-up task.
 */
public class FunUserStreakUpdateJob extends DailyJob {
    public static final String TAG = "job_user_streak_reset";

    @Override
    @NonNull
    protected DailyJobResult onRunDailyJob(@NonNull Params params) {
        if (FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getCurrentUser() == null) {
            return DailyJobResult.CANCEL;
        }
        // isUserCompleteTaskTime is true while no task has been completed today.
        if (FunRoosterApplication.getFRPointSystem().isUserCompleteTaskTime(getContext())) {
            FunRoosterApplication.getFRPointSystem().resetStreak(getContext());
        }
        return DailyJobResult.SUCCESS;
    }

    /**
     * Window in milliseconds after midnight: 23:00 to 23:59 device time, the end of the day the
     * task is due.
     */
    public static void schedulePeriodic() {
        DailyJob.schedule(new JobRequest.Builder(TAG),
                TimeUnit.HOURS.toMillis(23),
                TimeUnit.MINUTES.toMillis(23 * 60 + 59));
    }
}
