/*
 * Robolectric tests for the intro pager, the first-launch flag, the home screen buttons and the
 * rating prompt shown when the home screen is left. The helpers start the launcher activity
 * through the package's launch intent, drain the main looper so that posted pager and dialog work
 * runs, and set the shadow network state that decides whether the home screen prompts at all.
 * Preferences last for the whole test, so later steps in one test see what earlier steps wrote.
 */
package eu.dradaro.orangekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import core.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class IntroAndHomeTest {
    Context app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity as the launcher intent does. */
    ActivityController<IntroActivity> launcher() {
        // The intent comes from the manifest's launcher entry, as a real launch would deliver it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(IntroActivity.class, launcher).setup();
    }

    IntroActivity launch() {
        return launcher().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as pager scrolls and work posted by
        // dialog clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Null network info reads as offline, and connected Wi-Fi info reads as online.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void firstLaunchWalksThePagesThenStartsMain() {
        ActivityController<IntroActivity> controller = launcher();
        IntroActivity intro = controller.get();
        Button next = intro.findViewById(R.id.button_next);
        // The looper is drained before each check so that pending pager and label updates have
        // run.
        idle();
        assertEquals("Next", next.getText().toString());
        next.performClick();
        idle();
        assertEquals(1, intro.pager.getCurrentItem());
        next.performClick();
        idle();
        assertEquals(2, intro.pager.getCurrentItem());
        assertEquals("Get started", next.getText().toString());
        // ViewPager2 keeps its pages in an inner RecyclerView, which is its first child, and each
        // page view sits inside a holder container.
        RecyclerView pages = (RecyclerView) intro.pager.getChildAt(0);
        ViewGroup holder = (ViewGroup) pages.getLayoutManager().findViewByPosition(2);
        TextView page = (TextView) holder.getChildAt(0);
        assertEquals(app.getString(R.string.intro_page_3), page.getText().toString());
        // Back on a later page steps the pager back one page instead of leaving.
        intro.onBackPressed();
        idle();
        assertEquals(1, intro.pager.getCurrentItem());
        assertEquals("Next", next.getText().toString());
        intro.pager.setCurrentItem(2);
        idle();
        next.performClick();
        // Finishing the intro clears the first-launch flag, whose missing value reads as true.
        assertFalse(new PrefManager(app).preferences.getBoolean("IsFirstTimeLaunch", true));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void backOnTheFirstPageLeaves() {
        IntroActivity intro = launch();
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterLaunchesGoStraightToMain() {
        // commit writes synchronously, so the activity started next sees the flag.
        new PrefManager(app).editor.putBoolean("IsFirstTimeLaunch", false).commit();
        IntroActivity intro = launch();
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeScreenButtonsStartTheirIntents() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreating the activity checks that the home fragment is not added a second time after
        // restoration.
        controller.recreate();
        MainActivity main = controller.get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        main.findViewById(R.id.button_enable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.button_settings).performClick();
        assertEquals(Setari.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnHomeAsksForARatingOnlineUntilAnswered() {
        // Offline, back finishes at once and no dialog is created.
        setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        setOnline(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // Online with no answer stored, back shows the prompt and leaves the activity open.
        assertFalse(main.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // "Later" finishes the activity but stores no status, so the next visit prompts again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        // "No thanks" stores status as true.
        assertTrue(app.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).getBoolean("status", false));

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // With the status stored, back finishes without prompting.
        assertTrue(main.isFinishing());

        // Clearing rate_prefs brings the prompt back, and "Rate it!" then opens the market link
        // for this package.
        app.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=eu.dradaro.orangekeyboard", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
