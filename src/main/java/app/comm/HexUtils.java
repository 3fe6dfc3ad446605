package app.comm;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * This class is a little library that provides some convinient methods for
 * manipulating bytes, hex strings and char strings.
 */
@SuppressLint("DefaultLocale")
public final class HexUtils {
	// Charset used by stringToBytes
	public static String charset = "GBK";

	// Encode i as a 4 digit decimal number in 2 BCD bytes
	public static byte[] toLengthBytes(int i) {
		// Pads to four decimal digits and packs them as BCD: 37 -> "0037" -> {0x00, 0x37}. For
		// 12345 only the first four digits survive, giving {0x12, 0x34}.
		String len = String.valueOf(i);
		int len0 = len.length();
		if (len0 < 4) {
			len = String.format("%04d", i);
		}

		return hexStringToBytes(len, 4, 1);
	}

	// Converts a signed byte to its unsigned value
	public static int unsignedByte(byte b) {
		// Maps -1 to 255 and (byte) 0x80 to 128.
		int ret = (int) b;
		if (ret < 0) {
			ret += 256;
		}
		return ret;
	}

	// Can read an ordinary one byte length tag or 2 byte length tag
	public static int readTagInto(DataBuffer buf, byte[] source, int off) {
		// All five low bits set marks a two-byte tag, as in BER-TLV: 0x9F gives 2 and 0x5A gives
		// 1. The size goes into buf.offset and is also returned.
		buf.offset = ((0x1F == (source[off] & 0x1F)) ? 2 : 1);
		copyBytes(buf.header, 0, source, off, buf.offset);

		return buf.offset;
	}

