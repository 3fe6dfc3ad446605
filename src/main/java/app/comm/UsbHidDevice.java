package app.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

/**
 * The reader as a USB HID device: its HID interface with one IN and one OUT endpoint, reports of
 * 64 bytes. listener hears whether opening worked.
 */
public final class UsbHidDevice {
    public static final String TAG = "UsbHidDevice";
    public StateListener listener;
    public Handler handler;
    public UsbManager usbManager;
    public UsbDevice hidDevice;
    public UsbInterface hidInterface;
    public UsbDeviceConnection connection;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;

    /**
     * Opens the device once the user grants access; a refusal reports onClose.
     */
    public BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(this);
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                openConnection();
            } else {
                listener.onClose();
            }
        }
    };

    /**
     * The first attached device with an HID interface, or null.
     */
    public static UsbHidDevice findDevice(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                    UsbHidDevice hid = new UsbHidDevice();
                    hid.usbManager = manager;
                    hid.hidDevice = device;
                    hid.hidInterface = usbInterface;
                    return hid;
                }
            }
        }
        return null;
    }

    /**
     * Claims the HID interface and finds its endpoints, then tells listener.
     */
    public void openConnection() {
        connection = usbManager.openDevice(hidDevice);
        if (connection == null || !connection.claimInterface(hidInterface, true)) {
            Log.w(TAG, "open failed");
            listener.onClose();
            return;
        }
        for (int i = 0; i < hidInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = hidInterface.getEndpoint(i);
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                inEndpoint = endpoint;
            } else {
                outEndpoint = endpoint;
            }
        }
        listener.onOpen();
    }

    /**
     * One IN report, or null when none arrives within 100 ms.
     */
    public byte[] receive() {
        byte[] report = new byte[64];
        int length = connection.bulkTransfer(inEndpoint, report, report.length, 100);
        if (length <= 0) {
            return null;
        }
        byte[] data = new byte[length];
        System.arraycopy(report, 0, data, 0, length);
        return data;
    }
}
