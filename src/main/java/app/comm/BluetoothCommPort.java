/*
 * Connects to a Bluetooth device given by MAC address or by name, buffers what it receives in a
 * byte queue, and reports discovery and disconnection of that device through PosController
 * listeners. init posts registration of a broadcast receiver to the main looper; connect resolves
 * the target, resets any previous socket, and connectDevice opens a socket and starts a
 * ConnectedThread reader. The reader and the receiver share the disconnected flag, which
 * isConnected combines with socket. reset closes the socket, stops the reader and stamps
 * lastDisconnectTime, which connect uses to wait two seconds after a recent disconnect.
 */
package app.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Bluetooth transport. A background reader thread copies incoming bytes into a queue, and read(),
 * available() and drain() work only on that queue, never on the socket.
 */
public final class BluetoothCommPort implements AudioDevice {
    public final String tag = "CommBlue";
    public Context context;
    public BluetoothDevice device = null;
    public BluetoothSocket socket = null;
    /**
     * Millisecond timestamp, set by reset when a socket existed and by a failed connectDevice.
     */
    public long lastDisconnectTime = 0;
    /**
     * Name-to-address pairs from discovery broadcasts, written by the receiver callback while
     * bluenametoblueMac polls it from its own loop; a repeated name overwrites the earlier
     * address.
     */
    public Map<String, String> nameToAddress = Collections.synchronizedMap(new HashMap<String, String>());
    public BluetoothEventReceiver receiver;
    public ConnectedThread connectedThread = null;
    /**
     * Loop condition of the reader thread, held on the outer object: set true just before a reader
     * starts and false by ConnectedThread.stop.
     */
    public boolean running;
    /**
     * Starts true, is cleared by a successful connectDevice, and is set again by a reader
     * IOException or by an ACL disconnect broadcast for the current device.
     */
    public boolean disconnected = true;
    public boolean deviceFound = false;

