package app.comm;

public final class ConnectThread extends Thread {

    public boolean connected;
    public BlueSocket socket;

    public byte[] buffer;

    public ConnectThread() {
        connected = false;
        socket = new BlueSocket();
        // 0x1388 is 5000 bytes.
        buffer = new byte[0x1388];
    }

    /**
     * Closes any open connection, then connects to the device at the given
     * MAC address using the given timeout value and stores the result of the
     * attempt in connected.
     */
    public final void connectTo(String macAddress, long timeoutMs) {
        BlueSocket conn = socket;
        connected = conn.connected;
        if (connected) {
            conn.close();
        }
        // A fresh BlueSocket is made for each attempt, so nothing of an earlier link is reused.
        socket = new BlueSocket(macAddress);
        connected = socket.connect(timeoutMs);
    }

}
