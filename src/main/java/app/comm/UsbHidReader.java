/*
 * Drains a USB HID device on a background thread into a queue of single bytes that other threads
 * can read concurrently. The device is taken from UsbHidComm.usbDevice at construction, and stop
 * clears running and joins ReceiveThread.
 */
package app.comm;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

// 设备读取类
public class UsbHidReader {
    public static final String TAG = "vn.y1";
    public UsbHidDevice device;
    public ConcurrentLinkedQueue<Byte> queue;
    public final int reportLength = 64;
    public ReceiveThread readerThread;
    /**
     * Volatile so the reading thread sees stop's change.
     */
    public volatile boolean running;

    public UsbHidReader() {
        device = UsbHidComm.usbDevice;
        queue = new ConcurrentLinkedQueue<>();
        Log.d(TAG, "UsbHidThread Init");

        readerThread = new ReceiveThread();
    }

    public final void stop() {
        Log.d(TAG, "UsbHidThread stop start");
        running = false;

        try {
            // Waits for the current receive to return; if interrupted, the trace is printed and
            // stop returns without waiting.
            readerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "UsbHidThread stop end");
    }

    public final class ReceiveThread extends Thread {
        @Override
        public final void run() {
            Log.d(TAG, "UsbHidThread run1");
            // Bytes queued before the loop starts are dropped.
            queue.clear();

            while (running) {
                if (device != null) {
                    // Null results are skipped; a NullPointerException is printed and polling
                    // continues.
                    try {
                        byte[] data = device.receive();
                        if (data != null) {
                            Log.d(TAG, "hid recv:" + HexUtils.toHex(data));

                            for (int i = 0; i < data.length; ++i) {
                                queue.add(data[i]);
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
