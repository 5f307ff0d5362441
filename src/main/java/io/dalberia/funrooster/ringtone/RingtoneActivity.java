package io.dalberia.funrooster.ringtone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import io.dalberia.funrooster.R;
import io.dalberia.funrooster.Utils.ParcelableUtil;
import io.dalberia.funrooster.Utils.TimeFormatUtils;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.ringtone.playback.RingtoneService;

/**
 * The ringing screen. It reads the ringing object (bytes under EXTRA_RINGING_OBJECT) from its
 * intent, starts the RingtoneService with it, snoozes through the service's ACTION_SNOOZE, stops
 * the sound and calls onDismissButtonClick() on Dismiss, after which both buttons are ignored,
 * and closes when the service sends ACTION_FINISH.
 */
public abstract class RingtoneActivity<T extends Parcelable> extends AppCompatActivity {

    public static final String EXTRA_RINGING_OBJECT = "io.dalberia.funrooster.ringtone.extra.RINGING_OBJECT";
    public static final String ACTION_FINISH = "io.dalberia.funrooster.ringtone.action.FINISH";

    private T mRingingObject;
    private boolean mDismissed;

    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    protected abstract Class<? extends RingtoneService> getRingtoneServiceClass();

    protected abstract Parcelable.Creator<T> getParcelableCreator();

    protected abstract void onDismissButtonClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] bytes = getIntent().getByteArrayExtra(EXTRA_RINGING_OBJECT);
        mRingingObject = ParcelableUtil.unmarshall(bytes, getParcelableCreator());
        // Shows over the lock screen and keeps the screen on while ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ringtone);
        if (mRingingObject instanceof Alarm) {
            Alarm alarm = (Alarm) mRingingObject;
            ((TextView) findViewById(R.id.ringing_time)).setText(
                    TimeFormatUtils.formatTime(this, alarm.getHour(), alarm.getMinute()));
            ((TextView) findViewById(R.id.ringing_label)).setText(alarm.getLabel());
        }
        findViewById(R.id.btn_snooze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDismissed) {
                    return;
                }
                startService(new Intent(RingtoneActivity.this, getRingtoneServiceClass())
                        .setAction(RingtoneService.ACTION_SNOOZE));
            }
        });
        findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDismissed) {
                    return;
                }
                mDismissed = true;
                stopService(new Intent(RingtoneActivity.this, getRingtoneServiceClass()));
                onDismissButtonClick();
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(mFinishReceiver, new IntentFilter(ACTION_FINISH));
        startService(new Intent(this, getRingtoneServiceClass()).putExtra(EXTRA_RINGING_OBJECT, bytes));
    }

    /**
     * Once dismissed, the screen closes when what follows (such as a game) covers it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDismissed) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }

    /**
     * Back is ignored while ringing: the ringing screen closes through Snooze, Dismiss or the
     * service. Once dismissed, Back closes it.
     */
    @Override
    public void onBackPressed() {
        if (mDismissed) {
            super.onBackPressed();
        }
    }

    protected final T getRingingObject() {
        return mRingingObject;
    }
}
