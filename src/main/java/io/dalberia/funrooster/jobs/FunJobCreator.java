/*
 * Turns a stored job tag back into a new instance of the matching job class when the job library
 * runs a scheduled request. Each job's TAG constant is the key. An unknown tag returns null, so
 * the library runs no job for it.
 */
package io.dalberia.funrooster.jobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class FunJobCreator implements JobCreator {

    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        // Case labels must be compile-time constants, which the static final TAG fields provide. A
        // new job needs its own case here, or its requests find no job.
        switch (tag) {
            case FunUserInfoUpdateJob.TAG:
                return new FunUserInfoUpdateJob();
            case FunUserStreakUpdateJob.TAG:
                return new FunUserStreakUpdateJob();
            case FunUserInfoUpdateImmediatelyJob.TAG:
                return new FunUserInfoUpdateImmediatelyJob();
            case FunChallengeDissappearAlarmJob.TAG:
                return new FunChallengeDissappearAlarmJob();
            case FunUiChangeJob.TAG:
                return new FunUiChangeJob();
            case FunChallengeActiveJob.TAG:
                return new FunChallengeActiveJob();
            default:
                return null;
        }
    }
}
