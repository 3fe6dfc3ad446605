/*
 * Performs one card-read exchange with the reader on whatever thread runs it and hands the result
 * to the controller. It marks the controller busy and sends five TLVs with a fresh sequence
 * number: a fixed 03, the timeout as one hex byte, the amount, the current time from
 * BlueManager.dateFormat and a transType flag. The reply becomes a status under key 0000 plus any
 * returned TLV values. That map is stored as lastResponse before the busy flag is cleared and
 * message 1014 is posted to the handler.
 */
package app.comm;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public final class StartSwipeRunnable implements Runnable {
    public final SwipeController controller;
    public final long timeoutMs;

    public StartSwipeRunnable(SwipeController controller, long timeoutMs) {
        this.controller = controller;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final void run() {
        SwipeController controller = this.controller;
        BlueManager manager = controller.blueManager;
        if (manager != null) {
            controller.ready = true;
            String amount = controller.amount;
            int timeout = (int) timeoutMs;
            int transType = controller.transType;
            Map map = StringHelper.logAndCreateMap("BlueManager", "startCSwiper...");
            manager.nextSequence();
            // %02d formats the fixed 3 as 03, so tag 01 always carries 03.
            String typeTlv = BlueManager.buildTlv("01", String.format("%02d", Integer.valueOf(3)));
            // Tag 02 holds one byte of the timeout in hex: 5 becomes 05, 60 becomes 3c, and 300,
            // hex 12c, keeps only 2c.
            String timeoutHex = Integer.toHexString(timeout);
            int length = timeoutHex.length();
            if (length == 1) {
                timeoutHex = StringHelper.concat("0", timeoutHex);
            } else if (length > 2) {
                timeoutHex = timeoutHex.substring(length - 2);
            }
            // A null or empty amount is sent as twelve zeros; tag 05 is 31 only for transType 4
            // and 00 otherwise.
            byte[] payload = HexUtils.stringToBcd(typeTlv + BlueManager.buildTlv("02", timeoutHex)
                    + BlueManager.buildTlv("03", amount != null && amount.length() != 0 ? Logger.padDigits(amount) : "000000000000")
                    + BlueManager.buildTlv("04", BlueManager.dateFormat.format(new Date()))
                    + BlueManager.buildTlv("05", transType == 4 ? "31" : "00"));
            byte[] command = manager.lastPacket = PacketBuilder.buildPacket('\u00d1', '!', manager.sequence, payload);
            // sendBytes gets ten more than the timeout given to the reader, e.g. 60 becomes 70.
            timeout += 10;
            byte[] response = manager.sendBytes(command, timeout);
            StringHelper.appendHexAndLog(response, StringHelper.newStringBuilder("receiveRes::"), "BlueManager");
            // status bytes are ASCII digits
            if (response != null) {
                // A two-byte reply of ASCII 0 and 7 maps to 0002; any other reply of at most five
                // bytes maps to 0001.
                if (response.length != 2 || response[0] != 48 || response[1] != 55) {
                    if (response.length > 5) {
                        byte b = response[1];
                        byte b1 = response[2];
                        byte b2 = response[4];
                        byte b3 = response[5];
                        String status;
                        // Bytes 1 and 2 equal to 29 and 8 give 0007 with status 00, and 0001 with
                        // any other status.
                        if (b == 29 && b1 == 8) {
                            if (b2 != 48 || b3 != 48) {
                                map.put("0000", "0001");
                            } else {
                                status = "0007";
                                map.put("0000", status);
                            }
                        } else if (b2 == 48 && b3 == 48) {
                            // Here a TLV list or map that fails to parse leaves 0000 in place and
                            // adds no fields.
                            map.put("0000", "0000");
                            int dataLength = response.length - 6;
                            byte[] data = new byte[dataLength];
                            System.arraycopy(response, 6, data, 0, dataLength);
                            ArrayList<TlvEntry> list = Logger.parseTlvList(data);
                            if (list != null) {
                                Map<String, String> values = Logger.toTlvMap(list);
                                if (values != null) {
                                    map.putAll(values);
                                }
                            }
                        } else if (b2 == 48 && b3 == 55) {
                            map.put("0000", "0002");
                        } else {
                            // Status 08 gives 0006; any other pair is passed on as the hex of its
                            // two bytes, e.g. ASCII 0 and 9 give 3039.
                            status = b2 == 48 && b3 == 56 ? "0006" : HexUtils.toHex(new byte[]{b2, b3});
                            map.put("0000", status);
                        }
                    } else {
                        map.put("0000", "0001");
                    }
                } else {
                    map.put("0000", "0002");
                }
            } else {
                map.put("0000", "0001");
            }
            // lastResponse is set before ready is cleared and 1014 is posted, so the handler reads
            // this map.
            controller.lastResponse = map;
            this.controller.ready = false;
            Logger.info("CAFSwipeController", "startCSwiper end......");
            this.controller.handler.sendEmptyMessage(1014);
        } else {
            Logger.error("CAFSwipeController", "startCSwiper... mBlueManager is null");
        }
    }
}
