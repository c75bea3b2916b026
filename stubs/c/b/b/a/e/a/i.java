// Stand-in for the mobile-ads SDK (no ad service here): one SDK flag and its value.
package c.b.b.a.e.a;

public final class i<T> {
    public final T a;

    public i(T a) {
        this.a = a;
    }
}
