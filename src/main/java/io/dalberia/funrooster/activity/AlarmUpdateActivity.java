/*
 * Edit screen for one stored alarm. onCreate reads the alarm id from the bundle in the launch
 * intent, loads that alarm from the database, binds the time picker and the seven day checkboxes,
 * and fills them from the alarm. Save copies the views back into the alarm, writes the days and
 * the time to the database under that id, and returns the id as an OK result before closing. Up
 * navigation restarts MainActivity in a fresh task and does not go through save().
 */
package io.dalberia.funrooster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.Toast;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.MainActivity;
import io.dalberia.funrooster.R;
import io.dalberia.funrooster.Utils.ViewUtils;
import io.dalberia.funrooster.analytics.FunRoosterEvents;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;

import java.util.Objects;

public class AlarmUpdateActivity extends AppCompatActivity {

    /**
     * Key of the int id inside the bundle stored under ALARM, and also key of the id extra in the
     * result intent that save() returns.
     */
    public static final String ALARM_ID = "alarm_id";
    /**
     * Intent extra key for the bundle that carries ALARM_ID, so a caller must wrap the id in a
     * bundle and not put it on the intent directly.
     */
    public static final String ALARM = "alarm";
    private TimePicker mTimePicker;
    private CheckBox mMon;
    private CheckBox mTues;
    private CheckBox mWed;
    private CheckBox mThurs;
    private CheckBox mFri;
    private CheckBox mSat;
    private CheckBox mSun;
    /**
     * Stays null when the intent has no bundle or the lookup finds nothing, and save() then only
     * finishes.
     */
    private Alarm alarm;
    /**
     * Database writes in save() are keyed by this value; it stays 0 when no bundle arrived.
     */
    private int alarmID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_alarm_activity);
        // getInt returns 0 when the bundle lacks ALARM_ID, so such a bundle looks up id 0.
        if(getIntent() != null && getIntent().getBundleExtra(ALARM) != null) {
            alarmID = getIntent().getBundleExtra(ALARM).getInt(ALARM_ID);
            alarm = FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getAlarm(alarmID);
        }
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentAlarmEdit = new Intent(getApplicationContext(),MainActivity.class);
                // CLEAR_TASK with NEW_TASK drops every activity in the task, this one included,
                // and makes MainActivity the new root.
                intentAlarmEdit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentAlarmEdit);
            }
        });
        Button saveButton = findViewById(R.id.save);
        mTimePicker = findViewById(R.id.edit_alarm_time_picker);
        mMon = findViewById(R.id.edit_alarm_mon);
        mTues = findViewById(R.id.edit_alarm_tues);
        mWed = findViewById(R.id.edit_alarm_wed);
        mThurs = findViewById(R.id.edit_alarm_thurs);
        mFri = findViewById(R.id.edit_alarm_fri);
        mSat = findViewById(R.id.edit_alarm_sat);
        mSun = findViewById(R.id.edit_alarm_sun);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before save(), so it is logged even when there is no alarm
                // and nothing is written.
                FunRoosterEvents.updateAlarmButton(FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser());
                save();
            }
        });
        // Must run after the findViewById calls above, because it writes the stored alarm into
        // those views. Without a stored alarm the views keep their defaults and Save only closes.
        if (alarm != null) {
            updateAlarmInfo();
        }
        FunRoosterApplication.getFireBaseAnalyticsObj().setCurrentScreen(this, "AlarmUpdateActivity", "OnCreate");


    }


    /**
     * Needs a non-null alarm and bound views, and onCreate calls it only in that case;
     * setCurrentHour takes the hour as 0 to 23.
     */
    public void updateAlarmInfo() {
        mTimePicker.setCurrentHour(alarm.getHour());
        mTimePicker.setCurrentMinute(alarm.getMinute());
        mMon.setChecked(alarm.isMon());
        mTues.setChecked(alarm.isTues());
        mWed.setChecked(alarm.isWed());
        mThurs.setChecked(alarm.isThurs());
        mFri.setChecked(alarm.isFri());
        mSat.setChecked(alarm.isSat());
        mSun.setChecked(alarm.isSun());
    }

    public void save() {
        if(alarm != null) {
            alarm.setHour(ViewUtils.getTimePickerHour(mTimePicker));
            alarm.setMinute(ViewUtils.getTimePickerMinute(mTimePicker));
            alarm.setMon(mMon.isChecked());
            alarm.setTues(mTues.isChecked());
            alarm.setWed(mWed.isChecked());
            alarm.setThurs(mThurs.isChecked());
            alarm.setFri(mFri.isChecked());
            alarm.setSat(mSat.isChecked());
            alarm.setSun(mSun.isChecked());
            // Days and time go to the database in two separate DAO calls keyed by alarmID, and
            // hour and minute are read from the picker again, giving the values just set on alarm.
            FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().updateAlarmDays(alarm.isMon(),alarm.isTues(),alarm.isWed(),alarm.isThurs(),alarm.isFri(),alarm.isSat(),alarm.isSun(),alarmID);
            FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().updateHourMinute(ViewUtils.getTimePickerHour(mTimePicker),ViewUtils.getTimePickerMinute(mTimePicker),alarmID);
            Toast.makeText(getApplicationContext(),R.string.alarm_updated,Toast.LENGTH_SHORT).show();
            final Intent intent = new Intent();
            // The result carries the id from the loaded alarm so the caller can reschedule it.
            intent.putExtra(ALARM_ID, alarm.getId());
            setResult(RESULT_OK, intent);
            finish();
        } else finish();

    }
}
