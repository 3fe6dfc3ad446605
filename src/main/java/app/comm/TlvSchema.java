/*
 * Decodes a card-read result from a PacketReader into named fields and renders them as text.
 * parseResponse takes the result code and checks the message id. It then splits the payload into
 * tag-length-value records held in the inherited values map and fills each field through the
 * getInt, getString, getHex and getBoolean helpers keyed by TlvTag. For card type 3 from two
 * manufacturer ids it also looks for the TAG_95 entry inside the IC data. For plain tracks it
 * trims track 2 and 3 to their declared lengths. toString turns the result code, card type and
 * main fields into a report whose wording follows PosController.locale.
 */
package app.comm;

import android.util.Log;

import java.util.Locale;

public final class TlvSchema extends TlvFields {
    /**
     * toString names values 0 to 6: cancel, swipe, insert, swing, forced IC, timeout and error.
     */
    public int cardType;
    public String pan;         //主账号
    public String expData;     //卡有效期
    public String serviceCode;
    /**
     * For plain tracks, parseResponse cuts track2 and track3 to these lengths.
     */
    public int track2Len;
    public int track3Len;
    public String track2;
    public String track3;
    public String randomData;
    public String randomDataHex;
    public String scanCode;   //扫码数据
    public String cardName;
    public int plainTextLen;
    public String pansn; //卡序列号
    public boolean fallback; //是否降级
    public boolean trackIsPlain;
    public String icDataHex; //IC组合数据
    public String encryptPan;
    public String signData;
    public int pinLen;
    public String pinBlock;
    public String ksn;
    public String pin_ksn;
    public String mac_ksn;
    public String mag_ksn;
    public String ic_ksn;
    public String encPan;
    public String mac;
    public String macRandom;
    public int fallbackError;
    public int emvResult;

    /**
     * traceNo, amount and transType are kept as hex text from tags 0x1e to 0x20.
     */
    public String traceNo;
    public String amount;
    public String transType;
    /**
     * The amount of the transaction, including one entered on the reader.
     */
    public long timestamp;


    public enum TlvTag {
        cardType(0x01),
        pan(0x02),//主账号
        expData(0x03),
        serviceCode(0x04),
        track2Len(0x05),
        track3Len(0x06),
        track2(0x07),
        track3(0x08),
        randomdata(0x09),
        plaintlen(0x0A),
        icData(0x0B),
        fallback(0x0C),
        pinLen(0x0D),
        pinblock(0x0E),
        pansn(0x0F),
        ksn(0x10),
        mac(0x11),
        macrandom(0x12),
        encPAN(0x13),
        trackisplain(0x14),
        cardname(0x15),
        fallback_error(0x16),
        pin_ksn(0x17),
        ic_ksn(0x18),
        mag_ksn(0x19),
        mac_ksn(0x1a),
        encryptPan(0x1b),
        signData(0x1c),
        scanCode(0x1d),
        traceNo(0x1e),
        amount(0x1f),
        transType(0x20),
        emvResult(0x21),
        Max(0xFF);

        public byte tag;

        TlvTag(int i) {
            // The cast keeps the low eight bits, so Max's 0xFF is stored as -1 while 0x01 to 0x21
            // keep their values.
            tag = (byte) i;
        }

    }

