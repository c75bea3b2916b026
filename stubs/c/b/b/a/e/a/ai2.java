// Stand-in for the mobile-ads SDK (no ad service here): the SDK's registry; j.f reads a flag's value.
package c.b.b.a.e.a;

public final class ai2 {
    public static final ai2 j = new ai2();
    public final Flags f = new Flags();

    public static final class Flags {
        public <T> T a(i<T> flag) {
            return flag.a;
        }
    }
}
