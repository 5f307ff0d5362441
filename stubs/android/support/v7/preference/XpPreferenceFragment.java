// Stand-in for XpPreferenceFragment of net.xpece.android:support-preference (not served): a
// PreferenceFragmentCompat of preference-v7 whose subclasses build their screen in
// onCreatePreferences2.
package android.support.v7.preference;

import android.os.Bundle;

/** A preference fragment that hands its creation to onCreatePreferences2. */
public abstract class XpPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferences2(savedInstanceState, rootKey);
    }

    public abstract void onCreatePreferences2(Bundle savedInstanceState, String rootKey);
}