    public final void parseResponse(PacketReader reader) {
        this.result = reader.getResultCode();
        // Only message ids 0x8009 and 0x8019 are decoded. Any other id sets resultCode
        // only and leaves every other field unchanged.
        if ((reader.readMessageId()) != 0x8009 && (reader.readMessageId()) != 0x8019) {
            return;
        }
        // The payload is one length-prefixed array of records, each made of a one-byte tag, a
        // two-byte length and that many data bytes.
        byte[] arrData = reader.readPrefixedBytes();
        int i = 0;
        for (; i < arrData.length; ) {
            byte key = arrData[i];
            i += 1;
            // Fewer than two bytes after a tag cannot hold a length, so the walk stops and earlier
            // records stay stored.
            if (arrData.length - i < 2) {
                break;
            }
            int len = TlvFields.bytesToInt(arrData, i, 2);
            i += 2;
            Log.d("CommTLVResult", "loadFromRecv len:" + len);
            // A negative length, or one running past the end of the array, also ends the walk
            // without storing that record.
            if (len < 0 || len > arrData.length - i) {
                break;
            }
            byte[] data = new byte[len];
            System.arraycopy(arrData, i, data, 0, len);
            // Each record moves i on by three plus its length, e.g. 7 for a 4-byte value.
            i += len;
            values.put(key, data);
        }
        // Fields are read only after the whole payload has been split into records.
        this.cardType = getInt(TlvTag.cardType);
        this.pan = getString(TlvTag.pan);
        this.expData = getString(TlvTag.expData);
        this.serviceCode = getString(TlvTag.serviceCode);
        this.track2Len = getInt(TlvTag.track2Len);
        this.track3Len = getInt(TlvTag.track3Len);
        this.track2 = getHex(TlvTag.track2);
        this.track3 = getHex(TlvTag.track3);
        this.randomData = getString(TlvTag.randomdata);
        this.randomDataHex = getHex(TlvTag.randomdata);
        this.plainTextLen = getInt(TlvTag.plaintlen);
        this.icDataHex = getHex(TlvTag.icData);
        // Only card type 3 with PosController.manufacturerId 12 or 23 scans the IC data for
        // TAG_95; other reads keep icDataHex as read.
        if(this.cardType == 0x03 && (PosController.manufacturerId == 12 || PosController.manufacturerId == 23) ){
            byte[] data = getBytes(TlvTag.icData.tag);
            int codeSize = data.length;
            int index = 0;
            // walk the IC data TLVs until the tag matching TAG_95 is found
            while (codeSize > 0) {
                DataBuffer buffer = new DataBuffer();
                // readTagInto returns how many bytes the tag took; a negative count ends the scan.
                int bytes = HexUtils.readTagInto(buffer, data, index);
                if (bytes < 0) {
                    break;
                }
                int lengthStart = index + bytes;
                // The returned count is the size of the length field, since valueStart adds it to
                // lengthStart; buffer.length then holds the value's length.
                int nextTagStart = HexUtils.readLengthInto(buffer, data, lengthStart);
                if (nextTagStart < 0) {
                    break;
                }
                int valueStart = lengthStart + nextTagStart;
                // A value running past the data ends the scan, which keeps the copy below in
                // bounds.
                if (buffer.length < 0 || valueStart > data.length || buffer.length > data.length - valueStart) {
                    break;
                }
                byte[] tag = ByteConstants.TAG_95;
                // A match needs both the tag length and the tag bytes to equal TAG_95.
                if (buffer.offset == tag.length && HexUtils.compareBytes(buffer.header, tag, tag.length) == 0) {
                    byte[] tempTags = new byte[buffer.length];
                    // icDataHex is rebuilt from the whole data array, with a limit of twice its
                    // length, only when compareBytes reports buffer.data unequal to the new array
                    // of the value's length.
                    if(HexUtils.compareBytes(buffer.data, tempTags, buffer.length) != 0){
                        HexUtils.copyBytes(data, valueStart, tempTags, 0, buffer.length);
                        Log.v("ReadCardResult","change 95:");
                        Log.v("ReadCardResult",this.icDataHex);
                        Log.v("ReadCardResult", this.icDataHex = HexUtils.toHexLimited(data, data.length * 2));
                    }
                    // The scan stops at the first TAG_95 match, whether or not icDataHex was
                    // rebuilt.
                    break;
                }
                // Example: a 1-byte tag at index 0 with a 1-byte length field holding 5 gives
                // valueStart 2 and the next tag at 7.
                index = valueStart + buffer.length;
            }
        }
        this.pansn = getHex(TlvTag.pansn);
        this.fallback = getBoolean(TlvTag.fallback);
        this.pinLen = getInt(TlvTag.pinLen);
        this.pinBlock = getHex(TlvTag.pinblock);
        this.ksn = getString(TlvTag.ksn);
        this.mac = getString(TlvTag.mac);
        this.macRandom = getString(TlvTag.macrandom);
        this.trackIsPlain = getBoolean(TlvTag.trackisplain);
        this.cardName = getString(TlvTag.cardname);
        this.encPan = getHex(TlvTag.encPAN);
        this.fallbackError = getInt(TlvTag.fallback_error);
        this.ic_ksn = getHex(TlvTag.ic_ksn);
        this.pin_ksn = getHex(TlvTag.pin_ksn);
        this.mac_ksn = getHex(TlvTag.mac_ksn);
        this.mag_ksn = getHex(TlvTag.mag_ksn);
        this.encryptPan = getHex(TlvTag.encryptPan);
        this.signData = getHex(TlvTag.signData);
        this.scanCode = getHex(TlvTag.scanCode);
        this.traceNo = getHex(TlvTag.traceNo);
        this.amount = getHex(TlvTag.amount);
        this.transType = getHex(TlvTag.transType);
        this.emvResult = getInt(TlvTag.emvResult);
        // Plain track text longer than its declared length is cut to it, e.g. 40 characters with
        // track2Len 37 keep the first 37; shorter or null text is left alone.
        if (this.trackIsPlain && this.track2!=null && this.track2.length() > this.track2Len){
            this.track2 = this.track2.substring(0,this.track2Len);
        }
        if (this.trackIsPlain && this.track3!=null && this.track3.length() > this.track3Len){
            this.track3 = this.track3.substring(0,this.track3Len);
        }
    }


