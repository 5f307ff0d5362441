/*
 * Fills a RecyclerView of challenges, one row per entry of the list it is given. Each row takes
 * its names and avatars straight from that list, then loads its three daily results from Firebase
 * Realtime Database through three chained single reads. The reads are the signed-in user's
 * "senderUid" from Users, then the Challenge entries with that senderUid, then the current user's
 * entry inside the accepted challenge at the row's position. Each day's result becomes an icon,
 * and once all three results exist the majority sets the result and earnings text. A won or lost
 * outcome also switches off challenge alarms through the local database and AlarmController. The
 * rows line up only if the list is ordered like the accepted challenges in the query result.
 */
package io.dalberia.funrooster.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.dalberia.funrooster.R;
import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.Challenge;
import io.dalberia.funrooster.database.FunRoosterDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are not cached here: every bind starts a fresh chain of database reads for its position.
 */
public class ChallengeViewAdapter extends RecyclerView.Adapter<ChallengeViewAdapter.ChallengeViewHolder> {

    ArrayList<Challenge> challengeArrayList;
    /**
     * Used only once a challenge is decided, to open the local database and build the
     * AlarmController.
     */
    Context context;
    final String CHANNEL_NAME = "CHANNEL_NOTIFICATION_CHALLENG_DAY_2";
    String NOTIFICATION_CHANNEL_ID = "io.dalberia.funrooster.Channelday_2";

    /**
     * The list is held by reference, so changes the caller makes to it show through getItemCount
     * and onBind.
     */
    public ChallengeViewAdapter(Context context, ArrayList<Challenge> challengeArrayList) {
        this.context = context;
        this.challengeArrayList = challengeArrayList;
    }

