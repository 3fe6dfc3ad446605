/*
 * Writes one info-level log line with the Android release and the Build identity fields of the
 * device it runs on.
 */
package app.comm;

import android.os.Build;

public final class DeviceInfoLogger {

    /**
     * Holds no state and only reads static Build values, so it can be called any number of times
     * from any thread.
     */
    public static void logDeviceInfo() {
        // Log Android device information
        android.util.Log.i("Device Information",
                "ANDROID = " + Build.VERSION.RELEASE +
                        " BOARD = " + Build.BOARD +
                        " BOOTLOADER = " + Build.BOOTLOADER +
                        " BRAND = " + Build.BRAND +
                        " CPU_ABI = " + Build.CPU_ABI +
                        " CPU_ABI2 = " + Build.CPU_ABI2 +
                        " DEVICE = " + Build.DEVICE +
                        " DISPLAY = " + Build.DISPLAY +
                        " FINGERPRINT = " + Build.FINGERPRINT +
                        " HARDWARE = " + Build.HARDWARE +
                        " HOST = " + Build.HOST +
                        " ID = " + Build.ID +
                        " MANUFACTURER = " + Build.MANUFACTURER +
                        " MODEL = " + Build.MODEL +
                        " PRODUCT = " + Build.PRODUCT +
                        " TAGS = " + Build.TAGS +
                        " TYPE = " + Build.TYPE +
                        " USER = " + Build.USER);
    }
}
