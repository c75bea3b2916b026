// Stand-in for the mobile-ads SDK (no ad service here): the request configuration; -1 leaves a setting unspecified.
package c.b.b.a.a;

public final class o {
    public int a = -1;
    public int b = -1;
}
