/*
 * Reads fields from a received packet at fixed offsets: messageId from bytes 5 and 6 big-endian, a
 * result code from two digit characters at bytes 8 and 9, and later fields from byte 10 onward.
 * Each read advances position, so calls must follow the field order; length-prefixed fields skip
 * their 2-byte prefix plus the data.
 */
package app.comm;

public final class PacketReader {
    public byte[] buffer;
    public int length;
    public int position = 10;

    public PacketReader(byte[] data, int len) {
        buffer = data;
        length = len;
    }

    public final int readMessageId() {

		final byte idHi = 5;
		final byte idLo = 6;
        if (length > 7)
            return (buffer[idHi] & 0xFF) * 256 + (buffer[idLo] & 0xFF);
        return 0;
    }

    public final byte[] readBytes(int count) {
        byte[] dst = new byte[count];
        HexUtils.copyBytes(dst, 0, buffer, position, count);
        position += count;
        return dst;
    }

    public final ErrorCode getResultCode() {
        // A negative length is a link error rather than a size and is mapped by CommHub. Otherwise
        // the two digits index ErrorCode.values(), so "03" gives the fourth constant; non-digits
        // or an out-of-range index give OTHERERR.
        if (length < 0) return CommHub.toCommResult(length);
        try {
            String codeStr = new String(buffer, 8, 2);
            int code = Integer.parseInt(codeStr);
            return ErrorCode.values()[code];
        } catch (Exception e) {
            return ErrorCode.OTHERERR;
        }
    }

    public final byte readByte(){
        byte result = buffer[position];
        position += 1;
        return result;
    }

    public final byte[] readPrefixedBytes() {
        byte[] data = HexUtils.readLengthPrefixed(buffer, position);
        position += 2 + data.length;
        return data;
    }

    public final String readString() {
        byte[] data = readPrefixedBytes();
        return HexUtils.bytesToGbkString(data, data.length);
    }
}