    @NonNull
    @Override
    public ChallengeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.challenge_list_items, viewGroup, false);
        return new ChallengeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChallengeViewHolder challengeViewHolder, int position) {
        // All binding work, including the asynchronous database reads, happens in the holder.
        challengeViewHolder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBind is never called for it.
        if (challengeArrayList != null) {
            return challengeArrayList.size();
        } else {
            return 0;
        }
    }

    /**
     * Inner (non-static) class, so it reads the adapter's list and context directly.
     */
    class ChallengeViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView receiverImage;
        public final CircleImageView senderImage;
        public final ImageView checkBoxDay1;
        public final ImageView checkBoxDay2;
        public final ImageView checkBoxDay3;
        public final TextView receiverName;
        public final TextView senderName;
        public final TextView result;
        public final TextView earnings;

        /**
         * Looks up each view once, so later binds only set images and text.
         */
        public ChallengeViewHolder(@NonNull View itemView) {
            super(itemView);
            receiverImage = itemView.findViewById(R.id.image_user_2);
            senderImage = itemView.findViewById(R.id.image_user_1);
            checkBoxDay1 = itemView.findViewById(R.id.checkBox_day1);
            checkBoxDay2 = itemView.findViewById(R.id.checkBox_day2);
            checkBoxDay3 = itemView.findViewById(R.id.checkBox_day3);
            receiverName = itemView.findViewById(R.id.user_2);
            senderName = itemView.findViewById(R.id.user_1);
            result = itemView.findViewById(R.id.won_lose);
            earnings = itemView.findViewById(R.id.earnings);

        }

        /**
         * The names and images come from the list; the day results from the accepted challenge
         * at the same position among those sent by the user's senderUid.
         */
        void onBind(final int position) {
            // Guards against an empty list; with rows present, position comes from the
            // RecyclerView and is within the list size.
            if (!challengeArrayList.isEmpty()) {
                receiverName.setText(challengeArrayList.get(position).getReceiverName());
                senderName.setText(challengeArrayList.get(position).getSenderName());
                // Picasso shows the placeholder until the image loads; a view reused from another
                // row gets the new request.
                Picasso.get().load(challengeArrayList.get(position).getReciverImage()).placeholder(R.drawable.placeholder).into(receiverImage);
                Picasso.get().load(challengeArrayList.get(position).getSenderImage()).placeholder(R.drawable.placeholder).into(senderImage);

                // Reads Users/<current uid> once, and needs a signed-in user because
                // getCurrentUser() is dereferenced at once. The child it reads is "senderUid",
                // which then selects the challenges below.
                FirebaseDatabase.getInstance().getReference().child("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String senderUID =dataSnapshot.child("senderUid").getValue(String.class);
                        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Challenge");

                        // Fetches every Challenge child whose senderUid equals the value just
                        // read, returned in key order for matching values.
                        databaseReference.orderByChild("senderUid").equalTo(senderUID).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // The list has a row for each accepted challenge (its match entry
                                // has the same key), in key order; this row takes its own.
                                int accepted = 0;
                                // Walks all the query's children and starts the inner read for
                                // exactly one of them, the accepted entry at this row's position.
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                                    String key =snapshot.getKey();
                                    // The counter counts accepted entries only, because the null
                                    // check short-circuits before accepted++. For example, with
                                    // children A (not accepted), B and C (both accepted) and
                                    // position 1: A is skipped without counting, B fails 0 != 1
                                    // and moves the count to 1, and C passes 1 == 1. From then on
                                    // accepted is above position, so no later child can match. A
                                    // position with no matching entry leaves the row's icons as
                                    // they were.
                                    if (snapshot.child("DateChallengeAccept").getValue(String.class) == null || accepted++ != position) {
                                        continue;
                                    }

                                    // Reads Challenge/<key>/<current uid>, which holds this user's
                                    // points for the matched challenge.
                                    databaseReference.child(key).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {

                                            // A zero delay still defers the work to a later pass
                                            // of the current thread's message queue, after this
                                            // callback returns.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The values "tbd", "tie", "looser" and "winner"
                                                    // each map to an icon; any other string leaves the
                                                    // day's icon unchanged.
                                                    String day1Result = dataSnapshot.child("points").child("Day1Result").getValue(String.class);
                                                    if (day1Result!=null){
                                                        switch (day1Result){
                                                            case "tbd":
                                                                checkBoxDay1.setImageResource(R.drawable.ic_calendar);
                                                                break;
                                                            case "tie":
                                                                checkBoxDay1.setImageResource(R.drawable.ic_equality);
                                                                break;
                                                            case "looser":
                                                                checkBoxDay1.setImageResource(R.drawable.ic_cancel_mark);
                                                                break;
                                                            case "winner":
                                                                checkBoxDay1.setImageResource(R.drawable.ic_checked);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }else {
                                                        // A missing result only logs; that day keeps the
                                                        // image its view already had.
                                                        Log.d("--->day1Result", "null");
                                                    }

                                                    // Same mapping as day 1, applied to the second day's
                                                    // view.
                                                    String day2Result = dataSnapshot.child("points").child("Day2Result").getValue(String.class);
                                                    if (day2Result!=null){
                                                        switch (day2Result){
                                                            case "tbd":
                                                                checkBoxDay2.setImageResource(R.drawable.ic_calendar);
                                                                break;
                                                            case "tie":
                                                                checkBoxDay2.setImageResource(R.drawable.ic_equality);
                                                                break;
                                                            case "looser":
                                                                checkBoxDay2.setImageResource(R.drawable.ic_cancel_mark);
                                                                break;
                                                            case "winner":
                                                                checkBoxDay2.setImageResource(R.drawable.ic_checked);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }else {
                                                        Log.d("--->day2Result", "null");
                                                    }
                                                    // Same mapping again, for the third day.
                                                    String day3Result = dataSnapshot.child("points").child("Day3Result").getValue(String.class);
                                                    if (day3Result!=null){
                                                        switch (day3Result){
                                                            case "tbd":
                                                                checkBoxDay3.setImageResource(R.drawable.ic_calendar);
                                                                break;
                                                            case "tie":
                                                                checkBoxDay3.setImageResource(R.drawable.ic_equality);
                                                                break;
                                                            case "looser":
                                                                checkBoxDay3.setImageResource(R.drawable.ic_cancel_mark);
                                                                break;
                                                            case "winner":
                                                                checkBoxDay3.setImageResource(R.drawable.ic_checked);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }else {
                                                        Log.d("--->day3Result", "null");
                                                    }

                                                    /////logic for challenge result check////////
                                                    if (day1Result!=null && day2Result !=null && day3Result!=null){
                                                        // A row recycled from an undecided mix had these hidden.
                                                        result.setVisibility(View.VISIBLE);
                                                        // Both views are made visible before any branch
                                                        // runs, because only the undecided branch hides
                                                        // them.
                                                        earnings.setVisibility(View.VISIBLE);
                                                        // A challenge is won when any two of the three days
                                                        // are "winner". For example winner, looser, winner
                                                        // matches on days 1 and 3. Two wins and two losses
                                                        // can't both hold across three days, so the won and
                                                        // lost branches never overlap.
                                                        if ((day1Result.equals("winner") && day2Result.equals("winner")) ||
                                                                (day1Result.equals("winner") && day3Result.equals("winner")) ||
                                                                (day2Result.equals("winner") && day3Result.equals("winner"))){
                                                            result.setText("You won");
                                                            earnings.setText("Earnings: 150 points");
                                                            ///////remove challeng alarm//////
                                                            List<Alarm> alarmList = FunRoosterDB.getAppDatabase(context).funRoosterDao().getAll();
                                                            FunRoosterDB.getAppDatabase(context).funRoosterDao().updateChallengAlarm(1);


                                                            /////hide challeng alarm
                                                            AlarmController alarmController = new AlarmController(context, null);
                                                            // Called each time a decided row is bound, so
                                                            // scrolling a won or lost row back into view repeats
                                                            // the update and the turn-off.
                                                            alarmController.turnOffChallengeAlarms(alarmList);

                                                            // The log shows how many alarms were passed to
                                                            // turnOffChallengeAlarms.
                                                            Log.d("--->alarmList", ""+alarmList.size());

                                                        }else if ((day1Result.equals("looser") && day2Result.equals("looser")) ||
                                                                (day1Result.equals("looser") && day3Result.equals("looser")) ||
                                                                (day2Result.equals("looser") && day3Result.equals("looser"))) {
                                                            // Any two "looser" days lose the challenge, with no
                                                            // points shown.
                                                            result.setText("You lost");
                                                            earnings.setText("Earnings: 0");
                                                            //removeChallengAlarm
                                                            List<Alarm> alarmList = FunRoosterDB.getAppDatabase(context).funRoosterDao().getAll();
                                                            // Same update and turn-off as the won branch, in the
                                                            // same order.
                                                            FunRoosterDB.getAppDatabase(context).funRoosterDao().updateChallengAlarm(1);


                                                            /////hide challeng alarm
                                                            AlarmController alarmController = new AlarmController(context, null);
                                                            // AlarmController gets the adapter's context and a
                                                            // null second argument, as in the won branch.
                                                            alarmController.turnOffChallengeAlarms(alarmList);

                                                            // Same count log as in the won branch.
                                                            Log.d("--->alarmList", ""+alarmList.size());

                                                        }else if (day1Result.equals("tie") && day2Result.equals("tie") && day3Result.equals("tie")){
                                                            result.setText("Challenge has been tied");
                                                            // A tie earns nothing; a recycled row may hold a win's text.
                                                            earnings.setText("");
                                                        }else {
                                                            // Covers every mix that is neither a majority nor
                                                            // three ties, including any day still "tbd". For
                                                            // example winner, tie, looser, or tbd, tbd, tbd,
                                                            // hides both texts.
                                                            result.setVisibility(View.INVISIBLE);
                                                            earnings.setVisibility(View.INVISIBLE);
                                                        }
                                                    }else {
                                                        // If any day result is missing, the result and
                                                        // earnings views are left exactly as they were.
                                                        Log.d("---->daysnull", "null");
                                                    }
                                                }
                                            }, 0);


                                        }

                                        // A failed read of the user's entry leaves the row's day
                                        // icons and result untouched.
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });
                                }
                            }

                            // A failed Challenge query stops the chain, so no day results are
                            // shown for this bind.
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }

                    // A failed read of the user's record ends the bind after the names and images
                    // are set.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        }
    }

}
