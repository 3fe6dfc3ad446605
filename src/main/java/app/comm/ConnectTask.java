/*
 * Chooses the classic or BLE path from the manager's mode. The classic path connects through the
 * manager's ConnectThread and copies the socket state onto it. It then stores a name and address
 * triple as the connected device and reports it to the manager's callback. The BLE path stores the
 * address on the manager's BleScanner and sets its BluetoothLeService fields directly: it resolves
 * the remote device, opens a GATT connection and records the handle, address and state. Later
 * events are left to the service's GATT callback.
 */
package app.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.util.Log;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

/**
 * Runs one connection attempt on its own thread. Classic Bluetooth reports through the callback
 * with 1 on success and 0 on failure. BLE only starts the GATT connection and reports from here
 * only an exception, as 0.
 */
public final class ConnectTask implements Runnable {
    public BlueManager manager;
    public String address;
    public long timeoutMs;

    public ConnectTask(BlueManager manager, String address, long timeoutMs) {
        this.manager = manager;
        this.address = address;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final void run() {
        // Any exception is printed and reported as a failed connect (0).
        try {
            if (!BlueManager.isBle(this.manager)) {
                ConnectThread classicDevice = BlueManager.getClassicDevice(this.manager);
                BlueManager.getContextRef().get();
                // The timeout reaches the classic connect in milliseconds, e.g. 20000 from
                // ConnectRunnable.
                classicDevice.connectTo(this.address, this.timeoutMs);
                ConnectThread device = BlueManager.getClassicDevice(this.manager);
                // The assignment copies the socket's connected state onto the ConnectThread, and
                // the branch tests that copied value.
                if (device.connected = device.socket.connected) {
                    Logger.info("BlueManager", "connect success:" + this.address);
                    BlueSocket connection = BlueManager.getClassicDevice(this.manager).socket;
                    // The socket state is read again here; if it has turned false by now, the
                    // stored device becomes null.
                    BlueManager.setConnectedDevice(this.manager, connection.connected
                            ? new StringTriple(connection.remoteDevice.getName(), connection.remoteDevice.getAddress(), null)
                            : null);
                    BlueManager.getCallback(this.manager).onResponse(1, BlueManager.getConnectedDevice(this.manager));
                } else {
                    Logger.info("BlueManager", "connect failed:" + this.address);
                    // The failure report passes whatever device the manager already holds, which
                    // may be null.
                    BlueManager.getCallback(this.manager).onResponse(0, BlueManager.getConnectedDevice(this.manager));
                }
            } else {
                Logger.info("BlueManager", "BLE connect >>> ");
                BleScanner bleDevice = BlueManager.getBleDevice(this.manager);
                // The address goes onto the scanner first and is read back below as the address
                // the service connects to.
                String address = bleDevice.address = this.address;
                // This early return makes no callback, so the caller gets no report from this
                // attempt.
                if (bleDevice.service == null) {
                    Log.e("BleDevice", "connect(), mBluetoothLeService is null");
                    return;
                }
                Log.d("BleDevice", "before mBluetoothLeService.connect(mAddress) " + address);
                BluetoothLeService service = bleDevice.service;
                String serviceAddress = bleDevice.address;
                boolean connect = true;
                BluetoothAdapter adapter = service.bluetoothAdapter;
                if (adapter != null && serviceAddress != null) {
                    // getRemoteDevice throws IllegalArgumentException for a malformed address, and
                    // the catch below turns that into a 0 report.
                    BluetoothDevice remoteDevice = adapter.getRemoteDevice(serviceAddress);
                    if (remoteDevice != null) {
                        service.deviceInfo = new StringTriple(remoteDevice.getName(), remoteDevice.getAddress(), "");
                        BluetoothGatt gatt;
                        // API 26 added the overload with a PHY argument. Both calls pass
                        // autoConnect false and transport 2, the LE transport; the newer one also
                        // passes PHY mask 1, LE 1M.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Logger.info(BluetoothLeService.TAG, "android 8.0+");
                            gatt = remoteDevice.connectGatt(service, false, service.gattCallback, 2, 1);
                        } else {
                            Logger.info(BluetoothLeService.TAG, "android 6.0+");
                            gatt = remoteDevice.connectGatt(service, false, service.gattCallback, 2);
                        }
                        // Handle, address and state 1 are stored only after connectGatt returns;
                        // connection results arrive later through service.gattCallback.
                        service.bluetoothGatt = gatt;
                        Log.d(BluetoothLeService.TAG, "Trying to create a new connection.");
                        service.deviceAddress = serviceAddress;
                        service.connectionState = 1;
                    } else {
                        Log.w(BluetoothLeService.TAG, "Device not found.  Unable to connect.");
                        // The not-found branch replaces the previous deviceInfo with three empty
                        // strings.
                        service.deviceInfo = new StringTriple("", "", "");
                        connect = false;
                    }
                } else {
                    Log.w(BluetoothLeService.TAG, "BluetoothAdapter not initialized or unspecified address.");
                    connect = false;
                }
                // connect only feeds this log line; a false result sends nothing to the callback.
                Log.d("BleDevice", "mBluetoothLeService.connect(mAddress) result=" + connect);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BlueManager.getCallback(this.manager).onResponse(0, BlueManager.getConnectedDevice(this.manager));
        }
    }
}
