/*
 * One global debug switch, mutable and on by default.
 */
package app.comm;

public final class Flags {
    public static boolean debug = true;
}
