/*
 * Background job that, when a user is signed in to Firebase Auth, sets the challengeActive field
 * under that user's Users node in the Realtime Database to the string "0". schedulePeriodic queues
 * it, and FunJobCreator rebuilds it from TAG.
 */
package io.dalberia.funrooster.jobs;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.concurrent.TimeUnit;

public class FunChallengeActiveJob extends Job {
    public static final String TAG = "FunChallengeActiveJob";

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {
        // Without a signed-in user there is no Users/<uid> node to write.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            return Result.FAILURE;
        }
        // setValue only starts the write, so SUCCESS is returned before the server confirms it.
        FirebaseDatabase.getInstance().getReference().child("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("challengeActive").setValue("0");
        return Result.SUCCESS;
    }

    /**
     * Builds one non-repeating request whose window opens 3 days (259,200,000 ms) and closes 4
     * days (345,600,000 ms) after scheduling.
     */
    public static void schedulePeriodic() {
        new JobRequest.Builder(TAG)
                .setExecutionWindow(TimeUnit.DAYS.toMillis(3), TimeUnit.DAYS.toMillis(4))
                .build()
                .schedule();
    }
}
