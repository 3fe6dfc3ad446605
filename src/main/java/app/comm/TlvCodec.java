package app.comm;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the extra TLVs of a card read as hex text, in tag order: tags are two hex digits, values
 * hex text, each written by BlueManager.buildLongTlv (one byte length, or 81 xx / 82 xx xx).
 */
public final class TlvCodec {

    public static String build(Map<String, String> values) {
        StringBuilder tlv = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(values).entrySet()) {
            tlv.append(BlueManager.buildLongTlv(entry.getKey(), entry.getValue()));
        }
        return tlv.toString();
    }

    public static String toHexString(String tlv) {
        return tlv.toUpperCase();
    }
}
