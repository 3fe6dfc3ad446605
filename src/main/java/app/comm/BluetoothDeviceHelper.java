/*
 * Wraps Android BLE GATT operations into blocking calls. Each operation calls beginWait to clear
 * the result and record its own method name, issues the asynchronous GATT request, and then polls
 * awaitResponse. Polling ends when GattCallback stores a status through notifyWaitResult, when the
 * shared flag CommHub.cancelled is set, or at the timeout. Each callback tags its result with the
 * names of the methods it can satisfy, so a result is stored only if it matches the recorded
 * waiter. Because ret and retName are single fields, only one operation can be awaited at a time.
 * Notification bytes are appended to receivedData for readers elsewhere.
 */
package app.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class BluetoothDeviceHelper {
    public final String tag = "BluetoothDeviceHelper";
    public Context context;
    public BluetoothDevice device;
    public GattCallback callback = new GattCallback();
    public BluetoothGatt gatt;
    public Handler mainHandler;
    public final Handler workHandler;
    public boolean connected;
    /**
     * Result slot for the current wait. It is null while pending, then holds a status or state
     * from a callback, -1 for cancelled, -2 for disconnected or -3 for timed out. It is volatile
     * because awaitResponse polls it without taking the lock.
     */
    public volatile Object ret;
    /**
     * Name of the method now waiting, matched by substring against the flag a callback passes to
     * notifyWaitResult.
     */
    public String retName;
    /**
     * Zero-length array used only as the monitor guarding ret and retName.
     */
    public byte[] lock;
    /**
     * Bytes from characteristic notifications, in arrival order.
     */
    public ConcurrentLinkedQueue<Byte> receivedData = new ConcurrentLinkedQueue<>();
    {
        device = null;
        gatt = null;
        mainHandler = null;
        connected = false;
        ret = null;
        retName = null;
        this.lock = new byte[0];
    }

    public BluetoothDeviceHelper(Context ctx) {
        device = null;
        this.context = ctx;

        this.mainHandler = new Handler(ctx.getMainLooper());
        // The work thread started here keeps running until disconnect2 quits its looper.
        HandlerThread thread = new HandlerThread("BluetoothDeviceHelper");
        thread.start();

        this.workHandler = new Handler(thread.getLooper());
    }

    /**
     * Compares thread ids against the thread that owns the main looper.
     */
    public boolean isMainThread() {
        return Thread.currentThread().getId() == this.context.getMainLooper().getThread().getId();
    }

    /**
     * Must run before the GATT request is issued, so that a stale result cannot end the next wait.
     * Frame 0 of the new stack trace is beginWait itself and frame 1 is its caller, for example
     * connect. If the caller is named waitret, frame 2 is recorded instead.
     */
    public void beginWait() {
        synchronized (this.lock) {
            this.ret = null;
            StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
            this.retName = new Exception().getStackTrace()[1].getMethodName();
            if (retName.compareTo("waitret") == 0) {
                this.retName = stackTraceElements[2].getMethodName();
            }
            Log.v(this.tag, this.retName + " waitret begin");
        }
    }

    public void markCancelled() {
        synchronized (this.lock) {
            this.ret = -1;
        }
    }
    public void markTimeout() {
        synchronized (this.lock) {
            this.ret = -3;
        }
    }

    public Object awaitDefaultResponse() {
        return this.awaitResponse(1000);
    }

    /**
     * On the main thread this does not wait: ret is set to 0, which the discovery and
     * characteristic callers read as success and connect reads as not connected.
     */
    public Object awaitResponse(int timeoutMillis) {
        if (this.isMainThread()) {
            Log.v(this.tag, this.retName + " waitret not end (MainThread!!!)");
            this.ret = 0;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // The loop checks every 100 ms, so a timeout of 1000 ms means about ten polls, and a
            // result can be seen up to 100 ms after it arrives.
            while (System.currentTimeMillis() - currentTimeMillis < timeoutMillis && this.ret == null && !CommHub.cancelled) {
                pause();
            }
            // A result that has arrived wins even if cancel was also set. Otherwise cancel gives
            // -1 and anything else gives -3, so off the main thread the return value is never
            // null.
            synchronized (this.lock) {
                if (ret != null) {
                    Log.v(this.tag, this.retName + " waitret end " + this.ret.toString());
                }
				else if( CommHub.cancelled ) {
                    Log.v(this.tag, this.retName + " waitret end  cancel" );
                    this.markCancelled();
                }
                else {
                    Log.v(this.tag, this.retName + " waitret end  timeout");
                    this.markTimeout();
                }
            }
        }
        return this.ret;
    }

    /**
     * Runs on the thread that delivers GATT callbacks. The lock makes the name check and the store
     * atomic with respect to beginWait and awaitResponse.
     */
    public static void notifyWaitResult(BluetoothDeviceHelper bluetoothDeviceHelper, String retname, int newState) {
        synchronized (bluetoothDeviceHelper.lock) {
            Log.v(bluetoothDeviceHelper.tag, bluetoothDeviceHelper.retName + " setwaitret " + retname + " " + Integer.toString(newState));
            // A result is stored only when the flag contains the recorded name. For example,
            // "connect|disconnect2" accepts a waiter named "connect". Anything else is logged and
            // dropped, and the waiter runs on to its timeout.
            if (bluetoothDeviceHelper.retName == null || retname.indexOf(bluetoothDeviceHelper.retName) == -1) {
                Log.v(bluetoothDeviceHelper.tag, "setwaitret2 error !!! newState=" + newState + " waitfuncname=" + bluetoothDeviceHelper.retName + " flag=" + retname);
            } else {
                bluetoothDeviceHelper.ret = newState;
            }
        }
    }

    public boolean isConnected() {
        Log.v(this.tag, "isConnected " + this.connected);
        return this.connected;
    }

    /**
     * Blocks for up to 5 s. It sets connected only when the awaited state is 2 (STATE_CONNECTED).
     * Any other state, a timeout (-3), a cancel (-1) or a null handle leaves connected as it was.
     */
    public boolean connect() {
        this.beginWait();
        if (this.gatt != null && !this.connected) {
            // The handle of an earlier failed connect is closed before it is replaced.
            this.gatt.close();
        }
        // autoConnect is true, so the platform keeps trying in the background instead of failing
        // fast.
        this.gatt = this.device.connectGatt(this.context, true, this.callback);
        if (this.gatt != null) {
            Log.v(this.tag, "connectGatt " + this.device.getAddress());
            Object retObj = this.awaitResponse(5000);
            if (retObj != null) {
                int state = ((Integer) retObj).intValue();
                if (state == BluetoothGatt.STATE_CONNECTED) {
                    this.connected = true;
                }
            }
        }
        return this.isConnected();
    }

    /**
     * When connected, it waits up to 1 s for the disconnect callback, but it closes and clears the
     * handle whatever the result.
     */
    public boolean disconnect2() {
        if (this.connected) {
            this.beginWait();
            this.getGatt().disconnect();
            Log.v(this.tag, "disconnect " + this.getGatt().getDevice().getAddress());
            this.awaitResponse(1000);
            this.getGatt().close();
            this.gatt = null;
            this.connected = false;
        } else if (this.gatt != null) {
            // A handle left by a failed connect is closed too.
            this.gatt.close();
            this.gatt = null;
        }
        // This runs on every call, whichever branch ran, and ends the work thread.
        this.workHandler.getLooper().quitSafely();
        return !this.isConnected();
    }

    /**
     * If no handle exists, a new connection is started with a fresh callback, and that handle is
     * returned before the connection completes.
     */
    public BluetoothGatt getGatt() {
        if (this.gatt == null) {
            this.callback = new GattCallback();
            this.gatt = this.device.connectGatt(this.context, true, this.callback);
        }
        return this.gatt;
    }

    /**
     * This succeeds only when the request is accepted and the awaited status is 0 (GATT_SUCCESS).
     * A disconnect during the wait leaves -2, so the method returns false.
     */
    public boolean discoverServices2() {
        boolean success = false;
        this.beginWait();
        boolean ret = this.getGatt().discoverServices();
        if( ret ) {
            Object retObj = this.awaitResponse(5000);
            success = ((Integer) retObj).intValue() == 0;
        }
        Log.v(this.tag, "discoverServices " + success);
        return success;
    }

    /**
     * The value to send must already be set on the characteristic. A status of 0 within 1 s means
     * success, and a timeout (-3) or cancel (-1) returns false.
     */
    public boolean writeCharacteristic2(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.beginWait();
        boolean ret = this.getGatt().writeCharacteristic(bluetoothGattCharacteristic);
        Log.v(this.tag, "writeCharacteristic value=" + toHexString(bluetoothGattCharacteristic.getValue()) + " ret=" + ret);
        if( ret ) {
            Object retObj = this.awaitDefaultResponse();
            ret = ((Integer) retObj).intValue() == 0;
        }
        return ret;
    }

    /**
     * The value read lands on the characteristic object itself. This method returns only whether
     * the status was 0.
     */
    public boolean readCharacteristic2(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.beginWait();
        boolean ret = this.getGatt().readCharacteristic(bluetoothGattCharacteristic);
        Log.v(this.tag, "readCharacteristic " + ret);
        if( ret ) {
            Object retObj = this.awaitResponse(1000);
            ret = ((Integer) retObj).intValue() == 0;
        }
        return ret;
    }

    /**
     * The awaited status is not used: the return value only says whether the request was accepted.
     */
    public boolean writeDescriptor2(BluetoothGattDescriptor bluetoothGattDescriptor) {
        this.beginWait();
        boolean ret = this.getGatt().writeDescriptor(bluetoothGattDescriptor);
        Log.v(this.tag, "writeDescriptor " + ret);
        if( ret ) {
            this.awaitResponse(1000);
        }
        return ret;
    }

    /**
     * Sleeps for 100 ms. An interrupt is caught and printed, so a polling loop keeps going.
     */
    public static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * length must not exceed the array size. For example, bytes 0x0A, 0xFF with length 2 give
     * "[0AFF]".
     */
    public static String toHexString(byte[] bArr, int length) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02X", bArr[i]));
        }
        sb.append("]");
        return sb.toString();
    }

    public static String toHexString(byte[] bArr) {
        if (bArr == null) {
            return "null";
        }
        // A null array gives "null" instead of throwing.
        return toHexString(bArr, bArr.length);
    }

    /**
     * Turns each GATT callback into a log line plus a notifyWaitResult call whose flag names the
     * waiting methods it may satisfy.
     */
    public final class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            super.onConnectionStateChange(bluetoothGatt, status, newState);
            String state;
            Log.v(BluetoothDeviceHelper.this.tag, "onConnectionStateChange status=" + status + " newState=" + newState);
            if (newState == 0) {
                Log.v(tag, "STATE_DISCONNECTED");
            } else if (newState == 1) {
                Log.v(tag, "STATE_CONNECTING");
            } else if (newState == 2) {
                Log.v(tag, state = "STATE_CONNECTED");
            } else if (newState == 3) {
                Log.v(tag, state = "STATE_DISCONNECTING");
            }
            // A disconnect ends whatever wait is running. ret becomes -2 and stays that way unless
            // the waiter is connect or disconnect2, in which case the next call overwrites it with
            // 0.
            if (newState == 0) {
                synchronized (BluetoothDeviceHelper.this.lock) {
                    BluetoothDeviceHelper.this.ret = -2;
                }
            }
            BluetoothDeviceHelper.notifyWaitResult(BluetoothDeviceHelper.this, "connect|disconnect2", newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            super.onServicesDiscovered(bluetoothGatt, status);
            Log.v(BluetoothDeviceHelper.this.tag, "onServicesDiscovered status=" + status);
            BluetoothDeviceHelper.notifyWaitResult(BluetoothDeviceHelper.this, "discoverServices2", status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
            super.onCharacteristicRead(bluetoothGatt, bluetoothGattCharacteristic, status);
            Log.v(BluetoothDeviceHelper.this.tag, "onCharacteristicRead status = " + status);
            if (status == 0) {
                Log.v(tag, toHexString(bluetoothGattCharacteristic.getValue()));
            }
            BluetoothDeviceHelper.notifyWaitResult(BluetoothDeviceHelper.this, "readCharacteristic2", status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
            super.onCharacteristicChanged(bluetoothGatt, bluetoothGattCharacteristic);
            Log.v(BluetoothDeviceHelper.this.tag, "onCharacteristicChanged:" + toHexString(bluetoothGattCharacteristic.getValue()));

            byte[] data = bluetoothGattCharacteristic.getValue();
            // Locking the queue keeps each notification's bytes together relative to other code
            // that locks it.
            synchronized (receivedData) {
                for (int i = 0; i < data.length; i++) {
                    receivedData.add(Byte.valueOf(data[i]));
                }
            }
            Log.v(BluetoothDeviceHelper.this.tag, "onCharacteristicChanged: queueData size = " + receivedData.size());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
            super.onCharacteristicWrite(bluetoothGatt, bluetoothGattCharacteristic, status);
            Log.v(BluetoothDeviceHelper.this.tag, "onCharacteristicWrite status=" + status);
            BluetoothDeviceHelper.notifyWaitResult(BluetoothDeviceHelper.this, "writeCharacteristic2", status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
            super.onDescriptorRead(bluetoothGatt, bluetoothGattDescriptor, status);
            Log.v(BluetoothDeviceHelper.this.tag, "onDescriptorRead status=" + status + ":");
            if (status == 0) {
                Log.v(tag, toHexString(bluetoothGattDescriptor.getValue()));
            }
            // These flags match only a waiter whose recorded name is a substring of them, such as
            // readDescriptor.
            BluetoothDeviceHelper.notifyWaitResult(BluetoothDeviceHelper.this, "readDescriptor", status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
            super.onDescriptorWrite(bluetoothGatt, bluetoothGattDescriptor, status);
            Log.v(BluetoothDeviceHelper.this.tag, "onDescriptorWrite status=" + status);
            if (status == 0) {
                Log.v(tag, toHexString(bluetoothGattDescriptor.getValue()));
            }
            BluetoothDeviceHelper.notifyWaitResult(BluetoothDeviceHelper.this, "writeDescriptor2", status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt bluetoothGatt, int status) {
            super.onReliableWriteCompleted(bluetoothGatt, status);
            Log.v(BluetoothDeviceHelper.this.tag, "onReliableWriteCompleted status=" + status);
            BluetoothDeviceHelper.notifyWaitResult(BluetoothDeviceHelper.this, "executeReliableWrite", status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt bluetoothGatt, int rssi, int status) {
            super.onReadRemoteRssi(bluetoothGatt, rssi, status);
            Log.v(BluetoothDeviceHelper.this.tag, "onReadRemoteRssi rssi=" + rssi + " status=" + status);
            BluetoothDeviceHelper.notifyWaitResult(BluetoothDeviceHelper.this, "readRemoteRssi", status);
        }
    }
}
