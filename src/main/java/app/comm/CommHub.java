/*
 * Exchanges framed request/response messages with a device over whichever of four transports is
 * held in currentComm. init picks the transport, initializes it once and starts a background
 * thread that rebuilds incoming "MF" frames. The thread queues frames whose id byte answers the
 * last sent command and handles the rest itself. sendAndReceive writes a packet in chunks, then
 * waits through receiveData for a matching queued reply, a cancel, a disconnect or the timeout.
 * All state is static and shared by caller threads and the receive thread, and init calls destroy
 * to stop that thread before it swaps context or transport.
 */
package app.comm;

import android.content.Context;
import android.util.Log;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

// =====================================================================================================================
//  Unit:    CommHub
// =====================================================================================================================
public final class CommHub
{

  /**
   * Negative status codes returned in place of a byte count, so any result above zero is a length;
   * toCommResult maps them to ErrorCode.
   */
  public enum CommError
  {
    CONNECTERROR(-1),
    SENDERROR(-2),
    RECVTIMEOUTERROR(-3),
    USERCANCELERROR(-4),
    DISCONNECTERROR(-5),
    OTHERERROR(-7);

    public int code;

    CommError( int code )
    {
      this.code = code;
    }
  }

  public static String tag = "MessageComm";

  public static AudioDevice bluetoothComm = new BluetoothCommPort();
  public static AudioDevice audioComm = new CommAudioDevice();
  public static AudioDevice bleComm = new BleTransport();
  public static AudioDevice hidComm = new UsbHidComm();
  /**
   * Every send, read and connect goes through this transport; init replaces it only after destroy
   * has stopped the receive thread and the old transport.
   */
  public static AudioDevice currentComm = bluetoothComm;

  public static boolean initialized = false;
  public static Context context = null;
  public static Context appContext = null;
  public static Thread recvThread = null;
  /**
   * Volatile because destroy sets it on a caller thread while the receive loop polls it.
   */
  public static volatile boolean stopped = false;

  /**
   * received and totalLength live across loop passes, so a frame that arrives over several reads
   * is finished in later passes instead of being lost.
   */
  public static Runnable recvRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      byte[] buffer = new byte[4096];
      Log.w( tag, "recv runnable " );
      // number of bytes of the current frame already in buffer
      int received = 0;
      // full frame length: body length plus header, length and trailer bytes
      int totalLength = 0;

