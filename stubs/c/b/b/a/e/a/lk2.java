// Stand-in for the mobile-ads SDK (no ad service here): the initialisation listener.
package c.b.b.a.e.a;

import android.content.Context;

public final class lk2 {
    public lk2(mk2 settingManager, Context context) {
    }
}
