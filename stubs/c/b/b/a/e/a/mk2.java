// Stand-in for the mobile-ads SDK (no ad service here): the process-wide settings manager. a is the lock and c_4 the
// flag that keep the initialisation to once per process; b is set by b(Context).
package c.b.b.a.e.a;

import android.content.Context;
import android.os.RemoteException;

import c.b.b.a.a.o;

public final class mk2 {
    private static final mk2 instance = new mk2();

    public final Object a = new Object();
    public boolean c_4;
    public dj2 b;
    public final o e = new o();
    public nk2 f;

    public static mk2 c() {
        return instance;
    }

    /** Connects to the remote settings manager. */
    public void b(Context context) throws RemoteException {
        b = new dj2();
    }

    /** The SDK version. */
    public String a() {
        return "0.0.0";
    }
}
