/*
 * Shows the paid-features preference screen. Each of its three entries answers a click with the
 * same in-development dialog plus a separate analytics event carrying the current user from the
 * DAO. onCreatePreferences2 starts from an empty screen, inflates paid_preferences into it, titles
 * it after the host activity and wires the listeners; showDialog builds the dialog they share.
 */
package io.dalberia.funrooster.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.XpPreferenceFragment;

import io.dalberia.funrooster.R;
import io.dalberia.funrooster.analytics.FunRoosterEvents;
import io.dalberia.funrooster.database.FunRoosterDB;

import java.util.Objects;

public class PaidSettingsFragment extends XpPreferenceFragment{
    public void onCreatePreferences2(Bundle bundle, String s) {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(
                getPreferenceManager().getContext()));
        addPreferencesFromResource(R.xml.paid_preferences);
        // requireNonNull throws if the fragment is not attached to an activity.
        getPreferenceScreen().setTitle(Objects.requireNonNull(getActivity()).getTitle());
        // Each key comes from a string resource and must match an entry in paid_preferences,
        // because the found preference is used without a null check.
        Preference customizeColorTheme = findPreference(getString(R.string.customize_color_themes));
        customizeColorTheme.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // The dialog is shown before the DAO lookup for the event, and returning true
                // marks the click as handled. The two listeners below follow the same order.
                showDialog();
                FunRoosterEvents.sendPaidItemOneClick(FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getCurrentUser());
                return true;
            }
        });

        Preference alarmProfiles = findPreference(getString(R.string.alarm_profiles));
        alarmProfiles.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        showDialog();
                        FunRoosterEvents.sendPaidItemTwoClick(FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getCurrentUser());
                        return true;
                    }
                });

        Preference bits = findPreference(getString(R.string.bits));
        bits.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        showDialog();
                        FunRoosterEvents.sendPaidItemThreeClick(FunRoosterDB.getAppDatabase(getContext()).funRoosterDao().getCurrentUser());
                        return true;
                    }
                });
    }

    public void showDialog()
    {
        // Back press and outside touches do not close this dialog; only Close dismisses it.
        // requireNonNull throws if the fragment has no context.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        //Setting message manually and performing action on button click
        builder.setTitle(R.string.paid_feature);
        builder.setMessage(R.string.in_development).setCancelable(false)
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
