/*
 * Shows the keyboard's settings screen from the prefs XML and keeps the summaries of the vibration
 * and background colour entries matched to their stored values. When a network is present,
 * onCreate also loads a banner and prepares the object held in interstitialAd. onBackPressed uses
 * the same network check to choose between showing a rate prompt, showing that ad, or simply
 * leaving. When the ad is shown, the back press does not finish the activity; the callback set in
 * onCreate calls finish later. The change listener only runs between onStart and onStop.
 */
package eu.dradaro.orangekeyboard;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Window;

import c.b.b.a.a.j;
import c.b.b.a.a.o;
import c.b.b.a.e.a.ai2;
import c.b.b.a.e.a.dj2;
import c.b.b.a.e.a.fl2;
import c.b.b.a.e.a.i;
import c.b.b.a.e.a.jk2;
import c.b.b.a.e.a.lk2;
import c.b.b.a.e.a.mk2;
import c.b.b.a.e.a.nk2;
import c.b.b.a.e.a.oa;
import c.b.b.a.e.a.s;
import c.b.b.a.e.a.ta;

import com.google.android.gms.ads.AdView;

import core.PrefManager;
import core.RatePrefs;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class Setari extends PreferenceActivity {

    public SharedPreferences sharedPreferences;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * listener with no other reference could be collected and stop updating summaries.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    /**
     * Stays null when onCreate ran without a network, which is why onBackPressed checks for null
     * before using it.
     */
    public j interstitialAd;
    /**
     * Cleared after the first show, so the ad appears at most once per activity instance and the
     * next back press can leave.
     */
    public boolean interstitialIsEnabled = true;

    @Override
    public void onBackPressed() {

        // Offline, both the rate prompt and the ad are skipped and the press goes straight to the
        // default handling.
        if (isNetworkAvailable()) {

            // Set only when the rate dialog is shown, so the activity stays open behind it instead
            // of finishing underneath.
            boolean dontExit = false;
            SharedPreferences preferences = getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);

            // A true status is written by "No thanks" and "Rate it!", which turns the prompt off
            // for good.
            if ((preferences.contains("status")) && (preferences.getBoolean("status", false))) {
                // Do nothing
            } else {
                // Check the date
                long thisTime = Calendar.getInstance().getTimeInMillis();
                // A value of 0 means no date has been saved yet, so the first back press only
                // records the time and never prompts.
                long lastTime = preferences.getLong("date", 0);

                // Example: a date saved 6 days ago gives 518,400,000 ms, which is above the
                // 432,000,000 ms of 5 days, so the dialog is shown; after 4 days it is not.
                if (lastTime == 0) {
                    // This is the first time. Set the date.
                    RatePrefs.saveDate(this, thisTime);
                } else if (thisTime - lastTime > TimeUnit.DAYS.toMillis(5)) {
                    // It's been more than five days since the stored date.
                    dontExit = true;
                    final AlertDialog dialog = new AlertDialog.Builder(Setari.this)
                            .setTitle("Rate Orange Keyboard")
                            .setMessage("If you enjoy using Orange Keyboard, please take a moment to rate it. Thanks for your support!")
                            .create();

                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No thanks", new DialogInterface.OnClickListener() {

                        /// Operations if cancel.
                        public void onClick(DialogInterface dialog, int which) {
                            RatePrefs.saveStatus(Setari.this, true); // Notify that the user don't want to rate the application.

                        }
                    });
                    // Storing the current time restarts the 5-day wait rather than turning the
                    // prompt off.
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Later", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            RatePrefs.saveDate(Setari.this, Calendar.getInstance().getTimeInMillis()); // Update previous date

                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Rate it!", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            RatePrefs.saveStatus(Setari.this, true); // Rate it status
                            PrefManager.openStorePage(Setari.this);
                        }
                    });


                    // Cancelling writes nothing, so the stored date stays old and the next back
                    // press shows the dialog again.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        public void onCancel(DialogInterface dialog) {
                        }
                    });



                    dialog.show();
                }
            }
            // Returning here skips both the ad and super.onBackPressed; the user must press back
            // again after dismissing the dialog.
            if (dontExit) {
                return;
            }

            if (interstitialAd != null && interstitialIsEnabled) {

                // Whether the interstitial has finished loading.
                boolean interstitialIsReady;
                // A missing remote object or a RemoteException both count as not ready, so the
                // back press falls through to a normal exit rather than failing.
                jk2 adManager = interstitialAd.a;
                try {
                    if (adManager.e != null) {
                        interstitialIsReady = adManager.e.T();
                    } else {
                        interstitialIsReady = false;
                    }
                } catch (RemoteException remoteException) {
                    MediaSessionCompat.z3("#007 Could not call remote method.", remoteException);
                    interstitialIsReady = false;
                }

                // Showing the ad leaves the activity open; clearing the flag makes a later back
                // press skip this branch.
                if (interstitialIsReady) {
                    interstitialAd.e();
                    interstitialIsEnabled = false;
                    // Do not finish yet; finish when user leaves the interstitial.
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.prefs); // Default preferences.
        // Read after addPreferencesFromResource, since the preference screen does not exist until
        // the XML has been inflated.
        sharedPreferences = getPreferenceScreen().getSharedPreferences();

        preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only these two keys have dynamic summaries; other changes are ignored, as are
                // preferences of any other type, via the early return.
                if (key.equals("backgroundColor") || key.equals("vibrator-intensity")) {
                    Preference preference = findPreference(key);

                    String summary;

                    if (preference instanceof ListPreference) {
                        summary = ((ListPreference) preference).getValue();
                    } else if (preference instanceof EditTextPreference) {
                        summary = ((EditTextPreference) preference).getText() + " ms";
                    } else {
                        return;
                    }

                    preference.setSummary(summary);
                }
            }
        };

        // Cand adaugam o optiune noua in preferinte trebuie sa adaugam mai jos la fel
        EditTextPreference vibratorIntensity = (EditTextPreference) findPreference("vibrator-intensity");
        // The defaults "15" and "Default Theme Color" show until the user saves a value; the
        // listener only covers later changes.
        vibratorIntensity.setSummary(sharedPreferences.getString("vibrator-intensity", "15") + " ms");

        ListPreference backgroundColor = (ListPreference) findPreference("backgroundColor");
        backgroundColor.setSummary(sharedPreferences.getString("backgroundColor", "Default Theme Color"));


        Preference myAdsPref = findPreference("myAds");
        myAdsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // Tries the store app's URI first and falls back to the web page when no
                    // activity can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Developer")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Sample+Developer")));
                }

                return true;
            }
        });


        // Without a network the ads layout is never set and interstitialAd stays null, which
        // disables the ad branch in onBackPressed.
        if (isNetworkAvailable()) {

            setContentView(R.layout.ads_layout);

            String ca_app_id = getResources().getString(R.string.ca_app_id);

            // Initialize the mobile ads SDK once per process.
            mk2 settingManager = mk2.c();
            // The lock and the flag set inside it make this setup run at most once per process,
            // even across several activity instances.
            synchronized (settingManager.a) {
                if (!settingManager.c_4) {
                    try {
                        if (oa.b == null) {
                            oa.b = new oa();
                        }
                        oa.b.b(this, ca_app_id);
                        settingManager.b(this);
                        settingManager.c_4 = true;
                        settingManager.b.x3(new ta());
                        settingManager.b.I0();
                        dj2 remoteSettingManager = settingManager.b;
                        lk2 initializationListener = new lk2(settingManager, this);
                        remoteSettingManager.e7(ca_app_id, new c.b.b.a.c.b_2<>(initializationListener));
                        // Only sent on when either field differs from -1.
                        if (settingManager.e.a != -1 || settingManager.e.b != -1) {
                            o requestConfiguration = settingManager.e;
                            try {
                                settingManager.b.v6(new fl2(requestConfiguration));
                            } catch (RemoteException remoteException) {
                                MediaSessionCompat.r3("Unable to set request configuration parcel.", remoteException);
                            }
                        }
                        s.a(this);
                        i<Boolean> initializationFlag = s.v2;
                        // Depends on a flag read through s and on the suffix of the string from
                        // settingManager.a(); when both checks fail, a fresh nk2 is stored in
                        // settingManager.f.
                        if (!ai2.j.f.a(initializationFlag).booleanValue() && !settingManager.a().endsWith("0")) {
                            MediaSessionCompat.J3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            settingManager.f = new nk2(settingManager);
                        }
                    } catch (RemoteException remoteException) {
                        MediaSessionCompat.u3("MobileAdsSettingManager initialization failed", remoteException);
                    }
                }
            }


            final AdView adView = findViewById(R.id.adView);
            c.b.b.a.a.e adRequest = new c.b.b.a.a.e.a_2().a();
            adView.a(adRequest);

            // Created on every online onCreate, so each instance gets its own object, with its
            // unit id and listener set before the back handler can use it.
            interstitialAd = new j(this);
            interstitialAd.c(getResources().getString(R.string.interstitial_ad_unit_id));
            interstitialAd.a(new c.b.b.a.a.e.a_2().a());
            // The finish call in a() completes the exit that onBackPressed held back when it
            // showed the ad.
            interstitialAd.b(new c.b.b.a.a.c_2() {

                @Override
                public void a() {
                    // Proceed after interstitial ad has closed.
                    finish();
                }
            });
        }
    }

    /* methods for internet connectivity */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network; connecting counts as available.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
        /* end of methods for internet connectivity */

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so summary updates only happen while the screen is
        // visible.
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }
}
