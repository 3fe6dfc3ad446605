/*
 * Reads from one BlueSocket's input stream in the background and assembles a reply frame. Each
 * read of up to 1024 bytes is appended to the connection's buffer while bufferPos is 0. Once the
 * frame header gives the payload length and enough bytes have arrived, the byte count is published
 * in bufferPos under the write lock, which stops further storing until sendData clears it. An
 * IOException or end of stream drops the connection's streams and socket, marks it disconnected
 * and not receiving, and ends the thread.
 */
package app.comm;

import java.io.IOException;

public final class ReceiveThread extends Thread {
    public byte[] readBuffer;
    public BlueSocket connection;

    public ReceiveThread(BlueSocket c) {
        super();
        readBuffer = new byte[1024];
        connection = c;
        setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public void run() {
    	// Resets the receive counters; the loop below runs only while the connection is both
    	// connected and receiving.
    	BlueSocket.setReceiving(connection, true);
    	BlueSocket.setBufferPos(connection, 0);
    	BlueSocket.setReadCount(connection, 0);
    	BlueSocket.setExpectedLength(connection, 0);

        receiveLoop:
        while (BlueSocket.isConnected(connection) && BlueSocket.isReceiving(connection)) {
            try {
            while (true) {
                Logger.d("BlueSocket", "starting receive data...");
                // Blocks until data arrives; one read returns at most 1024 bytes, the size of
                // readBuffer.
                int len = BlueSocket.getInputStream(this.connection).read(this.readBuffer, 0, 1024);
                Logger.d("BlueSocket", "len::" + len + ">>>miBufDataSite::" + BlueSocket.getBufferPos(this.connection));

                // Data is stored only while bufferPos is 0. After a frame is handed over, reads
                // are dropped until bufferPos is reset, as sendData does. A -1 from read (end of
                // stream) ends the thread the same way an IOException does.
                if (len < 0)
                    throw new IOException("end of stream");
                if (len > 0 && BlueSocket.getBufferPos(this.connection) == 0) {
                    // readCount now includes this read, so the new bytes belong at offset
                    // readCount - len.
                    BlueSocket.setReadCount(this.connection, BlueSocket.getReadCount(this.connection) + len);

                    int i;
                    // Grow the receive buffer when the incoming data no longer fits
                    if (BlueSocket.getReadCount(this.connection) > BlueSocket.getMaxBufferSize()) {
                        int tempLen = BlueSocket.getMaxBufferSize();
                        byte[] tempBuffer = new byte[tempLen];
                        System.arraycopy(BlueSocket.getBuffer(this.connection), 0, tempBuffer, 0, BlueSocket.getMaxBufferSize());
                        BlueSocket.setMaxBufferSize(BlueSocket.getMaxBufferSize() + 1024);
                        BlueSocket.setBuffer(this.connection, new byte[BlueSocket.getMaxBufferSize()]);
                        System.arraycopy(tempBuffer, 0, BlueSocket.getBuffer(this.connection), 0, tempLen);
                    }

                    System.arraycopy(this.readBuffer, 0, BlueSocket.getBuffer(this.connection), BlueSocket.getReadCount(this.connection) - len, len);
                    // Frame checks begin once 5 bytes are in; with fewer, reading simply goes on.
                    if (BlueSocket.getReadCount(this.connection) >= 5) {
                        if (BlueSocket.getExpectedLength(this.connection) == 0) {
                            byte h1 = BlueSocket.getBuffer(this.connection)[0];
                            byte h2 = BlueSocket.getBuffer(this.connection)[1];
                            // Frame header "AF", then a two-byte big-endian payload length
                            if (((char) (h1 & 255) == 'A') && ((char) (h2 & 255) == 'F')) {
                            	byte lenH = BlueSocket.getBuffer(this.connection)[2];
                                byte lenL = BlueSocket.getBuffer(this.connection)[3];
                                Logger.d("BlueSocket", "lenH::" + (lenH & 255) + ">>>lenL::" + (lenL & 255));
                                // Example: length bytes 0x01 0x02 give 1 * 256 + 2 = 258.
                                i = ((char) ((char) (lenH & 255))) * 256;
                                BlueSocket.setExpectedLength(this.connection, ((char) ((char) (lenL & 255))) + i);
                                Logger.d("BlueSocket", "dataLen::" + BlueSocket.getExpectedLength(this.connection));
                                // A frame counts as complete once readCount reaches expectedLength
                                // + 6, that is the 4 header and length bytes plus 2 more; for a
                                // length of 258 that means 264 bytes.
                                if (BlueSocket.getReadCount(this.connection) >= (BlueSocket.getExpectedLength(this.connection) + 5) + 1) {
                                    BlueSocket.setFrameReady(this.connection, true);
                                } else {
                                    BlueSocket.setFrameReady(this.connection, false);
                                }
                            } else {
                                // Without the AF header, readCount returns to 0, so the next read
                                // overwrites the buffer from offset 0 and the bytes just read are
                                // dropped.
                                BlueSocket.setExpectedLength(this.connection, 0);
                                BlueSocket.setReadCount(this.connection, 0);
                            }
                        }
                        // A frame completed within this same read is published now. If the header
                        // was parsed on an earlier read, the else branch publishes once enough
                        // bytes have arrived; otherwise reading goes on.
                        if (BlueSocket.isFrameReady(this.connection)) {
                            BlueSocket.setFrameReady(this.connection, false);
                        } else if (BlueSocket.getExpectedLength(this.connection) == 0 || BlueSocket.getReadCount(this.connection) < (BlueSocket.getExpectedLength(this.connection) + 5) + 1) {
                            continue;
                        } else {
                        	BlueSocket.setExpectedLength(this.connection, 0);
                        }

                        // Publishing adds readCount to totalReceived and moves it into bufferPos.
                        // A nonzero bufferPos both marks a ready reply of that length and stops
                        // storage until it is cleared.
                        BlueSocket.acquireWriteLock(this.connection);
                        BlueSocket.setTotalReceived(this.connection, BlueSocket.getTotalReceived(this.connection) + BlueSocket.getReadCount(this.connection));
                        if (BlueSocket.getBuffer(this.connection) != null) {
                            Logger.d("BlueSocket", "iReadCnt::" + BlueSocket.getReadCount(this.connection));
                            BlueSocket.setBufferPos(this.connection, BlueSocket.getReadCount(this.connection));
                            BlueSocket.setReadCount(this.connection, 0);
                            BlueSocket.setExpectedLength(this.connection, 0);
                            BlueSocket.releaseWriteLock(this.connection);
                        }
                        // Restarts the outer loop, so connected and receiving are checked again
                        // before the next read.
                        continue receiveLoop;
                    }
                }
            }

            } catch (IOException e) {
                Logger.e("BlueSocket", "IOException e" + e.toString());
                // Either branch clears the streams and the socket, marks the connection
                // disconnected and not receiving, and ends the thread.
                if (BlueSocket.getListener(this.connection) == null || BlueSocket.isClosing(this.connection)) {
                    BlueSocket.clearInputStream(this.connection);
                    BlueSocket.clearOutputStream(this.connection);
                    BlueSocket.clearSocket(this.connection);
                    BlueSocket.setDisconnected(this.connection);
                    BlueSocket.setReceiving(this.connection, false);
                    return;
                }
                BlueSocket.getListener(this.connection);
                BlueSocket.clearInputStream(this.connection);
                BlueSocket.clearOutputStream(this.connection);
                BlueSocket.clearSocket(this.connection);
                BlueSocket.setDisconnected(this.connection);
                BlueSocket.setReceiving(this.connection, false);
                return;
            }
        }
    }
}
