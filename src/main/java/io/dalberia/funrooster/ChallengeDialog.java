/*
 * Lets the user edit an existing alarm's time and weekdays and save the changes. onCreate reads an
 * alarm id passed in by the caller, loads that alarm from the local database, binds the time
 * picker and seven day checkboxes, and then calls updateAlarmInfo to fill them in. When the save
 * button is pressed, save copies the widget values back onto the alarm and writes them with two
 * database updates keyed by the id. It then returns the id to the caller as the activity result.
 */
package io.dalberia.funrooster;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.Toast;

import io.dalberia.funrooster.Utils.ViewUtils;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;

public class ChallengeDialog extends AppCompatActivity {
	public static final String ALARM = "alarm";
	public static final String ALARM_ID = "alarm_id";
	/**
	 * Id read from the launching intent; both database updates in save are keyed by it rather than
	 * by alarm.getId().
	 */
	private int alarmID;
	private Alarm alarm;
	private TimePicker mTimePicker;
	private CheckBox mMon;
	private CheckBox mTues;
	private CheckBox mWed;
	private CheckBox mThurs;
	private CheckBox mFri;
	private CheckBox mSat;
	private CheckBox mSun;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.challenge_alarm_dialog);
		
		// The id is nested inside a bundle extra stored under ALARM, not put on the intent
		// directly. If that bundle is missing, alarm stays null, the widgets keep their layout
		// defaults, and save only closes the screen.
		if(getIntent() != null && getIntent().getBundleExtra(ALARM) != null){
			alarmID = getIntent().getBundleExtra(ALARM).getInt(ALARM_ID);
			alarm = FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getAlarm(alarmID);
		}
		
		Button save = (Button) findViewById(R.id.save_challenge);
		mTimePicker = (TimePicker) findViewById(R.id.edit_alarm_time_picker_challenge);
		mMon = (CheckBox) findViewById(R.id.edit_alarm_mon_challenge);
		mTues = (CheckBox) findViewById(R.id.edit_alarm_tues_challenge);
		mWed = (CheckBox) findViewById(R.id.edit_alarm_wed_challenge);
		mThurs = (CheckBox) findViewById(R.id.edit_alarm_thurs_challenge);
		mFri = (CheckBox) findViewById(R.id.edit_alarm_fri_challenge);
		mSat = (CheckBox) findViewById(R.id.edit_alarm_sat_challenge);
		mSun = (CheckBox) findViewById(R.id.edit_alarm_sun_challenge);
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ChallengeDialog.this.save();
			}
		});
		// This must run after every widget above is looked up, because it writes into them.
		updateAlarmInfo();
	}


	public void updateAlarmInfo() {
		// no alarm was passed in; save() will just close the screen
		if (alarm == null) {
			return;
		}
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
		if (alarm != null) {
			// The in-memory alarm is updated first, and the two DAO calls below then persist its
			// day flags and its hour and minute as separate writes.
			alarm.setHour(ViewUtils.getTimePickerHour(mTimePicker));
			alarm.setMinute(ViewUtils.getTimePickerMinute(mTimePicker));
			alarm.setMon(mMon.isChecked());
			alarm.setTues(mTues.isChecked());
			alarm.setWed(mWed.isChecked());
			alarm.setThurs(mThurs.isChecked());
			alarm.setFri(mFri.isChecked());
			alarm.setSat(mSat.isChecked());
			alarm.setSun(mSun.isChecked());
			FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().updateAlarmDays(alarm.isMon(),
					alarm.isTues(), alarm.isWed(), alarm.isThurs(), alarm.isFri(), alarm.isSat(), alarm.isSun(),alarmID);
			FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().updateHourMinute(
					ViewUtils.getTimePickerHour(mTimePicker), ViewUtils.getTimePickerMinute(mTimePicker), alarmID);
			Toast.makeText(getApplicationContext(), R.string.alarm_updated, Toast.LENGTH_SHORT).show();
			Intent returnIntent = new Intent();
			// The "alarm_id" key is the same string as ALARM_ID, so a caller can read the result
			// with that constant.
			returnIntent.putExtra("alarm_id",alarm.getId());
			setResult(RESULT_OK,returnIntent);
			finish();
		}else{
			
			
			// No setResult happens on this path, so the caller receives the default
			// RESULT_CANCELED.
			finish();
		}
	}
}
