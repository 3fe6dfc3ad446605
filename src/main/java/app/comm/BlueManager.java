package app.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton driving one device over classic Bluetooth or BLE. It builds command packets, sends
 * them and unwraps framed replies. On the classic path a send blocks the calling thread while it
 * polls for the reply.
 */
public final class BlueManager{

	/**
	 * Packet sequence number. Every command built here calls nextSequence first, so each packet
	 * carries a new value.
	 */
	public char sequence = '\u0001';
	public byte[] lastPacket = null;
	public ResponseCallback callback;
	public boolean scanning = false;
	public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	public List<StringTriple> deviceList = new ArrayList<>();
	public ConnectThread classicDevice;
	public BleScanner bleDevice;
	public boolean isBle = false;
    /**
     * Held weakly, so registering or unregistering the receiver needs the context to still be
     * alive when get() is called. Both go through its application context, whichever caller
     * set it last.
     */
    public static WeakReference<Context> contextRef; 
    public static BlueManager instance;
    public List<String> nameFilter = null;
    public List<String> uuidFilter = null;
    public StringTriple connectedDevice;
    public int maxPacketLen = 256; //默认256
    public int sequenceStep = 1;//默认1
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    public boolean registered;
    public int pendingCount = 0;
    public int errorCount = 0;
    public int retryCount = 0;
    public int timeoutCount = 0;
    public Map<String,String> extraParams = new HashMap<>();   
    public BroadcastReceiver receiver = new BlueReceiver(this);

    public String statusText = "";
    public String addressText = "";
    
	/**
	 * Only the first call picks the transport and, in classic mode, registers the receiver. Later
	 * calls just replace the context reference and the callback. A device without
	 * FEATURE_BLUETOOTH is run in BLE mode.
	 */
	public static BlueManager getInstance(Context context,ResponseCallback callback){
		contextRef =  new WeakReference<Context>(context);
		if(instance == null){
			Logger.debug("BlueManager", "blueManager is null and new instance");
			instance = new BlueManager(); 
			String s;
			if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)){
				s = "FEATURE_BLUETOOTH";
				instance.isBle = false;
			}
			else{
				instance.isBle = true;
				s = "FEATURE_BLUETOOTH_LE";
			}
			
