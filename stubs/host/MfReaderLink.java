/*
 * Puts the simulated MF reader (stubs/devices/devices/MfReader) at the far end of each link the
 * MF stack uses, under Robolectric: the Bluetooth socket's streams (ShadowBluetoothSocket), the
 * audio jack (what AudioTrack plays goes to the reader, its answer comes back through
 * ShadowAudioRecord and the decoder stand-in), USB (bulkTransfer of the UsbDeviceConnection) and
 * BLE (the BluetoothGatt's writes and notifications). Tests and the example that use audio or USB
 * add @Config(shadows = {MfReaderLink.Track.class, MfReaderLink.Usb.class}).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Parcelable;

import com.mf.audio.decode.NativeAudioDecode;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import app.comm.BleTransport;
import app.comm.BluetoothCommPort;
import app.comm.CommHub;
import devices.MfReader;

public final class MfReaderLink {
    public static final String MAC = "00:11:22:AA:BB:CC";
    static MfReader audioReader;
    static NativeAudioDecode.Decoder audioDecoder;
    static final ConcurrentLinkedQueue<short[]> audioIn = new ConcurrentLinkedQueue<>();
    static short[] playing = new short[0];
    static int played;
    static MfReader usbReader;
    static final ConcurrentLinkedQueue<byte[]> usbIn = new ConcurrentLinkedQueue<>();

    /** Classic Bluetooth: the reader serves the next socket the port opens. */
    public static MfReader bluetooth(MfReader reader) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothCommPort port = (BluetoothCommPort) CommHub.bluetoothComm;
        BluetoothSocket old = port.socket;
        Thread watcher = new Thread(() -> {
            // The watcher looks for a new socket 3000 times, 5 ms apart, so for about 15 s. If the
            // port opens no new socket in that time, nothing serves it. A real reader would answer
            // whenever the port connects.
            for (int i = 0; i < 3000; i++) {
                BluetoothSocket socket = port.socket;
                if (socket != null && socket != old) {
                    MfReader.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder(), reader);
                    return;
                }
                sleep(5);
            }
        });
        watcher.setDaemon(true);
        watcher.start();
        return reader;
    }

    /** Audio jack: a headset is plugged in and the reader listens to what is played. */
    public static MfReader audio(Context context, MfReader reader) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        audioReader = reader;
        audioDecoder = new NativeAudioDecode.Decoder();
        audioIn.clear();
        playing = new short[0];
        played = 0;
        reader.link = bytes -> audioIn.add(reader.toAudio(bytes));
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // When nothing is queued, this sleeps 5 ms and returns at most 220 zero samples,
                // whatever blocking asks. It also returns fewer than size when the current answer
                // runs out. A real AudioRecord read in blocking mode waits until all size samples
                // are read.
                if (played == playing.length) {
                    if (audioIn.isEmpty()) {
                        // silence while the reader says nothing
                        sleep(5);
                        Arrays.fill(data, offset, offset + Math.min(size, 220), (short) 0);
                        return Math.min(size, 220);
                    }
                    playing = audioIn.poll();
                    played = 0;
                }
                int n = Math.min(size, playing.length - played);
                System.arraycopy(playing, played, data, offset, n);
                played += n;
                return n;
            }
        });
        return reader;
    }

    /** The samples AudioTrack is given reach the reader. */
    @Implements(AudioTrack.class)
    public static class Track extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // This always reports all size samples as written and never returns an error code,
            // unlike AudioTrack.write. Nothing is played: the samples only pass through the
            // decoder to the reader, and only once audio() has set one.
            if (audioReader != null) {
                byte[] packets = audioDecoder.feed(data, offset, size);
                audioReader.receive(packets, 0, packets.length);
            }
            return size;
        }
    }

    /** USB: an HID device with one IN and one OUT endpoint, access granted. */
    public static MfReader usb(Context context, MfReader reader) {
        usbReader = reader;
        usbIn.clear();
        reader.link = bytes -> {
            for (int at = 0; at < bytes.length; at += 64) {
                usbIn.add(Arrays.copyOfRange(bytes, at, at + 64));
            }
        };
        UsbInterface hid = new UsbInterface(0, 0, "HID", UsbConstants.USB_CLASS_HID, 0, 0);
        hid.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1)});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0x80, 50);
        configuration.setInterfaces(new Parcelable[] {hid});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "MF", "Reader",
                "1.0", new UsbConfiguration[] {configuration}, "1", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Default());
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return reader;
    }

    /** OUT transfers go to the reader; IN transfers return its answer in zero-padded 64-byte reports. */
    @Implements(UsbDeviceConnection.class)
    public static class Usb extends ShadowUsbDeviceConnection {
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                usbReader.receive(buffer, 0, length);
                return length;
            }
            // This waits at most timeout ms, in 5 ms steps. A timeout of 0 therefore returns -1 at
            // once when no report is queued, unlike UsbDeviceConnection, where 0 means waiting
            // without limit. OUT transfers always succeed with the full length.
            for (int waited = 0; usbIn.isEmpty() && waited < timeout; waited += 5) {
                sleep(5);
            }
            if (usbIn.isEmpty()) {
                return -1;
            }
            byte[] report = usbIn.poll();
            System.arraycopy(report, 0, buffer, 0, Math.min(length, report.length));
            return Math.min(length, report.length);
        }
    }

    /** BLE: the reader offers one service with a write and a notify characteristic. */
    public static MfReader ble(Context context, MfReader reader) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((Application) context.getApplicationContext()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter.getRemoteDevice(MAC)).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(BleTransport.CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
            BluetoothGattCallback app = shadow.getGattCallback();
            reader.link = bytes -> {
                // Answers are split into notifications of at most 20 bytes. Each one is handed
                // straight to the app's callback on the thread that calls link, not delivered
                // through a Bluetooth stack.
                for (int at = 0; at < bytes.length; at += 20) {
                    notify.setValue(Arrays.copyOfRange(bytes, at, Math.min(bytes.length, at + 20)));
                    app.onCharacteristicChanged(gatt, notify);
                }
            };
            // Only these four callbacks reach the app's callback. Any other, such as reads or MTU
            // changes, falls to the empty defaults of BluetoothGattCallback.
            shadow.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                    app.onDescriptorWrite(g, descriptor, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    app.onCharacteristicWrite(g, c, status);
                    byte[] value = c.getValue();
                    reader.receive(value, 0, value.length);
                }
            });
            shadow.notifyConnection(MAC);
        });
        return reader;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
