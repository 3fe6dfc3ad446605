package app.comm;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc: Handles card swipe logic and device operations.
 */
public final class SwipeController {
    public Context context = null;

    public ResponseCallback stateListener;

    public BlueManager blueManager = null;
    public BluetoothAdapter bluetoothAdapter = null;

    public StringTriple device;

    public String address;
    public List<StringTriple> devices;

    public PosCallback callback;

    public Map<String, String> lastResponse;
    public Map<String, String> responseMap;

    public int transType;
    public String cardInfo;
    public String cardNumber;

    public String amount;

    public boolean busy;
    public boolean transacting;
    public boolean ready;
    public boolean esignatureOk;
    public boolean connected;

    public Handler handler;
    public DeviceInfoLog deviceState;
    public CardType cardType;

    public int mode;
    public String lastMessage;
    public String track2;
    public String firmwareKey;

    public SwipeController(Context context, PosCallback callback) {
        this.transType = 0;
        this.amount = "";
        this.cardNumber = "";
        this.busy = false;
        this.transacting = false;
        this.ready = false;
        this.esignatureOk = false;
        this.devices = new ArrayList();
        this.connected = false;
        this.responseMap = null;
        this.lastResponse = null;
        this.callback = null;
        this.context = null;
        this.stateListener = new StateListenerImpl(this);
        this.handler = new SwipeMessageHandler(this);
        this.mode = 0;
        this.lastMessage = "";
        this.track2 = "";
        this.context = context;
        this.callback = callback;
        this.blueManager = BlueManager.getInstance(context, this.stateListener);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Starts looking for readers. Each find comes through onItems with the list so far, the end of
     * the scan through onStop; a connect stops the scan.
     */
    public final void scan() {
        Logger.info("CAFSwipeController", "enter scan ......");
        this.blueManager.scanning = true;
        if (this.blueManager.isBle) {
            // The LE scanner is fetched now, as it is null while Bluetooth is off; then nothing
            // starts, as with classic discovery.
            BleScanner ble = this.blueManager.bleDevice;
            if ((ble.leScanner = ble.bluetoothAdapter.getBluetoothLeScanner()) != null)
                ble.leScanner.startScan(ble.scanCallback);
        } else {
            this.blueManager.adapter.startDiscovery();
        }
    }

    /** Connects to the reader at address. The result comes through onReady, or onPause on failure. */
    public final void connect(String address) {
        new ConnectRunnable(this, address).run();
    }

    /** Cancels the swipe the reader waits for; its answer ends the swipe through onTimeout. */
    public final void cancel() {
        this.handler.sendEmptyMessage(1065);
    }

    public static void handleESignature(SwipeController controller, Map response) {
        Logger.info("CAFSwipeController", "dealGetESignatureLength...");
        String status = (String)response.get("0000");

        if ("0001".equals(status)) {
            controller.callback.onProgress(1001);
            return;
        }

        if ("0002".equals(status)) {
            return;
        }

        if ("0006".equals(status)) {
            controller.callback.onConnected();
            return;
        }

        if ("0007".equals(status)) {
            controller.callback.onTimeout();
            return;
        }

        String lengthHex = (String)response.get("01");
        if (lengthHex == null || lengthHex.length() == 0 || lengthHex.length() > 4) {
            controller.callback.onProgress(4001);
            return;
        }

        int dataLen = Integer.parseInt(lengthHex, 16);
        Logger.info("CAFSwipeController", "dealGetESignatureLength...iDataLen = " + dataLen);
        int chunkSize = 200;
        int chunks = dataLen / chunkSize;
        int remainder = dataLen % chunkSize;
        String signatureData = "";

        int i;
        for (i = 0; i < chunks; ++i) {
            if (controller.blueManager == null) {
                Logger.error("CAFSwipeController", "dealGetESignatureLength... mBlueManager is null");
                return;
            }

            controller.lastResponse = controller.blueManager.getESignatureData(i * chunkSize, chunkSize);
            status = (String)controller.lastResponse.get("0000");
            if (!"0000".equals(status)) {
                controller.callback.onProgress(1001);
                return;
            }

            signatureData = StringHelper.newStringBuilder(signatureData).append(controller.lastResponse.get("01")).toString();
        }

        if (remainder > 0) {
            if (controller.blueManager == null) {
                Logger.error("CAFSwipeController", "dealGetESignatureLength... mBlueManager is null");
                return;
            }

            controller.lastResponse = controller.blueManager.getESignatureData(i * chunkSize, remainder);
            status = (String)controller.lastResponse.get("0000");
            if (!"0000".equals(status)) {
                controller.callback.onProgress(1001);
                return;
            }

            signatureData = StringHelper.newStringBuilder(signatureData).append(controller.lastResponse.get("01")).toString();
        }

        if (signatureData.length() > 0) {
            controller.callback.onWarning(signatureData);
        } else {
            Logger.error("CAFSwipeController", "dealGetESignatureLength... error,signatureData::" + signatureData);
            controller.callback.onProgress(1001);
        }
    }

    public final Map<String, String> parsePbocTlv(Map<String, String> response) {
        Map<String, String> ret = StringHelper.logAndCreateMap("CAFSwipeController", "dealPBOCTransTLV...");
        String status = (String)response.get("0000");
        String responseCodeStr;

        if ("0001".equals(status)) {
            this.callback.onProgress(1001);
            return null;
        }

        if ("0002".equals(status)) {
            return null;
        }

        if ("0003".equals(status)) {
            this.callback.onProgress(2006);
            return null;
        }

        responseCodeStr = (String)response.get("DF75");
        if (responseCodeStr == null) {
            return ret;
        }

        int responseCode;
        try {
            responseCode = Integer.parseInt(responseCodeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }

        if (responseCode == 0x2328) { // 9000 - PIN not required
            ret.put("ICDATA", (String)response.get("55"));
            ret.put("NEEDPIN", "00");
        } else if (responseCode != 0x238B && responseCode != 0) { // Other errors
            this.callback.onProgress(responseCode);
            return null;
        } else { // 9099 or 0 - PIN required
            ret.put("ICDATA", (String)response.get("55"));
            ret.put("NEEDPIN", "01");
        }

        String track2Data = (String)response.get("57");
        if (track2Data == null) {
            this.callback.onProgress(2002);
            return null;
        }

        ret.put("TRACK2LENGTH", String.valueOf(track2Data.length()));
        ret.put("TRACK2", track2Data);

        String rawPan = (String)response.get("5A");
        if (rawPan != null) {
            this.cardNumber = rawPan.replaceAll("F", "");
            if ("".equals(this.cardNumber)) {
                this.callback.onProgress(1002);
                return null;
            }

            ret.put("CARDNUMBER", this.cardNumber);
        }

        String cardSeq = (String)response.get("5F34");
        if (cardSeq != null && !"".equals(cardSeq)) {
            ret.put("CRDSQN", cardSeq);
        } else {
            ret.put("CRDSQN", "00");
        }

        String expiry = (String)response.get("5F24");
        if (expiry != null && !"".equals(expiry)) {
            ret.put("EXPIRED", expiry);
        } else {
            ret.put("EXPIRED", "00");
        }

        return ret;
    }

    public final void logState() {
        if (this.busy) {
            Logger.info("CAFSwipeController", "The device is communicating...");
        } else if (this.deviceState != null) {
            Logger.info("CAFSwipeController", this.deviceState.toString());
        }
    }

    public final void setParameters(Object params) {
        Logger.info("CAFSwipeController", "enter setSwiperParameters ......");
        this.mode = 1;
        this.transType = Integer.parseInt(String.valueOf(params));
    }

    public final void startPosTransaction(String amount, long timeout) {
        Logger.info("CAFSwipeController", "enter startPos ......");
        this.logState();

        if (!this.connected) {
            this.callback.onClose();
            return;
        }

        if (this.busy) {
            this.callback.onProgress(1008);
            return;
        }

        if (amount == null || "".equals(amount)) {
            amount = "0.00";
        }

        this.amount = amount;
        this.busy = true;
        this.callback.onCompleted();
        
        Thread thread = new Thread(new StartSwipeRunnable(this, timeout));
        thread.start();
    }

    public final void getDeviceInfo() {
        Logger.info("CAFSwipeController", "enter getDeviceInfo ...202107051140");
        if (this.deviceState == null) {
            this.deviceState = new DeviceInfoLog(this);
        }

        if (!this.connected) {
            this.callback.onClose();
            return;
        }

        if (this.busy) {
            this.callback.onProgress(1008);
            return;
        }

        this.busy = true;
        BlueManager manager = this.blueManager;
        Map<String, String> resMap = StringHelper.logAndCreateMap("BlueManager", "getDeviceInfo...");
        manager.nextSequence();
        manager.lastPacket = PacketBuilder.buildPacket('\u00f1', '\u0001', manager.sequence, null);
        StringBuilder sendLog = StringHelper.newStringBuilder("sendMsg::");
        StringHelper.appendHexAndLog(manager.lastPacket, sendLog, "BlueManager");
        byte[] received = manager.sendBytes(manager.lastPacket, 0);
        StringHelper.appendHexAndLog(received, StringHelper.newStringBuilder("receiveRes::"), "BlueManager");

        // Reply layout: 4 header bytes, 2 ASCII status bytes, then TLV data
        if (received == null) {
            resMap.put("0000", "0001");
        } else if (received.length == 2 && received[0] == 48 && received[1] == 55) {
            resMap.put("0000", "0002");
        } else if (received.length <= 5) {
            resMap.put("0000", "0001");
        } else if (received[4] == 48 && received[5] == 48) {
            resMap.put("0000", "0000");
            int tlvLength = received.length - 6;
            byte[] tlvBytes = new byte[tlvLength];
            System.arraycopy(received, 6, tlvBytes, 0, tlvLength);
            Map<String, String> tlvMap = Logger.parseTlv(HexUtils.toHex(tlvBytes));
            if (tlvMap != null && tlvMap.containsKey("01") && tlvMap.containsKey("06")) {
                String terminalSn = tlvMap.get("01").replace("FF", "");
                tlvMap.put("01", new String(Logger.trimPadding(HexUtils.stringToBcd(terminalSn))));
                String ksn = tlvMap.get("06").replace("FF", "");
                tlvMap.put("06", new String(Logger.trimPadding(HexUtils.stringToBcd(ksn))));
                resMap.putAll(tlvMap);
            } else {
                resMap = null;
            }
        } else if (received[4] == 48 && received[5] == 55) {
            resMap.put("0000", "0002");
        } else {
            resMap.put("0000", "0001");
        }
        this.busy = false;

        if (resMap == null) {
            Logger.info("CAFSwipeController", "getDeviceInfo...resMap is null");
            this.callback.onProgress(3003);
            return;
        }

        String status = (String)resMap.get("0000");
        if ("0001".equals(status)) {
            this.callback.onProgress(1001);
            return;
        }
        if ("0002".equals(status)) {
            return;
        }

        Map<String, String> params = new HashMap();
        params.put("TERMINALSN", (String)resMap.get("01"));
        params.put("INIT", (String)resMap.get("02"));
        params.put("KSN", (String)resMap.get("06"));
        params.put("MPOS", (String)resMap.get("08"));
        this.cardInfo = Logger.decodeCardInfo((String)resMap.get("0C"));

        if (this.cardInfo == null || this.cardInfo.length() == 0) {
            this.esignatureOk = false;
        } else {
            this.deviceState.firmwareVersion = this.cardInfo;
            if (this.cardInfo.substring(0, 4).equals("4146")) {
                this.esignatureOk = true;
            } else {
                this.esignatureOk = false;
            }
        }

        this.logState();
        this.callback.onParams(params);
    }

    public final void getPinBlock() {
        Logger.info("CAFSwipeController", "enter getPinBlock ......");
        this.logState();

        if (!this.connected) {
            this.callback.onClose();
            return;
        }

        if (this.busy) {
            this.callback.onProgress(1008);
            return;
        }

        if (this.cardType == null) {
            this.callback.onProgress(2007);
            return;
        }

        Logger.info("CAFSwipeController", StringHelper.newStringBuilder("mTransType:\t").append(this.transType).toString());

        if (this.transType == 3) {
            this.callback.onProgress(2007);
            return;
        }

        if (this.amount != null && this.amount.length() != 0) {
            this.busy = true;
            Thread t = new Thread(new PinBlockRunnable(this));
            t.start();
        } else {
            this.callback.onProgress(2007);
        }
    }
}
