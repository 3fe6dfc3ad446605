/*
 * Copies len bytes of buffer from start into a new data array of that size; offset and header stay
 * untouched.
 */
package app.comm;

public final class DataBuffer {
    // data length
    public int length;
    // data
    public byte[] data;
    public int offset;
    public byte[] header = new byte[4];

    public final void setData(byte[] buffer, int start, int len) {
        length = len;
        data = new byte[len];
        HexUtils.copyBytes(data, 0, buffer, start, length);
    }
}
