/*
 * Drives the card reader flow from message codes. Some codes (1021, 1025, 1069, 1065, 1066) start
 * a worker thread. Most others read controller.lastResponse, written by a worker, and report
 * through controller.callback. In most branches the "0000" status 0001 becomes progress 1001 and
 * 0002 returns silently. controller.busy is set true when a poll thread starts and cleared by most
 * result codes.
 */
package app.comm;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public final class SwipeMessageHandler extends Handler
{
  public final SwipeController controller;

  public SwipeMessageHandler(SwipeController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // Opening the device: busy is cleared first, so the !busy checks below let the follow-up poll
    // message through.
    case 1014:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      Map<String, String> response = swipeController.lastResponse;
      Logger.log("CAFSwipeController", "dealOpenDevice...");
      // A null response or status 0001 reports progress 1001, 0006 calls onConnected and 0007
      // calls onTimeout. Only 0000 continues; 0002 and other codes return silently.
      if (response == null)
      {
        Logger.log("CAFSwipeController", "dealOpenDevice...tMap is null");
        swipeController.callback.onProgress(1001);
        return;
      }
      String state = response.get("0000");
      if ("0001".equals(state))
      {
        swipeController.callback.onProgress(1001);
        return;
      }
      if ("0002".equals(state))
        return;
      if ("0006".equals(state))
      {
        swipeController.callback.onConnected();
        return;
      }
      if ("0007".equals(state))
      {
        swipeController.callback.onTimeout();
        return;
      }
      if (!"0000".equals(state))
        return;
      String cardTypeCode = response.get("01");
      if (cardTypeCode == null)
        return;
      // parseInt accepts leading zeros, so "02" selects the IC branch; a non-numeric value throws.
      int cardType = Integer.parseInt(cardTypeCode);
      // Card type 2 starts IC polling (1025), 1 starts magnetic polling (1021) and 3 starts RF
      // polling (1069). Any other value reports progress 1001 and no card.
      if (cardType == 2)
      {
        swipeController.cardType = CardType.IC_CARD;
        if (!swipeController.busy)
          swipeController.handler.sendEmptyMessage(1025);
      }
      else if (cardType == 1)
      {
        swipeController.cardType = CardType.MAGNETIC_CARD;
        if (!swipeController.busy)
          swipeController.handler.sendEmptyMessage(1021);
      }
      else if (cardType == 3)
      {
        swipeController.cardType = CardType.RF_CARD;
        if (!swipeController.busy)
          swipeController.handler.sendEmptyMessage(1069);
      }
      else
      {
        swipeController.callback.onProgress(1001);
        return;
      }
      Logger.log("CAFSwipeController", "Key KSN number:" + response.get("02"));
      // The poll message has only been queued, so onCardDetected runs before that poll begins.
      swipeController.callback.onCardDetected(swipeController.cardType);
      return;
    }
    case 1021:
      // busy stays true until the poll thread's 1022 message is handled.
      this.controller.busy = true;
      new Thread(new PollCardNumberTask(this)).start();
      return;
    case 1022:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      Map<String, String> response = swipeController.lastResponse;
      Map<String, String> trackInfo = new HashMap<>();
      Logger.log("CAFSwipeController", "getTrackInfoTLV...");
      String state = response.get("0000");
      // 0001 reports progress 1001, 0002 is silent, 0003 reports 2005 and 0005 calls onFallback.
      // Any other status, 0000 included, goes on to the field checks.
      if ("0001".equals(state))
      {
        swipeController.callback.onProgress(1001);
        trackInfo = null;
      }
      else if ("0002".equals(state))
      {
        trackInfo = null;
      }
      else if ("0003".equals(state))
      {
        swipeController.callback.onProgress(2005);
        trackInfo = null;
      }
      else if ("0005".equals(state))
      {
        swipeController.callback.onFallback();
        trackInfo = null;
      }
      else
      {
        String result = response.get("01");
        // Field "01" must equal "00", and fields "05" and "06" must be present; otherwise progress
        // 1002 is reported and no result is given.
        if ((result == null) || (!"00".equals(result)))
        {
          swipeController.callback.onProgress(1002);
          trackInfo = null;
        }
        else
        {
          String cardNumber = response.get("05");
          if (cardNumber == null)
          {
            swipeController.callback.onProgress(1002);
            trackInfo = null;
          }
          else
          {
            // Every 'F' is removed, wherever it occurs: "1234FF" becomes "1234". The result is
            // also kept in controller.cardNumber.
            trackInfo.put("CARDNUMBER", swipeController.cardNumber = cardNumber.replaceAll("F", ""));
            String expired = response.get("06");
            if (expired == null)
            {
              swipeController.callback.onProgress(1002);
              trackInfo = null;
            }
            else
            {
              trackInfo.put("EXPIRED", expired);
              String track1Flag = response.get("08");
              // The "08" flag must be non-empty and neither "00" nor "FF", or progress 2002 is
              // reported. TRACK2 is added only when non-empty, TRACK3 whenever present, and each
              // length is a character count.
              if ((track1Flag != null) && (track1Flag.length() != 0) && (!"00".equals(track1Flag)) && (!"FF".equals(track1Flag)))
              {
                response.get("09");
                String track2 = response.get("0A");
                if ((track2 != null) && (track2.length() > 0))
                {
                  trackInfo.put("TRACK2", track2);
                  trackInfo.put("TRACK2LENGTH", String.valueOf(track2.length()));
                }
                String track3 = response.get("0B");
                if (track3 != null)
                {
                  trackInfo.put("TRACK3", track3);
                  trackInfo.put("TRACK3LENGTH", String.valueOf(track3.length()));
                }
                trackInfo.put("NEEDPIN", "01");
              }
              else
              {
                swipeController.callback.onProgress(2002);
                trackInfo = null;
              }
            }
          }
        }
      }
      // A null is stored too, clearing any earlier result; onResult fires only for a non-null map.
      swipeController.responseMap = trackInfo;
      if (this.controller.responseMap != null)
        this.controller.callback.onResult(this.controller.responseMap);
      return;
    }
    case 1025:
      this.controller.busy = true;
      new Thread(new PollIcCardTask(this)).start();
      return;
    case 1026:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      // A null map from parsePbocTlv gives no callback; otherwise ICCARDFLAG "01" is added before
      // onResult.
      swipeController.responseMap = swipeController.parsePbocTlv(swipeController.lastResponse);
      if (this.controller.responseMap == null)
        return;
      this.controller.responseMap.put("ICCARDFLAG", "01");
      this.controller.callback.onResult(this.controller.responseMap);
      return;
    }
    case 1028:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      Map<String, String> response = swipeController.lastResponse;
      Logger.log("CAFSwipeController", "dealPBOCTransTwoTLV...");
      // 0001 reports 1001, 0002 is silent and 0003 reports 2006; other statuses go on to DF75 and
      // DF76.
      String state = response.get("0000");
      if ("0001".equals(state))
      {
        swipeController.callback.onProgress(1001);
        return;
      }
      if ("0002".equals(state))
        return;
      if ("0003".equals(state))
      {
        swipeController.callback.onProgress(2006);
        return;
      }
      String transData = response.get("02");
      // DF75 of 00, 01 or 02 passes field "02" to onPbocResult, 05 reports 1005 and other values
      // 1006. A DF75 key with a null value reports nothing. A missing DF75 reports 2008, and a
      // missing DF76 reports 2008 again, so a response lacking both reports it twice.
      if (response.containsKey("DF75"))
      {
        String df75 = response.get("DF75");
        if (df75 != null)
        {
          if (df75.equals("01") || df75.equals("02") || df75.equals("00"))
            swipeController.callback.onPbocResult(transData);
          else if (df75.equals("05"))
            swipeController.callback.onProgress(1005);
          else
            swipeController.callback.onProgress(1006);
        }
      }
      else
      {
        swipeController.callback.onProgress(2008);
      }
      if (response.containsKey("DF76"))
      {
        String df76 = response.get("DF76");
        if ((df76 != null) && (df76.equals("01")))
        {
          swipeController.callback.onProgress(1009);
          return;
        }
      }
      else
      {
        swipeController.callback.onProgress(2008);
      }
      return;
    }
    case 1032:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      Map<String, String> response = swipeController.lastResponse;
      Logger.log("CAFSwipeController", "dealPinBlock...");
      if (response == null)
      {
        swipeController.callback.onProgress(1001);
        return;
      }
      HashMap<String, String> pinMap = new HashMap<>();
      // 0001, 0006 and 0007 are handled as in the open-device case. Other statuses, 0000 included,
      // need field "01" to produce a PINBLOCK map.
      String state = response.get("0000");
      if ("0001".equals(state))
      {
        swipeController.callback.onProgress(1001);
        return;
      }
      if ("0002".equals(state))
        return;
      if ("0006".equals(state))
      {
        swipeController.callback.onConnected();
        return;
      }
      if ("0007".equals(state))
      {
        swipeController.callback.onTimeout();
        return;
      }
      String pinBlock = response.get("01");
      if (pinBlock == null)
      {
        swipeController.callback.onProgress(1001);
        return;
      }
      pinMap.put("PINBLOCK", pinBlock);
      swipeController.callback.onPinBlock(pinMap);
      return;
    }
    case 1001:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      swipeController.callback.onReady();
      // getDeviceInfo runs only when cardInfo is null or empty, after onReady.
      if ((!"".equals(this.controller.cardInfo)) && (this.controller.cardInfo != null))
        return;
      this.controller.getDeviceInfo();
      return;
    }
    case 1002:
      this.controller.busy = false;
      this.controller.callback.onPause();
      return;
    case 1003:
      this.controller.busy = false;
      this.controller.callback.onClose();
      return;
    case 1004:
      this.controller.busy = false;
      Logger.log("CAFSwipeController", "AFConstant.STATE_DISCONNECTED");
      this.controller.callback.onResume();
      return;
    // Scan results and scan end leave busy untouched.
    case 1063:
      Logger.log("CAFSwipeController", "AFConstant.STATE_SCAN_SUCCESS");
      this.controller.callback.onItems(this.controller.devices);
      return;
    case 1064:
      Logger.log("CAFSwipeController", "AFConstant.STATE_SCAN_OVER");
      this.controller.callback.onStop();
      return;
    // The cancel tasks run without touching busy, and 1067 is ignored.
    case 1065:
      new Thread(new CancelSendOnlyTask(this)).start();
      return;
    case 1066:
      new Thread(new CancelTransTask(this)).start();
      return;
    case 1067:
      return;
    case 1068:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      Map<String, String> response = swipeController.lastResponse;
      Logger.log("CAFSwipeController", "dealMoneyBlock...");
      // Only reports problems: 0001 gives 1001, 0006 calls onConnected, and other non-0002
      // statuses report 1001 only when field "01" is missing.
      String state = response.get("0000");
      if ("0001".equals(state))
      {
        swipeController.callback.onProgress(1001);
        return;
      }
      if (!"0002".equals(state))
      {
        if ("0006".equals(state))
        {
          swipeController.callback.onConnected();
          return;
        }
        if (response.get("01") == null)
          swipeController.callback.onProgress(1001);
      }
      return;
    }
    case 1069:
      this.controller.busy = true;
      new Thread(new PollRfCardTask(this)).start();
      return;
    // 1070 reports 3001 and 1072 reports 1001. All three codes clear busy.
    case 1070:
      this.controller.busy = false;
      this.controller.callback.onProgress(3001);
      return;
    case 1071:
      this.controller.busy = false;
      return;
    case 1072:
      this.controller.busy = false;
      this.controller.callback.onProgress(1001);
      return;
    case 1073:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      SwipeController.handleESignature(swipeController, swipeController.lastResponse);
      return;
    }
    case 1074:
    {
      SwipeController swipeController = this.controller;
      Logger.log("CAFSwipeController", "responseDataMap...");
      // busy is not cleared here. Only 0001 (progress 1001) and 0006 (onConnected) produce a
      // callback.
      String state = swipeController.lastResponse.get("0000");
      if ("0001".equals(state))
      {
        swipeController.callback.onProgress(1001);
        return;
      }
      if ((!"0002".equals(state)) && ("0006".equals(state)))
        swipeController.callback.onConnected();
      return;
    }
    case 1076:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      Map<String, String> response = swipeController.lastResponse;
      Logger.log("CAFSwipeController", "dealDiaplayTransResult...");
      if (response == null)
      {
        swipeController.callback.onProgress(1001);
        return;
      }
      new HashMap<String, String>();
      String state = response.get("0000");
      if ("0001".equals(state))
      {
        swipeController.callback.onProgress(1001);
        return;
      }
      if (!"0002".equals(state))
      {
        if ("0006".equals(state))
        {
          swipeController.callback.onConnected();
          return;
        }
        if ("0007".equals(state))
        {
          swipeController.callback.onTimeout();
          return;
        }
        // onResume fires only on the change from connected to not connected, so a repeated 0008
        // does not call it again.
        if ("0008".equals(state))
        {
          Logger.log("CAFSwipeController", "TRADE_VALUE_EXCEPTION_BLUESOCKET_DISCONNECT, isConnected = " + swipeController.connected);
          if (swipeController.connected)
          {
            swipeController.connected = false;
            if (swipeController.callback != null)
              swipeController.callback.onResume();
          }
        }
      }
      return;
    }
    case 1077:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      Map<String, String> response = swipeController.lastResponse;
      Logger.log("CAFSwipeController", "dealGetFirmwareVerOnServer...");
      if (response == null)
      {
        Logger.log("CAFSwipeController", "dealGetFirmwareVerOnServer...tMap is null");
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1001);
        return;
      }
      // Status codes map to progress: 0001 to 1001, 0012 to 1107, 0009 to 1108, 0010 to 1109 and
      // 0011 to 1111, each skipped when callback is null. Any other status stores field "KEY" in
      // firmwareKey unless isNewVer is "false".
      String state = response.get("0000");
      if ("0001".equals(state))
      {
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1001);
      }
      else if ("0012".equals(state))
      {
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1107);
      }
      else if ("0009".equals(state))
      {
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1108);
      }
      else if ("0010".equals(state))
      {
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1109);
      }
      else if ("0011".equals(state))
      {
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1111);
      }
      else if (!response.get("isNewVer").equals("false"))
      {
        swipeController.firmwareKey = response.get("KEY");
      }
      return;
    }
    case 1078:
    {
      SwipeController swipeController = this.controller;
      swipeController.busy = false;
      Map<String, String> response = swipeController.lastResponse;
      Logger.log("CAFSwipeController", "dealDownloadFirmware...");
      if (response == null)
      {
        Logger.log("CAFSwipeController", "dealDownloadFirmware...tMap is null");
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1001);
        return;
      }
      // Uses the same status-to-progress mapping as the firmware version check. Any other status
      // only logs the downloaded file path.
      String state = response.get("0000");
      if ("0001".equals(state))
      {
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1001);
      }
      else if ("0012".equals(state))
      {
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1107);
      }
      else if ("0009".equals(state))
      {
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1108);
      }
      else if ("0010".equals(state))
      {
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1109);
      }
      else if ("0011".equals(state))
      {
        if (swipeController.callback != null)
          swipeController.callback.onProgress(1111);
      }
      else
      {
        Logger.log("CAFSwipeController", "dealDownloadFirmware\uff0cfirmwareFullPath = " + response.get("FILE_FULLPATH"));
      }
      return;
    }
    // Unknown message codes are ignored.
    default:
      return;
    }
  }
}
