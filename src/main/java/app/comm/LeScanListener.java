/*
 * Handles legacy LE scan results. It adds a name/address entry to the scanner's device list only
 * when the name is non-null, the address is not already listed, and the name passes the scanner's
 * name filter. After each addition it calls the scanner callback's onError with 1.
 */
package app.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

/***
 * *
 * 扫描监听类
 */
public final class LeScanListener implements BluetoothAdapter.LeScanCallback {

    public final BleScanner bleManager;

    /**
     * 构造函数
     */
    public LeScanListener(BleScanner bleManager) {
        this.bleManager = bleManager;
    }

    /**
     * 发现蓝牙设备回调
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device.getName();
        String address = device.getAddress();

        Log.d("BleDevice", "onLeScan() find device. name = " + name + " address = " + address);
        // Returning before the duplicate check means a device with no name is never listed.
        if (name == null) {
            Log.e("BleDevice", "return because name is null.");
            return;
        }

        //address未重复并且name不为空则加入集合
        if (!Logger.containsAddress(address, bleManager.devices)) {
            // The third field of the entry is left empty.
            StringTriple no = new StringTriple(name, address, "");
            if (Logger.matchesNameFilter(no.first, bleManager.deviceNames)) {
                bleManager.devices.add(no);
                bleManager.callback.onError(1);
            }
        }

    }
}