	/**
	 * Set the byte array 'toDest[toDestOffset]' with bytes in the byte array
	 * 'fromSrc[fromSrcOffset]' with a length of 'len'.
	 * 
	 * @return Return the actual bytes that are written to 'toDest'.
	 */
	public static int copyBytes(byte[] toDest, int toDestOffset,
			byte[] fromSrc, int fromSrcOffset, int len) {
		try {
			// len is clamped to the room left in both arrays, so the returned count can be smaller
			// than requested.
			if (len > (toDest.length - toDestOffset)) {
				len = toDest.length - toDestOffset;
			}
			if (len > (fromSrc.length - fromSrcOffset)) {
				len = fromSrc.length - fromSrcOffset;
			}

			for (int i = 0; i < len; i += 1) {
				toDest[i + toDestOffset] = fromSrc[i + fromSrcOffset];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return len;
	}

	/**
	 * Set the byte array 'toDest' with all bytes from byte array 'fromSrc'.
	 * 
	 * @return Return the actual bytes that are written to 'toDest'.
	 */
	public static int copyBytesFrom(byte[] toDest, byte[] fromSrc,
			int bytesOfLength) {
		return copyBytes(toDest, 0, fromSrc, 0, bytesOfLength);
	}

	// Compare up to lenToCompare bytes
	// 按字节大小比较
	public static int compareBytes(byte[] src1, byte[] src2, int lenToCompare) {
		return compareBytesUpTo(src1, src2, lenToCompare);
	}

	public static String bytesToGbkString(byte[] srcBytes, int len) {
		return bytesToString(srcBytes, len, "GBK");
	}

	// 在左侧重复补充patch,直到字节长度不小于12
	public static String padLeft(String inputString, String patch) {
		// Both strings must be non-empty, because stringToBytes returns null for "". With a
		// multi-byte patch the result can exceed 12 bytes.
		int len1 = stringToBytes(inputString).length;
		int len2 = stringToBytes(patch).length;
		int minLen = 12;
		while (len1 < minLen) {
			inputString = patch + inputString;
			len1 += len2;
		}
		return inputString;
	}

	public static int compareBytesUpTo(byte[] source1, byte[] source2,
			int lenToCompare) {
		// Bytes compare as signed values, so 0x80 (-128) sorts below 0x7F. Running off either
		// array ends the loop with 0.
		int i = 0;
		while (i < lenToCompare) {
			try {
				if (source1[i + 0] > source2[i + 0]) {
					return 1;
				}
				if (source1[i + 0] < source2[i + 0]) {
					return -1;
				}
				i += 1;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
		return 0;
	}

	public static String safeSubstring(String origin, int begin, int end) {
		String ret = "";
		try {
			// A negative end means "to the end". A null origin or bounds out of range give "".
			if (end >= 0)
				ret = origin.substring(begin, end);
			else {
				ret = origin.substring(begin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Find out what length should be coded and then add the coded length to the
	 * head of byte array 'source[i]'.
	 * 
	 * @return Return a byte array that starts with encoded "length" and follows
	 *         the bytes in "source[i]".
	 */
	public static byte[] buildLvString(String input) {
		// A two-byte BCD length is followed by the bytes: "AB" -> {0x00, 0x02, 0x41, 0x42}. An
		// empty string yields {0x00, 0x00}.
		byte[] output = null;
		byte[] source = stringToBytes(input);
		int length;
		if (source != null) {
			length = 2 + source.length;
			output = new byte[length];
			int headerCoded = 2;
			byte[] len = toLengthBytes(source.length);
			copyBytesFrom(output, len, headerCoded);
			copyBytes(output, headerCoded, source, 0, source.length);
		} else {
			length = 2;
			output = new byte[length];
			int headerCoded = 2;
			byte[] len = toLengthBytes(0);
			copyBytesFrom(output, len, headerCoded);
		}

		return output;
	}

	// Can read an ordinary one byte length header (value <128) or 2 or 3 bytes
	// length header (values <256 and >255)
	public static int readLengthInto(DataBuffer buf, byte[] source, int offset) {
		// Returns how many length bytes were consumed (1 for a zero length), and 0 for an
		// unknown length form.
		int ret = 0;

		if ((byte) 0x00 == source[offset]) {
			ret = 1;
			buf.setData(source, offset + ret, 0);
		} else {
			if (128 > (source[offset] & 0xFF)) {
				ret = 1;
				buf.length = source[offset];
				buf.setData(source, offset + ret, buf.length);
			} else if (0x81 == (source[offset] & 0xFF)) {
				ret = 2;
				buf.length = source[offset + 1] & 0xFF;
				buf.setData(source, offset + ret, buf.length);
			} else if (0x82 == (source[offset] & 0xFF)) {
				ret = 3;
				buf.length = ((source[offset + 1] & 0xFF) << 8)
						+ (source[offset + 2] & 0xFF);
				buf.setData(source, offset + ret, buf.length);
			} else if (0x83 == (source[offset] & 0xFF)) {
				ret = 4;
				buf.length = ((source[offset + 1] & 0xFF) << 16)
						+ ((source[offset + 2] & 0xFF) << 8) + (source[offset + 3] & 0xFF);
				buf.setData(source, offset + ret, buf.length);
			}
		}

		return ret;
	}

	// Write byte array 'fromBytes' as hex string
	public static String toHex(byte[] fromBytes) {
		String ret = "";
		// Null gives "". Each byte becomes two uppercase digits: {0x0A, 0xFF} -> "0AFF".
		if (null == fromBytes) {
			ret = "";
		} else {
			int limit = fromBytes.length * 2;
			ret = toHexLimited(fromBytes, limit);
		}
		return ret;
	}

	public static String toHexLimited(byte[] fromBytes, int limit) {
		String s = "";
		String ret = "";
		int b = 0xff;
		// limit counts hex digits. An odd limit converts one extra byte and trims the last digit:
		// limit 3 on {0x12, 0x34} gives "123". limit must not exceed twice the array length.
		int i = 0, m = (limit + 1) / 2, step = 0;

		while (i < m) {
			s = Integer.toHexString(fromBytes[i + step] & b).toUpperCase();
			if (1 == s.length()) {
				s = "0" + s;
			}
			ret += s;
			i += 1;
		}
		return safeSubstring(ret, 0 + 0, limit + 0);
	}

	/**
	 * Convert the first 'len' bytes of "srcBytes" to a string with the given
	 * charset and return the string.
	 */
	public static String bytesToString(byte[] srcBytes, int len, String charset) {
		String ret = "";

		// A non-positive len returns "" without reading srcBytes. A len longer than the array
		// decodes trailing zero bytes.
		if (0 >= len)
			return ret;

		byte[] toConvert = subBytes(srcBytes, 0, len);

		try {
			ret = new String(toConvert, charset);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		return ret;
	}

	public static void sleepQuietly(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void logHex(String tag, String msg, byte[] buffer, int len) {
		String str = msg + " ";

		for (int i = 0; i < len; i += 1) {
			int tmp = (int) buffer[i];
			if (tmp < 0) {
				tmp += 256;
			}
			String stmp = Integer.toHexString(tmp).toUpperCase();
			if (tmp < 0x10) {
				stmp = "0" + stmp;
			}
			str = str + stmp;
		}

		if (str != null)
			Log.i(tag, str);
	}

	/**
	 * Convert string "input[i]" directly to the byte array "output[i]" by hex
	 * 
	 * @param inputString
	 *            If 'input[i]' has an odd length, a '0' will be padded at the
	 *            end.
	 */
	public static byte[] stringToBcd(String inputString) {
		// Odd-length input gets a trailing '0': "123" -> {0x12, 0x30}.
		return hexStringToBytes(inputString, inputString.length(), 0);
	}

	public static byte[] substringToBcd(String bcdString, int begin, int len) {
		// When the string is too short, safeSubstring yields "" and the result is (len+1)/2 zero
		// bytes.
		String substring = safeSubstring(bcdString, begin, begin + len);
		return hexStringToBytes(substring, len, 0);
	}

	/**
	 * Clone all the items indicated by the 'startFrom' and 'length' of the byte
	 * array 'fromBytes[i]'
	 * 
	 * @return Return the byte array 'ret'.
	 */
	public static byte[] subBytes(byte[] fromBytes, int startFrom, int length) {
		// Always exactly length bytes. Positions the source cannot fill stay zero.
		byte[] ret = new byte[length];
		copyBytes(ret, 0, fromBytes, startFrom, length);
		return ret;
	}

	/**
	 * Convert string "str" directly to a byte array by charset 'charset'.
	 * 
	 * @return Return the converted byte array, or null for an empty string.
	 */
	public static byte[] stringToBytes(String str) {
		byte[] ret = null;

		// Also null when the charset is unsupported. A null str throws.
		if ((0 < str.length())) {
			try {
				ret = str.getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Translate string "input[i]" directly to byte array.
	 * 
	 * @param len
	 *            The length_needed of "output[i]". If it's bigger than "input[i]" length_needed,
	 *            '0's will be appended at the end.
	 * @param odd2Even
	 *            If 1 and 'len' is odd, a '0' will be padded at
	 *            the beginning, or else at the end.
	 * @return Return the byte array converted.
	 */
	public static byte[] hexStringToBytes(String input, int len, int odd2Even) {
		byte[] ret;
		String temp = input;
		int length;

		/* convert to even */
		if (len % 2 == 1) {
			if (odd2Even == 1) {
				temp = "0" + temp;
			} else {
				temp = temp + "0";
			}

		}

		// Equals (len+1)/2: len 3 -> 2 bytes, len 4 -> 2 bytes. Extra input pairs are logged and
		// dropped, and non-hex pairs leave their byte zero.
		length = ((len + 1) / 2 * 2) / 2;
		ret = new byte[length];

		for (int i = 0; i < temp.length(); i += 2) {
			String hex = "";
			try {
				hex = "0x" + safeSubstring(temp, i + 0, i + 2);
				int intVal = 0;

				intVal = Integer.decode(hex);
				ret[i / 2] = (byte) intVal;
			} catch (Exception e) {
				Log.v("error", "asc2hex error");
			}
		}

		return ret;
	}

	/**
	 * Build a new byte array 'ret' which starts with a length tag and 'source'
	 * bytes following it. A padding will be used when there is no byte from
	 * source.
	 * 
	 * @param length
	 *            The max bytes that will be taken from 'source'.
	 */
	public static byte[] buildLvPadded(byte[] source, int length) {
		byte[] ret = null;
		// Always length+2 bytes with length as the BCD header, even when source is shorter or
		// null. Unfilled bytes stay zero.
		ret = new byte[length + 2];
		copyBytesFrom(ret, toLengthBytes(length), 2);

		if (null != source) {
			copyBytes(ret, 2, source, 0, length);
		}

		return ret;
	}

	public static byte[] readLengthPrefixed(byte[] response, int offset) {
		byte[] ret = new byte[0];

		if (response == null)
			return ret;
		if (response.length < offset + 2)
			return ret;

		// The header is printed as hex and parsed as decimal, so it is BCD: {0x00, 0x12} -> "0012"
		// -> 12. Non-decimal digits give an empty array, as does too short a response.
		String lengthStr = String.format("%02x%02x", response[offset],
				response[offset + 1]);

		try {
			int bytesLength = Integer.parseInt(lengthStr);
			ret = new byte[bytesLength];
			copyBytes(ret, 0, response, offset + 2, bytesLength);
		} catch (NumberFormatException e) {
			// IGNORE
		}

		return ret;
	}
}
