/*
 * Static facade over CommHub for a card reader. Each command method builds a MessageBuilder with a
 * numeric message id, sends it through CommHub (some with a timeout in milliseconds), checks the
 * reply's result code, and only then reads fields from the PacketReader in a fixed order into a
 * result object. Shared state lives in public static fields: the locale and manufacturer id set by
 * init, the PosInfo cached by readPosInfo and cleared by a successful connect, and the listener
 * that startTransaction holds during a card read. On the audio channel, connect reports
 * "Controler.Init() Not called" when no headset receiver exists, so init is expected first.
 */
package app.comm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class PosController {
  public static String TAG = "Controler";
  /**
   * Replaced in init by the first locale of the device configuration.
   */
  public static Locale locale = Locale.CHINA;
  /**
   * Sent as the last byte of the datetime command in connect; init sets it to 6.
   */
  public static byte manufacturerId = 0;
  public static boolean enabled = true;
  public static String version = "VER2.2.20210628";
  /**
   * Set by a successful readPosInfo and reset to null once connect's datetime step succeeds.
   */
  public static PosInfo posInfo = null;

  /**
   * Default listener that only logs plug and unplug events.
   */
  public static PosController.DeviceListener deviceListener = new PosController.DeviceListener() {
    @Override
    public final void onPlugin(String device) {
      Log.i(PosController.getTag(), "listener device_Plugin " + device);
    }

    @Override
    public final void onPlugout(String device) {
      Log.i(PosController.getTag(), "listener device_Plugout " + device);
    }
  };

  /**
   * Holds the caller's listener only while startTransaction's card read is in progress; null
   * otherwise.
   */
  public static ReadCardParam.Listener transListener = null;

  public static PosController.ReaderDataListener dataListener = null;

  public static PosController.ReaderStateListener statusListener = null;
  public static SyncLock syncLock = new SyncLock();

  /**
   * Plug events must be implemented; found and disconnected events have logging defaults.
   */
  public interface DeviceListener {
    void onPlugin(String device);

    void onPlugout(String device);

    /**
     * Discovery found the Bluetooth reader being connected.
     */
    default void onDeviceFound(String address) {
      Log.i(getTag(), "listener device_Found " + address);
    }

    /**
     * The Bluetooth link to the reader dropped.
     */
    default void onDeviceDisconnected(String address) {
      Log.i(getTag(), "listener device_Disconnected " + address);
    }
  }

  public interface ReaderDataListener {
  }

  public interface ReaderStateListener {
  }

  /**
   * Scans the installed APK's zip entries and returns the first entry name containing "VER". If no
   * entry matches, or the package or file cannot be read, it falls back to the version field.
   */
  public static String findVersionEntry(Context context) {
    try {
      String apkPath = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
      // Try-with-resources closes the zip even when a matching entry returns early.
      try (ZipFile file = new ZipFile(apkPath)) {
        Enumeration<? extends ZipEntry> entries = file.entries();

        while(entries.hasMoreElements()) {
          String name = entries.nextElement().getName();
          if (name.contains("VER")) {
            return name;
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return version;
  }

  /**
   * Builds a new list of EMV tag byte arrays to collect for the given function; the order of adds
   * is the order returned.
   */
  public static List<byte[]> getTagsForFunc(FuncType functype) {
    List<byte[]> list = new ArrayList<>();
    switch(functype) {
      case FUNC_BALANCE:
      case FUNC_SALE:
      case FUNC_PREAUTH:
      case FUNC_EC_PURCHASE:
      case FUNC_EC_LOAD_CASH:
      case FUNC_EC_NOT_BIND_IN:
      case FUNC_EC_VOID_LOAD_CASH:
      case FUNC_BONUS_ALLIANCE:
      case FUNC_BONUS_IIS_SALE:
      case FUNC_INSTALMENT:
      case FUNC_EC_LOAD:
      case FUNC_QPBOC:
        list.add(ByteConstants.TAG_9F26);
        list.add(ByteConstants.TAG_9F27);
        list.add(ByteConstants.TAG_9F10);
        list.add(ByteConstants.TAG_9F37);
        list.add(ByteConstants.TAG_9F36);
        list.add(ByteConstants.TAG_95);
        list.add(ByteConstants.TAG_9A);
        list.add(ByteConstants.TAG_9C);
        list.add(ByteConstants.TAG_9F02);
        list.add(ByteConstants.TAG_5F2A);
        list.add(ByteConstants.TAG_82);
        list.add(ByteConstants.TAG_9F1A);
        list.add(ByteConstants.TAG_9F03);
        list.add(ByteConstants.TAG_9F33);
        list.add(ByteConstants.TAG_9F34);
        list.add(ByteConstants.TAG_9F35);
        list.add(ByteConstants.TAG_84);
        list.add(ByteConstants.TAG_9F41);
        list.add(ByteConstants.TAG_9F09);
        list.add(ByteConstants.TAG_9F1E);
        list.add(ByteConstants.TAG_9F63_ALT);
        break;
      // Same list as the group above, except that TAG_9F41 is left out.
      case FUNC_TC:
        list.add(ByteConstants.TAG_9F26);
        list.add(ByteConstants.TAG_9F27);
        list.add(ByteConstants.TAG_9F10);
        list.add(ByteConstants.TAG_9F37);
        list.add(ByteConstants.TAG_9F36);
        list.add(ByteConstants.TAG_95);
        list.add(ByteConstants.TAG_9A);
        list.add(ByteConstants.TAG_9C);
        list.add(ByteConstants.TAG_9F02);
        list.add(ByteConstants.TAG_5F2A);
        list.add(ByteConstants.TAG_82);
        list.add(ByteConstants.TAG_9F1A);
        list.add(ByteConstants.TAG_9F03);
        list.add(ByteConstants.TAG_9F33);
        list.add(ByteConstants.TAG_9F34);
        list.add(ByteConstants.TAG_9F35);
        list.add(ByteConstants.TAG_84);
        list.add(ByteConstants.TAG_9F09);
        list.add(ByteConstants.TAG_9F1E);
        list.add(ByteConstants.TAG_9F63_ALT);
        break;
      // A reversal only needs the verification results, device serial, issuer data, counter and
      // script result tags.
      case FUNC_REVERSAL:
        list.add(ByteConstants.TAG_95);
        list.add(ByteConstants.TAG_9F1E);
        list.add(ByteConstants.TAG_9F10);
        list.add(ByteConstants.TAG_9F36);
        list.add(ByteConstants.TAG_DF31);
        break;
      // Tags gathered after issuer script processing.
      case FUNC_EMV_SCRIPE:
        list.add(ByteConstants.TAG_9F33);
        list.add(ByteConstants.TAG_95);
        list.add(ByteConstants.TAG_9F37);
        list.add(ByteConstants.TAG_9F1E);
        list.add(ByteConstants.TAG_9F10);
        list.add(ByteConstants.TAG_9F26);
        list.add(ByteConstants.TAG_9F36);
        list.add(ByteConstants.TAG_82);
        list.add(ByteConstants.TAG_DF31);
        list.add(ByteConstants.TAG_9F1A);
        list.add(ByteConstants.TAG_9A);
        break;
      // Any other function gets an empty list, never null.
      default:
        break;
    }

    return list;
  }

  /**
   * Sends id 7170 with the action code byte followed by the body. On NOERROR it reads a
   * length-prefixed payload and sets length to 0 when that payload is null; on other results only
   * the result code is filled in.
   */
  public static DataFrame sendApduCommand(ListAction action, byte[] body) {
    MessageBuilder cmd = new MessageBuilder(7170);
    cmd.writeByte((byte)action.code);
    cmd.writeBytes(body);
    PacketReader reader = CommHub.sendCommand(cmd);
    DataFrame result = new DataFrame();
    result.result = reader.getResultCode();
    if (result.result == ErrorCode.NOERROR) {
      result.data = reader.readPrefixedBytes();
      byte[] data = result.data;

      result.length = data != null ? data.length : 0;
    }

    return result;
  }

  /**
   * Same flow as sendApduCommand, but with id 7169 and a RecordAction code.
   */
  public static DataFrame sendApduDataCommand(RecordAction action, byte[] body) {
    MessageBuilder cmd = new MessageBuilder(7169);
    cmd.writeByte((byte)action.code);
    cmd.writeBytes(body);
    PacketReader reader = CommHub.sendCommand(cmd);
    DataFrame result = new DataFrame();
    result.result = reader.getResultCode();
    if (result.result == ErrorCode.NOERROR) {
      result.data = reader.readPrefixedBytes();
      byte[] data = result.data;

      result.length = data != null ? data.length : 0;
    }

    return result;
  }

  /**
   * Asks the reader to take a PIN and waits up to 100 seconds for the reply.
   */
  public static PinResult inputPin(String info) {
    MessageBuilder cmd = new MessageBuilder(6689);
    cmd.writeByte((byte)6);
    cmd.writeByte((byte)30);
    cmd.writeRawString(info);
    cmd.writeByte((byte)0);
    PacketReader reader = CommHub.sendCommandWithTimeout(cmd, 100000);
    PinResult result = new PinResult();
    result.result = reader.getResultCode();
    if (result.result == ErrorCode.NOERROR) {
      // The status byte maps 0 to OK, 2 to TIMEOUT and 6 to CANCEL; any other value returns with
      // status left unset.
      int b = reader.readByte();
      ResultCode status;
      if (b == 0) {
        status = ResultCode.OK;
      } else if (b == 2) {
        status = ResultCode.TIMEOUT;
      } else if (b == 6) {
        status = ResultCode.CANCEL;
      } else {
        return result;
      }

      result.status = status;
      if (result.status.equals(ResultCode.OK)) {
        // The PIN length and block are read only for an OK status.
        Log.d(TAG, ">>>InputPin body len:" + reader.length);
        result.pinLen = reader.readByte();
        // the body length tells the pin block size and whether a KSN follows
        switch(reader.length) {
          // A 32-byte body yields an 8-byte block plus a 10-byte KSN, 40 yields 16 plus KSN, 30
          // yields 16 with no KSN, and any other length yields an 8-byte block.
          case 32:
            result.pinBlock = reader.readBytes(8);
            result.ksn = reader.readBytes(10);
            break;
          case 40:
            result.pinBlock = reader.readBytes(16);
            result.ksn = reader.readBytes(10);
            break;
          case 30:
            result.pinBlock = reader.readBytes(16);
            break;
          default:
            result.pinBlock = reader.readBytes(8);
        }
      }
    }

    return result;
  }

  /**
   * Sends id 36928 with sub-code 4, the slot index, then key and KSN as separate parts. The comm
   * result code is only logged, not stored. On NOERROR, success means a first reply byte of 0,
   * followed by four data bytes.
   */
  public static DataResult loadDukpt(IndexSlot slot, byte[] keyStr, byte[] ksnStr) {
    Log.d(TAG, ">>>>>>LoadDukpt");
    MessageBuilder cmd = new MessageBuilder(36928);
    cmd.writeByte((byte)4);
    cmd.writeByte((byte)slot.index);
    cmd.addPart(keyStr);
    cmd.addPart(ksnStr);
    PacketReader reader = CommHub.sendCommand(cmd);
    DataResult result = new DataResult();
    Log.d(TAG, "LoadDukpt retMap.getCommRet():" + reader.getResultCode());
    if (reader.getResultCode() == ErrorCode.NOERROR) {
      result.success = reader.readByte() == (byte)0;
      result.data = reader.readBytes(4);
    }

    Log.d(TAG, "LoadDukpt Result:" + result.success);
    return result;
  }

  /**
   * Sends the key type, slot index and scan code bytes, then the key, check value and KSN as
   * parts. On NOERROR, success is true when the reply status byte is 0.
   */
  public static FlagResult loadMainKey(KeyType keyType, IndexSlot slot, ScanMode scan, byte[] keyStr, byte[] chkStr, byte[] ksnStr) {
    Log.d(TAG, ">>>>>>LoadMainKey");
    MessageBuilder cmd = new MessageBuilder(14882);
    cmd.writeByte((byte)keyType.code);
    cmd.writeByte((byte)slot.index);
    cmd.writeByte((byte)scan.code);
    cmd.addPart(keyStr);
    cmd.addPart(chkStr);
    cmd.addPart(ksnStr);
    PacketReader reader = CommHub.sendCommand(cmd);
    FlagResult result = new FlagResult();
    result.result = reader.getResultCode();
    Log.d(TAG, "LoadMainKey retMap.getCommRet():" + reader.getResultCode());
    if (result.result == ErrorCode.NOERROR) {
      result.success = reader.readByte() == (byte)0;
    }

    Log.d(TAG, "LoadMainKey Result:" + result.success);
    return result;
  }

  /**
   * Runs a card read. A zero-amount sale first gets its amount from the reader, then id 32777
   * carries the parameters and the parsed TLV reply fills the result.
   */
  public static TlvSchema startTransaction(ReadCardParam fun) {
    TlvSchema result = new TlvSchema();
    int value;
    PacketReader reader;
    // a sale without an amount asks the reader for it first
    if (fun.amount == 0L && fun.function == FuncType.FUNC_SALE) {
      // The amount prompt uses defaultTimeout seconds and waits ten seconds longer for the reply,
      // so 60 gives 70000 ms.
      value = fun.defaultTimeout;
      String fixValue = fun.getDescription();
      DeviceRecord record = new DeviceRecord();
      MessageBuilder amountCmd = new MessageBuilder(32781);
      amountCmd.writeByte((byte)value);
      amountCmd.writeRawString(fixValue);
      // Starting at -1 keeps the type non-zero when the send fails and no type byte is read.
      record.type = -1;
      reader = CommHub.sendCommandWithTimeout(amountCmd, (value + 10) * 1000);
      record.result = reader.getResultCode();
      // The type byte is read only on NOERROR, and the 12 bytes of amount text follow only when
      // that type is 0.
      if (record.result == ErrorCode.NOERROR && (record.type = reader.readByte()) == 0) {
        byte[] tem = reader.readBytes(12);
        record.name = new String(tem);
      }

      result.result = record.result;
      if (record.result != ErrorCode.NOERROR) {
        return result;
      }

      // A non-zero type means no amount was entered, so the method returns NOERROR with cardType 0
      // and no card read.
      if (record.type != 0) {
        result.cardType = 0;
        return result;
      }

      // The 12 bytes must be decimal digits or parseLong throws; "000000001234" becomes 1234.
      fun.amount = Long.parseLong(record.name);
    }

    // The listener stays set while the card read with the reader is running.
    transListener = fun.listener;
    MessageBuilder cmd = new MessageBuilder(32777);
    fun.writeTo(cmd);
    // Bytes are taken unsigned so values above 127 do not shrink the timeout; typeCode 30 and
    // waitSeconds 60 give (30+60+10)*1000 = 100000 ms.
    reader = CommHub.sendCommandWithTimeout(cmd, (HexUtils.unsignedByte(fun.typeCode) + HexUtils.unsignedByte(fun.waitSeconds) + 10) * 1000);
    result.result = reader.getResultCode();
    if (result.result == ErrorCode.NOERROR) {
      result.parseResponse(reader);
      // timestamp carries the amount actually used, including one entered on the reader.
      result.timestamp = fun.amount;
    }

    // Cleared after the read whether the reply was an error or not.
    transListener = null;
    return result;
  }

  public static void destroy() {
    Log.d(TAG, ">>>>>>Destory");
    CommHub.destroy();
  }

  /**
   * Logs the version entry and model info, fixes manufacturerId at 6, initialises CommHub for the
   * given type, then records the device locale.
   */
  public static void init(Context context, DeviceType type) {    
    Log.w(TAG, findVersionEntry(context));
    Log.w(TAG, "MODEL:" + Build.MODEL);
    Log.w(TAG, "ModelConnectInfo:" + AudioParamParser.getModelInfo());
    Log.w(TAG, "ManufacturerID:6");
    manufacturerId = 6;
    Log.w(TAG, "SetManufacturerID:6");
    CommHub.init(context, type);
    Configuration configuration = context.getResources().getConfiguration();

    // API 24 and above expose a locale list, so the first entry is used; older versions use the
    // single locale field.
    if (Build.VERSION.SDK_INT >= 24) {
      locale = configuration.getLocales().get(0);
    } else {
      locale = configuration.locale;
    }
    Log.d(TAG, "Controller locale:" + locale);

    Log.d(TAG, "Controller >>>:" + Locale.CHINA);
  }

  public static DeviceType getDeviceType() {
    return CommHub.getCommType();
  }

  /**
   * Returns true only when the string contains the M60M-READER-V marker and the up to four
   * characters after it, with dots removed, parse to a number above 251. "V2.60" gives "2.60",
   * then 260, so true; "V2.5.2" gives "2.5.", then 25, so false. Non-digits, or the marker at the
   * very end (empty text), throw NumberFormatException, which returns false.
   */
  public static boolean isVersionSupported(String version) {
    try {
      Log.d(TAG, "Controller version:" + version);
      if (version != null && version.contains("M60M-READER-V")) {
        // The digits are the up to four characters right after the 13-character marker.
        int at = version.indexOf("M60M-READER-V") + 13;
        String versionStr = version.substring(at, Math.min(version.length(), at + 4));
        Log.d(TAG, "Controller versionCode:" + Integer.parseInt(versionStr.replace(".", "")));

        if (Integer.parseInt(versionStr.replace(".", "")) > 251){
          return true;
        }
      }
    } catch (NumberFormatException e) {
      return false;
    }

    return false;
  }

  /**
   * The three methods below only log and delegate to CommHub.
   */
  public static void disconnect() {
    Log.d(TAG, ">>>>>>disconnectPos");
    CommHub.disconnect();
  }

  public static void cancelComm() {
    Log.d(TAG, ">>>>>>CancelComm");
    CommHub.cancel();
  }

  public static boolean isConnected() {
    return CommHub.isConnected();
  }

  /**
   * Opens the link, then on the audio channel sends a config command, then sets the reader clock.
   * Any failure after the link is up disconnects again.
   */
  public static ConnectResult connect(String param) {
    Log.d(TAG, ">>>>>>connectPos");
    long startTicks = System.currentTimeMillis();
    Log.i(TAG, "connectPos  start ticks=" + startTicks);

    // The caller's parameter string is turned into CommHub's connection string, which the audio
    // branch also parses for its settings.
    String conn = AudioParamParser.buildConnectInfo(param);
    ConnectResult result = new ConnectResult();
    // Stays as the message unless the audio branch below replaces it.
    result.message = "Connection failed";
    result.success = CommHub.connect(conn);
    Log.d(TAG, "connectPos:" + result.success);

    // A fixed one-second pause follows the connect attempt, whether it succeeded or not.
    HexUtils.sleepQuietly(1000L);
    if (result.success) {
      boolean skipAck = false;
      // The audio config id 7594 carries the leading number and packet length as shorts, then the
      // nfudu and termtype bytes. Missing keys become 0, except the leading number, which falls
      // back to defaultValues[3]. Non-numeric values throw NumberFormatException.
      if (CommHub.getCommType() == DeviceType.AUDIO) {
        Map<String, String> params = AudioParamParser.parseParams(conn);
        MessageBuilder cfgCmd = new MessageBuilder(7594);
        cfgCmd.writeShort((short) (params.containsKey("leadingnumber") ? Integer.parseInt(params.get("leadingnumber")) : AudioParamParser.defaultValues[3]));
        if (params.containsKey("npacklen")){
          cfgCmd.writeShort((short) Integer.parseInt(params.get("npacklen")));
        } else {
          cfgCmd.writeShort((short) 0);
        }

        if (params.containsKey("nfudu")){
          cfgCmd.writeByte((byte)Integer.parseInt(params.get("nfudu")));
        } else {
          cfgCmd.writeByte((byte)0);
        }

        if (params.containsKey("termtype")){
          cfgCmd.writeByte((byte)Integer.parseInt(params.get("termtype")));
        } else {
          cfgCmd.writeByte((byte)0);
        }

        PacketReader cfgResp = CommHub.sendCommandWithTimeout(cfgCmd, 1000);
        // A CANCEL reply to the config skips the datetime step and makes the connection fail.
        if (cfgResp.getResultCode() == ErrorCode.CANCEL) {
          skipAck = true;
        }
      }

      if (!skipAck) {
        // Sends the local time as yyyyMMddHHmmss with the manufacturer id under id 7428 and waits
        // up to 5 seconds.
        Date date = new Date();
        String dateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        MessageBuilder cmd = new MessageBuilder(7428);
        cmd.writeString(dateTime);
        cmd.writeByte(manufacturerId);
        PacketReader resp = CommHub.sendCommandWithTimeout(cmd, 5000);
        DatetimeResult datetimeResult = new DatetimeResult();
        datetimeResult.result = resp.getResultCode();
        if (datetimeResult.result == ErrorCode.NOERROR) {
          // a reply without a status byte counts as success
          if (resp.position >= resp.length - 2) {
            datetimeResult.value = 0;
          } else {
            datetimeResult.value = resp.readByte();
          }
        }
        Log.d(TAG, "connectPos SetDatetime:" + datetimeResult.result);
        if (datetimeResult.result == ErrorCode.NOERROR) {
          // Success requires a status of 0. The cached posInfo is dropped so it is read again for
          // this connection.
          result.success = datetimeResult.value == 0;
          posInfo = null;
        } else {
          result.success = false;
        }
      } else {
        result.success = false;
      }
      if (!result.success) {
        disconnect();
      }
    }

    // Runs even when CommHub.connect failed. The code is always the audio bps base. On failure the
    // message says Init is missing if no receiver exists, or that the device is unplugged if a
    // receiver exists but no headset is connected; otherwise it gives the generic audio advice.
    if (CommHub.getCommType() == DeviceType.AUDIO) {
      result.code = AudioRecorder.getBpsBase();
      if (!result.success) {
        result.message = "Make sure the sound is turned off, the volume is the highest, and recording is allowed";
        HeadsetPlugReceiver receiver = AudioTrackSender.headsetPlugReceiver;
        if (receiver == null) {
          result.message = "Controler.Init() Not called";
        } else if (!receiver.headsetConnected) {
          result.message = "Audio device is not plugged in";
        }
      }
    }

    Log.i(TAG, "connectPos  " + result.success
            + " ticks=" + (System.currentTimeMillis() - startTicks));
    return result;
  }

  /**
   * Requests id 32776 and accepts the reply only when it echoes the same id. Fields are then read
   * in order: name, type byte, kind byte, serial, firmware and hardware strings.
   */
  public static PosInfo readPosInfo() {
    MessageBuilder cmd = new MessageBuilder(32776);
    PacketReader reader = CommHub.sendCommand(cmd);
    PosInfo result = new PosInfo();
    result.result = reader.getResultCode();
    Log.d(TAG, "readPosInfo getCmd:" + reader.readMessageId());
    Log.d(TAG, "readPosInfo commResult:" + result.result);
    if (result.result == ErrorCode.NOERROR && reader.readMessageId() == 32776) {
      result.name = reader.readString();
      result.name = result.name.trim();
      byte posType = reader.readByte();
      DeviceType2 type;
      // A type byte of 0, 1 or 2 maps to WORKKEYLOAD, MAINKEYLOAD or KEKLOAD; -1 and any other
      // value map to DEFAULT.
      if (posType != (byte)-1) {
        if (posType == (byte)0) {
          type = DeviceType2.WORKKEYLOAD;
        } else if (posType == (byte)1) {
          type = DeviceType2.MAINKEYLOAD;
        } else if (posType == (byte)2) {
          type = DeviceType2.KEKLOAD;
        } else {
          type = DeviceType2.DEFAULT;
        }
      } else {
        type = DeviceType2.DEFAULT;
      }

      result.type = type;
      result.kind = reader.readByte();
      result.serial = reader.readString();
      result.firmware = reader.readString();
      result.hardware = reader.readString();
      // connected reflects whether the serial string passes isVersionSupported, not the link
      // state.
      result.connected = isVersionSupported(result.serial);
      // Only a fully read reply is cached for later use.
      posInfo = result;
    } else {
      // Any comm error or id mismatch is reported as PARAMSERR, so the original code is lost.
      result.result = ErrorCode.PARAMSERR;
    }

    return result;
  }

  /**
   * Converts the text to BCD bytes for id 7171 and returns true only on NOERROR; the reply body is
   * not read.
   */
  public static boolean setEmvParam(String param) {
    Log.d(TAG, "SetEmvParam:" + param);
    MessageBuilder cmd = new MessageBuilder(7171);
    cmd.writeBytes(HexUtils.stringToBcd(param));
    PacketReader reader = CommHub.sendCommand(cmd);
    return reader.getResultCode() == ErrorCode.NOERROR;
  }

  /**
   * Id 7432 with a 1.5-second timeout. On NOERROR, enabled is true when the first reply byte is 0;
   * on error, only the result code is set.
   */
  public static StatusResult queryStatus() {
    MessageBuilder cmd = new MessageBuilder(7432);
    PacketReader reader = CommHub.sendCommandWithTimeout(cmd, 1500);
    StatusResult result = new StatusResult();
    result.result = reader.getResultCode();
    if (result.result == ErrorCode.NOERROR) {
      result.enabled = reader.readByte() == (byte)0;
    }

    return result;
  }

  public static String getTag() {
    return TAG;
  }
}
