/*
 * Performs one PIN-block exchange with the reader on whatever thread runs it and hands the result
 * to the controller. It marks the controller busy and builds four TLVs from the fixed key index,
 * the card type, the transaction type and the amount. It sends them through BlueManager with a
 * fresh sequence number. The reply becomes a map with a status under key 0000 plus any returned
 * TLV values. That map is stored as lastResponse, the busy flag is cleared and message 1032 is
 * posted to the controller's handler.
 */
package app.comm;

import java.util.ArrayList;
import java.util.Map;

public final class PinBlockRunnable implements Runnable {
    public final SwipeController controller;
    public final int keyIndex;

    public PinBlockRunnable(SwipeController controller) {
        this.controller = controller;
        this.keyIndex = 100;
    }

    @Override
    public final void run() {
        SwipeController controller = this.controller;
        BlueManager manager = controller.blueManager;
        if (manager != null) {
            // ready is set before any I/O and cleared only after lastResponse holds the new map.
            controller.ready = true;
            int keyIndex = this.keyIndex;
            int ordinal = controller.cardType.ordinal();
            int transType = this.controller.transType;
            String amount = this.controller.amount;
            Map map = StringHelper.logAndCreateMap("BlueManager", "getPinBlock...");
            manager.nextSequence();
            // The flag is 1 only for a chip card (ordinal 1).
            int chipFlag = ordinal == 1 ? 1 : 0;
            int defaultAmount;
            // transType 2 sends 0 in tag 03 and the padded amount in tag 04. Any other type sends
            // 1 and twelve zeros.
            if (transType == 2) {
                defaultAmount = 0;
            } else {
                defaultAmount = 1;
            }
            String amountField = defaultAmount == 1 ? "000000000000" : Logger.padDigits(amount);
            // Tags 01 to 03 each carry one char turned into bytes and hex, and tag 04 carries the
            // amount field; the four TLVs are joined and packed as BCD. Example: a chip card with
            // transType 2 sends chars 100, 1 and 0 in tags 01 to 03, since the key index is always
            // 100.
            byte[] payload = HexUtils.stringToBcd(BlueManager.buildTlv("01", HexUtils.toHex(Logger.toBytes(StringHelper.newStringBuilder("").append((char) keyIndex).toString())))
                    + BlueManager.buildTlv("02", HexUtils.toHex(Logger.toBytes(StringHelper.newStringBuilder("").append((char) chipFlag).toString())))
                    + BlueManager.buildTlv("03", HexUtils.toHex(Logger.toBytes(StringHelper.newStringBuilder("").append((char) defaultAmount).toString())))
                    + BlueManager.buildTlv("04", amountField));
            // lastPacket keeps the exact command. sendBytes gets 0 as its second argument here,
            // where the swipe request passes a timeout.
            byte[] response = manager.sendBytes(manager.lastPacket = PacketBuilder.buildPacket('\u001e', '!', manager.sequence, payload), 0);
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
                        // Bytes 1 and 2 equal to 29 and 8 mark a special reply: status 00 gives
                        // 0007 and any other status gives 0001.
                        if (b == 29 && b1 == 8) {
                            if (b2 != 48 || b3 != 48) {
                                map.put("0000", "0001");
                            } else {
                                status = "0007";
                                map.put("0000", status);
                            }
                        } else if (b2 == 48 && b3 == 48) {
                            map.put("0000", "0000");
                            // Data starts after the six-byte header, so a 10-byte reply yields 4
                            // data bytes and a 6-byte reply an empty array.
                            int dataLength = response.length - 6;
                            byte[] data = new byte[dataLength];
                            System.arraycopy(response, 6, data, 0, dataLength);
                            ArrayList<TlvEntry> list = Logger.parseTlvList(data);
                            // Unlike the swipe request, a TLV list or map that fails to parse
                            // overwrites the 0000 just stored with 0001.
                            if (list == null) {
                                map.put("0000", "0001");
                            } else {
                                Map<String, String> values = Logger.toTlvMap(list);
                                if (values == null) {
                                    map.put("0000", "0001");
                                } else {
                                    map.putAll(values);
                                }
                            }
                        } else if (b2 == 48 && b3 == 55) {
                            map.put("0000", "0002");
                        } else if (b2 != 48 || b3 != 56) {
                            map.put("0000", "0001");
                        } else {
                            status = "0006";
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
            // The map is stored before ready is cleared and 1032 is posted, so the handler finds
            // it in lastResponse.
            controller.lastResponse = map;
            SwipeController current = this.controller;
            current.ready = false;
            current.handler.sendEmptyMessage(1032);
        } else {
            Logger.error("CAFSwipeController", "startCSwiper... mBlueManager is null");
        }
    }
}
