/*
 * Hosts MainFragment in a frame layout and serves as the ActivityHost, exposing itself as the
 * context and its finish method. On Back with no active or connecting network, it finishes
 * directly. Otherwise it asks PrefManager.showExitPrompt and finishes only when that returns
 * false.
 */
package eu.dradaro.orangekeyboard;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.ActivityHost;
import core.MainFragment;
import core.PrefManager;

public class MainActivity extends AppCompatActivity implements ActivityHost {
    public PrefManager prefs;

    @Override
    public final void onBackPressed() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        // prefs is assigned at the end of onCreate, so this handler relies on onCreate having run
        // first. With a connection, a true result from showExitPrompt leaves the activity open.
        if (!isConnected || !prefs.showExitPrompt(this))
            finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.frame_layout);

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out any fragment already in the container, so this container holds at most
        // one MainFragment.
        ft.replace(R.id.container, new MainFragment());
        ft.commit();

        prefs=new PrefManager(this);
    }

    @Override
    public final Activity getContext() {
        return this;
    }


    @Override
    public final void finishActivity() {
        finish();
    }


}
