/*
 * Shows a one-time EULA dialog, tracked by the eula_state flag in the MY_PREF preferences. While
 * the flag is unset, showEulaIfNeeded builds a cancelable dialog. Accepting sets the flag through
 * Eula$1; refusing or cancelling finishes the activity through Eula$2 or Eula$3 and leaves the
 * flag false, so the dialog shows again next time.
 */
package com.meltavex.mobile.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.meltavex.mobile.android.R;

public class Eula {

    /**
     * Must match the literal key that Eula$1 writes, or an acceptance would never be seen here.
     */
    private static String eulaStateKey = "eula_state";

    /**
     * Displays the EULA if it has not been accepted yet.
     *
     * @param activity The Activity to finish if the user declines the EULA.
     * @return Whether the EULA dialog was shown.
     */
    private static boolean showEulaIfNeeded(final Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("MY_PREF", Activity.MODE_PRIVATE);
        boolean hasBeenShown = preferences.getBoolean(eulaStateKey, false);
        // A missing flag reads as false, so the first run shows the dialog. The method returns
        // true as soon as the dialog is shown, before the user answers; the answer arrives later
        // through the listeners.
        if (hasBeenShown == false) {
            // Show the Eula
            String title = activity.getString(R.string.app_name);

            String message = activity.getString(R.string.eula);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.eula_accept, new Eula$1(preferences));
            builder.setNegativeButton(R.string.eula_refuse, new Eula$2(activity));
            builder.setOnCancelListener(new Eula$3(activity));
            builder.create().show();

            return true;
        }
        return false;
    }
}
