// Stand-in for the mobile-ads SDK (no ad service here): the interstitial's manager; e is the loaded ad, null until one loads.
package c.b.b.a.e.a;

import android.os.RemoteException;

public final class jk2 {
    public Loaded e;

    public static final class Loaded {
        /** Whether the ad is ready to show. */
        public boolean T() throws RemoteException {
            return true;
        }
    }
}
