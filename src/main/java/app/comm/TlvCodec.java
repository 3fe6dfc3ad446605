package app.comm;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the extra TLVs of a card read: one byte tag, one byte length (81 xx or 82 xx xx when
 * longer), value; tags are two hex digits, values hex text, written in tag order.
 */
public final class TlvCodec {

    public static byte[] build(Map<String, String> values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : new TreeMap<>(values).entrySet()) {
            byte[] value = HexUtils.stringToBcd(entry.getValue());
            out.write(Integer.parseInt(entry.getKey(), 16));
            if (value.length > 0xFF) {
                out.write(0x82);
                out.write(value.length >> 8);
            } else if (value.length > 0x7F) {
                out.write(0x81);
            }
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    public static String toHexString(byte[] tlv) {
        return HexUtils.toHex(tlv);
    }
}
