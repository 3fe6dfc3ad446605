/*
 * Simulated AF card reader (stand-in for the device). It reads the frames the SDK writes
 * ('A' 'F', BCD length, 2F, command, sub-command, sequence, TLV payload, 03, LRC) and answers
 * from its own state: serial number, KSN and firmware; the card swiped, inserted or tapped; the
 * PIN typed on its keypad; the signature drawn on its screen. The LRC is the XOR of every byte
 * from the length through the 03, in both directions; a request that fails it gets status "05".
 * Replies carry the length as two binary bytes. With no card present a start-swipe waits for
 * present() or its own timeout (status "07"); a cancel (1D/08) ends the wait. Link glue passes
 * the host's bytes to receive() and delivers what the reader writes to out.
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AfReader {
    public static final String ADDRESS = "00:1B:35:0A:F0:01";
    public static final String NAME = "CardReader-F001";

    /** A card: entry 1 swiped, 2 inserted, 3 tapped. Service code 2xx or 6xx marks a chip card. */
    public static class Card {
        public int entry = 1;
        public String pan = "6222020200112233445";
        public String expiry = "2712";
        public String serviceCode = "101";
        public String track3 = "";
    }

    public String serial = "SN7300001";
    public String ksn = "FFFF0102030405E00001";
    public String firmware = "AF-M7-V1.08";
    public String pin = "1234";
    public Card card = new Card();
    public byte[] signature = drawSignature(64, 32);
    /** Corrupts the LRC of the next reply, as a noisy link would. */
    public boolean lineNoise;
    public Consumer<byte[]> out;

    private final ByteArrayOutputStream in = new ByteArrayOutputStream();
    private byte[] waiting;
    private String amount = "000000000000";

    public synchronized void receive(byte[] data) {
        in.write(data, 0, data.length);
        byte[] buf = in.toByteArray();
        int start = 0;
        while (buf.length - start >= 4) {
            if (buf[start] != 'A' || buf[start + 1] != 'F') {
                start++;
                continue;
            }
            int total = bcd(buf[start + 2]) * 100 + bcd(buf[start + 3]) + 6;
            if (buf.length - start < total) break;
            answer(Arrays.copyOfRange(buf, start, start + total));
            start += total;
        }
        in.reset();
        in.write(buf, start, buf.length - start);
    }

    /** Puts a card on the reader; a waiting start-swipe is answered at once. */
    public synchronized void present(Card card) {
        this.card = card;
        if (waiting != null) {
            startSwipe(waiting);
        }
    }

    /** True while a start-swipe waits for a card. */
    public synchronized boolean waitingForCard() {
        return waiting != null;
    }

    private void answer(byte[] frame) {
        byte[] head = Arrays.copyOfRange(frame, 5, 8);
        if (frame[frame.length - 2] != 3 || xor(frame, 2, frame.length - 1) != frame[frame.length - 1]) {
            reply(head, "05", "");
            return;
        }
        Map<String, byte[]> tlv = parse(Arrays.copyOfRange(frame, 8, frame.length - 2));
        switch ((head[0] & 0xFF) << 8 | head[1] & 0xFF) {
            case 0xF101:
                reply(head, "00", tlv("01", padded(serial, 16)) + tlv("02", "01") + tlv("06", padded(ksn, 24))
                        + tlv("08", hex("MPOS".getBytes())) + tlv("0C", hex(firmware.getBytes())));
                break;
            case 0xD121:
                amount = hex(tlv.get("03"));
                waiting = head;
                if (card != null) {
                    startSwipe(head);
                } else {
                    long seconds = tlv.get("02")[0] & 0xFF;
                    new Thread(() -> timeOut(head, seconds)).start();
                }
                break;
            case 0xD122:
                if (card == null || card.entry != 1) {
                    reply(head, "06", "");
                } else if (card.serviceCode.startsWith("2") || card.serviceCode.startsWith("6")) {
                    reply(head, "09", "");
                } else {
                    reply(head, "00", tlv("01", "00") + tlv("05", even(card.pan)) + tlv("06", card.expiry)
                            + tlv("08", card.track3.isEmpty() ? "02" : "06") + tlv("0A", even(track2()))
                            + tlv("0B", even(card.track3)));
                }
                break;
            case 0xD123:
                if (card == null || card.entry == 1) {
                    reply(head, "06", "");
                } else {
                    // Tag 9F26 is built from the first 8 bytes of a SHA-256 over the PAN and
                    // amount; under EMV it is the application cryptogram the card computes with
                    // its own key, so no issuer could verify this value.
                    String icc = tlv("9F02", amount) + tlv("9F26", hex(Arrays.copyOf(sha256(card.pan + amount), 8)));
                    reply(head, "00", tlv("DF75", "9000") + tlv("55", icc) + tlv("57", even(track2()))
                            + tlv("5A", even(card.pan)) + tlv("5F34", "01") + tlv("5F24", card.expiry + "31"));
                }
                break;
            case 0x1E21:
                if (card == null) {
                    reply(head, "06", "");
                } else {
                    // The ISO 9564 format 0 block goes out in the clear, whereas ISO 9564 has the
                    // PIN block enciphered before it leaves the PIN entry device.
                    reply(head, "00", tlv("01", pinBlock()));
                }
                break;
            case 0x9502: {
                int from = (tlv.get("01")[0] & 0xFF) << 8 | tlv.get("01")[1] & 0xFF;
                int len = (tlv.get("02")[0] & 0xFF) << 8 | tlv.get("02")[1] & 0xFF;
                if (from + len > signature.length) {
                    reply(head, "02", "");
                } else {
                    reply(head, "00", tlv("01", hex(Arrays.copyOfRange(signature, from, from + len))));
                }
                break;
            }
            case 0x1D08:
                waiting = null;
                reply(head, "00", "");
                break;
            default:
                reply(head, "01", "");
        }
    }

    private void startSwipe(byte[] head) {
        waiting = null;
        reply(head, "00", tlv("01", "0" + card.entry) + tlv("02", hex(ksn.getBytes())));
    }

    private void timeOut(byte[] head, long seconds) {
        try {
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (this) {
            if (waiting == head) {
                waiting = null;
                reply(head, "07", "");
            }
        }
    }

    private String track2() {
        return card.pan + "D" + card.expiry + card.serviceCode + "0000000000";
    }

    /** ISO 9564 format 0: the PIN field XOR the 12 PAN digits left of the check digit. */
    private String pinBlock() {
        String pinField = String.format("0%d%-14s", pin.length(), pin).replace(' ', 'F');
        String panField = "0000" + card.pan.substring(card.pan.length() - 13, card.pan.length() - 1);
        byte[] a = bytes(pinField), b = bytes(panField);
        for (int i = 0; i < a.length; i++) a[i] ^= b[i];
        return hex(a);
    }

    private void reply(byte[] head, String status, String tlvHex) {
        byte[] body = bytes("2F" + hex(head) + hex(status.getBytes()) + tlvHex);
        byte[] frame = new byte[body.length + 6];
        frame[0] = 'A';
        frame[1] = 'F';
        frame[2] = (byte) (body.length >> 8);
        frame[3] = (byte) body.length;
        System.arraycopy(body, 0, frame, 4, body.length);
        frame[frame.length - 2] = 3;
        frame[frame.length - 1] = (byte) (xor(frame, 2, frame.length - 1) ^ (lineNoise ? 0x5A : 0));
        lineNoise = false;
        out.accept(frame);
    }

    private static Map<String, byte[]> parse(byte[] data) {
        Map<String, byte[]> map = new HashMap<>();
        int i = 0;
        while (i + 2 <= data.length) {
            int tagLen = (data[i] & 0x1F) == 0x1F ? 2 : 1;
            String tag = hex(Arrays.copyOfRange(data, i, i + tagLen));
            i += tagLen;
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n; k++) len = len << 8 | data[i++] & 0xFF;
            }
            map.put(tag, Arrays.copyOfRange(data, i, i + len));
            i += len;
        }
        return map;
    }

    private static String tlv(String tag, String valueHex) {
        int len = valueHex.length() / 2;
        String l = len < 0x80 ? String.format("%02X", len)
                : len < 0x100 ? String.format("81%02X", len) : String.format("82%04X", len);
        return tag + l + valueHex;
    }

    private static String padded(String text, int size) {
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) 0xFF);
        System.arraycopy(text.getBytes(), 0, data, 0, text.length());
        return hex(data);
    }

    private static String even(String digits) {
        return digits.length() % 2 == 0 ? digits : digits + "F";
    }

    private static byte[] drawSignature(int width, int height) {
        byte[] image = new byte[width * height / 8];
        for (int x = 0; x < width; x++) {
            int y = (int) (height / 2 + height / 3 * Math.sin(x / 6.0));
            image[(y * width + x) / 8] |= (byte) (0x80 >> (x % 8));
        }
        return image;
    }

    static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int bcd(byte b) {
        return (b >> 4 & 0x0F) * 10 + (b & 0x0F);
    }

    private static byte xor(byte[] data, int from, int to) {
        byte x = 0;
        for (int i = from; i < to; i++) x ^= data[i];
        return x;
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return data;
    }
}
