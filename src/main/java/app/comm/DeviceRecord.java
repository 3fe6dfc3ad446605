/*
 * Extends ConnectionHolder with a device name and a one-byte type.
 */
package app.comm;

public final class DeviceRecord extends ConnectionHolder {
    public String name;
    public byte type;
}
