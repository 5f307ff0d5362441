// Stand-in for PreferenceScreenNavigationStrategy of net.xpece.android:support-preference (not
// served): a fragment opened for a nested screen's key shows that screen.
package net.xpece.android.support.preference;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

/** How nested preference screens are shown. */
public final class PreferenceScreenNavigationStrategy {
    private PreferenceScreenNavigationStrategy() {
    }

    /** Each nested screen gets its own fragment in place of the current one. */
    public static final class ReplaceFragment {
        private ReplaceFragment() {
        }

        /** Shows the nested screen named by rootKey; a null key keeps the whole screen. */
        public static void onCreatePreferences(PreferenceFragmentCompat fragment, String rootKey) {
            if (rootKey != null) {
                Preference screen = fragment.findPreference(rootKey);
                if (screen instanceof PreferenceScreen) {
                    fragment.setPreferenceScreen((PreferenceScreen) screen);
                }
            }
        }
    }
}
