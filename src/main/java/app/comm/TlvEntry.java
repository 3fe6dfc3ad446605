/*
 * One parsed TLV item: index, length, string value, and char type and flags.
 */
package app.comm;

public final class TlvEntry {
    public int index;
    public int length;
    public String value;
    public char type;
    public char flags;
}
