/*
 * Daily job that passes the current user from the local FunRoosterDB to
 * DatabaseUtils.writeUserInfo for upload. schedulePeriodic registers it through DailyJob.schedule,
 * so the job library repeats it each day within a fixed early-morning window. Apart from its tag,
 * the body is the same as FunUserInfoUpdateJob.
 */
package io.dalberia.funrooster.jobs;

import android.support.annotation.NonNull;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.User;
import io.dalberia.funrooster.firebase.DatabaseUtils;

import java.util.concurrent.TimeUnit;

/**
 * Daily job that uploads the locally stored current user via DatabaseUtils.writeUserInfo.
 */
public class FunUserInfoUpdateImmediatelyJob extends DailyJob {
    public static final String TAG = "job_user_info_update_immediately";

    @Override
    @NonNull
    protected DailyJobResult onRunDailyJob(@NonNull Params params) {
        User currentUser = FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getCurrentUser();
        // With no local user nothing is uploaded and CANCEL is returned.
        if (currentUser != null) {
            DatabaseUtils.writeUserInfo(getContext(), currentUser);
            // SUCCESS lets DailyJob schedule the next day's run, while CANCEL stops that
            // rescheduling.
            return DailyJobResult.SUCCESS;
        } else {
            return DailyJobResult.CANCEL;
        }
    }

    /**
     * Start and end are milliseconds after midnight: 3,600,000 and 21,600,000 give a daily window
     * from 1 AM to 6 AM local time.
     */
    public static void schedulePeriodic() {
        DailyJob.schedule(new JobRequest.Builder(TAG),
                TimeUnit.HOURS.toMillis(1),
                TimeUnit.HOURS.toMillis(6));

    }
}
