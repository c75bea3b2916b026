/*
 * Robolectric tests for the Setari settings activity: its preference entries and live summaries,
 * the store link behind myAds, the rating dialog that waits for a delay on back, and the ad setup.
 * The ad setup depends on the network state, which the tests set through the shared helper. The
 * rating file is read directly to check what each answer stores, and some opens set
 * interstitialIsEnabled to false before back is pressed.
 */
package eu.dradaro.orangekeyboard;

import static eu.dradaro.orangekeyboard.IntroAndHomeTest.idle;
import static eu.dradaro.orangekeyboard.IntroAndHomeTest.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import c.b.b.a.e.a.dj2;
import c.b.b.a.e.a.mk2;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetariTest {
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences rating = app.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);

    Setari open() {
        return Robolectric.buildActivity(Setari.class).setup().get();
    }

    @Test
    public void showsPreferencesWithLiveSummariesThatReachTheKeyboard() {
        Setari setari = open();
        for (String key : new String[] {"vibrator", "sound", "preview", "landscapeKeyboard", "sendKey", "leftSwipe", "myAds"}) {
            assertNotNull(key, setari.findPreference(key));
        }
        EditTextPreference intensity = (EditTextPreference) setari.findPreference("vibrator-intensity");
        ListPreference color = (ListPreference) setari.findPreference("backgroundColor");
        // By default the intensity summary adds "ms" to its value, and the colour list shows its
        // entry text.
        assertEquals("15 ms", intensity.getSummary());
        assertEquals("Default Theme Color", color.getSummary());
        // Summaries update as soon as the values change, without reopening the screen.
        intensity.setText("40");
        color.setValue("Black");
        assertEquals("40 ms", intensity.getSummary());
        assertEquals("Black", color.getSummary());

        MainClass ime = Robolectric.buildService(MainClass.class).create().get();
        EditorInfo info = new EditorInfo();
        new EditText(ime).onCreateInputConnection(info);
        // A fresh service reads the stored 40 when input starts.
        ime.onStartInput(info, false);
        assertEquals(40, ime.vibratorIntensity);
    }

    @Test
    public void myAdsOpensTheStoreOrFallsBackToTheWebPage() {
        Setari setari = open();
        Preference myAds = setari.findPreference("myAds");
        myAds.performClick(setari.getPreferenceScreen());
        // By default the market link opens, because Robolectric lets any intent start until
        // checkActivities is turned on.
        assertEquals("market", shadowOf(setari).getNextStartedActivity().getData().getScheme());

        // With checks on, only the registered browser resolves the web link, so the market link
        // fails and the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Sample+Developer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        myAds.performClick(setari.getPreferenceScreen());
        assertEquals(web.getData(), shadowOf(setari).getNextStartedActivity().getData());
    }

    @Test
    public void ratingDialogShowsOnlyMoreThanFiveDaysAfterTheStoredDate() {
        Setari setari = open();
        setari.interstitialIsEnabled = false;
        setari.onBackPressed();
        // The first back stores a date and finishes.
        assertTrue(rating.getLong("date", 0) > 0);
        assertTrue(setari.isFinishing());

        long now = System.currentTimeMillis();
        // One second short of five days ago is too recent, so no dialog shows.
        rating.edit().putLong("date", now - TimeUnit.DAYS.toMillis(5) + 1000).commit();
        setari = open();
        setari.interstitialIsEnabled = false;
        setari.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Six days ago is old enough: back shows the dialog and keeps the activity open.
        rating.edit().putLong("date", now - TimeUnit.DAYS.toMillis(6)).commit();
        setari = open();
        setari.onBackPressed();
        assertFalse(setari.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // "Later" moves the date to now and records no status.
        assertTrue(rating.getLong("date", 0) >= now);
        assertFalse(rating.contains("status"));

        rating.edit().putLong("date", now - TimeUnit.DAYS.toMillis(6)).commit();
        // "Rate it!" stores status as true and opens this package's market page.
        setari.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rating.getBoolean("status", false));
        assertEquals("market://details?id=eu.dradaro.orangekeyboard", shadowOf(setari).getNextStartedActivity().getDataString());
        // Once the status is set, back finishes without any dialog.
        ShadowAlertDialog.reset();
        setari = open();
        setari.interstitialIsEnabled = false;
        setari.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(setari.isFinishing());
    }

    @Test
    public void onlineAdsInitialiseOnceAndTheInterstitialShowsOnceOnBack() {
        // A true status keeps the rating dialog out of the way, so only the ad flow runs.
        rating.edit().putBoolean("status", true).commit();
        Setari setari = open();
        // The instance held in mk2.c().b is kept so a second open can be checked to reuse it.
        dj2 remote = mk2.c().b;
        assertTrue(mk2.c().c_4);
        assertNotNull(((AdView) setari.findViewById(R.id.adView)).request);
        setari.onBackPressed();
        assertTrue(setari.isFinishing());
        // The interstitial flag drops after the interstitial shows once on back.
        assertFalse(setari.interstitialIsEnabled);

        open();
        assertSame(remote, mk2.c().b);

        // Offline, the ad view is absent and back simply finishes.
        setOnline(false);
        setari = open();
        assertNull(setari.findViewById(R.id.adView));
        setari.onBackPressed();
        assertTrue(setari.isFinishing());
    }
}
