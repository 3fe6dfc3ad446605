/*
 * Runs on a worker thread and asks the reader for card data. It BCD-encodes two TLVs, packs them
 * with blueManager's sequence and sends them. The reply becomes a map whose "0000" entry is a
 * status code, plus the parsed TLV fields on success. The map is stored in
 * controller.lastResponse, then message 1022 goes to controller.handler, and SwipeMessageHandler's
 * case 1022 reads it.
 */
package app.comm;

import java.util.Map;

public final class PollCardNumberTask implements Runnable
{
  public final SwipeMessageHandler handler;

  public PollCardNumberTask(SwipeMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    SwipeController controller = this.handler.controller;
    BlueManager blueManager = controller.blueManager;
    Map<String, String> logAndCreateMap = StringHelper.logAndCreateMap("BlueManager", "getCardNumber...");
    String tlv_01 = BlueManager.buildLongTlv("01", "06");
    String tlv_02 = BlueManager.buildLongTlv("02", "00000000ffffff000000");
    byte[] memory = HexUtils.stringToBcd(tlv_01 + tlv_02);
    // The packet is kept in blueManager.lastPacket as well as sent.
    blueManager.lastPacket = PacketBuilder.buildPacket('\u00d1', '"', blueManager.sequence, memory);
    byte[] receiveResData = blueManager.sendBytes(blueManager.lastPacket, 0);
    StringHelper.appendHexAndLog(receiveResData, StringHelper.newStringBuilder("receiveRes::"), "BlueManager");
    if (receiveResData != null)
    {
      // Status mapping: exactly two bytes 48,55 gives 0002, and any other reply of at most 5 bytes
      // gives 0001. Longer replies are judged by bytes 4 and 5: 48/48 gives 0000, 48/55 gives
      // 0002, 48/54 gives 0003, 48/57 gives 0005, anything else 0001. A null reply gives 0001.
      if ((receiveResData.length == 2) && (receiveResData[0] == 48) && (receiveResData[1] == 55))
      {
        logAndCreateMap.put("0000", "0002");
      }
      else if (receiveResData.length <= 5)
      {
        logAndCreateMap.put("0000", "0001");
      }
      else
      {
        byte stateByte = receiveResData[4];
        byte errorByte = receiveResData[5];
        Map<String, String> parsedMap;
        if ((stateByte == 48) && (errorByte == 48))
        {
          logAndCreateMap.put("0000", "0000");
          // Everything after the first six bytes is hex-encoded and parsed as TLV; a 10-byte reply
          // yields a 4-byte payload. All parsed tags are merged into the result map.
          byte[] bytesSinceIndex = new byte[-6 + receiveResData.length];
          System.arraycopy(receiveResData, 6, bytesSinceIndex, 0, -6 + receiveResData.length);
          parsedMap = Logger.parseTlv(HexUtils.toHex(bytesSinceIndex));
          String str2 = parsedMap.get("0A");
          parsedMap.put("0A", str2);
          logAndCreateMap.putAll(parsedMap);
        }
        else if ((stateByte == 48) && (errorByte == 55))
        {
          logAndCreateMap.put("0000", "0002");
        }
        else if ((stateByte == 48) && (errorByte == 54))
        {
          logAndCreateMap.put("0000", "0003");
        }
        else if ((stateByte == 48) && (errorByte == 57))
        {
          logAndCreateMap.put("0000", "0005");
        }
        else
        {
          logAndCreateMap.put("0000", "0001");
        }
      }
    }
    else
    {
      logAndCreateMap.put("0000", "0001");
    }
    // lastResponse is written before the message is sent, so the handler finds this result when it
    // runs.
    controller.lastResponse = logAndCreateMap;
    this.handler.controller.handler.sendEmptyMessage(1022);
  }
}
