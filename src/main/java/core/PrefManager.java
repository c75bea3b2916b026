/*
 * Wraps the "orangekeyboard" preferences file with one shared editor, and runs the rating prompt.
 * The prompt reads the "status" flag from the separate "rate_prefs" file and shows a three-button
 * dialog only while that flag is unset. Every answer goes through one listener, which records the
 * choice through RatePrefs, may open the store and then finishes the host activity.
 */
package core;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;


/**
 * The app's own preferences, and the rating prompt shown when the home screen is left.
 */
public final class PrefManager {
    public final SharedPreferences preferences;
    /**
     * One editor is made for each instance, and callers must commit or apply it themselves for
     * their writes to last.
     */
    public final SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences("orangekeyboard", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Shows the rating prompt while the user has neither rated nor declined (the "status" that
     * RatePrefs keeps in rate_prefs). Every answer finishes the host, and "Rate it!" also opens the
     * store page. Returns whether it was shown.
     */
    public boolean showExitPrompt(final ActivityHost host) {
        final Context context = host.getContext();
        // A missing flag reads as false, so the prompt keeps showing until a final answer is
        // stored.
        if (context.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).getBoolean("status", false)) {
            return false;
        }
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // "Later" stores nothing, so the prompt comes back next time, while "No thanks"
                // and "Rate it!" both set the flag.
                if (which != DialogInterface.BUTTON_NEUTRAL) {
                    RatePrefs.saveStatus(context, true);
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    openStorePage(context);
                }
                // All three buttons finish the host.
                host.finishActivity();
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("Rate Orange Keyboard")
                .setMessage("If you enjoy using Orange Keyboard, please take a moment to rate it. Thanks for your support!")
                .setNegativeButton("No thanks", answer)
                .setNeutralButton("Later", answer)
                .setPositiveButton("Rate it!", answer)
                .show();
        return true;
    }

    /**
     * Opens the app's store page, or its web page when no store app handles market: links.
     */
    public static void openStorePage(Context context) {
        // The market scheme is tried first, and the HTTP page opens only when no app resolves it;
        // a failure of the second start is not caught.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
