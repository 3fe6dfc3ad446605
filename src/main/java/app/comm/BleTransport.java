/*
 * Opens a GATT link through BluetoothDeviceHelper, picks one characteristic to write and one to
 * subscribe to, and serves the notified bytes as a stream. connect must follow init, because the
 * helper is built from the stored context. read, available, write and drain need a successful
 * connect, since they use helper and writeCharacteristic directly. reset clears both fields, which
 * is what makes isConnected false.
 */
package app.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * BLE transport over BluetoothDeviceHelper: frames go to the reader's first writable
 * characteristic in 20-byte writes, replies arrive as notifications of its first notifying one.
 */
public final class BleTransport implements AudioDevice {
    public final String tag = "CommBle";
    /**
     * Standard Client Characteristic Configuration descriptor; writing the enable value to it asks
     * the peripheral to send notifications.
     */
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public Context context;
    public BluetoothDeviceHelper helper;
    public BluetoothGattCharacteristic writeCharacteristic;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * params holds the reader's address under "mac".
     */
    @Override
    public boolean connect(String params) {
        // Drops any earlier link first, so a failed connect leaves nothing half open.
        reset();
        String mac = AudioParamParser.parseParams(params).get("mac");
        if (mac == null) {
            return false;
        }
        helper = new BluetoothDeviceHelper(context);
        helper.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        BluetoothGattCharacteristic notifyCharacteristic = null;
        if (helper.connect() && helper.discoverServices2()) {
            for (BluetoothGattService service : helper.getGatt().getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    // Scans services in discovery order and keeps the first match of each kind;
                    // one characteristic can serve as both.
                    if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = characteristic;
                    }
                    if (notifyCharacteristic == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notifyCharacteristic = characteristic;
                    }
                }
            }
        }
        // Also reached when connect or discovery fails, since both characteristics then stay null.
        if (writeCharacteristic == null || notifyCharacteristic == null
                || !helper.getGatt().setCharacteristicNotification(notifyCharacteristic, true)) {
            Log.w(tag, "no reader service on " + mac);
            reset();
            return false;
        }
        BluetoothGattDescriptor config = notifyCharacteristic.getDescriptor(CLIENT_CONFIG);
        // setCharacteristicNotification only enables notifications on the phone's side. When this
        // descriptor is absent, connect still returns true.
        if (config != null) {
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            helper.writeDescriptor2(config);
        }
        return true;
    }

    @Override
    public boolean isConnected() {
        return helper != null && writeCharacteristic != null && helper.connected;
    }

    @Override
    public int available() {
        return helper.receivedData.size();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        int count = 0;
        // Takes queued bytes one at a time: with 5 bytes queued and length 3, it returns 3 and
        // leaves 2 in the queue.
        while (count < length && !helper.receivedData.isEmpty()) {
            buffer[offset + count++] = helper.receivedData.poll();
        }
        return count;
    }

    @Override
    public int write(byte[] buffer, int offset, int length) {
        int written = 0;
        while (written < length) {
            // 20 bytes fit one write under the default BLE MTU, so 45 bytes go out as 20, 20 and
            // 5.
            byte[] chunk = new byte[Math.min(20, length - written)];
            System.arraycopy(buffer, offset + written, chunk, 0, chunk.length);
            writeCharacteristic.setValue(chunk);
            if (!helper.writeCharacteristic2(writeCharacteristic)) {
                // A failed chunk ends the loop, so the return value counts only accepted chunks,
                // e.g. 40 of 45 bytes.
                break;
            }
            written += chunk.length;
        }
        return written;
    }

    @Override
    public void drain() {
        helper.receivedData.clear();
    }

    @Override
    public void reset() {
        if (helper != null) {
            helper.disconnect2();
        }
        helper = null;
        writeCharacteristic = null;
    }

    @Override
    public void stop() {
        reset();
    }
}
