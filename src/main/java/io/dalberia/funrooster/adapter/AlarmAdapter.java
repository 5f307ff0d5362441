/*
 * Binds paged Alarm items into a RecyclerView with two row layouts chosen by position: rows 0 and
 * 1 use the regular layout and later rows use the challenge layout. Each row shows the time in
 * 12-hour form with a smaller AM/PM marker, a day summary and an on/off switch. Taps and switch
 * flips go to the ScheduleListener. Regular rows call onUpdateAlarm, while challenge rows launch
 * ChallengeDialog for a result through the listener cast to a Fragment. Either switch calls
 * scheduleAlarm only when its new state differs from the stored enabled flag.
 */
package io.dalberia.funrooster.adapter;

import android.annotation.SuppressLint;
import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import io.dalberia.funrooster.ChallengeDialog;
import io.dalberia.funrooster.R;
import io.dalberia.funrooster.Utils.FunRoosterUtils;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.fragments.AlarmFragment;
import io.dalberia.funrooster.fragments.FriendsChallengeFragment;
import io.dalberia.funrooster.listeners.ScheduleListener;
import io.dalberia.funrooster.views.EnhancedSwitch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AlarmAdapter extends PagedListAdapter<Alarm, RecyclerView.ViewHolder> {

    public final static int ALARM_FRAGMENT = 0;
    public final static int CHALLENGE_FRAGMENT = 1;
    /**
     * Used both to reach the database and to build the ChallengeDialog intent.
     */
    private Context context;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    ArrayList<Alarm> alarmArrayList = new ArrayList<>();
    /**
     * Receives tap and switch events. Challenge rows also cast it to Fragment, so it must be a
     * Fragment once a row past position 1 is tapped.
     */
    private ScheduleListener scheduleListener;

    public AlarmAdapter(ScheduleListener scheduleListener, Context context) {

        // PagedListAdapter uses this callback to compare old and new pages and decide which rows
        // changed.
        super(Alarm.DIFF_CALLBACK);
        this.scheduleListener = scheduleListener;
        this.context = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Any view type other than DEFAULT_ALARM falls through to the challenge layout below.
        if (viewType == FriendsChallengeFragment.DEFAULT_ALARM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.alarm_item, parent, false);
            return new AlarmAdapterVH(view);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alarm_challenge_item, parent, false);
        return new AlarmAdapterChallenge(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // getItem returns null for a placeholder whose page is not loaded yet, and both branches
        // then leave the recycled row's views and listeners as they were.
        final Alarm alarmItem = getItem(position);
        if (holder.getItemViewType() == FriendsChallengeFragment.DEFAULT_ALARM) {
            if (alarmItem != null) {
                // Example: hour 7 and minute 5 give "7:5", which HH:mm parses as 07:05 and hh:mm
                // aa formats as "07:05 AM"; hour 19 and minute 30 give "07:30 PM". The span then
                // halves the size of the last two characters, which is the AM/PM marker when the
                // locale writes it as two letters.
                String alarmtime = alarmItem.getHour() + ":" + alarmItem.getMinute();
                SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
                try {
                    Date date = parseFormat.parse(alarmtime);
                    SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");
                    String formattedTime = displayFormat.format(date);
                    SpannableString spannableString = new SpannableString(formattedTime);
                    spannableString.setSpan(new RelativeSizeSpan(.5f),
                            formattedTime.length() - 2, formattedTime.length(), 0);
                    ((AlarmAdapterVH) holder).timeView.setText(spannableString);
                } catch (ParseException e) {
                    // On a parse failure the trace is only printed, and timeView keeps whatever
                    // text the recycled row had.
                    e.printStackTrace();
                }

                ((AlarmAdapterVH) holder).timeType.setText(FunRoosterUtils.getAlarmStringToDisplay(alarmItem));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position passed is the one captured at bind time, not one re-read
                        // when the tap happens.
                        scheduleListener.onUpdateAlarm(alarmItem, position);
                    }
                });
                // The switch is set from the stored flag before this bind attaches its own
                // listener below.
                if (alarmItem.isIs_enabled()) {
                    ((AlarmAdapterVH) holder).alarm_switch.setCheckedProgrammatically(true);
                } else
                    ((AlarmAdapterVH) holder).alarm_switch.setCheckedProgrammatically(false);

                ((AlarmAdapterVH) holder).alarm_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // The switch acts on the alarm this row was bound with. Work is done
                        // only if the new switch state differs from the stored is_enabled, so a
                        // repeated event does not schedule twice. The snooze count is reset to 0
                        // whether the alarm is turned on or off.
                        Alarm alarm = alarmItem;
                        if (isChecked) {
                            if (!alarm.isIs_enabled()) {
                                FunRoosterDB.getAppDatabase(context).funRoosterDao().updateSnoozeCount(0, alarm.getId());
                                scheduleListener.scheduleAlarm(alarm, true);
                            }
                        } else {
                            if (alarm.isIs_enabled()) {
                                FunRoosterDB.getAppDatabase(context).funRoosterDao().updateSnoozeCount(0, alarm.getId());
                                scheduleListener.scheduleAlarm(alarm, false);
                            }
                        }
                    }
                });
            }
        }


        /////// challenge alarm
        else if (holder.getItemViewType() == FriendsChallengeFragment.CHALLENGE_ALARM) {
            if (alarmItem != null) {
                String alarmtime_challenge = alarmItem.getHour() + ":" + alarmItem.getMinute();
                // The type is written on the paged item object itself on every bind, so other code
                // holding this object sees it.
                alarmItem.setAlarmType(1);
                SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
                try {
                    Date date = parseFormat.parse(alarmtime_challenge);
                    SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");
                    String formattedTime = displayFormat.format(date);
                    SpannableString spannableString = new SpannableString(formattedTime);
                    spannableString.setSpan(new RelativeSizeSpan(.5f),
                            formattedTime.length() - 2, formattedTime.length(), 0);
                    ((AlarmAdapterChallenge) holder).timeViewChallenge.setText(spannableString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ((AlarmAdapterChallenge) holder).timeTypeChallenge.setText(FunRoosterUtils.getAlarmStringToDisplay(alarmItem));
                // A challenge row opens ChallengeDialog with the bundle AlarmUpdateActivity takes,
                // through the fragment, whose result handler reschedules the edited alarm.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ChallengeDialog.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(ChallengeDialog.ALARM_ID, alarmItem.getId());
                        intent.putExtra(ChallengeDialog.ALARM, bundle);
                        ((Fragment) scheduleListener).startActivityForResult(intent, AlarmFragment.UPDATE_ALARM_REQUEST_CODE);
                    }
                });



                if (alarmItem.isIs_enabled()) {
                    ((AlarmAdapterChallenge) holder).enhancedSwitchChallenge.setCheckedProgrammatically(true);
                } else
                    ((AlarmAdapterChallenge) holder).enhancedSwitchChallenge.setCheckedProgrammatically(false);

                ((AlarmAdapterChallenge) holder).enhancedSwitchChallenge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Uses the same guard against an unchanged state as the regular row, but
                        // it does not reset the snooze count.
                        Alarm alarm = alarmItem;
                        if (isChecked) {
                            if (!alarm.isIs_enabled()) {
                                // The alarm is marked as a challenge alarm before scheduleAlarm
                                // receives it, both when turning it on and when turning it off.
                                alarm.setAlarmType(FriendsChallengeFragment.CHALLENGE_ALARM);
                                scheduleListener.scheduleAlarm(alarm, true);
                            }
                        } else {
                            if (alarm.isIs_enabled()) {
                                alarm.setAlarmType(FriendsChallengeFragment.CHALLENGE_ALARM);
                                scheduleListener.scheduleAlarm(alarm, false);
                            }
                        }
                    }
                });


            }
        }
    }

    /**
     * Positions 0 and 1 are DEFAULT_ALARM and position 2 is CHALLENGE_ALARM. Every later position
     * returns CHALLENGE_ALARM too, which onCreateViewHolder gives the challenge layout.
     */
    @Override
    public int getItemViewType(int position) {

        switch (position) {
            case 0:
                return FriendsChallengeFragment.DEFAULT_ALARM;
            case 1:
                return FriendsChallengeFragment.DEFAULT_ALARM;
            case 2:
                return FriendsChallengeFragment.CHALLENGE_ALARM;
            default:
                return FriendsChallengeFragment.CHALLENGE_ALARM;

        }
    }


    /**
     * Holder for regular rows. Its views are looked up once in the constructor, so binding does
     * not search the view tree again.
     */
    public static class AlarmAdapterVH extends RecyclerView.ViewHolder {

        public final TextView timeView;
        public final TextView timeType;
        public final EnhancedSwitch alarm_switch;

        AlarmAdapterVH(View itemView) {
            super(itemView);
            timeType = itemView.findViewById(R.id.timeType);
            timeView = itemView.findViewById(R.id.timeView);
            alarm_switch = itemView.findViewById(R.id.alarm_switch);
        }


        void bindTo(Alarm alarm) {
        }
    }

    /**
     * Holder for challenge rows built from alarm_challenge_item, with its views cached the same
     * way.
     */
    public static class AlarmAdapterChallenge extends RecyclerView.ViewHolder {

        public final TextView timeViewChallenge;
        public final TextView timeTypeChallenge;
        public final EnhancedSwitch enhancedSwitchChallenge;
        public final CardView cardView;

        AlarmAdapterChallenge(View itemView) {
            super(itemView);
            timeTypeChallenge = itemView.findViewById(R.id.timeType_challenge);
            timeViewChallenge = itemView.findViewById(R.id.timeView_challenge);
            enhancedSwitchChallenge = itemView.findViewById(R.id.alarm_switch_challenge);
            cardView = itemView.findViewById(R.id.alarm_card_challenge);


        }


    }
}
