/*
 * Background job that reads every stored alarm from FunRoosterDB and calls the DAO's
 * updateChallengAlarm(1). It then passes the list it read to
 * AlarmController.turnOffChallengeAlarms. schedulePeriodic queues one run three to four days
 * later, and FunJobCreator rebuilds the job from TAG.
 */
package io.dalberia.funrooster.jobs;

import android.support.annotation.NonNull;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job that flags each challenge alarm as hidden in the local database and then cancels it through
 * AlarmController.
 */
public class FunChallengeDissappearAlarmJob extends Job {
    /**
     * Must equal the case label in FunJobCreator, or a scheduled request cannot be turned back
     * into this job.
     */
    public static final String TAG="FunChallengeDissappearAlarmJob";
    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {
        // Read before the flag update, so the controller receives the alarms as they were before
        // updateChallengAlarm ran.
        List<Alarm> alarmList=FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getAll();
        FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().updateChallengAlarm(1);
        new AlarmController(getContext(),null).turnOffChallengeAlarms(alarmList);
        Log.d("--->alarmList",""+alarmList.size());
        return Result.SUCCESS;
    }

    /**
     * One-off request with a window of 3 to 4 days after scheduling.
     */
    public static void schedulePeriodic() {
        new JobRequest.Builder(TAG)
                .setExecutionWindow(TimeUnit.DAYS.toMillis(3), TimeUnit.DAYS.toMillis(4))
                .build()
                .schedule();
    }
}
