/*
 * Implements AudioDevice over USB HID. connect finds the device, then either requests permission
 * or opens it directly, and blocks until the device listener reports open or close. Opening starts
 * a UsbHidReader whose queue feeds available, read and drain. write splits its data into
 * zero-padded 64-byte packets sent by bulk transfer. reset tears down the reader and the
 * connection.
 */
package app.comm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbEndpoint;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

/**
 * usb HID通信
 */
public final class UsbHidComm implements AudioDevice {
    public final String tag = "CommUsbHid";
    /**
     * USB HID 包固定大小为64
     */
    public final int packetSize = 64;
    /**
     * Set by the listener's open and close callbacks and cleared by reset; isConnected also
     * requires usbDevice to be present.
     */
    public boolean connected ;
    /**
     * Static, so the device is shared by every instance. connect() on one instance and reset() on
     * another act on the same device.
     */
    public static UsbHidDevice usbDevice ;
    /**
     * Created in onOpen, replaced on each open, and discarded by reset.
     */
    public UsbHidReader reader ;
    public Context context ;
    {
        connected = false;
    }

    /**
     * Does nothing. init(Context) must run before connect because connect uses context.
     */
    public void init() {
    }

    @Override
    public boolean isConnected() {
        return usbDevice != null && connected ;
    }
    @Override
    public int available() {
        // Counts bytes the reader thread has queued that read has not yet taken.
        ConcurrentLinkedQueue<Byte> queue = reader.queue;
        if( queue != null )
            return queue.size();
        return 0;
    }
	@Override
	public void drain() {
		ConcurrentLinkedQueue<Byte> queue = reader.queue;
		if( queue != null )
			queue.clear();
	}
    @Override
    public void init(Context context) {
        this.context = context ;
    }

    @Override
    public boolean connect(String fn) {
        // An existing connection is kept, so a second call does not reopen the device.
        if( isConnected() )
            return true ;

        usbDevice = null ;
        usbDevice = UsbHidDevice.findDevice(context);
        if( usbDevice != null ){

            // connect() blocks with no timeout until onOpen or onClose counts the latch down. Exactly
            // one countdown releases it.
            final CountDownLatch latch = new CountDownLatch(1) ;
            UsbHidDevice device = usbDevice;
            Context ctx = context;
            device.listener = new StateListener(){
                @Override
                public void onOpen(){
                    Log.d(tag, "onUsbHidDeviceConnected");
                    // An earlier reader is stopped before it is replaced, so only one reader
                    // thread is active at a time.
                    if( reader != null ){
                        reader.stop();
                        reader = null ;
                    }
                    reader = new UsbHidReader();
                    UsbHidReader newReader = reader;
                    Log.d(UsbHidReader.TAG, "UsbHidThread start");
                    newReader.running = true;
                    Thread thread = newReader.readerThread;
                    if( thread != null ) {
                        thread.start();
                    }
                    // connected must be set before countDown. Otherwise connect() could return false
                    // after a successful open.
                    connected = true ;
                    latch.countDown();
                }

                @Override
                public void onClose(){
                    Log.d(tag, "onUsbHidDeviceConnectFailed");
                    connected = false ;
                    latch.countDown();
                }
            };
            Log.d("UsbHidDevice", "open >>> 1");
            device.handler = new Handler(ctx.getMainLooper());
            Log.d("UsbHidDevice", "open >>> 2");
            // Without permission, the request is sent and the latch is released only when the
            // listener fires later; with permission, the connection is opened directly.
            if( !device.usbManager.hasPermission(device.hidDevice) ){
                Log.d("UsbHidDevice", "open >>> 3");
                PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 0,
                        new Intent("com.android.example.USB_PERMISSION"), 0);
                IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
                ctx.registerReceiver(device.permissionReceiver, filter);
                device.usbManager.requestPermission(device.hidDevice, broadcast);
            } else {
                Log.d("UsbHidDevice", "open >>> 4");
                device.openConnection();
            }

            try {
                // If interrupted, connect() returns whatever connected holds at that moment, usually
                // false.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return connected;
    }

    @Override
    public void reset() {
        try {
            // connected is cleared first so isConnected() reports false while teardown runs.
            connected = false ;

            // The reader is stopped before the connection closes.
            if( reader != null ){
                reader.stop();
                reader = null ;
            }

            if( usbDevice != null ) {
                usbDevice.connection.close();
            }
            usbDevice = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // Same teardown as reset.
        reset();
    }

    @Override
    public int write(byte[] buffer, int index, int len) {
        int length = 0;
        UsbHidDevice usbHidDevice = usbDevice;
        if (usbHidDevice != null) {
            // The packet count rounds up. For example, len 100 gives 1 + 1 = 2 packets in a
            // 128-byte buffer whose bytes 100 to 127 stay zero. len 64 gives one packet, and len 0
            // sends nothing and returns 0.
            int packetCount = (len / this.packetSize);
            if (len % this.packetSize != 0) {
                packetCount += 1;
            }
            byte[] bytes = new byte[(this.packetSize * packetCount)];
            Arrays.fill(bytes, 0, bytes.length, (byte) 0);
            System.arraycopy(buffer, index, bytes, 0, len);
            Log.d(this.tag, "CommUsbHid packetSize:" + packetCount);
            Log.d(this.tag, "CommUsbHid index:" + index);
            Log.d(this.tag, "CommUsbHid len:" + len);
            for (int i2 = 0; i2 < packetCount; i2++) {
                // Each 64-byte slice is cut from the zero-padded copy, so every packet is a full 64
                // bytes and nothing past len is sent.
                byte[] bytes2 = Arrays.copyOfRange(bytes, this.packetSize * i2
                        , this.packetSize * (i2 + 1));
                UsbHidDevice device = usbDevice;
                Log.d("UsbHidDevice", "write size:64");
                Log.d("UsbHidDevice", "write data:" + HexUtils.toHex(bytes2));
                UsbEndpoint endpoint = device.outEndpoint;
                if (endpoint == null) {
                    Log.d("UsbHidDevice", "mOutUsbEndpoint null");
                    continue;
                }
                // Each packet has a 1000 ms transfer timeout. The transfer result is not read:
                // write returns len whenever a device is present.
                device.connection.bulkTransfer(endpoint, bytes2, this.packetSize, 1000);
            }
            length = len;
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int index, int len) {
        int length = 0;
        // The reader exists only once the open callback has run.
        if (usbDevice != null && reader != null) {
            // Does not block. It copies up to len bytes and returns fewer, possibly 0, once the
            // queue runs empty. The lock is taken once per byte.
            while (length < len && !reader.queue.isEmpty()) {
                synchronized (reader.queue) {
                    buffer[index + length] = reader.queue.poll().byteValue();
                    length++;
                }
            }
        }
        return length;
    }
}
