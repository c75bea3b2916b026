// Stand-in for the mobile-ads SDK (no ad service here): an ad request and its builder.
package c.b.b.a.a;

public final class e {
    public static final class a_2 {
        public e a() {
            return new e();
        }
    }
}
