/*
 * Relabels the intro's next button whenever the pager settles on a page: index 2 shows the
 * get-started text and every other index shows the next text.
 */
package eu.dradaro.orangekeyboard;

import android.widget.Button;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import core.IntroPagerAdapter;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final FragmentStateAdapter adapter;
    public final Button button;

    public PageChangeListener(
            IntroPagerAdapter adapter,
            Button button) {
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public final void onPageSelected(int pos) {
        // Every position collapses to one of two cases; for example, positions 0 and 1 both take
        // case 1.
        switch (pos == 2 ? 2
                : 1)
        {

            case 1: {
                button.setText(R.string.intro_next);
                break;
            }
            case 2: {
                button.setText(R.string.intro_get_started);
                break;
            }

        }
    }
}
