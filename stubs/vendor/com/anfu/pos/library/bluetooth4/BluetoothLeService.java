/*
 * Stand-in for the card reader maker's BLE service (its SDK is not served). The SDK binds it and
 * starts the GATT connection itself (ConnectTask); the service then discovers the reader's serial
 * service, turns on notifications of its reply characteristic and reports the link through the
 * listener: 1 connected, 0 failed, 2 lost. sendCommand writes one frame to the command
 * characteristic and returns the whole reply frame once the notified bytes complete it.
 */
package com.anfu.pos.library.bluetooth4;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import app.comm.ResponseCallback;
import app.comm.StringTriple;

public class BluetoothLeService extends Service {
    public static final UUID SERIAL_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID REPLY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static String TAG = "BluetoothLeService";

    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public ResponseCallback listener;
    public StringTriple deviceInfo;
    public BluetoothGatt bluetoothGatt;
    public String deviceAddress;
    /** 0 idle, 1 connecting, 2 connected. */
    public int connectionState = 0;
    final ByteArrayOutputStream reply = new ByteArrayOutputStream();

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                gatt.discoverServices();
                return;
            }
            Log.i(TAG, "Disconnected from GATT server.");
            int state = connectionState == 2 ? 2 : 0;
            connectionState = 0;
            if (listener != null) listener.onResponse(state, deviceInfo);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERIAL_SERVICE);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                Log.w(TAG, "onServicesDiscovered received: " + status);
                gatt.disconnect();
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(REPLY);
            gatt.setCharacteristicNotification(characteristic, true);
            gatt.writeDescriptor(characteristic.getDescriptor(CLIENT_CONFIG), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            connectionState = 2;
            if (listener != null) listener.onResponse(1, deviceInfo);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            synchronized (reply) {
                reply.write(characteristic.getValue(), 0, characteristic.getValue().length);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new BleBinder(this);
    }

    /**
     * Sends one frame and waits up to timeoutSec for the reply frame ('A' 'F', a two-byte length n,
     * n bytes, 03 and LRC). Returns {'0','7'} on timeout and null when there is no link.
     */
    public byte[] sendCommand(byte[] frame, int timeoutSec) {
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERIAL_SERVICE);
        if (service == null) {
            Log.w(TAG, "sendCommand: not connected");
            return null;
        }
        synchronized (reply) {
            reply.reset();
        }
        if (gatt.writeCharacteristic(service.getCharacteristic(COMMAND), frame,
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) != BluetoothGatt.GATT_SUCCESS) {
            return null;
        }
        long end = System.currentTimeMillis() + timeoutSec * 1000L;
        while (System.currentTimeMillis() < end) {
            synchronized (reply) {
                byte[] data = reply.toByteArray();
                if (data.length >= 4 && data.length >= ((data[2] & 0xFF) << 8 | data[3] & 0xFF) + 6) {
                    return data;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return new byte[] { 0x30, 0x37 };
    }
}
