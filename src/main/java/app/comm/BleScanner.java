/*
 * Holds the Bluetooth LE state for one reader: the adapter, the BluetoothLeService binding, the LE
 * scanner, the target address and the listeners that scan and GATT events go to. The constructor
 * switches to the application context, fetches the adapter, binds the service and tries to get a
 * scanner. Each listener is built with a reference back to this object. Other classes read and
 * write the public fields directly, as ConnectTask does with address and service. stopScan reports
 * to the callback before stopping the scan.
 */
package app.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;

public final class BleScanner {
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Nothing in this class sets it, so it stays null until outside code does; ConnectTask returns
     * without connecting while it is null.
     */
    public BluetoothLeService service = null;
    public ResponseCallback callback = null;
    public BluetoothLeScanner leScanner = null;
    public List<String> deviceNames = null;
    public List<StringTriple> devices = new ArrayList<>();
    public Handler handler = new Handler();
    public Context context = null;
    /**
     * ConnectTask writes this just before a BLE connect and then reads it back as the address to
     * connect to.
     */
    public String address = null;
    public final BroadcastReceiver gattReceiver = new GattEventReceiver(this);
    public final ServiceConnection serviceConnection = new BleServiceConnection(this);
    public ScanCallback scanCallback = new BleScanCallback(this);
    public BluetoothAdapter.LeScanCallback leScanCallback = new LeScanListener(this);

    public BleScanner(Context context, ResponseCallback callback) {
        // The application context, not the caller's, is used for both the system service lookup
        // and the binding.
        this.context = context.getApplicationContext();
        this.callback = callback;
        BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(
                Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager.getAdapter();
        if (this.bluetoothAdapter == null) {
            Log.e("BleDevice", "Unable to initialize mBluetoothAdapter");
            return;
        }
        boolean bindService = this.context.bindService(
                new Intent(this.context, BluetoothLeService.class),
                this.serviceConnection,
                Context.BIND_AUTO_CREATE);
        Log.e("BleDevice", "bindService(BluetoothLeService) result = " + bindService);
        // getBluetoothLeScanner returns null while Bluetooth is off. In that case leScanner stays
        // null until a scan or stopScan fetches it again.
        this.leScanner = this.bluetoothAdapter.getBluetoothLeScanner();
        if (this.leScanner == null) {
            Log.e("BleDevice", "bleScanner is null");
        }
    }

    public final void stopScan() {
        // onError(0) is reported before the scan is stopped. The scanner is fetched again, since
        // it is null while Bluetooth is off; with none there is no scan to stop.
        this.callback.onError(0);
        this.leScanner = this.bluetoothAdapter.getBluetoothLeScanner();
        if (this.leScanner != null)
            this.leScanner.stopScan(this.scanCallback);
    }
}
