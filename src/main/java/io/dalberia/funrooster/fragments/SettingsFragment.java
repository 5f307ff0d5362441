/*
 * Builds the main settings screen. It inflates the preferences, keeps the ringtone entry's summary
 * matched to its stored value, and wires clicks for the alarm volume panel, the paid-features
 * screen, the terms and privacy pages and the credits dialog. The static
 * sBindPreferenceSummaryToValueListener is shared; bindPreferenceSummaryToValueNow attaches it and
 * calls it once with the saved value, so the summary is right before any change. After the wiring,
 * nested screens are handed to the navigation strategy and the screen is reported to analytics.
 */
package io.dalberia.funrooster.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.XpPreferenceFragment;
import android.text.TextUtils;

import io.dalberia.funrooster.CreditDialog;
import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.R;
import io.dalberia.funrooster.activity.PrivacyWebViewActivity;
import io.dalberia.funrooster.settings.PaidSettingsActivity;

import java.util.Objects;

import net.xpece.android.support.preference.PreferenceScreenNavigationStrategy;
import net.xpece.android.support.preference.RingtonePreference;
import net.xpece.android.support.preference.SafeRingtone;

public class SettingsFragment extends XpPreferenceFragment{
    public void onCreatePreferences2(Bundle bundle, String s) {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(
                getPreferenceManager().getContext()));
        addPreferencesFromResource(R.xml.preferences);
        // Must run after addPreferencesFromResource, since findPreference only sees inflated
        // entries. The "ringtone" key must exist, or the bind call fails on null.
        bindPreferenceSummaryToValueNow(findPreference("ringtone"));
        getPreferenceScreen().setTitle(Objects.requireNonNull(getActivity()).getTitle());

        Preference alarmVolume = findPreference(getString(R.string.key_alarm_volume));
        alarmVolume.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        // ADJUST_SAME with FLAG_SHOW_UI leaves the alarm volume unchanged and only
                        // opens the system volume panel for the alarm stream, where the user sets
                        // it.
                        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager != null) {
                            audioManager.adjustStreamVolume(
                                    AudioManager.STREAM_ALARM,
                                    AudioManager.ADJUST_SAME,
                                    AudioManager.FLAG_SHOW_UI
                            );
                        }

                        return true;
                    }
                });

        Preference paidFeature = findPreference(getString(R.string.paid_feature));
        paidFeature.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(getActivity(), PaidSettingsActivity.class);
                        SettingsFragment.this.startActivity(intent);
                        // Passing 0 and 0 right after startActivity turns off the transition
                        // animation into the paid screen.
                        getActivity().overridePendingTransition(0, 0);
                        return true;
                    }
                });

        Preference terms = findPreference(getString(R.string.terms_and_conditions));
        terms.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(getActivity(), PrivacyWebViewActivity.class);
                        String url = "http://app.example/wakeupgame-tnc/";
                        // Terms and privacy both open PrivacyWebViewActivity, but under different
                        // extra keys: terms_url here and privacy_url below.
                        intent.putExtra("terms_url", url);
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        findPreference(getString(R.string.privacy_policy)).setOnPreferenceClickListener (
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(getActivity(), PrivacyWebViewActivity.class);
                        String url = "http://app.example/wakeupgame-privacy-policy/";
                        intent.putExtra("privacy_url", url);
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        findPreference(getString(R.string.credits)).setOnPreferenceClickListener (
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        CreditDialog creditDialog = new CreditDialog();
                        creditDialog.showDialog(getActivity(), "Error");
                        return true;
                    }
                });

        // Called after all listeners are wired. When s names a nested screen, the library shows
        // that screen instead of the root.
        PreferenceScreenNavigationStrategy.ReplaceFragment.onCreatePreferences(this,s);

        FunRoosterApplication.getFireBaseAnalyticsObj().setCurrentScreen(getActivity(), "SettingsFragment", "onCreatePreferences2");
    }

    private static void bindPreferenceSummaryToValueNow(Preference preference) {
        // Attaching the listener means later changes also refresh the summary as they happen.
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
        String key = preference.getKey();
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
        // An unset key reads as the empty string, which the listener shows as the silent summary
        // for a ringtone.
        String value = p.getString(key, "");
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, value);
    }

    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @SuppressLint("RestrictedApi")
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // value is never null when it comes from bindPreferenceSummaryToValueNow, which
            // defaults to the empty string.
            String stringValue = value.toString();

            if (preference instanceof RingtonePreference) {

                // An empty ringtone value gets the silent summary instead of a title lookup.
                if (TextUtils.isEmpty(stringValue)) {
                    preference.setSummary(R.string.pref_ringtone_silent);
                } else {
                    // The URI string is parsed into a SafeRingtone only to read its title. stop()
                    // runs in finally, so the ringtone is stopped even if getTitle throws.
                    SafeRingtone ringtone = SafeRingtone.obtain(preference.getContext(), Uri.parse(stringValue));
                    try {
                        preference.setSummary(ringtone.getTitle());
                    } finally {
                        ringtone.stop();
                    }
                }
            } else {
                // Other preferences show the raw string; for example, a stored "5" becomes the
                // summary "5".
                preference.setSummary(stringValue);
            }

            // Returning true lets the preference store the new value.
            return true;
        }
    };
}
