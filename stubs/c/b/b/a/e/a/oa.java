// Stand-in for the mobile-ads SDK (no ad service here): the SDK's application-id holder.
package c.b.b.a.e.a;

import android.content.Context;
import android.os.RemoteException;

public final class oa {
    public static oa b;

    public void b(Context context, String appId) throws RemoteException {
    }
}
