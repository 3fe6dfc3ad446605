/*
 * Stand-in for the binder of the card reader maker's BLE service (its SDK is not served): it
 * hands the bound service to the client.
 */
package com.anfu.pos.library.bluetooth4;

import android.os.Binder;

public class BleBinder extends Binder {
    public BluetoothLeService service;

    public BleBinder(BluetoothLeService service) {
        this.service = service;
    }
}
