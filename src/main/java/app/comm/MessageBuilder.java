/*
 * Collects fields as byte parts in call order and frames them into one packet with buildPacket.
 * Each write method appends one part; null results from the helpers are skipped, while
 * writeSixBytes always adds exactly six bytes. buildPacket joins the parts, prefixes a header with
 * a BCD length, messageId and a sequence number, then ends with 0x02 and an LRC byte.
 * sequenceNumber is static, so every builder in the process shares one counter.
 */
package app.comm;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class MessageBuilder {
    public static int sequenceNumber = -1;
    public int messageId;
    public List<byte[]> parts = new ArrayList<>();

    public final String tag = "MessageSend";

    public MessageBuilder(int id) {
        messageId = id;
    }

    public final void writeByte(byte value) {
        addPart(new byte[]{value});
    }

    public final void writeString(String value) {
        addPart(ByteUtils.toGbkBytes(value));
    }

    public final void writeShort(short value) {
        // big-endian
        addPart(new byte[]{
                (byte) ((value >> 8) & 0xff),
                (byte) ((value) & 0xff)});
    }

    public final void writeBytes(byte[] value){
        writeSizedBytes(value, value != null ? value.length : 0);
    }

    public final void writeSizedBytes(byte[] value, int length){
        addPart(HexUtils.buildLvPadded(value, length));
    }

    public final void writeRawString(String value){
        addPart(HexUtils.buildLvString(value));
    }

    public final void addPart(byte[] part){
        if (part != null){
            parts.add(part);
        }
    }

    public final void writeSixBytes(byte[] bytes){
        byte[] part = new byte[6];
        HexUtils.copyBytesFrom(part, bytes, 6);
        parts.add(part);
    }

    public final int buildPacket(byte[] dst) {
        byte[] body = ByteUtils.concatBytes(parts);
        int bodyLen = body.length;
        int dstIndex = 0;

        int MF_HEAD0 = 0x4D;
        int MF_HEAD1 = 0x46;
        // The 4 covers Device_Ins, the two messageId bytes and the sequence byte; a 30-byte body
        // gives 34, split into BCD(0) for LENHEAD and BCD(34) for LENTAIL.
        int messageLength = bodyLen + 4;
        byte LENHEAD = ByteUtils2.toBcd(messageLength / 100 & 0xff);
        byte LENTAIL = ByteUtils2.toBcd(messageLength % 100 & 0xff);
        byte Device_Ins = 0x2F;

        dst[dstIndex++] = (byte) MF_HEAD0;
        dst[dstIndex++] = (byte) MF_HEAD1;
        dst[dstIndex++] = LENHEAD;
        dst[dstIndex++] = LENTAIL;
        dst[dstIndex++] = Device_Ins;
        dst[dstIndex++] = (byte) (messageId / 256 & 0xff);
        dst[dstIndex++] = (byte) (messageId % 256 & 0xff);

        // The first call seeds the counter at random in 0..127, and the step below wraps 127 to 1,
        // so the values sent stay in 1..127 and 0 never goes out.
        if (sequenceNumber == -1) {
            Random rand = new Random();
            sequenceNumber = rand.nextInt() & 0x7F;
        }
        if (sequenceNumber == 127) {
            sequenceNumber = 1;
        } else {
            sequenceNumber++;
        }
        dst[dstIndex++] = (byte) sequenceNumber;

        // The LRC covers everything after the two lead bytes 0x4D 0x46, up to and including the
        // 0x02 trailer; dst needs room for bodyLen + 10 bytes, which is also the returned length.
        int startByte = 2;

        for (int i = 0; i < bodyLen; i++) {
            dst[dstIndex++] = body[i];
        }
        dst[dstIndex++] = 0x02;
        byte[] lrcContent = new byte[dstIndex - startByte];
        for (int i = startByte, j = 0; i < dstIndex; i++, j++) {
            lrcContent[j] = dst[i];
        }
        dst[dstIndex] = ByteUtils2.calcLrc(lrcContent, lrcContent.length);

        // return the packet length
        return dstIndex + 1;
    }
}