    @Override
    public void init(Context context) {
        // Registration runs later on the main thread, so the receiver is not yet registered when
        // init returns.
        Log.w(tag, "init CommBluetooth ");
        this.context = context;
        try {
            Log.w(tag, "init CommBluetooth" + context.toString());
            // The receiver is registered from the main looper
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Drops a receiver left from an earlier init so repeated calls do not deliver
                    // each event twice.
                    unregisterReceiver();
                    try {
                        Log.w(tag, "registerReceiver: ");
                        receiver = new BluetoothEventReceiver();
                        IntentFilter intent = new IntentFilter();
                        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                        // Register for broadcasts when a device is discovered
                        intent.addAction(BluetoothDevice.ACTION_FOUND);
                        BluetoothCommPort.this.context.registerReceiver(receiver, intent);
                    } catch (Exception ex) {
                        Log.w(tag, ex.getMessage());
                    }

                }
            });
        } catch (Exception ex) {
            Log.w(tag, "init: " + ex.getMessage());
        }
    }

    /**
     * Handles discovery results and ACL disconnects, comparing the broadcast's device with the
     * current target by address string.
     */
    public final class BluetoothEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    Log.v(tag, "### BT BluetoothDevice.ACTION_FOUND ##");
                    //Get the BluetoothDevice object and its info from the Intent
                    BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (btDevice != null) {
                        Log.v(tag, "Name : " + btDevice.getName() + " Address: " + btDevice.getAddress());
                        nameToAddress.put(btDevice.getName(), btDevice.getAddress());
                        // With no target device the empty string never matches a real address, so
                        // no listener is called.
                        String addrs = device != null ? device.getAddress() : "";
                        if ((btDevice.getAddress()).equals(addrs)) {
                            deviceFound = true;
                            PosController.deviceListener.onDeviceFound(btDevice.getAddress());
                        }

                        if (PosController.dataListener != null) {
                            if (btDevice.getName() != null && btDevice.getName().startsWith("MP-")) {
                                PosController.ReaderDataListener dataListener = PosController.dataListener;
                            }

                        }

                    }

                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                    Log.d(tag, ">>>BluetoothDevice.ACTION_ACL_DISCONNECTED");
                    //Get the BluetoothDevice object and its info from the Intent
                    BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String addrs = device != null ? device.getAddress() : "";
                    Log.d(tag, "btDevice.getAddress():" + btDevice.getAddress());
                    Log.d(tag, "addrs:" + addrs);
                    // Disconnects of other devices are ignored; only the current target changes
                    // state.
                    if (btDevice.getAddress().equals(addrs)) {
                        disconnected = true;
                        PosController.deviceListener.onDeviceDisconnected(btDevice.getAddress());
                    }
                }
            } catch (Exception ex) {
                // Any exception is printed and swallowed so the broadcast callback never throws.
                ex.printStackTrace();
            }
        }
    }

    /**
     * This thread runs during a connection with a remote device.
     * It queues all incoming data.
     */
    public final class ConnectedThread implements Runnable {
        public BluetoothSocket socket;
        public InputStream inStream;
        /**
         * Unbounded FIFO of boxed bytes: the reader thread adds, while read, available and drain
         * consume from other threads without locking.
         */
        public ConcurrentLinkedQueue<Byte> queueData = new ConcurrentLinkedQueue<Byte>();


        public Thread thread = null;
        /**
         * 0 while the reader may still be running, 1 once its loop has exited; stop polls this
         * value.
         */
        public int status = 0;

        public ConnectedThread(BluetoothSocket socket) {
            // The thread is only created here; connectDevice starts it after setting running.
            thread = new Thread(this, socket.getRemoteDevice().toString());
            this.socket = socket;

            try {
                // A failure here is only logged.
                inStream = socket.getInputStream();
                Log.i(tag, "[ConnectedThread] Constructure: Set up bluetooth socket i/o stream");
            } catch (IOException e) {
                Log.e(tag, "[ConnectedThread] temp sockets not created", e);
            }
        }

        @Override
        public void run() {
            Log.d(tag, "BEGIN ConnectedThread" + this);
            final byte[] buffer = new byte[4096];
            int bytes;

            status = 0;
            queueData.clear();
            // Keep listening to the InputStream while connected

            while (running) {
                try {
                    Log.i(tag, "read start");
                    Log.i(tag, "mmInStream.read" + " queueData.size(): " + queueData.size());

                    // Read from the InputStream
                    bytes = inStream.read(buffer, 0, buffer.length);
                    Log.i(tag, "[ConnectedThread] mmInStream.read: " + bytes);

                    // A return of 0 or -1 adds nothing to the queue.
                    if (bytes > 0) {
                        for (int i = 0; i < bytes; i++) {
                            // Bytes keep their order, so a read of 3 bytes appends 3 elements in
                            // arrival order.
                            queueData.add(buffer[i]);
                        }
                        Log.i(tag, "[ConnectedThread] queueData.add bytes: " + bytes);
                    }
                    Log.i(tag, "[ConnectedThread] read bytes: " + bytes);
                } catch (IOException e) {
                    Log.w(tag, "[ConnectedThread] connection lost", e);
                    Log.w(tag, "[ConnectedThread] disconnect the socket");
                    // Makes isConnected report false.
                    disconnected = true;

                    // break every loop in the thread
                    break;
                }
            }
            // Reached both when running is cleared and after the IOException break.
            status = 1;
        }

        public void stop() {
            // Then waits up to 100 × 100 ms, about 10 seconds, for status 1 and returns after that
            // even if the reader is still blocked.
            running = false;
            int i = 100;
            while (status != 1 && i > 0) {
                HexUtils.sleepQuietly(100);
                i--;
                Log.w(tag, "ConnectedThread stop wait status " + status);
            }
        }
    }



    @Override
    public void reset() {
        // With no socket nothing happens, and lastDisconnectTime is not updated.
        if (socket != null) {
            try {
                InputStream tempin = socket.getInputStream();
                OutputStream tempout = socket.getOutputStream();
                if (tempin != null) {
                    tempin.close();
                    Log.w(tag, "[disconnectSocket] Close the input stream");
                }
                if (tempout != null) {
                    tempout.close();
                    Log.w(tag, "[disconnectSocket] Close the output stream");
                }
                if (socket != null) {
                    socket.close();
                    Log.w(tag, "[disconnectSocket] Close bluetooth socket " + socket.toString() + " ; device name is " + socket.getRemoteDevice().getName());
                }
                // The socket is closed before the reader is stopped, so its blocked read throws
                // and status reaches 1 without the full wait.
                socket = null;

                if (connectedThread != null) {
                    connectedThread.stop();
                    connectedThread = null;
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
            // Recorded whether or not closing succeeded.
            lastDisconnectTime = System.currentTimeMillis();
        }

    }

    @Override
    public boolean connect(String mac) {
        Log.d(tag, "connect:" + mac);

        // Example: a disconnect 500 ms ago gives 500, which causes a full 2000 ms sleep, not the
        // remaining 1500; zero or negative values skip the wait.
        long discontime = System.currentTimeMillis() - lastDisconnectTime;
        if(discontime < 2*1000 && discontime > 0) {
            try {
                Thread.sleep(2*1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        reset();
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // 如果蓝牙未打开的话先打开蓝牙
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
        // Discovery is cancelled before connecting, since an active scan slows connection on
        // Android.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        Map<String, String> params = AudioParamParser.parseParams(mac);
        device = null;
        try{
            String blueName = params.get("mac");
            // A missing "mac" entry throws here and the catch returns false.
            String blueMac = blueName.toString();
            // Only the shape of a colon-separated address is checked (17 characters, colons at 2,
            // 5, 8 and 11); "AA:BB:CC:DD:EE:FF" passes as is, while "Reader1" goes to the name
            // lookup.
            if(blueMac.length() != 17
                    || blueMac.charAt(2) != ':'
                    || blueMac.charAt(5) != ':'
                    || blueMac.charAt(8) != ':'
                    || blueMac.charAt(11) != ':'
            ) {

                blueMac = bluenametoblueMac(blueName);
                if(blueMac == null) {
                    Log.w(tag, "bluename not found "+blueName);
                }
            }
            if(blueMac == null)return false;
            // getRemoteDevice rejects an invalid address with an exception, which also leads to
            // false.
            device = adapter.getRemoteDevice(blueMac);
        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
        adapter.cancelDiscovery();
        return connectDevice();

    }

    /**
     * Uses the device field that connect sets; on success the socket and a new reader replace any
     * earlier pair.
     */
    public boolean connectDevice() {
        try {
            Log.d(tag, "connectBluetoothDevice");
            socket = BluetoothSocketFactory.connect(device);
        } catch (Exception ex) {
            Log.d(tag, "connectBluetoothDevice exception");
            ex.printStackTrace();
            socket = null;
        }

        if (socket != null) {
            Log.d(tag, "socket !=null");
            disconnected = false;

            // Any earlier reader is stopped before running is set true again, since stop clears
            // the shared flag.
            if (connectedThread != null) {
                connectedThread.stop();
                connectedThread = null;
            }

            connectedThread = new ConnectedThread(socket);
            running = true;
            // running the reading thread
            connectedThread.thread.start();
            Log.d(tag, "ConnectedThread true");
            return true;
        }

        // A failed attempt also stamps the time, so the next connect within two seconds waits
        // first.
        lastDisconnectTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public boolean isConnected() {
        // Needs both an open socket and no disconnect report from the reader or receiver.
        if(socket != null && disconnected == false){
            return true;
        }
        return false;
    }
    @Override
    public void stop() {
        if(context != null){
            try{
                Handler handler  = new Handler(context.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        unregisterReceiver();
                    }
                });
            }catch(Exception ex){
                Log.w(tag, "destory: "+ex.getMessage());
            }
        }

    }
    @Override
    public int read(byte[] buffer, int offset, int size) {
        int num = 0;
        ConcurrentLinkedQueue<Byte> data = connectedThread.queueData;
        while( num < size ){
            if( data.isEmpty() )
                break;
            buffer[offset + num] = data.poll();
            num++;
        }
        return num;
    }

    @Override
    public int write(byte[] buffer, int offset, int size) {
        // Writes straight to the socket's output stream on the caller's thread, returning size on
        // success and 0 on IOException.
        Log.w(tag, "send data len=" + size);
        try {
            socket.getOutputStream().write(buffer, offset, size);
            return size;
        } catch (IOException e) {
            Log.w(tag, e.getMessage());
            return 0;
        }
    }
    @Override
    public void drain() {
        try {
            if (connectedThread != null)
                connectedThread.queueData.clear();
        } catch (Exception ex) {
        }

    }
    @Override
    public int available() {
        // ConcurrentLinkedQueue.size walks the whole queue, so this costs time in proportion to
        // the queued bytes.
        return connectedThread.queueData.size();
    }

    /**
     * Tries bonded devices first by exact name (Objects.equals tolerates null names), then runs
     * discovery and polls nameToAddress every 100 ms for up to 100 rounds, about 10 seconds,
     * stopping early when CommHub.cancelled is set; returns null if nothing matches.
     */
    public String bluenametoblueMac(String blueName) {
        Log.d(tag, "bluenametoblueMac");

        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // 如果蓝牙未打开的话先打开蓝牙
        if (!adapter.isEnabled()) {
            adapter.enable();
        }

        Set<BluetoothDevice> devices = adapter.getBondedDevices();

        for (BluetoothDevice d : devices) {
            if (Objects.equals(d.getName(), blueName)) {
                return d.getAddress();
            }
        }
        // Clears entries from earlier scans so a stale address cannot match.
        nameToAddress.clear();
        adapter.startDiscovery();

        int i = 100;

        // Wait for the receiver to report a discovered device with this name
        while (i > 0 && CommHub.cancelled == false) {
            String addr = null;
            try {
                if (nameToAddress.containsKey(blueName)) {
                    addr = nameToAddress.get(blueName);
                    // Discovery is cancelled before returning a found address, as it is on the
                    // timeout path.
                    adapter.cancelDiscovery();
                    return addr;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            i--;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        adapter.cancelDiscovery();
        Log.v(tag, "blueName to blueMac " + blueName);
        return null;
    }
    /**
     * Can be called repeatedly: with no receiver it only logs, and failures are logged, not
     * thrown.
     */
    public void unregisterReceiver() {
        Log.w(tag, "unregisterReceiver: ");
        // Unregister broadcast listeners
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ex) {
                Log.w(tag, ex.getMessage());
            }
        }
        receiver = null;
    }


}
