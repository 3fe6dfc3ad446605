package app.comm;

import android.util.Log;

public final class PacketBuilder {
    public static byte[] buildPacket(char cmd1, char cmd2, char cmd3, byte[] payload) {
        String lenStr = Integer.toString((payload != null ? payload.length : 0) + 4);
        for (int k = lenStr.length(); k < 4; k++) {
            lenStr = StringHelper.concat("0", lenStr);
        }
        char[] lenBytes = Logger.toChars(HexUtils.stringToBcd(lenStr));
        byte[] header = Logger.toBytes(String.valueOf(lenBytes[0]) + lenBytes[1] + "/" + cmd1 + cmd2 + cmd3);

        byte[] body = new byte[header.length + (payload != null ? payload.length : 0)];
        System.arraycopy(header, 0, body, 0, header.length);
        if (payload != null) {
            System.arraycopy(payload, 0, body, header.length, payload.length);
        }

        char checksum = Logger.calcLrc(body);
        if (Flags.debug) {
            Log.d("AFPackageOrder", "cLrc::" + checksum + ">>>(int) cLrc::" + ((int) checksum));
        }

        byte[] prefix = Logger.toBytes("AF");
        byte[] suffix = Logger.toBytes("\u0003" + checksum);
        byte[] result = new byte[prefix.length + body.length + suffix.length];
        System.arraycopy(prefix, 0, result, 0, prefix.length);
        System.arraycopy(header, 0, result, prefix.length, header.length);
        if (payload != null) {
            System.arraycopy(payload, 0, result, prefix.length + header.length, payload.length);
        }
        System.arraycopy(suffix, 0, result, prefix.length + body.length, suffix.length);
        return result;
    }
}