    /**
     * Builds a fixed-order report: result, card type and its explanation, fallback, account,
     * validity, service code, both tracks, random data, serial, IC data and the PIN fields.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The result line uses the enum name when the locale equals English. Otherwise it uses
        // readable phrases for five codes and falls back to the name.
        sb.append(new StringBuilder("Communication results:").append(PosController.locale.equals(Locale.ENGLISH) ? result.name() : result == ErrorCode.CANCEL ? "Canceled" : result == ErrorCode.CMDNOTSUPPORT ? "Command is not supported" : result == ErrorCode.CONNDISCONNECT ? "Device is not connected" : result == ErrorCode.CONNFAIL ? "Connection failed" : result == ErrorCode.TIMEOUT ? "Receive timeout" : result.name()).append("\n").toString());
        sb.append("Card type:" + this.cardType + "\n");
        // The explanation is Chinese when the locale string contains the China locale's string,
        // and English otherwise. Codes 0 to 6 get words and any other code is shown as a number,
        // e.g. 9 gives Card Type:9.
        sb.append(new StringBuilder("Explanation by card type:").append(PosController.locale.toString().contains(Locale.CHINA.toString()) ? this.cardType == 0x00 ? "取消" :
                this.cardType == 0x01 ? "刷卡" : this.cardType == 0x02 ? "插卡" : this.cardType == 0x03 ? "挥卡" :
                        this.cardType == 0x04 ? "强制IC卡" : this.cardType == 0x05 ? "超时" : this.cardType == 0x06 ? "读卡错误" :
                                String.format("用卡类型:%d", this.cardType)
                : this.cardType == 0x00 ? "Canceled" : this.cardType == 0x01 ? "Swipe card" : this.cardType == 0x02 ? "Insert card" : this.cardType == 0x03 ? "Swing card" :
                this.cardType == 0x04 ? "Force IC" : this.cardType == 0x05 ? "Timeout" : this.cardType == 0x06 ? "Error" :
                        String.format("Card Type:%d", this.cardType)).append("\n").toString());
         sb.append(new StringBuilder("Whether FallBack:").append(this.fallback ? "Yes" : "No").append("\n").toString());
        sb.append("Main account:" + this.pan + "\n");
        sb.append("Card validity:" + this.expData + "\n");
        sb.append("Service code:" + this.serviceCode + "\n");
        sb.append("Track 2 length:" + this.track2Len + "\n");
        sb.append("Track 2 message:" + this.track2 + "\n");
        sb.append("Track 3 length:" + this.track3Len + "\n");
        sb.append("Track 3 message:" + this.track3 + "\n");
        sb.append("Random data:" + this.randomData + "\n");

        sb.append("Card serial No.:" + this.pansn + "\n");
        sb.append("IC card data:" + this.icDataHex + "\n");
        sb.append("PIN length:" + this.pinLen + "\n");
        sb.append("PIN Ciphertext:" + this.pinBlock + "\n");

        return sb.toString();
    }
}
