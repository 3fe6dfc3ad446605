package app.comm;

import android.content.Context;

/**
 * One link to the reader (Bluetooth, audio jack, USB HID or BLE), the port CommHub talks through.
 * read and available work on bytes already received and never block.
 */
public interface AudioDevice {
    void init(Context context);

    boolean connect(String params);

    boolean isConnected();

    int available();

    int read(byte[] buffer, int offset, int length);

    /**
     * Returns the count of bytes written.
     */
    int write(byte[] buffer, int offset, int length);

    /**
     * Drops received bytes not yet read.
     */
    void drain();

    /**
     * Closes the link to the reader.
     */
    void reset();

    /**
     * Releases the port when CommHub switches or is destroyed.
     */
    void stop();
}