			Logger.debug("BlueManager", "Bluetooth mode:" + s);			
			if(instance.isBle){
				instance.bleDevice = new BleScanner(context,callback);
			}
			else{
				instance.classicDevice = new ConnectThread();
				if(instance.registered)
				{
					instance.unregisterReceiver();
				}
				Logger.debug("BlueManager", "regisitBluetoothReceiver...");
				instance.registered = true;
			    IntentFilter filter = new IntentFilter();
			    filter.addAction(BluetoothDevice.ACTION_FOUND);
			    filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			    filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
			    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			    filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
			    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			    instance.contextRef.get().getApplicationContext().registerReceiver(instance.receiver,filter);
			    
			}
		}
		
		// Set on every call, so the most recent caller receives all callbacks.
		instance.callback = callback;
		return instance;
	}
    
    @Override
    public final void finalize() throws Throwable {
    	super.finalize();    
    }    
    
    /**
     * True only when the reply is at least 6 bytes long, bytes 1 and 2 equal cmd and p1, and bytes
     * 4 and 5 are ASCII "00". Masking with 0xff makes bytes of 0x80 and above compare as unsigned
     * values.
     */
    public static boolean checkResponse(byte[] rx, char cmd, char p1) {
		boolean flag = false;
		if (rx != null && rx.length >= 6) {
			byte aid = rx[1];
			byte aid2 = rx[2];
			Logger.debug("BlueManager","id::" + HexUtils.toHex(new byte[] { aid, aid2 }));
			if (((char) (((char) aid) & 0xff) == cmd)
					&& ((char) (((char) aid2) & 0xff) == p1)) {				
				aid = rx[4];
				aid2 = rx[5];
				Logger.debug("BlueManager","id::" + HexUtils.toHex(new byte[] { aid, aid2 }));
				if (((char) (((char) aid) & 0xff) == '0')
						&& ((char) (((char) aid2) & 0xff) == '0')) {
					flag = true;
				}
			}
		}

		return flag;
	}
    
    /**
     * The flag is cleared even when nothing was registered, so a second call does not unregister
     * again.
     */
    public void unregisterReceiver(){
		Logger.debug("BlueManager", "unRegistReceive...isRegist::" + this.registered);
		if(this.registered)
		     this.contextRef.get().getApplicationContext().unregisterReceiver(this.receiver);
		this.registered = false;
	}
    
	/**
	 * Does nothing unless a scan is running. It clears the flag before stopping; the end is
	 * reported as onError(0) by BleScanner.stopScan, or by the receiver when discovery finishes.
	 */
	public void stopDiscovery() {
		Logger.debug("BlueManager", "stopDiscovery...");
        if (this.scanning) {
        	this.scanning = false;
            if (this.isBle)
            	this.bleDevice.stopScan();
            else
            	this.adapter.cancelDiscovery() ;
        }
    }
    
    /**
     * tag2 is hex text, so the length field counts bytes, which is half its characters. Up to 254
     * characters use one length byte. 256 to 510 use "81" plus one byte. Longer values use "82"
     * plus two bytes: 600 characters give 300 bytes, high 0x01 and low 0x2C.
     */
    public static String buildLongTlv(String tag1,String tag2)
	{
		String s = "";
		int dataLen = tag2.length();
		if (dataLen <= 254) {
			s = tag1 + HexUtils.toHex(Logger.toBytes(new StringBuilder().append((char)(dataLen/2)).toString())) + tag2;
		}
		else if ((256 <= dataLen) &&(dataLen<= 510)) {  
			s = tag1 + "81" + HexUtils.toHex(Logger.toBytes(new StringBuilder().append((char)(dataLen/2)).toString())) + tag2;
	    } else {
	    	int tmpLen = dataLen / 2;
	    	s = tag1+"82"+HexUtils.toHex(Logger.toBytes(new StringBuilder().append((char)(tmpLen >> 8)).toString()))+HexUtils.toHex(Logger.toBytes(new StringBuilder().append((char)(tmpLen & 0xFF)).toString()))+tag2;
	    }
		
		return s;
	}
    
    /**
     * Short form only, with no 81 or 82 prefix. The longer forms are handled by buildLongTlv.
     */
    public static String buildTlv(String tag1,String tag2)
    {
    	return tag1+HexUtils.toHex(Logger.toBytes(new StringBuilder().append((char)(tag2.length()/2)).toString()))+tag2;
    }
    
    /**
     * Only the low 16 bits of startAddr and dataLen are sent, each as two big-endian bytes under
     * tags 01 and 02. Key "0000" holds the status: "0000" is success with the reply's TLV tags
     * merged in, "0002" is a timeout or status "07", "0006" is status "08", and "0001" covers
     * everything else.
     */
    public Map<String,String> getESignatureData(int startAddr,int dataLen)
    {
    	Map<String,String> resultMap2 = StringHelper.logAndCreateMap("BlueManager","getESignatureData...");
    	nextSequence();
		String[] dataArray = new String[] { "01", "02" };
		String value = "";
		byte[] addrBytes = new byte[2];
		byte[] lenBytes = new byte[2];
		addrBytes[0] = (byte) (startAddr >> 8);
		addrBytes[1] = (byte) startAddr;
		lenBytes[0] = (byte) (dataLen >> 8);
		lenBytes[1] = (byte) dataLen;
		String addrStr = HexUtils.toHex(addrBytes);
		String lenStr = HexUtils.toHex(lenBytes);
		value = buildLongTlv(dataArray[0], addrStr) + buildLongTlv(dataArray[1], lenStr);
		byte[] signBytes = HexUtils.stringToBcd(value);
        byte[] endBytes = PacketBuilder.buildPacket((char)0x95, (char)0x02,
				sequence,signBytes);
		this.lastPacket = endBytes;
		StringHelper.appendHexAndLog(endBytes, StringHelper.newStringBuilder("sendMsg::"), "BlueManager");
		byte[] rx = this.sendBytes(endBytes,0);
		StringHelper.appendHexAndLog(rx, StringHelper.newStringBuilder("receiveRes::"), "BlueManager");
        byte tmp = 0x00;
		if (rx == null) {
			resultMap2.put("0000", "0001");
			return resultMap2;
		}
		
		// The bare two-byte "07" is the timeout marker from sendBytes.
		if((rx.length == 2) && (rx[0] == 0x30) && (rx[1] == 0x37)) //收到"07"
		{
			resultMap2.put("0000", "0002");
			return resultMap2;
		}

		if (rx.length > 5) {
			tmp = rx[4];
			if (tmp == 0x30) {
				tmp = rx[5];
				if (tmp == 0x30) {
					resultMap2.put("0000", "0000");
					byte[] respVal = new byte[rx.length - 6];// data
					System.arraycopy(rx, 6, respVal, 0, respVal.length);
					ArrayList parseData = Logger.parseTlvList(respVal);
					Map<String,String> dataMap;
					// If the TLV data cannot be parsed, the success status is kept and no data is
					// added.
					if((parseData == null) || ((dataMap = Logger.toTlvMap(parseData)) == null))
					    return resultMap2;					
					resultMap2.putAll(dataMap);	
				} else if (tmp == 0x37) {
					resultMap2.put("0000", "0002");
				} else if (tmp == 0x38) {
					resultMap2.put("0000", "0006"); 
				} else {
					resultMap2.put("0000", "0001");
				}
				
			} else {
				resultMap2.put("0000", "0001");
			}
		} else {
			resultMap2.put("0000", "0001");
		}	
		
		return resultMap2;
    }
    
    /**
     * Sends one packet and returns the reply payload, or the "07" marker on timeout. It returns
     * null when not connected, when the send fails, or when the frame or LRC check fails. A
     * timeout of zero or less becomes 30.
     */
    public byte[] sendBytes(byte[] sendBytes,int timeout)
	{
		boolean IsSuccess = false;
		int l = 0;
		byte[] dataByte = null;      
		if (timeout <= 0)
			timeout = 30;
		
		if (sendBytes != null)
			StringHelper.appendHexAndLog(sendBytes, StringHelper.newStringBuilder("sendBytes::"), "BlueManager");
		else
			Logger.warn("BlueManager", "sendBytes is null...");
		if(!this.isBle){
            // Copies the socket's connected state into the cached flag before each send.
            if (!(IsSuccess = (this.classicDevice.connected=this.classicDevice.socket.connected)) || (sendBytes == null))         
                dataByte = null;
            else {
            	l = classicDevice.socket.sendData(sendBytes, timeout);			
   				Logger.debug("ConnectDevice", "l::" + l); //直接发送..
   				BlueSocket socket = classicDevice.socket;
   				byte[] received = null;
   				//等待接收线程收到数据，超时返回"07"
   				if (socket.connected) {
   					Logger.debug("BlueSocket", "mbReceiveThread::" + socket.receiving);
   					// The receive thread is started on demand, and only on SDK 11 or later. A 50
   					// ms pause follows before polling begins.
   					if (!socket.receiving) {
   						if (BlueSocket.sdkVersion >= 11)
   							socket.receiveThread.start();
   						SystemClock.sleep(50L);
   					}
   					Logger.debug("BlueSocket", "outTime* 1000::" + socket.outTime * 1000);
   					socket.frameReady = false;
   					// Polls every 500 ms and gives up once more than outTime seconds have passed
   					// since the socket's sendTime. For example, outTime 5 allows 5000 ms.
   					while (socket.bufferPos <= 0) {
   						SystemClock.sleep(500L);
   						long curTime = System.currentTimeMillis();
   						Logger.debug("BlueSocket", "curTime::" + curTime);
   						if (curTime - socket.sendTime <= socket.outTime * 1000)
   							continue;
   						Logger.debug("BlueSocket", "超时(curTime - sendTime)>outTime * 1000::"
   								+ (curTime - socket.sendTime) + ">" + socket.outTime * 1000);
   						Logger.debug("BlueSocket", "curTime::" + curTime);
   						Logger.debug("BlueSocket", "sendTime.in.while::" + socket.sendTime);
   						socket.timedOut = true;
   						break;
   					}
   					Logger.debug("BlueSocket", "isTimeOut::" + socket.timedOut);
   					if (socket.timedOut) {
   						received = new byte[] { 0x30, 0x37 };
   					} else {
   						// Copies the buffered bytes, then resets the positions and swaps in a
   						// fresh 3072-byte buffer so the next reply starts empty. outTime is zeroed
   						// afterwards.
   						while (socket.connected) {
   							if (socket.bufferPos > 0) {
   								Logger.debug("BlueSocket", "miBufDataSite::" + socket.bufferPos);
   								socket.acquireLock((byte) 1);
   								received = new byte[socket.bufferPos];
   								for (int i = 0; i < socket.bufferPos; i++)
   									received[i] = socket.buffer[i];
   								socket.bufferPos = 0;
   								socket.readCount = 0;
   								socket.expectedLength = 0;
   								BlueSocket.maxBufferSize = 3072;
   								socket.buffer = new byte[3072];
   								socket.releaseLock((byte) 2);
   								Logger.debug("BlueSocket", "set outTime = 0");
   								socket.outTime = 0;
   								break;
   							}
   							SystemClock.sleep(100L);
   						}
   					}
   				}
   				classicDevice.buffer = received; //接收..
   				// A failed send yields null even when bytes were received.
   				if ((l<= 0) ||(classicDevice.buffer == null))
                   dataByte = null;
   				else	
   				    dataByte = classicDevice.buffer;  
            }
		}
		else{
			if(sendBytes == null)
				dataByte = null;
			else{
				BluetoothLeService service = this.bleDevice.service;
				if (service == null) {
					Log.e("BleDevice", "connect(), mBluetoothLeService is null");
					dataByte = null;
				} else {
					dataByte = service.sendCommand(sendBytes,timeout);		
					if(dataByte == null)
						dataByte = null;
				}
			}
		}		
		
		if (dataByte ==null) 
			return null;	
		
		// The marker is returned unchanged before any frame check, so callers must test for it
		// first.
		if((dataByte.length == 2) && (dataByte[0] == 0x30) && (dataByte[1] == 0x37)) //收到"07"
			return dataByte;
		
		StringHelper.appendHexAndLog(dataByte, StringHelper.newStringBuilder("revBytes::"), "BlueManager");		
        byte[] verifyRe = null;
		if (dataByte.length < 4) {
			Logger.debug("BlueManager", "revBytes too short::" + dataByte.length);
			return null;
		}
		// Frame layout: 2 leading bytes, a big-endian length n at offsets 2 and 3, n payload
		// bytes, then 2 more bytes. The LRC covers n+4 bytes from offset 2, and only the payload
		// is returned. For example, n = 0x0012 needs 24 bytes and returns bytes 4 to 21.
		char lenH = (char)((char)dataByte[2] &0xFF);
        char lenL = (char)((char)dataByte[3] &0xFF);
        Logger.debug("BlueManager", "lenH::" + (int) lenH + ">>>lenL::" + (int) lenL);
        int n = ((lenH<< 8) + lenL);
        Logger.debug("BlueManager", "dataLen::" + n);
        if (n + 6 > dataByte.length) {
        	Logger.debug("BlueManager", "dataLen exceeds revBytes length::" + dataByte.length);
        	return null;
        }
        byte[] verifyByte = new byte[n + 4];
        System.arraycopy(dataByte,2,verifyByte,0,n+4);
        if(!Logger.checkLrc(new String(Logger.toHexAscii(verifyByte))))
		{
			Logger.debug("BlueManager", "LRC 校验失败...");
			verifyRe = null;
		}		    
		else{			
			verifyRe = new byte[n];
            System.arraycopy(dataByte,4,verifyRe,0,n);  
		}	
        StringHelper.appendHexAndLog(verifyRe, StringHelper.newStringBuilder("verifyReVXXX return::"), "BlueManager");	    
		return verifyRe;
	}
    
    public static boolean isBle(BlueManager manager) {
        return manager.isBle;
    }

    public static ConnectThread getClassicDevice(BlueManager manager) {
        return manager.classicDevice;
    }

    public static WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public static void setConnectedDevice(BlueManager manager, StringTriple device) {
        manager.connectedDevice = device;
    }

    public static StringTriple getConnectedDevice(BlueManager manager) {
        return manager.connectedDevice;
    }

    public static ResponseCallback getCallback(BlueManager manager) {
        return manager.callback;
    }

    public static BleScanner getBleDevice(BlueManager manager) {
        return manager.bleDevice;
    }

    /** A running scan is stopped before a connect, since discovery slows the connect down. */
    public void prepareConnect() {
        stopDiscovery();
    }

    public void nextSequence()
	{
		// Steps by 2 and wraps to 0x01 only from exactly 0xFF, so odd values cycle 0x01, 0x03 ...
		// 0xFD, 0xFF, 0x01.
		this.sequence = this.sequence == 0xFF ? (char) 0x01 : (char) (this.sequence + 2);
	}
    
    /**
     * Sends command 0x1D/0x08 with a single 00 byte and a timeout of 10. True only when
     * checkResponse finds the echoed command and status "00".
     */
    public boolean cancelTrans()
    {
    	Logger.debug("BlueManager", "cancleTrans()");
	    nextSequence();
		byte[] signBytes = HexUtils.stringToBcd("00");
		byte[] endBytes = PacketBuilder.buildPacket((char)0x1D, (char)0x08,sequence,signBytes);
		this.lastPacket = endBytes;
		byte[] rx = this.sendBytes(endBytes,10);
		StringHelper.appendHexAndLog(rx, StringHelper.newStringBuilder("receiveRes::"), "BlueManager");
		return checkResponse(rx, (char)0x1D, (char)0x08);
    }  
}
