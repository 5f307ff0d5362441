/*
 * Lists the user's alarms in a paged RecyclerView and turns row toggles into scheduling or
 * cancelling through AlarmController, storing the enabled flag and logging analytics each time.
 * The host activity must implement OnUpdatePointsListener, which onAttach checks. onViewCreated
 * looks up the DAO and views. onResume then builds a fresh adapter and calls scheduleAlarms, which
 * attaches the LiveData observer that feeds pages to it. Editing goes through AlarmUpdateActivity
 * and comes back to onActivityResult, which reschedules the edited alarm. onActivityCreated shows
 * a one-time showcase hint after a delay, and the add button only opens a placeholder dialog.
 */
package io.dalberia.funrooster.fragments;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.R;
import io.dalberia.funrooster.Utils.AlarmController;
import io.dalberia.funrooster.activity.AlarmUpdateActivity;
import io.dalberia.funrooster.adapter.AlarmAdapter;
import io.dalberia.funrooster.alarms.AlarmVM;
import io.dalberia.funrooster.analytics.FunRoosterEvents;
import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.FunRoosterDao;
import io.dalberia.funrooster.listeners.OnUpdatePointsListener;
import io.dalberia.funrooster.listeners.ScheduleListener;

import java.util.Objects;

public class AlarmFragment extends Fragment implements ScheduleListener {

    /**
     * Tags the AlarmUpdateActivity launch in onUpdateAlarm so onActivityResult can tell its result
     * apart from any other.
     */
    public static final int UPDATE_ALARM_REQUEST_CODE = 1000;
    private FrameLayout alarmFrame;
    private RecyclerView recycler_view;
    private AlarmAdapter alarmAdapter;
    private FloatingActionButton addAlarm;

    private TextView emptyView;

    private AlarmVM viewModel;
    private FunRoosterDB funRoosterDB;
    private FunRoosterDao funRoosterDao;

    /**
     * The host activity, cast in onAttach; it is asked to refresh points on every onResume.
     */
    private OnUpdatePointsListener updatePointsListener;

    /**
     * hack is the view the showcase hint points at. hack2 is hidden in onViewCreated and removed
     * from the layout in onActivityCreated.
     */
    private Button hack, hack2;

    private Button check;
    int challengeView;

