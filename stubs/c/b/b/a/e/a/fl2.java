// Stand-in for the mobile-ads SDK (no ad service here): the request configuration as sent to the remote side.
package c.b.b.a.e.a;

import c.b.b.a.a.o;

public final class fl2 {
    public fl2(o requestConfiguration) {
    }
}
