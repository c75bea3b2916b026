/*
 * Moves the intro pager held by the activity on by one page for each click, and hands off to the
 * activity's launch of the main screen once the last page is passed.
 */
package core;

import android.view.View;

import eu.dradaro.orangekeyboard.IntroActivity;

/**
 * Moves the intro one page on; on the last page it leaves for the main screen.
 */
public final class NextButtonListener implements View.OnClickListener {
    public final IntroActivity activity;
    public final IntroPagerAdapter adapter;

    public NextButtonListener(IntroActivity activity, IntroPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int next = activity.pager.getCurrentItem() + 1;
        // With three pages, a click on page 2 gives next as 3, which is not below the count, so
        // the intro ends.
        if (next < adapter.getItemCount()) {
            activity.pager.setCurrentItem(next);
        } else {
            activity.launchMainAndFinish();
        }
    }
}
