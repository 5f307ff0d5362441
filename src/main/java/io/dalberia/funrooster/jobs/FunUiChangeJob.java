/*
 * Background job that resets challengeStart to "0" for the signed-in user on challenges linked to
 * a sender. It reads the user's Users node once to get senderUid, then queries the Challenge node
 * for children with that senderUid. For each match whose entry under the user's uid holds
 * challengeStart "1", it writes "0". Both reads are asynchronous single-value listeners, so the
 * job reports success before either finishes. The inner callback depends on the databaseReference
 * field that the outer callback sets.
 */
package io.dalberia.funrooster.jobs;

import android.support.annotation.NonNull;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.TimeUnit;

public class FunUiChangeJob extends Job {
    public static final String TAG = "FunUiChangeJob";
    /**
     * Assigned in the outer callback and then used by the inner callback to address writes under
     * Challenge.
     */
    DatabaseReference databaseReference;

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {

        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            return Result.FAILURE;
        }
        FirebaseDatabase.getInstance().getReference().child("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The sender's uid is read from the signed-in user's own node and becomes
                        // the equalTo value of the Challenge query.
                        String senderUid = dataSnapshot.child("senderUid").getValue(String.class);

                        databaseReference = FirebaseDatabase.getInstance().getReference().child("Challenge");
                        databaseReference.orderByChild("senderUid").equalTo(senderUid)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        for (DataSnapshot data : dataSnapshot.getChildren()) {
                                            String key = data.getKey();
                                            // dataSnapshot here is the whole query result, so
                                            // child(key) reaches the same challenge as data. The
                                            // flag sits under the current user's uid inside that
                                            // challenge.
                                            String challengeStart = dataSnapshot.child(key).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("challengeStart").getValue(String.class);

                                            // A challenge with no entry for this user yields null
                                            // and is only logged.
                                            if(challengeStart!=null) {
                                                if (challengeStart.equals("1")) {
                                                    // Only the value "1" is rewritten. Any other value
                                                    // is logged and left as it is.
                                                    databaseReference.child(key).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("challengeStart").setValue("0");
                                                } else {
                                                    Log.d("-->", challengeStart);
                                                }
                                            }else {
                                                Log.d("-->challengeStartnull","null");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
        // Reached right after the first listener is attached, whatever the reads and writes later
        // do.
        return Result.SUCCESS;
    }

    /**
     * One-off request that may run between 3 and 4 days after scheduling.
     */
    public static void schedulePeriodic() {
        new JobRequest.Builder(TAG)
                .setExecutionWindow(TimeUnit.DAYS.toMillis(3), TimeUnit.DAYS.toMillis(4))
                .build()
                .schedule();
    }
}
