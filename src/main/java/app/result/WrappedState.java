/*
 * Extends g_2 with its own message, payload, nested and kind fields, copied from a source g_2
 * through its b, c and d. It overrides b, c and d to return these fields.
 */
package app.result;

import p9.e_2;
import p9.g_2;

public class WrappedState extends g_2 {
    public String message;
    public Object payload;
    public final g_2 nested;
    public final e_2 kind;

    public WrappedState() {
        super(0, -1);
        this.nested = null;
        this.kind = e_2.B;
    }

    public WrappedState(g_2 source, e_2 kind) {
        super(source);
        this.nested = source.d();
        this.message = source.b();
        this.payload = source.c();
        this.kind = kind;
    }

    public static WrappedState wrap(g_2 r) {
        // A null source gives nested null and kind e_2.B, while wrapping a real source leaves kind
        // null.
        if (r == null) return new WrappedState();
        return new WrappedState(r, null);
    }

    @Override public String b() { return message; }
    @Override public Object c() { return payload; }

    @Override public g_2 d() {
        return nested;
    }
}
