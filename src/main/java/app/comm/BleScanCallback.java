package app.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.List;

/**
 * 蓝牙扫描回调
 */
public final class BleScanCallback extends ScanCallback {

	public final BleScanner bleManager;

	/**
	 * Constructor
	 */
	public BleScanCallback(BleScanner bleManager) {

		this.bleManager = bleManager;
	}

	/**
	 * Results returned from the scan.
	 */
	@Override
	public void onBatchScanResults(List<ScanResult> results) {
		// Only logged. Devices are collected solely through onScanResult.
		Log.e("BleDevice", "onBatchScanResults");
	}

	/**
	 * Callback when scan could not be started.
	 *
	 * @param errorCode Error code (one of SCAN_FAILED_*) for scan failure.
	 */
	@Override
	public void onScanFailed(int errorCode) {
		Log.e("BleDevice", "onScanFailed" + "->errorCode:" + errorCode);
	}

	/**
	 * Callback when a BLE advertisement has been found.
	 *
	 * @param callbackType Determines how this callback was triggered. Could be one of
	 *                     {@link android.bluetooth.le.ScanSettings#CALLBACK_TYPE_ALL_MATCHES},
	 *                     {@link android.bluetooth.le.ScanSettings#CALLBACK_TYPE_FIRST_MATCH} or
	 *                     {@link android.bluetooth.le.ScanSettings#CALLBACK_TYPE_MATCH_LOST}
	 * @param result       A Bluetooth LE scan result.
	 */
	@Override
	public void onScanResult(int callbackType, ScanResult result) {
		super.onScanResult(callbackType, result);
		BluetoothDevice device = result.getDevice();
		int rssi = result.getRssi();
		String name = device.getName();
		String address = device.getAddress();

		Log.d("BleDevice", "onScanResult() find device. name = " + name
				+ " address = " + address);

		// Unnamed devices are dropped before the duplicate check, so a device that later reports a
		// name can still be added.
		if (name == null) {
			Log.e("BleDevice", "return because name is null.");
			return;
		}

		// address未重复并且name不为空则加入集合
		if (!Logger.containsAddress(address, bleManager.devices)) {
			StringTriple no = new StringTriple(name, address, "");

			if (Logger.matchesNameFilter(no.first, bleManager.deviceNames)) {
				bleManager.devices.add(no);
				bleManager.callback.onError(1);
			}
		}
	}
}
