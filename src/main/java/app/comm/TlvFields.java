/*
 * Holds values as tag-to-byte-array entries in values and reads them back as ints, booleans,
 * strings or hex text; a missing tag gives 0, false or null.
 */
package app.comm;

import java.util.HashMap;

public class TlvFields extends ConnectionHolder {
	public HashMap<Byte, byte[]> values = new HashMap<Byte, byte[]>();

	/**
	 * Reads length bytes from offset as a big-endian unsigned number, e.g. 0x01 0x2C gives 1 * 256
	 * + 44 = 300. A null array gives 0, and with more than 4 bytes the high bytes overflow out of
	 * the int.
	 */
	public static int bytesToInt(byte[] bytes, int offset, int length) {
		int result = 0;
		if (null != bytes) {
			for (int i = 0; i < length; i++) {
				int temp = bytes[offset + i] & 0xFF;
				result = result * 0x100 + temp;
			}
		}
		return result;
	}

	public final int getInt(TlvSchema.TlvTag tag) {
		return getIntByTag(tag.tag);
	}

	public final byte[] getBytes(byte tag) {
		if (values.containsKey(tag)) {
			return values.get(tag);
		} else {
			return null;
		}
	}

	public final int getIntByTag(byte tag) {
		byte[] bytes = getBytes(tag);
		if (null != bytes) {
			return bytesToInt(bytes, 0, bytes.length);
		} else {
			return 0;
		}
	}

	public final boolean getBoolean(TlvSchema.TlvTag tag) {
		// true only when the value reads as exactly 1.
		return getIntByTag(tag.tag) == 1;
	}

	public final String getString(TlvSchema.TlvTag tag) {
		byte tagByte = tag.tag;
        if (getBytes(tagByte) != null) {
            // Decoded with the platform default charset.
            return new String(getBytes(tagByte));
        }
        return null;
	}

	public final String getHex(TlvSchema.TlvTag tag) {
		byte[] bytes = getBytes(tag.tag);
		if (bytes != null) {
			return HexUtils.toHexLimited(bytes, bytes.length * 2);
		} else {
			return null;
		}
	}
}
