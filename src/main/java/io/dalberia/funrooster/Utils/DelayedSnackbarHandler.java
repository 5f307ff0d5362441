/*
 * Keeps one pending Snackbar and one pending message text in static fields so a later screen can
 * display them; preparing again replaces the stored value, and showing clears it.
 */
package io.dalberia.funrooster.Utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public final class DelayedSnackbarHandler {
//A helper class to hold a snackbar or a message to be shown later.
    private static Snackbar snackbar;
    private static String message;

    private DelayedSnackbarHandler() {}

    public static void prepareSnackbar(Snackbar snackbar) {
        DelayedSnackbarHandler.snackbar = snackbar;
    }

    public static void show() {
        if (snackbar != null) {
            snackbar.show();
            snackbar = null;
        }
    }

    public static void prepareMessage(String msg) {
        DelayedSnackbarHandler.message = msg;
    }

    public static void makeAndShow(final View v) {
        // If the view is null, the message stays stored for a later call.
        if (v != null && message != null) {
            Snackbar.make(v, message, Snackbar.LENGTH_LONG).show();
            message = null;
        }
    }
}