      while ( ! isStopped() )
      {
        if ( currentComm.isConnected() )
        {
          try
          {
            if ( currentComm.available() > 0 )
            {
              boolean isID = true;

              // header "MF"; an 'M' that is the last byte read waits for its 'F' in a later pass
              if ( (received == 0) && 1 == currentComm.read( buffer, 0, 1 ) && buffer[0] == 0x4D )
              {
                received = 1;
              }
              if ( (received == 1) && 1 == currentComm.read( buffer, 1, 1 ) )
              {
                totalLength = 0;
                received = buffer[1] == 0x46 ? 2 : 0;
              }

              // msg length, two BCD bytes
              if ( (received >= 2) && (received < 4) )
              {
                received += currentComm.read( buffer, received, 4 - received );
                if ( received == 4 )
                {
                  String strH = String.format( "%02X", buffer[2] & 0xFF );
                  String strL = String.format( "%02X", buffer[3] & 0xFF );
                  try
                  {
                    // Example: length bytes 0x01 0x23 format as "01" and "23", giving 1*100+23 =
                    // 123 body bytes plus 6, so 129 bytes in all; a byte such as 0x1A is not a
                    // decimal pair and makes parseInt throw.
                    totalLength = Integer.parseInt( strH ) * 100 + Integer.parseInt( strL ) + 2 + 2 + 1 + 1;
                  } catch ( NumberFormatException e )
                  {
                    totalLength = 0;
                  }
                  // discard a frame whose length is not BCD or does not fit the buffer
                  if ( totalLength <= 0 || totalLength > buffer.length )
                  {
                    Log.e( tag, "invalid frame length:" + strH + strL );
                    received = 0;
                    totalLength = 0;
                  }
                }
              }

              // msg body
              if ( received >= 4 )
              {
                // Asks only for the bytes the frame still lacks, so bytes of a following frame
                // stay in the transport for the next pass.
                received += currentComm.read( buffer, received, totalLength - received );
                if ( received == totalLength )
                {
                  int sequenceNumber = MessageBuilder.sequenceNumber;
                  // buffer[7] is compared with the last sent id plus one. A signed byte can never
                  // equal 0x80, so when the last id is 0x7f the comparison is skipped and 0x00 is
                  // accepted. Example: id 5 accepts 6; id 0x7f accepts 0.
                  boolean isNextID = (sequenceNumber + 1) == buffer[7];
                  if ( sequenceNumber != 0x7f || buffer[7] != 0x00 )
                  {
                    isID = isNextID;
                  }

                  Log.w( tag, "MessageSend.ID:"+MessageBuilder.sequenceNumber  );
                  Log.w( tag, "isid:"+isID  );
                  // a response to the last sent command carries its id + 1
                  if ( isID )
                  {
                    // The frame is copied out because the shared buffer is overwritten by the next
                    // frame before the caller thread polls the queue.
                    QueuedMessage msg = new QueuedMessage();

                    msg.data = new byte[received];
                    msg.length = received;
                    HexUtils.copyBytesFrom( msg.data, buffer, received );
                    Log.w( tag, "queueMessage data:"+msg.length  );

                    getMessageQueue().add( msg );
                  } else
                  {
                    int nCmd = 0;

                    // A frame that does not answer the last command is dispatched on its message
                    // id; id 7595 has its bytes logged as GBK text rather than hex-dumped.
                    PacketReader packetReader = new PacketReader( buffer, received );
                    nCmd = packetReader.readMessageId();
                    if ( nCmd != 7595 )
                    {
                      HexUtils.logHex( tag, "handlerecv:", buffer, received );

                    }
                    switch ( nCmd )
                    {
                      case 7595:

                        byte[] strBuff = packetReader.readPrefixedBytes();

                        Log.v( "Terminal", new String( strBuff, Charset.forName( "GBK" ) ) );
                        break;

                      case 32778:
                        packetReader.readByte();

                        ReadCardParam.Listener transListener = PosController.transListener;
                        break;

                      case 36885:
                        if ( PosController.statusListener != null )
                        {
                          PacketReader packetReader1 = new PacketReader( buffer, received );
                          packetReader1.readByte();
                          packetReader1.readByte();

                          PosController.ReaderStateListener statusListener = PosController.statusListener;

                        }
                        break;

                      default:

                        break;
                    }
                  }

                  received = 0;
                  totalLength = 0;
                }
              }
            } else
            {
              Thread.sleep( 10 );
            }
          } catch ( Exception ex )
          {
            // received and totalLength keep their values here, so assembly resumes where it
            // stopped after a 300 ms pause.
            Log.e( tag, "socket read fail."+ex.getMessage()  );
            try
            {
              Thread.sleep( 300 );
            } catch ( InterruptedException e )
            {
              e.printStackTrace();
            }
          }
        }

        // Runs on every pass, connected or not, so the loop rechecks isStopped often and destroy's
        // join returns once the current pass ends.
        HexUtils.sleepQuietly( 10 );
      }
    }
  };

  public static final class QueuedMessage
  {
    public byte[] data;
    public int length;
  }

  /**
   * Concurrent because the receive thread adds frames while a caller thread polls, with no shared
   * lock.
   */
  public static ConcurrentLinkedQueue<QueuedMessage> messageQueue = new ConcurrentLinkedQueue<>();

  public static ConcurrentLinkedQueue getMessageQueue()
  {
    return messageQueue;
  }


  /**
   * Polls every 10 ms and returns the length of the first frame whose id matches as in the receive
   * loop. Non-matching frames are removed and dropped, though their bytes are copied into
   * receiveData first, so it must hold any frame up to 4096 bytes. If no frame matches, cancel is
   * reported before disconnect, and disconnect before timeout.
   */
  public static int receiveData( int timeOut, byte[] receiveData )
  {
    long start = System.currentTimeMillis();

    while ( (System.currentTimeMillis() - start) < timeOut && ( ! cancelled ) && currentComm.isConnected() )
    {
      if ( ! messageQueue.isEmpty() )
      {
        QueuedMessage queuedMessage = messageQueue.poll();
        boolean isID = (MessageBuilder.sequenceNumber + 1) == queuedMessage.data[7];
        HexUtils.copyBytesFrom( receiveData, queuedMessage.data, queuedMessage.length );
        if ( MessageBuilder.sequenceNumber == 0x7f && queuedMessage.data[7] == 0x00 )
        {
          isID = true;
        }

        if ( isID )
        {
          return queuedMessage.length;
        }
      }

      HexUtils.sleepQuietly( 10 );
    }

    Log.d( tag, "ReceiveData_wait isCancel:" + cancelled );

    if ( cancelled )
    {
      return CommError.USERCANCELERROR.code;
    } else if ( ! currentComm.isConnected() )
    {
      return CommError.DISCONNECTERROR.code;
    }

    return CommError.RECVTIMEOUTERROR.code;
  }


  /**
   * Synchronized so only one exchange waits on the queue at a time. Returns the reply length, a
   * code from receiveData, SENDERROR if not every byte went out, or OTHERERROR if an exception
   * escapes.
   */
  public synchronized static int sendAndReceive( byte[] sendData, int sendLen, byte[] receiveData, int timeout )
  {

    cancelled = false;
    int totalSend = 0;
    int nRet=0;

    try
    {
      currentComm.drain();

      long start = System.currentTimeMillis();

      long lastSend = System.currentTimeMillis();
      // send in chunks of at most 256 bytes
      while ( (totalSend < sendLen) && (System.currentTimeMillis() - lastSend < 10000) )
      {
        if ( sendLen - totalSend > 256 )
        {
          nRet = currentComm.write( sendData, totalSend, 256 );
          HexUtils.sleepQuietly( 100 );
        } else
        {
          nRet = currentComm.write( sendData, totalSend, sendLen - totalSend );
        }
        totalSend += nRet;
      }

      if ( totalSend == sendLen )
      {

        DateFormat df = new SimpleDateFormat( "HH:mm:ss" );

        if ( PosController.enabled )
        {
          HexUtils.logHex( tag, "MFM60SEND(" + df.format( new Date() ) + "):", sendData, sendLen );
        }
        int ret = receiveData( timeout, receiveData );
        if ( (ret > 0) && PosController.enabled )
        {
          HexUtils.logHex( tag, "MFM60RECV(" + df.format( new Date() ) + "):", receiveData, ret );
        }

        long transfertime = System.currentTimeMillis() - start;
        // d is bytes per second over send and receive: 29 sent plus 100 received in 500 ms gives
        // 129*1000/500 = 258; the check on transfertime avoids dividing by zero.
        String logicinfo = String.format( "t=%d sendlen=%d recvlen=%d  d= %d ", transfertime, sendLen, ret,
            transfertime > 0 ? (sendLen + ret) * 1000 / transfertime : 0L );

        logicinfo += " mRecvHeaderData=" + AudioRecorder.decodeDone;
        Log.w( tag, logicinfo );
        return ret;
      } else
      {
        return CommError.SENDERROR.code;
      }
    } catch ( Exception e )
    {
      e.printStackTrace();
    }

    return CommError.OTHERERROR.code;
  }

  /**
   * SENDERROR and DISCONNECTERROR both become CONNDISCONNECT; any other value, a positive length
   * included, becomes OTHERERR.
   */
  public static ErrorCode toCommResult( int nRet )
  {
    ErrorCode ret;
    if ( nRet == CommError.CONNECTERROR.code )
    {
      ret = ErrorCode.CONNFAIL;
    } else if ( nRet == CommError.SENDERROR.code )
    {
      ret = ErrorCode.CONNDISCONNECT;
    } else if ( nRet == CommError.RECVTIMEOUTERROR.code )
    {
      ret = ErrorCode.TIMEOUT;
    } else if ( nRet == CommError.USERCANCELERROR.code )
    {
      ret = ErrorCode.CANCEL;
    } else if ( nRet == CommError.DISCONNECTERROR.code )
    {
      ret = ErrorCode.CONNDISCONNECT;
    } else
    {
      ret = ErrorCode.OTHERERR;
    }
    return ret;
  }

  /**
   * A transport that is none of the three checked classes is reported as BLUETOOTH; init compares
   * this with the requested type.
   */
  public static DeviceType getCommType()
  {

    if ( currentComm instanceof BleTransport )
    {
      return DeviceType.BLE;
    } else if ( currentComm instanceof CommAudioDevice )
    {
      return DeviceType.AUDIO;
    } else if ( currentComm instanceof UsbHidComm )
    {
      return DeviceType.HID;
    } else
    {
      return DeviceType.BLUETOOTH;
    }
  }


  public static PacketReader sendCommand( MessageBuilder message )
  {
    return sendCommandWithTimeout( message, 5000 );
  }

  /**
   * Uses fresh 4096-byte buffers per call. A null message gives sendLen 0, which skips the send
   * loop and only waits for a reply. A disconnect result also disconnects the controller, and a
   * CANCEL result triggers a status query.
   */
  public static PacketReader sendCommandWithTimeout( MessageBuilder message, int timeout )
  {
    Log.d( tag,"blue_comm_prc timeout:"+timeout  );
    if ( ! isConnected() )
    {
      return new PacketReader( null, CommError.SENDERROR.code );
    }

    byte[] sendBuf = new byte[4096];
    byte[] recvBuf = new byte[4096];
    int sendLen = 0;
    int recvLen = 0;

    sendLen = (message != null) ? message.buildPacket( sendBuf ) : 0;

    Log.d( tag, "blue_comm_prc sendandrecv start" );

    recvLen = sendAndReceive( sendBuf, sendLen, recvBuf, timeout );
    Log.d( tag, "sendandrecv len:"+recvLen  );
    if ( recvLen == CommError.DISCONNECTERROR.code )
    {
      Log.w( tag, "TRANSERROR.DISCONNECTERROR disconnectPos"  );
      PosController.disconnect();
    }

    Log.d( tag, "blue_comm_prc sendandrecv end" );


    PacketReader ret = new PacketReader( recvBuf, recvLen );

    Log.d( tag, "MessageRecv ret.getCommRet():"+ret.getResultCode()  );

    Log.d( tag, "blue_comm_prc MessageRecv end" );

    if ( ret.getResultCode() == ErrorCode.CANCEL )
    {
      PosController.queryStatus();
    }

    return ret;
  }

  /**
   * context must not be null, since its toString is called first. A new context or a different
   * type calls destroy while the old transport is still current, which stops it and clears
   * initialized. The chosen transport is then initialized once and a receive thread started if
   * none runs; repeated calls with the same context and type change nothing.
   */
  public static void init( Context context, DeviceType typeName )
  {
    Log.w( tag, "init " + context.toString()+" "+typeName.name()  );

    if ( CommHub.context != context )
    {
      destroy();
      CommHub.context = context;
    }

    if ( CommHub.context != null )
    {
      CommHub.appContext = CommHub.context.getApplicationContext();

    }

    if ( getCommType() != typeName )
    {
      destroy();

      if ( typeName == DeviceType.BLUETOOTH )
      {
        currentComm = bluetoothComm;
      } else if ( typeName == DeviceType.AUDIO )
      {
        currentComm = audioComm;
      } else if ( typeName == DeviceType.HID )
      {
        currentComm = hidComm;
      } else
      {
        currentComm = bleComm;
      }
    }


    if ( ! initialized )
    {
      Log.w( tag, "comm.init "+context.toString()+" "+typeName.name() );

      currentComm.init( context );
      initialized = true;
    }

    if ( null == recvThread )
    {
      recvThread = new Thread( recvRunnable );
      // destroy leaves stopped true, so it is cleared before start or the new loop would exit at
      // once.
      stopped = false;
      recvThread.start();
    }
  }


  public static boolean connect( String address )
  {
    cancelled = false;

    long start, end, use;
    start = System.currentTimeMillis();
    boolean ret = currentComm.connect( address );
    Log.d( tag, "comm.connect(address) = ret:"+ret  );

    end = System.currentTimeMillis();
    use = end - start;
    Log.d( tag, "comm.connect(address) = " + use );

    return ret;
  }


  public static void destroy()
  {
    Log.w( tag, "destory "+getCommType().name() );

    try
    {
      // stopped is set before join so the loop can exit. Calling destroy from the receive thread
      // itself would make it wait on itself forever. initialized is cleared even if stopping
      // throws, so the next init initializes the transport again.
      stopped = true;
      if ( null != recvThread )
      {
        recvThread.join();
        recvThread = null;
      }
      currentComm.stop();
    } catch ( Exception e )
    {
      e.printStackTrace();
    }

    initialized = false;
  }


  public static boolean isConnected()
  {
    return currentComm.isConnected();
  }


  /**
   * The receive thread keeps running and idles until the transport reports a connection again.
   */
  public static void disconnect()
  {
    currentComm.reset();
  }

  /**
   * Volatile so a cancel from another thread ends receiveData's wait. sendAndReceive and connect
   * clear it at their start, so only a cancel issued during an exchange takes effect.
   */
  public static volatile boolean cancelled = false;

  public static void cancel()
  {
    cancelled = true;
  }

  public static boolean isStopped()
  {
    return stopped;
  }
}
