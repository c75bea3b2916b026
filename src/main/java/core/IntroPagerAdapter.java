/*
 * Gives a view pager one fragment for each entry of PAGE_TEXTS, so the order and count of pages
 * follow the array. Each fragment gets its string resource id in its arguments bundle under "text"
 * and inflates a single text view that shows it.
 */
package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import eu.dradaro.orangekeyboard.R;

/**
 * The three intro pages.
 */
public final class IntroPagerAdapter extends FragmentStateAdapter {
    public static final int[] PAGE_TEXTS = {R.string.intro_page_1, R.string.intro_page_2, R.string.intro_page_3};

    public IntroPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        Page page = new Page();
        Bundle args = new Bundle();
        // Passing the id as an argument rather than a field lets the system rebuild the page from
        // saved state. The position must lie within the array.
        args.putInt("text", PAGE_TEXTS[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getItemCount() {
        return PAGE_TEXTS.length;
    }

    /**
     * One intro page; its text comes from the arguments, so it is restored after a recreation.
     */
    public static final class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = (TextView) inflater.inflate(R.layout.intro_page, container, false);
            text.setText(requireArguments().getInt("text"));
            return text;
        }
    }
}
