// Stand-in for the mobile-ads SDK (no ad service here): the SDK's flags; v2 says that initialisation is available.
package c.b.b.a.e.a;

import android.content.Context;

public final class s {
    public static final i<Boolean> v2 = new i<>(true);

    public static void a(Context context) {
    }
}
