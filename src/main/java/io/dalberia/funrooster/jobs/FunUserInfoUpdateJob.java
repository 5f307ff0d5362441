/*
 * Daily job that uploads the current user from the local FunRoosterDB through
 * DatabaseUtils.writeUserInfo. With no stored user it returns CANCEL, which ends the daily
 * repetition.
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

public class FunUserInfoUpdateJob extends DailyJob {
    public static final String TAG = "job_user_info_update";

    @Override
    @NonNull
    protected DailyJobResult onRunDailyJob(@NonNull Params params) {
        User currentUser = FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getCurrentUser();
        if (currentUser != null) {
            DatabaseUtils.writeUserInfo(getContext(), currentUser);
            return DailyJob.DailyJobResult.SUCCESS;
        } else {
            return DailyJobResult.CANCEL;
        }
    }

    /**
     * The window is given as offsets from midnight: 1 hour to 6 hours, so the job runs between 1
     * AM and 6 AM.
     */
    public static void schedulePeriodic() {
        DailyJob.schedule(new JobRequest.Builder(TAG),
                TimeUnit.HOURS.toMillis(1),
                TimeUnit.HOURS.toMillis(6));

    }
}
