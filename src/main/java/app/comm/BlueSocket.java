/*
 * Manages one Bluetooth RFCOMM link to a device given by MAC address, and the request and reply
 * exchange over it. connect opens the socket, keeps its streams and starts a ReceiveThread, which
 * fills buffer with the reply frame through the static accessors below. sendData resets that
 * receive state before writing a request, and a nonzero bufferPos afterwards means a complete
 * reply of that many bytes is in buffer. close shuts the streams and the socket. readLocked and
 * writeLocked are spin-wait flags handled by acquireLock and releaseLock, and maxBufferSize is
 * static, so every instance shares it.
 */
package app.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BlueSocket {
	// 接收缓冲区的最大尺寸
	public static int maxBufferSize = 3072;

	// SDK 版本号
	public static int sdkVersion;

	static {
		Executors.newCachedThreadPool();
		sdkVersion = Build.VERSION.SDK_INT;
	}

	// 是否读锁定
	public boolean readLocked;

	// 是否写锁定
	public boolean writeLocked;

	// 是正在关闭连接中
	public boolean closing;

	// 保留值
	public boolean reserved;

	// 接收线程
	public ReceiveThread receiveThread;

	// 上次发送是否等待应答超时
	public boolean timedOut;

	// 连接的超时开始时间
	public long timeoutStart;

	public static int getMaxBufferSize() {
		return maxBufferSize;
	}

	public static int setMaxBufferSize(int size) {
		maxBufferSize = size;
		return size;
	}

	/**
	 * The static accessors from here on take the connection as an argument and are how
	 * ReceiveThread reads and changes its state; each setter or clear method returns the value it
	 * has just stored.
	 */
	public static InputStream clearInputStream(BlueSocket conn) {
		conn.inputStream = null;
		return null;
	}

	public static OutputStream clearOutputStream(BlueSocket conn) {
		conn.outputStream = null;
		return null;
	}

	public static BluetoothSocket clearSocket(BlueSocket conn) {
		conn.socket = null;
		return null;
	}

	public static boolean isReceiving(BlueSocket conn) {
		return conn.receiving;
	}

	public static int getBufferPos(BlueSocket conn) {
		return conn.bufferPos;
	}

	public static int getReadCount(BlueSocket conn) {
		return conn.readCount;
	}

	public static byte[] getBuffer(BlueSocket conn) {
		return conn.buffer;
	}

	public static int getExpectedLength(BlueSocket conn) {
		return conn.expectedLength;
	}

	public static boolean isFrameReady(BlueSocket conn) {
		return conn.frameReady;
	}

	/**
	 * Lock type 3 waits until no read lock is held and then sets writeLocked; ReceiveThread holds
	 * it while it publishes a frame.
	 */
	public static void acquireWriteLock(BlueSocket conn) {
		conn.acquireLock((byte) 3);
	}

	public static long getTotalReceived(BlueSocket conn) {
		return conn.totalReceived;
	}

	public static void releaseWriteLock(BlueSocket conn) {
		conn.releaseLock((byte) 4);
	}

	public static ConnectionListener getListener(BlueSocket conn) {
		return conn.listener;
	}

	public static boolean isClosing(BlueSocket conn) {
		return conn.closing;
	}

	public static int setBufferPos(BlueSocket conn, int pos) {
		conn.bufferPos = pos;
		return pos;
	}

	public static long setTimestamp(BlueSocket conn, long time) {
		conn.timestamp = time;
		return time;
	}

	public static boolean clearConnectFailed(BlueSocket conn) {
		conn.connectFailed = false;
		return false;
	}

	public static boolean setReceiving(BlueSocket conn, boolean value) {
		conn.receiving = value;
		return value;
	}

	public static byte[] setBuffer(BlueSocket conn, byte[] data) {
		conn.buffer = data;
		return data;
	}

	public static int setReadCount(BlueSocket conn, int count) {
		conn.readCount = count;
		return count;
	}

	public static long setClosedTime(BlueSocket conn, long time) {
		conn.closedTime = time;
		return time;
	}

	public static boolean isConnected(BlueSocket conn) {
		return conn.connected;
	}

	public static boolean setFrameReady(BlueSocket conn, boolean value) {
		conn.frameReady = value;
		return value;
	}

	public static int setExpectedLength(BlueSocket conn, int length) {
		conn.expectedLength = length;
		return length;
	}

	public static long getTimestamp(BlueSocket conn) {
		return conn.timestamp;
	}

	public static long setTotalReceived(BlueSocket conn, long total) {
		conn.totalReceived = total;
		return total;
	}

	public static long getTimeoutStart(BlueSocket conn) {
		return conn.timeoutStart;
	}

	public static boolean isConnectFailed(BlueSocket conn) {
		return conn.connectFailed;
	}

	public static boolean markClosing(BlueSocket conn) {
		conn.closing = true;
		return true;
	}

	public static InputStream getInputStream(BlueSocket conn) {
		return conn.inputStream;
	}

	public static OutputStream getOutputStream(BlueSocket conn) {
		return conn.outputStream;
	}

	public static BluetoothSocket getSocket(BlueSocket conn) {
		return conn.socket;
	}

	public static boolean setDisconnected(BlueSocket conn) {
		conn.connected = false;
		return false;
	}

	// 指向缓存缓冲区的指针
	public byte[] buffer;

	// Buffer数据尾位置
	public int bufferPos;

	// 是否已经建立了连接
	public boolean connected;

	// 本机(自己)的蓝牙适配器
	public BluetoothAdapter bluetoothAdapter;

	// 连接用的套接字
	public BluetoothSocket socket;

	// 连接数据流
	public InputStream inputStream;

	// 输出数据流
	public OutputStream outputStream;

	// 接收到的总字节数（自连接保持）
	public long totalReceived;

	// 发送的总字节数（自连接保持）
	public long totalSent;

	// 联接的时刻
	public long connectedTime;

	// 数据接收的监听器
	public ConnectionListener listener;

	// 联接的主机对象
	public BluetoothDevice remoteDevice;

	// 是否正在接收数据
	public boolean receiving;

	// 关闭连接的时刻
	public long closedTime;

	// 发送超时时间(msec)
	public int outTime;

	// 发送时刻
	public long sendTime;

	// 记录时间戳
	public long timestamp;

	// 是否已经接收到完整的一帧数据
	public boolean frameReady = false;

	// 连接是否失败
	public boolean connectFailed = false;

	// 已接收数据计数
	public int readCount = 0;

	// 协议交互时，预期要接收到的数据长度(byte)
	public int expectedLength = 0;

	public int status = 1;

	/**
	 * connect uses this to look up the remote device; the no-argument constructor leaves it null.
	 */
	public String macAddress;

	/**
	 * The receive thread is created here but started only by a successful connect. A Thread starts
	 * once, so a later connect starts a new receive thread.
	 */
	public BlueSocket(String tempMac) {
		this.readLocked = false;
		this.writeLocked = false;
		this.closing = false;
		this.reserved = false;
		// Sized from the static maxBufferSize as it stands now, which a receive thread may already
		// have grown.
		this.buffer = new byte[maxBufferSize];
		this.bufferPos = 0;
		this.connected = false;
		this.totalReceived = 0L;
		this.totalSent = 0L;
		this.receiving = false;

		this.bluetoothAdapter = null;
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		this.socket = null;
		this.inputStream = null;
		this.outputStream = null;
		this.timedOut = false;
		this.timeoutStart = 0L;
		this.connectedTime = 0L;
		this.closedTime = 0L;
		this.receiving = false;
		this.receiveThread = (ReceiveThread) new ReceiveThread(this);
		Logger.d("BlueSocket", "BlueSocket::");
		this.macAddress = tempMac;
	}

	/**
	 * Same start state as the MAC constructor, except that macAddress is not set, so it must be
	 * assigned before connect reads it.
	 */
	public BlueSocket() {
		this.readLocked = false;
		this.writeLocked = false;
		this.closing = false;
		this.reserved = false;
		this.buffer = new byte[maxBufferSize];
		this.bufferPos = 0;
		this.connected = false;
		this.totalReceived = 0L;
		this.totalSent = 0L;
		this.receiving = false;

		this.bluetoothAdapter = null;
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		this.socket = null;
		this.inputStream = null;
		this.outputStream = null;
		this.timedOut = false;
		this.timeoutStart = 0L;
		this.connectedTime = 0L;
		this.closedTime = 0L;
		this.receiving = false;
		this.receiveThread = (ReceiveThread) new ReceiveThread(this);
	}

	/**
	 * Sends one request and prepares to receive its reply. Returns -2 without writing when not
	 * connected, -3 after closing the link if the write fails, and otherwise the number of bytes
	 * written.
	 */
	public final int sendData(byte[] sData, int outTime) {
		int result;
		if (!this.connected)
			return -2;

		try {
			// Clearing bufferPos, readCount and expectedLength and allocating a fresh buffer lets
			// ReceiveThread, which stores data only while bufferPos is 0, collect the reply from
			// offset 0.
			this.bufferPos = 0;
			this.readCount = 0;
			this.expectedLength = 0;
			// Resets the shared static size, so later buffers of every instance start again at
			// 3072 bytes.
			maxBufferSize = 3072;
			this.buffer = new byte[maxBufferSize];
			// outTime, sendTime and a cleared timedOut describe the request that is now waiting
			// for its reply.
			this.outTime = outTime;
			this.sendTime = System.currentTimeMillis();
			Logger.d("BlueSocket", "sendTime.in.SendData::" + this.sendTime);
			this.timedOut = false;
			this.frameReady = false;
			// Waits 100 ms on the calling thread before each write.
			SystemClock.sleep(100L);
			this.outputStream.flush();
			this.outputStream.write(sData);
			this.outputStream.flush();
			this.totalSent += (long) sData.length;
			return sData.length;
		} catch (IOException e) {
			Logger.d("BlueSocket", "SendData IOException e::closeConn");
			this.close();
			result = -3;
		}

		return result;
	}

	/**
	 * Spin-waits in 2 ms steps: type 1 waits for writeLocked to clear and then sets readLocked,
	 * and type 3 waits for readLocked to clear and then sets writeLocked; any other type returns
	 * at once and changes nothing.
	 */
	public final void acquireLock(byte ltype) {
		if (1 == ltype) {
			while (this.writeLocked) {
				SystemClock.sleep(2L);
			}

			this.readLocked = true;
		} else if (3 == ltype) {
			while (this.readLocked) {
				SystemClock.sleep(2L);
			}

			this.writeLocked = true;
		}

	}

	/**
	 * timeoutMs is passed to a ConnectTimeoutTask that runs alongside the attempt. Returns false
	 * when the adapter is off or the socket fails.
	 */
	public final boolean connect(long timeoutMs) {
		// Fails at once when the adapter is off; a link that is still open is closed first, so the
		// attempt starts with no open link.
		if (!bluetoothAdapter.isEnabled()) {
			return false;
		}
		if (this.connected) {
			Logger.d("BlueSocket", "createConn::closeConn");
			this.close();
		}
		Logger.d("BlueSocket", "outTime::" + timeoutMs);

		Logger.d("BlueSocket", "MAC::" + this.macAddress);
		this.remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.macAddress);
		UUID spp = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		try {
			Logger.d("BlueSocket", "start outTimetask...");
			// timeoutStart records when the attempt began; the timeout task runs on its own thread
			// while this thread blocks in socket.connect.
			this.timeoutStart = System.currentTimeMillis();
			new Thread(new ConnectTimeoutTask(this, timeoutMs)).start();
			Logger.d("BlueSocket", "SDK_VER::" + sdkVersion);
			// An active device discovery slows down a connection, so it is cancelled before the
			// socket is created.
			this.bluetoothAdapter.cancelDiscovery();
			// On API level 10 and later the socket is created without authentication (insecure);
			// earlier levels use the secure variant.
			if (sdkVersion >= 10) {
				this.socket = this.remoteDevice.createInsecureRfcommSocketToServiceRecord(spp);
			} else {
				this.socket = this.remoteDevice.createRfcommSocketToServiceRecord(spp);
			}

			Logger.d("BlueSocket", "mbsSocket.connect()...");
			// Blocks until the link is up or an IOException ends the attempt.
			this.socket.connect();
			// closing is cleared here so that a link closed earlier does not stay marked as
			// closing.
			this.closing = false;
			this.outputStream = this.socket.getOutputStream();
			this.inputStream = this.socket.getInputStream();
			// connected is set only after both streams exist, because the receive loop needs
			// connected to be true and reads from inputStream.
			this.connected = true;
			this.connectedTime = System.currentTimeMillis();
			if (this.receiveThread.getState() != Thread.State.NEW)
				this.receiveThread = new ReceiveThread(this);
			this.receiveThread.start();

			this.outputStream.flush();
			SystemClock.sleep(200L);
			return true;
		} catch (IOException e) {

			Logger.e("BlueSocket", "createConn IOException e::closeConn::" + e);
			this.close();
			// close() passes over a socket that never connected, so it is closed here.
			try {
				if (this.socket != null)
					this.socket.close();
			} catch (IOException ignored) {
			}
			this.connectFailed = true; // 设置连接失败
			return false;
		} finally {
			// This also runs after close() on the failure path, so closedTime is 0 after every
			// connect, whether it succeeded or not.
			this.closedTime = 0L;
		}
	}

	/**
	 * Closes the input stream, the output stream and the socket, in that order. After a normal
	 * close the references are kept; only a failing close step drops them.
	 */
	public final void close() {
		Logger.d("BlueSocket", "closeConn");
		if (this.connected) {
			this.outTime = 0;
			this.sendTime = 0L;
			this.timestamp = 0L;

			try {
				// closing is set before the streams close, so a receive thread whose read then
				// fails finds the link marked as closing.
				this.closing = true;
				if (this.inputStream != null) {
					this.inputStream.close();
					Logger.d("BlueSocket", "closeConn::this.misIn.close()");
				}

				if (this.outputStream != null) {
					this.outputStream.close();
				}

				if (this.socket != null) {
					this.socket.close();
				}

				this.connected = false;
			} catch (IOException e) {
				this.inputStream = null;
				this.outputStream = null;
				this.socket = null;
				this.connected = false;
			} finally {
				// closedTime is stamped whether or not the close steps succeeded.
				this.closedTime = System.currentTimeMillis();
			}

		}
	}

	/**
	 * Type 2 clears readLocked and type 4 clears writeLocked, without any waiting; other types are
	 * ignored.
	 */
	public final void releaseLock(byte ltype) {
		if (2 == ltype) {
			this.readLocked = false;
		} else if (4 == ltype) {
			this.writeLocked = false;
		}

	}
}
