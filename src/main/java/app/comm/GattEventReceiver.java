/*
 * Broadcast receiver that checks an intent's action against four GATT action strings: connected,
 * disconnected, services discovered and data available. It logs which one arrived and ignores
 * other actions. It holds the BleScanner it was created for.
 */
package app.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class GattEventReceiver extends BroadcastReceiver {
    public final BleScanner scanner;

    public GattEventReceiver(BleScanner scanner) {
        this.scanner = scanner;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        // The literal is on the left of each equals, so a null action matches nothing instead of
        // throwing.
        String action = intent.getAction();
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            Log.e("BleDevice", "ACTION_GATT_CONNECTED");
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            Log.e("BleDevice", "ACTION_GATT_DISCONNECTED");
        } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            Log.e("BleDevice", "ACTION_GATT_SERVICES_DISCOVERED");
        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            Log.e("BleDevice", "ACTION_DATA_AVAILABLE");
        }
    }

}
