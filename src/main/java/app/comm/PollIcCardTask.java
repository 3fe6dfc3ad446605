/*
 * Sends, under a fresh sequence number, a payload of tag 01 (the amount as twelve minor-unit
 * digits) and tag 02 (today's date in BlueManager's format). The reply becomes a status under key
 * "0000", and on success its TLVs join the same map. The map is stored before message 1026 so that
 * the handler finds it.
 */
package app.comm;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Reads the chip (PBOC) data of an inserted card with command D1/23 and hands it back through
 * controller.lastResponse and message 1026, as PollCardNumberTask does for the magnetic stripe.
 */
public final class PollIcCardTask implements Runnable
{
  public final SwipeMessageHandler handler;

  public PollIcCardTask(SwipeMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    SwipeController controller = this.handler.controller;
    BlueManager blueManager = controller.blueManager;
    Map<String, String> map = StringHelper.logAndCreateMap("BlueManager", "getPbocData...");
    blueManager.nextSequence();
    byte[] payload = HexUtils.stringToBcd(BlueManager.buildTlv("01", Logger.padDigits(controller.amount))
        + BlueManager.buildTlv("02", BlueManager.dateFormat.format(new Date())));
    blueManager.lastPacket = PacketBuilder.buildPacket('\u00d1', '#', blueManager.sequence, payload);
    byte[] rx = blueManager.sendBytes(blueManager.lastPacket, 0);
    // A null reply, or one of 0, 1 or 3 to 5 bytes, gives 0001. A 2-byte reply gives 0002, and
    // replies of six or more bytes are judged by bytes 4 and 5.
    if (rx == null || (rx.length != 2 && rx.length <= 5))
      map.put("0000", "0001");
    else if (rx.length == 2 || (rx[4] == 48 && rx[5] == 55))
      map.put("0000", "0002");
    else if (rx[4] == 48 && rx[5] == 48)
    {
      map.put("0000", "0000");
      byte[] data = new byte[rx.length - 6];
      System.arraycopy(rx, 6, data, 0, data.length);
      // Malformed TLV data keeps status 0000 but adds no tags.
      ArrayList<TlvEntry> list = Logger.parseTlvList(data);
      if (list != null)
        map.putAll(Logger.toTlvMap(list));
    }
    else
      map.put("0000", rx[4] == 48 && rx[5] == 54 ? "0003" : "0001");
    controller.lastResponse = map;
    controller.handler.sendEmptyMessage(1026);
  }
}
