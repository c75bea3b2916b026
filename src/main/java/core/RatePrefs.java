/*
 * Writes single values into the "rate_prefs" file with apply, which returns before the value
 * reaches disk. Each call opens its own editor.
 */
package core;

import android.content.Context;

/**
 * The app's store of the rating prompt: the date it was last put off and whether the user has
 * rated or declined, in the "rate_prefs" preferences.
 */
public final class RatePrefs {
    public static void saveDate(Context context, long date) {
        context.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).edit().putLong("date", date).apply();
    }

    public static void saveStatus(Context context, boolean status) {
        context.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).edit().putBoolean("status", status).apply();
    }
}
