/*
 * Shows a swipeable intro pager on first launch and hands off to MainActivity after that. onCreate
 * reads the "IsFirstTimeLaunch" flag through PrefManager and calls launchMainAndFinish at once
 * when the flag is false. Otherwise it connects the pager adapter to a next-button listener and to
 * a PageChangeListener that relabels the button. launchMainAndFinish unregisters that callback,
 * saves the flag as false, starts MainActivity and finishes.
 */
package eu.dradaro.orangekeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.AppCompatActivity;

import core.IntroPagerAdapter;
import core.NextButtonListener;
import core.PrefManager;

public class IntroActivity extends AppCompatActivity {

    public ViewPager2 pager;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new PrefManager(this);
        // The flag defaults to true, so a fresh install shows the intro. On this path pager is
        // still null, so launchMainAndFinish skips its unregister step.
        if (!prefs.preferences.getBoolean("IsFirstTimeLaunch", true)){
            launchMainAndFinish();
        }

        setContentView(R.layout.intro_activity);

        pager = findViewById(R.id.view_pager);
        IntroPagerAdapter fragmentAdapter = new IntroPagerAdapter(this);
        pager.setAdapter(fragmentAdapter);
        Button nextButton = findViewById(R.id.button_next);

        nextButton.setOnClickListener(new NextButtonListener(this, fragmentAdapter));

        // Add the OnPageChangeCallback and save a reference to it
        pageChangeListener = new PageChangeListener(fragmentAdapter, nextButton);
        pager.registerOnPageChangeCallback(pageChangeListener);
    }

    public PrefManager prefs;



    public PageChangeListener pageChangeListener;

    public final void launchMainAndFinish() {
        // Properly remove the OnPageChangeCallback
        if (pager != null && pageChangeListener != null) {
            pager.unregisterOnPageChangeCallback(pageChangeListener);
        }

        prefs.editor.putBoolean("IsFirstTimeLaunch", false);
        // commit writes synchronously, so the flag is stored before MainActivity starts.
        prefs.editor.commit();


        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    public final void onBackPressed() {
        // On the first page Back keeps its default behaviour; on any later page it moves the pager
        // one page back instead.
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }
}
