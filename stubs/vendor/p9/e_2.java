/*
 * Stand-in for p9.e_2, the kind of a p9.g_2 result in an outside library that is not known, with
 * the one constant app.result.WrappedState uses.
 */
package p9;

public enum e_2 {
    B
}
