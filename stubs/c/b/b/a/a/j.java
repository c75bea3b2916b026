// Stand-in for the mobile-ads SDK (no ad service here): the interstitial ad. Loading makes it ready at once; showing
// it closes it at once (there is no ad to show), which calls the listener's close callback.
package c.b.b.a.a;

import android.content.Context;

import c.b.b.a.e.a.jk2;

public final class j {
    public final jk2 a = new jk2();
    public c_2 listener;

    public j(Context context) {
    }

    /** Sets the ad unit id. */
    public void c(String adUnitId) {
    }

    /** Loads an ad for the request. */
    public void a(e request) {
        a.e = new jk2.Loaded();
    }

    /** Sets the listener. */
    public void b(c_2 listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad. */
    public void e() {
        a.e = null;
        if (listener != null) {
            listener.a();
        }
    }
}
