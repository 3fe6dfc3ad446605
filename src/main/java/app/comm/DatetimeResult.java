/*
 * Result holder that adds one byte value to the ConnectionHolder fields.
 */
package app.comm;

public final class DatetimeResult extends ConnectionHolder {
    public byte value;
}
