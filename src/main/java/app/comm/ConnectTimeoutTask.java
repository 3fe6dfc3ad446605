/*
 * Polls a BlueSocket every 100 ms until it connects, its failed flag is set, or the timeout runs
 * out. On a timeout with no failure, it marks the socket as closing and closes the input, output
 * and socket. It then marks the socket disconnected and records the close time. When the failed
 * flag is set, it only logs. All state is shared through BlueSocket static accessors.
 */
package app.comm;

import android.os.SystemClock;

import java.io.IOException;

/**
 * 连接超时任务
 *
 */
public final class ConnectTimeoutTask implements Runnable {

    /**
     * 设备
     */
    public BlueSocket socket;
    /**
     * 超时时间
     */
    public long timeoutMs;

    public ConnectTimeoutTask(BlueSocket socket, long timeoutMs) {

        this.socket = socket;
        this.timeoutMs = timeoutMs;
    }

    /**
     * The Connect Task is run here.
     */
    @Override
    public void run() {
        // Clears any earlier failure flag so that it does not end this wait right away.
        BlueSocket.clearConnectFailed(socket);

        while (!BlueSocket.isConnected(socket)) {
            SystemClock.sleep(100);// always check

            BlueSocket.setTimestamp(socket, System.currentTimeMillis());

            // Elapsed time is measured from the socket's stored timeout start, not from when run
            // began. For example, with a start of 1000 and timeoutMs of 5000, the loop breaks on
            // the first pass where the timestamp exceeds 6000.
            if (BlueSocket.getTimestamp(socket) - BlueSocket.getTimeoutStart(socket) > timeoutMs
                    || BlueSocket.isConnectFailed(socket)) {
                Logger.log("BlueSocket", "break");
                break;
            }
        }

        Logger.log("BlueSocket",
                StringHelper.newStringBuilder("mbConectOk::")
                        .append(BlueSocket.isConnected(socket)).toString());

        if (BlueSocket.isConnectFailed(socket)) {
            Logger.log("BlueSocket", "errortag == true");

        } else if (!BlueSocket.isConnected(socket)) {

            try {
                Logger.log("BlueSocket", "timerOut");

                BlueSocket.markClosing(socket);

                if (null != BlueSocket.getInputStream(socket))
                    BlueSocket.getInputStream(socket).close();

                if (null != BlueSocket.getOutputStream(socket))
                    BlueSocket.getOutputStream(socket).close();

                if (null != BlueSocket.getSocket(socket))
                    BlueSocket.getSocket(socket).close();

                BlueSocket.setDisconnected(socket);
            } catch (IOException e) {
                Logger.log("BlueSocket", "connect e" + e);
                // If a close throws, the later closes are skipped, but all three references are
                // still cleared and the socket is marked disconnected.
                BlueSocket.clearInputStream(socket);
                BlueSocket.clearOutputStream(socket);
                BlueSocket.clearSocket(socket);
                BlueSocket.setDisconnected(socket);

            } finally {
                // The close time is recorded on both the success and the failure path.
                BlueSocket.setClosedTime(socket, System.currentTimeMillis());
            }

        }
    }
}
