/*
 * Receives the bound BLE service and stores it on the shared BleScanner. It then makes sure the
 * service has a BluetoothManager and a BluetoothAdapter. Only when both are present does it give
 * the service the scanner's callback as its listener. A disconnect sets the stored service back to
 * null, so code reading bleManager.service sees null until the next connection.
 */
package app.comm;

import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.anfu.pos.library.bluetooth4.BleBinder;
import com.anfu.pos.library.bluetooth4.BluetoothLeService;

/**
 * Ble服务连接类
 *
 */
public final class BleServiceConnection implements ServiceConnection {

	public final BleScanner bleManager;

	/**
	 * Constructor
	 */
	public BleServiceConnection(BleScanner bleManager) {

		this.bleManager = bleManager;
	}

	/**
	 * 服务连接完成
	 */
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {
		Log.e("BleDevice", "onServiceConnected");
		// The binder is cast to BleBinder without a check, so a binder of any other type throws
		// ClassCastException here.
		bleManager.service = ((BleBinder) service).service;

		if (null == bleManager.service) {
			Log.e("BleDevice", "error. mBluetoothLeService == null");
			return;
		}

		// 初始化BluetoothManager和BluetoothAdapter
		BluetoothLeService leService = bleManager.service;
		// This becomes true only when the manager and the adapter both end up non-null. If either
		// lookup fails it stays false, and the listener is never set.
		boolean initialized = false;
		// The manager and adapter are assigned only while null, so a reconnect keeps instances already set on the
		// service.
		if (leService.bluetoothManager == null
				&& (leService.bluetoothManager = (BluetoothManager) leService.getSystemService("bluetooth")) == null) {
			Log.e(BluetoothLeService.TAG, "Unable to initialize BluetoothManager.");
		} else if (leService.bluetoothAdapter != null || (leService.bluetoothAdapter = leService.bluetoothManager.getAdapter()) != null) {
			initialized = true;
		} else {
			Log.e(BluetoothLeService.TAG, "Unable to obtain a BluetoothAdapter.");
		}

		if (!initialized) {
			Log.e("BleDevice", "Unable to initialize Bluetooth");
			return;
		}
		Log.e("BleDevice", "onServiceConnected::mBluetoothLeService initialize success");
		// 设置ble连接监听类
		bleManager.service.listener = bleManager.callback;
	}

	/**
	 * 服务断开
	 */
	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		Log.e("BleDevice", "onServiceDisconnected");
		bleManager.service = null;
	}
}
