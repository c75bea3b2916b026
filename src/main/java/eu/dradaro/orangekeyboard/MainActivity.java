package eu.dradaro.orangekeyboard;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.fragment.app.z_2;

import f.h_2;

import core.ActivityHost;
import core.MainFragment;
import core.PrefManager;

public class MainActivity extends h_2 implements ActivityHost {
    public PrefManager prefs;

    @Override
    public final void onBackPressed() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        // Offline, back always finishes. Online, it finishes only when showExitPrompt returns
        // false.
        if (!isConnected || !prefs.showExitPrompt(this))
            finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.frame_layout);

        z_2 fm = u.a.k;

        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        ft.d(R.id.container, new MainFragment());
        ft.g();

        // onBackPressed reads prefs, so it has to be assigned here.
        prefs=new PrefManager(this);
    }

    /**
     * Hands this activity to ActivityHost users as their context.
     */
    @Override
    public final Activity getContext() {
        return this;
    }


    @Override
    public final void finishActivity() {
        finish();
    }


}
