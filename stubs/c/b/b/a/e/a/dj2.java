// Stand-in for the mobile-ads SDK (no ad service here): the remote settings manager; it has nothing to set up.
package c.b.b.a.e.a;

import android.os.RemoteException;

import c.b.b.a.c.b_2;

public final class dj2 {
    public void x3(ta adapterCreator) throws RemoteException {
    }

    public void I0() throws RemoteException {
    }

    public void e7(String appId, b_2<?> initializationListener) throws RemoteException {
    }

    public void v6(fl2 requestConfiguration) throws RemoteException {
    }
}
