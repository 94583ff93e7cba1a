package c.d.d;

/**
 * Holds stored bytes in a and lazily caches their parsed form in b; c_4 records which bytes
 * produced b.
 */
public class z {
    public h_2 a;
    public volatile m0 b;
    public volatile h_2 c_4;

    static {
        n.a();
    }

    /**
     * Double-checked locking on the volatile b, so parsing runs at most once per instance even
     * under concurrent calls.
     */
    public m0 a(m0 defaultValue) {
        if (b == null) {
            synchronized (this) {
                if (b == null) {
                    // parse the stored bytes once; fall back to the default value on a parse error
                    try {
                        if (a != null) {
                            b = (m0) defaultValue.e().a(a, null);

                            c_4 = a;
                        } else {
                            b = defaultValue;

                            // With no stored bytes, c_4 takes h_2.c_4 rather than staying null, so
                            // a resolved instance always has both b and c_4 set.
                            c_4 = h_2.c_4;
                        }
                    } catch (x ex) {
                        b = defaultValue;

                        c_4 = h_2.c_4;
                    }
                }
            }
        }

        return b;
    }
}
