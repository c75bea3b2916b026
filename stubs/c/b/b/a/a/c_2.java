// Stand-in for the mobile-ads SDK (no ad service here): the ad listener; a() is called when an ad closes.
package c.b.b.a.a;

public abstract class c_2 {
    public void a() {
    }
}
