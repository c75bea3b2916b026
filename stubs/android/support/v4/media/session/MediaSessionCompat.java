// Stand-in for the log calls that the mobile-ads SDK code reaches under this name: they write
// to the Android log.
package android.support.v4.media.session;

import android.util.Log;

public final class MediaSessionCompat {
    private static final String TAG = "Ads";

    public static void z3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void r3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void J3(String message) {
        Log.i(TAG, message);
    }

    public static void u3(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
