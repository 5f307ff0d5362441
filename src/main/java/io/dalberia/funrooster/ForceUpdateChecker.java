/*
 * Decides from Firebase Remote Config whether the user must update. check reads the required flag
 * and compares the published version string with the installed version name. Only when the flag is
 * set and the two differ does it hand the store URL to the listener given at construction. It uses
 * whatever values the shared Remote Config instance holds when it is called and fetches nothing
 * itself.
 */
package io.dalberia.funrooster;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads the force-update keys that FunRoosterApplication gives remote-config defaults for. When an
 * update is required and the published version differs from this app's version name, the
 * listener gets the store URL.
 */
public class ForceUpdateChecker {
    private static final String TAG = "ForceUpdateChecker";
    private static final String KEY_UPDATE_REQUIRED = "force_update_required";
    private static final String KEY_CURRENT_VERSION = "force_update_current_version";
    private static final String KEY_UPDATE_URL = "force_update_store_url";

    private final Context context;
    /**
     * Called at most once per check, and only when an update is needed.
     */
    private final OnUpdateNeededListener onUpdateNeededListener;

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The comparison is exact string equality, so two spellings of the same version still
        // count as different and trigger the listener.
        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)
                && !remoteConfig.getString(KEY_CURRENT_VERSION).equals(getAppVersion())) {
            onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL));
        }
    }

    /**
     * When the package lookup fails, the error is logged and a fallback is returned instead of
     * throwing, so check still runs its comparison.
     */
    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "own package not found", e);
            return "";
        }
    }
}
