/*
 * Stand-in for p9.g_2, a result class of an outside library that is not known (its names are
 * shrunk), with the members app.result.WrappedState uses: a result with two numbers, its message
 * (b), its payload (c) and the result it wraps (d).
 */
package p9;

public class g_2 {

    public final int code;
    public final int index;

    public g_2(int code, int index) {
        this.code = code;
        this.index = index;
    }

    public g_2(g_2 source) {
        this(source.code, source.index);
    }

    public String b() {
        return null;
    }

    public Object c() {
        return null;
    }

    public g_2 d() {
        return null;
    }
}
