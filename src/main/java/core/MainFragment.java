/*
 * Inflates the home layout and wires its two buttons: one opens the system screen for enabling
 * input methods, the other starts the Setari activity in this app.
 */
package core;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import eu.dradaro.orangekeyboard.R;
import eu.dradaro.orangekeyboard.Setari;

/**
 * The home screen: one button to the system's input-method settings, one to the keyboard's.
 */
public final class MainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        view.findViewById(R.id.button_enable).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)));
        // requireContext is read when the button is clicked, and it throws if the fragment is no
        // longer attached.
        view.findViewById(R.id.button_settings).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), Setari.class)));
        return view;
    }
}
