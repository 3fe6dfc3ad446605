/*
 * Holds the settings for one card-read request and serializes them into a MessageBuilder through
 * writeTo, in a fixed field order. Defaults come from the field initializers, and -1 in
 * cashbackAmount and txType makes writeTo fall back to the amount and to a type derived from
 * function. Custom tags default to the list PosController gives for the function, and the optional
 * text fields tlv01 to tlv0D close the message as one TLV block built with TlvCodec.
 */
package app.comm;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ReadCardParam {
    public byte typeCode = 60;
    public String displayName = null;
    public byte readerMode = 7;
    public long amount = 0L;
    /**
     * -1 makes writeTo send amount in this field's place.
     */
    public long cashbackAmount = -1L;
    public long trace = 0L;
    /**
     * When null, getCustomTagList falls back to PosController.getTagsForFunc(function).
     */
    public List<byte[]> customTags = null;
    public FuncType function = FuncType.FUNC_BALANCE;
    public PinMode mode = PinMode.FULL;
    public AccessMode permission = AccessMode.FORBIT;
    public boolean pinAllowed = true;
    public byte pinTry = 1;
    public byte timeout = 12;
    public byte waitSeconds = 60;
    public String operatorId = "";
    public byte keyIndex = 0;
    public String extraData = "";
    public int defaultTimeout = 60;
    public long startTime = 0L;
    /**
     * -1 makes writeTo derive the type from function.
     */
    public byte txType = -1;
    public byte flags = 0;
    public boolean fallbackAllowed = true;
    /**
     * Optional texts sent as TLV tags 01 to 05 and 0a to 0d; null or empty ones are left out.
     */
    public String tlv02;
    public String tlv03;
    public String tlv04;
    public String tlv01;
    public String tlv0A;
    public String tlv0B;
    public String tlv0C;
    public String tlv0D;
    public String tlv05;
    public Listener listener;

    /**
     * The write order is the message layout, so inserting or reordering a write shifts every later
     * field.
     */
    public final void writeTo(MessageBuilder mb) {
        mb.writeByte(this.readerMode);
        mb.writeByte(this.typeCode);
        mb.writeByte((byte) 1);
        mb.writeRawString(this.getDescription());
        // A zero amount goes out as an empty string rather than "0".
        mb.writeRawString(this.amount == 0L ? "" : String.valueOf(this.amount));
        mb.writeByte(PosController.manufacturerId);
        // Cashback and trace both pass through padLeft, then substringToBcd over characters 0 to
        // 12 for a six-byte field.
        mb.writeSixBytes(HexUtils.substringToBcd(HexUtils.padLeft(String.valueOf(this.cashbackAmount == -1L ? this.amount : this.cashbackAmount), "0"), 0, 12));
        mb.writeSixBytes(HexUtils.substringToBcd(HexUtils.padLeft(String.valueOf(this.trace), "0"), 0, 12));
        byte finalTxType = this.txType;
        // Derive the transaction type from the function when none is set
        if (this.txType == -1) {
            // Char cases send the character code, so FUNC_EC_LOAD gives '`' = 0x60; functions not
            // listed, such as FUNC_REFUND, get -103.
            switch (this.function) {
                case FUNC_BALANCE:
                case FUNC_ALLIANCE_BALANCE:
                    finalTxType = '1';
                    break;
                case FUNC_EC_LOAD:
                    finalTxType = '`';
                    break;
                case FUNC_EC_LOAD_CASH:
                    finalTxType = 'c';
                    break;
                case FUNC_EC_NOT_BIND_OUT:
                case FUNC_EC_NOT_BIND_IN:
                    finalTxType = 'b';
                    break;
                case FUNC_EC_VOID_LOAD_CASH:
                    finalTxType = 23;
                    break;
                case FUNC_EC_BALANCE:
                    finalTxType = 'g';
                    break;
                case FUNC_EC_PURCHASE:
                case FUNC_SALE:
                    finalTxType = 0;
                    break;
                case FUNC_PREAUTH:
                    finalTxType = 3;
                    break;
                case FUNC_QPBOC:
                case FUNC_INSTALMENT:
                case FUNC_BONUS_ALLIANCE:
                case FUNC_BONUS_IIS_SALE:
                    finalTxType = 0;
                    break;
                case FUNC_PBOC_LOG:
                    finalTxType = 10;
                    break;
                case FUNC_LOAD_LOG:
                    finalTxType = 11;
                    break;
                default:
                    finalTxType = -103;
                    break;
            }
        }

        mb.writeByte(finalTxType);
        int tagLen = 0;

        byte[] tagData;
        byte[] concat;
        // Two passes: the first adds up tag lengths to size concat, the second copies each tag in
        // list order; an empty list writes a zero-length array.
        for (Iterator tagIter = this.getCustomTagList().iterator(); tagIter.hasNext(); tagLen += tagData.length) {
            tagData = (byte[]) tagIter.next();
        }

        concat = new byte[tagLen];
        tagLen = 0;

        byte[] tagData1;
        for (Iterator tagIter1 = this.getCustomTagList().iterator(); tagIter1.hasNext(); tagLen += tagData1.length) {
            tagData1 = (byte[]) tagIter1.next();
            System.arraycopy(tagData1, 0, concat, tagLen, tagData1.length);
        }

        mb.writeBytes(concat);
        mb.writeByte((byte) this.mode.value);
        mb.writeByte((byte) this.permission.code);
        // PIN permission goes as the characters '1' or '0' (49 or 48), unlike the binary 1 or 0
        // used for fallbackAllowed.
        mb.writeByte(this.pinAllowed ? (byte) 49 : 48);
        mb.writeByte(this.pinTry);
        mb.writeByte(this.timeout);
        mb.writeByte(this.waitSeconds);
        mb.writeByte(this.fallbackAllowed ? (byte) 1 : 0);
        // %-6s pads with trailing spaces to at least six characters and never truncates; a null
        // operatorId becomes "null  ".
        mb.writeString(String.format("%-6s", this.operatorId));
        mb.writeRawString(this.extraData);
        mb.writeByte(this.keyIndex);
        mb.writeByte(this.flags);
        Map<String, String> dataMap = new HashMap<>();
        // Keys are two lower-case hex digits, so 10 becomes "0a"; a HashMap keeps no insertion
        // order.
        putTlv(dataMap, String.format("%02x", 1), this.tlv01);
        putTlv(dataMap, String.format("%02x", 2), this.tlv02);
        putTlv(dataMap, String.format("%02x", 3), this.tlv03);
        putTlv(dataMap, String.format("%02x", 4), this.tlv04);
        putTlv(dataMap, String.format("%02x", 5), this.tlv05);
        putTlv(dataMap, String.format("%02x", 10), this.tlv0A);
        putTlv(dataMap, String.format("%02x", 11), this.tlv0B);
        putTlv(dataMap, String.format("%02x", 12), this.tlv0C);
        putTlv(dataMap, String.format("%02x", 13), this.tlv0D);
        String tlvString = TlvCodec.toHexString(TlvCodec.build(dataMap));
        Log.d("ReadCardParam", "tlv:" + tlvString);
        mb.writeBytes(HexUtils.stringToBcd(tlvString));
    }

    /**
     * Uses customTags when set, otherwise fetches PosController's list for the current function
     * again on each call.
     */
    public final List<byte[]> getCustomTagList() {
        return this.customTags == null ? PosController.getTagsForFunc(this.function) : this.customTags;
    }

    /**
     * displayName wins; otherwise the label depends on whether PosController.locale's text
     * contains "zh_CN", and functions without their own label fall back to the enum constant name.
     */
    public final String getDescription() {
        if (this.displayName != null) {
            return this.displayName;
        } else if (!PosController.locale.toString().contains(Locale.CHINA.toString())) {
            switch (this.function) {
                case FUNC_SALE:
                    return "Sale";
                case FUNC_BALANCE:
                    return "Balance";
                default:
                    return this.function.name();
            }
        } else {
            switch (this.function) {
                case FUNC_SALE:
                    return "\u6d88\u8d39";
                case FUNC_BALANCE:
                    return "\u4f59\u989d\u67e5\u8be2";
                case FUNC_REFUND:
                    return "\u9000\u8d27";
                case FUNC_VOID_SALE:
                    return "\u6d88\u8d39\u64a4\u9500";
                default:
                    return this.function.name();
            }
        }
    }

    /**
     * Stores the hex of value's bytes in the platform default charset; a null or empty value or a
     * null key adds nothing, so unset fields leave no tag.
     */
    public static void putTlv(Map<String, String> dataMap, String key, String value) {
        String hex = null;
        if (value != null) {
            byte[] bytes = value.getBytes();
            if (!value.isEmpty() && key != null) {
                hex = HexUtils.toHex(bytes);
                dataMap.put(key, hex);
            }
        }

    }

    public interface Listener {
    }
}
