// Stand-in for the mobile-ads SDK (no ad service here): a wrapper that hands an object to the remote side.
package c.b.b.a.c;

public final class b_2<T> {
    public final T a;

    public b_2(T a) {
        this.a = a;
    }
}
