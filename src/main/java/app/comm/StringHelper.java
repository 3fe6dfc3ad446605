/*
 * Small static helpers for strings and logging: joining two strings, a builder seeded with a
 * string, appending a byte array's hex text and logging the builder, and logging a message before
 * returning a new empty map.
 */
package app.comm;

import java.util.HashMap;

public final class StringHelper {
    public static String concat(String first, String second) {
        return first + second;
    }
    public static StringBuilder newStringBuilder(String first) {
        return new StringBuilder().append(first);
    }
    public static void appendHexAndLog(byte[] data, StringBuilder sb, String tag) {
        sb.append(HexUtils.toHex(data));
        Logger.d(tag, sb.toString());
    }
    public static HashMap logAndCreateMap(String tag, String message) {
        Logger.d(tag, message);
        return new HashMap();
    }
}
