package app.comm;

import android.util.Log;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logging and the byte, hex and TLV helpers of the reader stack. The log calls write only while
 * Flags.debug is set. The checksum of a frame is the XOR of every byte from the length through
 * the 0x03 terminator, so a whole frame from the length to the LRC XORs to zero.
 */
public final class Logger {

    public static void d(String tag, String msg) {
        if (Flags.debug) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (Flags.debug) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (Flags.debug) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (Flags.debug) Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static char[] toHexAscii(byte[] data) {
        return HexUtils.toHex(data).toCharArray();
    }

    /** One byte per char, so chars 0x80 to 0xFF stay single bytes. */
    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static char[] toChars(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1).toCharArray();
    }

    /** LRC of a frame's length..payload: the XOR of those bytes and of the 0x03 that follows. */
    public static char calcLrc(byte[] data) {
        return (char) ((ByteUtils2.calcLrc(data, data.length) ^ 0x03) & 0xFF);
    }

    /** hexText runs from the length through the LRC. */
    public static boolean checkLrc(String hexText) {
        byte[] data = HexUtils.stringToBcd(hexText);
        return data.length > 0 && ByteUtils2.calcLrc(data, data.length) == 0;
    }

    /** Drops trailing 0x00 and 0xFF padding. */
    public static byte[] trimPadding(byte[] data) {
        int len = data.length;
        while (len > 0 && (data[len - 1] == 0 || data[len - 1] == (byte) 0xFF)) len--;
        return HexUtils.subBytes(data, 0, len);
    }

    /** Amount text such as "12.34" as twelve digits in minor units: "000000001234". */
    public static String padDigits(String amount) {
        if (amount == null || amount.length() == 0) return "000000000000";
        return String.format("%012d", new BigDecimal(amount).movePointRight(2).longValue());
    }

    /** Version hex of tag 0C without its trailing FF padding. */
    public static String decodeCardInfo(String hex) {
        if (hex == null) return null;
        while (hex.endsWith("FF")) hex = hex.substring(0, hex.length() - 2);
        return hex;
    }

    public static boolean containsAddress(String address, List<StringTriple> devices) {
        for (StringTriple device : devices) {
            if (device.second != null && device.second.equalsIgnoreCase(address)) return true;
        }
        return false;
    }

    /** A null or empty filter accepts every name; otherwise the name starts with one entry. */
    public static boolean matchesNameFilter(String name, List<String> filter) {
        if (filter == null || filter.isEmpty()) return true;
        for (String prefix : filter) {
            if (name != null && name.startsWith(prefix)) return true;
        }
        return false;
    }

    /** BER-TLV records: tag of 1 or 2 bytes, length of 1, 2 or 3 bytes; null when malformed. */
    public static ArrayList<TlvEntry> parseTlvList(byte[] data) {
        ArrayList<TlvEntry> list = new ArrayList<>();
        int index = 0;
        try {
            while (index < data.length) {
                DataBuffer buffer = new DataBuffer();
                int tagLen = HexUtils.readTagInto(buffer, data, index);
                int lenLen = HexUtils.readLengthInto(buffer, data, index + tagLen);
                if (lenLen == 0 || index + tagLen + lenLen + buffer.length > data.length) return null;
                TlvEntry entry = new TlvEntry();
                entry.index = Integer.parseInt(HexUtils.toHex(HexUtils.subBytes(buffer.header, 0, tagLen)), 16);
                entry.type = (char) tagLen;
                entry.length = buffer.length;
                entry.value = HexUtils.toHex(buffer.data);
                list.add(entry);
                index += tagLen + lenLen + buffer.length;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return list;
    }

    /** Tag (uppercase hex, "01" or "DF75") to value hex. */
    public static Map<String, String> toTlvMap(ArrayList<TlvEntry> list) {
        Map<String, String> map = new HashMap<>();
        for (TlvEntry entry : list) {
            map.put(String.format(entry.type == 2 ? "%04X" : "%02X", entry.index), entry.value);
        }
        return map;
    }

    public static Map<String, String> parseTlv(String hex) {
        ArrayList<TlvEntry> list = parseTlvList(HexUtils.stringToBcd(hex));
        return list == null ? new HashMap<String, String>() : toTlvMap(list);
    }
}
