// Stand-in for the mobile-ads SDK (no ad service here): the mediation adapter creator.
package c.b.b.a.e.a;

public final class ta {
}
