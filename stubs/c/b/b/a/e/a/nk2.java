// Stand-in for the mobile-ads SDK (no ad service here): the status used while initialisation is unavailable.
package c.b.b.a.e.a;

public final class nk2 {
    public nk2(mk2 settingManager) {
    }
}
