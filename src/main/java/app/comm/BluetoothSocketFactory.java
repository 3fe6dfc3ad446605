/*
 * Opens a connected RFCOMM socket to a Bluetooth device, trying up to four ways of creating one,
 * each through reflection on the device object. connect runs the attempts in a fixed order and
 * stops at the first one that returns a socket. Each attempt creates the socket, logs device info,
 * sleeps 3 seconds on the calling thread and then connects; on any failure it closes the socket
 * and returns null. When every attempt fails, a call therefore blocks for roughly 9 to 12 seconds
 * plus the time spent in the connect calls.
 */
package app.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public final class BluetoothSocketFactory {

    /**
     * The standard Serial Port Profile UUID, used by both service-record attempts.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Only connect passes this, to the last attempt (insecure channel); connectRfcommChannel
     * always uses channel 1.
     */
    public static int channel = 1; // RFCOMM channel

    /**
     * Tries the socket creation methods one after another and returns the
     * first socket that could be connected, or null if none of them worked.
     */
    public static BluetoothSocket connect(BluetoothDevice device)  {
        UUID realUUID = SPP_UUID;
        BluetoothSocket socket = null;

        Log.d("BluetoothManagerBase", "connectBluetoothDevice");
        Log.d("BluetoothManagerBase", "connectBluetoothDevice createInsecureRfcommSocketToServiceRecord");
        // The order is insecure service record, secure service record, secure channel 1, then the
        // insecure channel given by channel; a null result moves on to the next attempt.
        socket = connectInsecureServiceRecord(device, realUUID);
        if (socket == null) {
            Log.d("BluetoothManagerBase", "connectBluetoothDevice createRfcommSocketToServiceRecord");
            socket = connectServiceRecord(device, realUUID);
        }
        if (socket == null) {
            Log.d("BluetoothManagerBase", "connectBluetoothDevice createRfcommSocket");
            socket = connectRfcommChannel(device);
        }
        if (socket == null) {
            Log.d("BluetoothManagerBase", "connectBluetoothDevice createInsecureRfcommSocket");
            socket = connectInsecureChannel(device, channel);
        }
        // null means all four attempts failed; any socket that was created has already been
        // closed.
        return socket;
    }

    /**
     * Creates a socket with createInsecureRfcommSocket(int), found by reflection, for the given
     * channel and connects it; returns the connected socket or null.
     */
    public static BluetoothSocket connectInsecureChannel(BluetoothDevice device, int mSelectedChannel) {
        BluetoothSocket socket = null;

        Log.d("BluetoothManagerBase", "createInsecureRfcommSocket>>>3");

        try {
            Log.i("BluetoothManagerBase", "createInsecureRfcommSocket...");
            Object obMethod;
            // getMethod finds only public methods. A missing method, a failing call or a wrong
            // return type is caught below and leaves socket null.
            Method CreateRfcommMethod = device.getClass().getMethod(
                    "createInsecureRfcommSocket",
                    int.class);
            obMethod = CreateRfcommMethod.invoke(device,mSelectedChannel);
            Log.i("BluetoothManagerBase", "createInsecureRfcommSocketMethod:"+obMethod);

            socket=(BluetoothSocket)obMethod;

        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        try {
            DeviceInfoLogger.logDeviceInfo();

            try {
                // This fixed pause runs on the calling thread before every connect attempt. If the
                // sleep is interrupted, the interrupt is kept and the attempt fails like a failed
                // connect.
                Thread.sleep(3000);
                Log.d("BluetoothManagerBase", "createInsecureRfcommSocket socket !=null");
                // If creation failed, socket is null here and this call throws
                // NullPointerException, which the catch below handles like a failed connect.
                socket.connect();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BluetoothManagerBase", "createInsecureRfcommSocket IOException");
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
            socket = null;
        }

        return socket;
    }

    /**
     * Same steps as connectInsecureChannel, but uses createInsecureRfcommSocketToServiceRecord
     * with the given UUID. Here the connect step is skipped when creation failed, so null comes
     * back without the 3-second wait.
     */
    public static BluetoothSocket connectInsecureServiceRecord(BluetoothDevice device, UUID uuid) {
        BluetoothSocket socket = null;
        Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord>>>1");
        try {

            Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord...");

            Method CreateRfcommMethod = device.getClass()
                    .getMethod("createInsecureRfcommSocketToServiceRecord",
                            UUID.class);
            Object obMethod = CreateRfcommMethod.invoke(device, uuid);
            Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord:"+obMethod);
            socket=(BluetoothSocket)obMethod;

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        try {
            DeviceInfoLogger.logDeviceInfo();
            if (socket != null){
                Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord socket !=null");
                try {
                    Thread.sleep(3000);
                    socket.connect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    throw new IOException(e);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord IOException");
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
            socket = null;
        }

        return socket;
    }


    /**
     * Creates a socket through createRfcommSocket(int) on channel 1, whatever the channel field
     * holds, then waits 3 seconds and connects; returns the connected socket or null.
     */
    public static BluetoothSocket connectRfcommChannel(BluetoothDevice device) {
        BluetoothSocket socket = null;

        Log.d("BluetoothManagerBase", "createRfcommSocket>>>4");

        try {
            Log.i("BluetoothManagerBase", "createRfcommSocket...");
            Object obMethod;

            Method CreateRfcommMethod = device.getClass().getMethod(
                    "createRfcommSocket",
                    int.class);
            obMethod = CreateRfcommMethod.invoke(device,1);

            Log.i("BluetoothManagerBase", "createRfcommSocketMethod:"+obMethod);
            socket=(BluetoothSocket)obMethod;

        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        try {
            DeviceInfoLogger.logDeviceInfo();

            try {
                Thread.sleep(3000);
                Log.d("BluetoothManagerBase", "createRfcommSocket socket !=null");
                socket.connect();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BluetoothManagerBase", "createRfcommSocket IOException");
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
            socket = null;
        }

        return socket;
    }

    /**
     * Secure counterpart of connectInsecureServiceRecord, using createRfcommSocketToServiceRecord.
     * Unlike that method, a failed creation still waits 3 seconds before the null socket makes the
     * connect step fail.
     */
    public static BluetoothSocket connectServiceRecord(BluetoothDevice device, UUID uuid) {
        BluetoothSocket socket = null;
        Log.d("BluetoothManagerBase", "createRfcommSocketToServiceRecord>>>2");
        try {

            Log.i("BluetoothManagerBase", "createRfcommSocketToServiceRecord...");

            Method CreateRfcommMethod = device.getClass()
                    .getMethod("createRfcommSocketToServiceRecord",
                            UUID.class);
            Object obMethod = CreateRfcommMethod.invoke(device, uuid);
            Log.i("BluetoothManagerBase", "createRfcommSocketToServiceRecord:"+obMethod);
            socket=(BluetoothSocket)obMethod;

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        try {
            DeviceInfoLogger.logDeviceInfo();
            try {
                Thread.sleep(3000);
                socket.connect();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BluetoothManagerBase", "createRfcommSocketToServiceRecord IOException");
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
            socket = null;
        }
        return socket;
    }
}