    public static AlarmFragment getInstance() {
        return new AlarmFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alarm_fragment_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // getActivity() is already set when onAttach runs. A host that does not implement the
            // interface fails here with a ClassCastException whose message names the activity, so
            // a wrong host stops at attach time.
            updatePointsListener =  (OnUpdatePointsListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnUpdatePointsListener");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The database and DAO are fetched here, before onResume, because scheduleAlarms passes
        // funRoosterDao to the view model.
        funRoosterDB = FunRoosterDB.getAppDatabase(getContext());
        funRoosterDao = funRoosterDB.funRoosterDao();
        alarmFrame = view.findViewById(R.id.alarmFrame);
        emptyView = view.findViewById(R.id.emptyView);
        recycler_view = view.findViewById(R.id.recycler_view);
        addAlarm = view.findViewById(R.id.add_alarm);
        hack = view.findViewById(R.id.hack);
        hack2 = view.findViewById(R.id.hack2);
        // hack2 is emptied, disabled and hidden so it takes no space and ignores taps until
        // onActivityCreated detaches it.
        hack2.setText("");
        hack2.setEnabled(false);
        hack2.setVisibility(View.GONE);

        addAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        //to diferenntiate between fragments in FB analytics
        FunRoosterApplication.getFireBaseAnalyticsObj().setCurrentScreen(getActivity(), "AlarmFragment", "onViewCreated");

    }

    /**
     * ViewModelProviders.of(this) returns the same AlarmVM for this fragment. Each call replaces
     * the observer of the previous one with a new one tied to the fragment's lifecycle. The empty
     * view is hidden whenever this runs, whatever the list size.
     */
    public void scheduleAlarms() {
        viewModel = ViewModelProviders.of(this).get(AlarmVM.class);
        viewModel.init(funRoosterDao);
        viewModel.alarmList.removeObservers(this);
        viewModel.alarmList.observe(this, new Observer<PagedList<Alarm>>() {
            @Override
            public void onChanged(@Nullable PagedList<Alarm> alarms) {
                // The observer reads the alarmAdapter field each time a list arrives, so it always
                // feeds the adapter built in the latest onResume.
                alarmAdapter.submitList(alarms);
            }
        });
        emptyView.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // A new adapter is built on each resume. It must be set before scheduleAlarms, because the
        // observer can deliver the current list as soon as it is attached.
        alarmAdapter = new AlarmAdapter(this, getContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(alarmAdapter);
        scheduleAlarms();
        // Asks the host to refresh its points display every time this fragment resumes, including
        // after returning from AlarmUpdateActivity.
        if(updatePointsListener != null)
            updatePointsListener.updatePoint();
    }

    @Override
    public void scheduleAlarm(Alarm alarm, Boolean checked) {

        // Both branches force the type to DEFAULT_ALARM before calling the controller and store
        // only the enabled flag, keyed by alarm ID. For example, switching alarm 7 on schedules
        // it, then writes enabled=true for row 7.
        if (checked) {
            alarm.setIs_enabled(true);
            AlarmController alarmController = new AlarmController(getContext(), alarmFrame);
            alarm.setAlarmType(FriendsChallengeFragment.DEFAULT_ALARM);
            alarmController.scheduleAlarm(alarm, true);
            FunRoosterEvents.sendAlarmSet(FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getCurrentUser(),alarm);
            FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().updateEnabledState(alarm.isIs_enabled(), alarm.getId());
            Toast.makeText(getContext(), R.string.alarm_scheduled, Toast.LENGTH_SHORT).show();
        } else {
            alarm.setIs_enabled(false);
            AlarmController alarmController = new AlarmController(getContext(), alarmFrame);
            alarm.setAlarmType(FriendsChallengeFragment.DEFAULT_ALARM);
            // Cancelling here passes true for both flags, while onActivityResult cancels with both
            // false before rescheduling an edited alarm.
            alarmController.cancelAlarm(alarm,true,true);
            FunRoosterEvents.sendAlarmUnset(FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getCurrentUser(),alarm);
            FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().updateEnabledState(alarm.isIs_enabled(), alarm.getId());
            Toast.makeText(getContext(), R.string.alarm_cancelled, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateAlarm(Alarm alarm, int position) {
        // Only the alarm ID travels, wrapped in a Bundle under the extra "alarm"; position is not
        // used, and the edited alarm is read back from the database in onActivityResult.
        Intent intent = new Intent(getContext(), AlarmUpdateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("alarm_id", alarm.getId());
        intent.putExtra("alarm", bundle);
        startActivityForResult(intent, UPDATE_ALARM_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from any other request, or a cancelled edit, are ignored.
        if (requestCode == UPDATE_ALARM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The result must carry extras holding "alarm_id". requireNonNull throws if the extras
            // are absent, and a missing key reads as 0.
            int alarmId = Objects.requireNonNull(data.getExtras()).getInt("alarm_id");

            // The alarm is reloaded so scheduling uses the stored row rather than the list item.
            Alarm newAl = FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getAlarm(alarmId);
            // An enabled alarm is first cancelled and stored as disabled, then re-enabled,
            // scheduled and stored again, so the earlier schedule is cleared before the new one is
            // set. The toast shows only in this branch.
            if (newAl.isIs_enabled()) {
                newAl.setIs_enabled(false);
                AlarmController alarmController = new AlarmController(getContext(), alarmFrame);
                alarmController.cancelAlarm(newAl, false, false);
                FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().updateEnabledState(newAl.isIs_enabled(), newAl.getId());
                newAl.setIs_enabled(true);
                alarmController.scheduleAlarm(newAl, true);
                FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().updateEnabledState(newAl.isIs_enabled(), newAl.getId());
                Toast.makeText(getContext(), R.string.alarm_scheduled, Toast.LENGTH_SHORT).show();
            } else {
                // A disabled alarm becomes enabled by editing: it is scheduled and stored with no
                // cancel step and no toast.
                AlarmController alarmController = new AlarmController(getContext(), alarmFrame);
                newAl.setIs_enabled(true);
                alarmController.scheduleAlarm(newAl, true);
                FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().updateEnabledState(newAl.isIs_enabled(), newAl.getId());
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

            // hack2 is detached from its parent here, once the view exists; the hint below targets
            // hack instead.
            ViewGroup parentBtn = (ViewGroup) hack2.getParent();
            parentBtn.removeView(hack2);
            // The Handler is created on the main thread, so the hint is built there 3000 ms later.
            // By then the fragment may be detached, hence the getActivity() check, which only logs
            // when there is no activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AlarmFragment.this.getActivity() != null) {

                        // singleShot(1) makes ShowcaseView remember shot ID 1, so this hint
                        // appears only once.
                        ShowcaseView showcaseView = new ShowcaseView.Builder(AlarmFragment.this.getActivity())
                                .withMaterialShowcase()
                                .setStyle(R.style.CustomShowcaseTheme2)
                                .singleShot(1)
                                .build();
                        showcaseView.setShowcase(new ViewTarget(hack), true);
                        showcaseView.setButtonText("OK");
                        showcaseView.setContentTitle("Set your first alarm!");
                    } else {
                        Log.d("--->AlarmFragmentact", "null");
                    }
                }
            }, 3000);



    }

    /**
     * Placeholder for adding alarms: a non-cancellable dialog that only the Close button
     * dismisses. requireNonNull throws if the fragment has no context.
     */
    public void showDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        //Setting message manually and performing action on button click
        builder.setTitle("Coming soon");
        builder.setMessage("Option to add more alarms will be added soon").setCancelable(false)
                .setNeutralButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }
}
