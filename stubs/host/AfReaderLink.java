/*
 * Robolectric glue that puts the simulated AF reader (stubs/devices AfReader) in radio range. Over
 * classic Bluetooth it answers discovery with ACTION_FOUND and ACTION_DISCOVERY_FINISHED, the way
 * the adapter does, and serves the RFCOMM socket the SDK opens to the reader's address through the
 * socket shadow's streams. Over BLE it binds the vendor service stand-in, advertises the reader to
 * the LE scanner and plays the reader's GATT side: the serial service, command writes in and reply
 * notifications out. callback() records what the SDK reports; await() runs the main looper, where
 * the SDK delivers it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.comm.BlueManager;
import app.comm.PosCallback;
import devices.AfReader;

public final class AfReaderLink {
    public final AfReader reader = new AfReader();
    private final Application app;
    private final BluetoothDevice device;
    private final ConcurrentLinkedQueue<byte[]> toHost = new ConcurrentLinkedQueue<>();
    private volatile boolean on = true;
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final Map<String, Object> last = new ConcurrentHashMap<>();

    /** ble: the phone has no classic Bluetooth, so the SDK takes the BLE path. */
    public AfReaderLink(Application app, boolean ble) {
        this.app = app;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, !ble);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(AfReader.ADDRESS);
        shadowOf(device).setName(AfReader.NAME);
        BlueManager.instance = null;
        if (ble) {
            BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, BluetoothLeService.class), service.onBind(null));
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
            shadowOf(device).setGattConnectionInterceptor(this::serveGatt);
        } else {
            reader.out = toHost::add;
            Thread thread = new Thread(this::serveClassic, "af-reader");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** A PosCallback that records each call: its name in events, its argument in last. */
    public PosCallback callback() {
        return (PosCallback) Proxy.newProxyInstance(PosCallback.class.getClassLoader(), new Class<?>[] {PosCallback.class},
                (proxy, method, args) -> {
                    last.put(method.getName(), args == null ? "" : args[0]);
                    events.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
    }

    /** Switches the reader off: the classic link reaches its end of stream. */
    public void close() {
        on = false;
    }

    /** Runs the main looper until the condition holds; false after timeoutMs. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** One thread does all the reader's I/O, since a piped stream fails once its writer thread ends. */
    private void serveClassic() {
        BluetoothSocket served = null;
        InputStream fromHost = null;
        OutputStream feeder = null;
        byte[] buf = new byte[1024];
        boolean discovering = false;
        try {
            while (on) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter.isDiscovering() != discovering && (discovering = adapter.isDiscovering())) {
                    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
                    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                            .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_NAME, AfReader.NAME));
                    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
                }
                BlueManager manager = BlueManager.instance;
                BluetoothSocket socket = manager == null || manager.classicDevice == null ? null : manager.classicDevice.socket.socket;
                if (socket != null && socket != served && socket.getRemoteDevice().equals(device)) {
                    served = socket;
                    fromHost = shadowOf(socket).getOutputStreamSink();
                    feeder = shadowOf(socket).getInputStreamFeeder();
                    toHost.clear();
                }
                if (fromHost != null && fromHost.available() > 0) {
                    int n = fromHost.read(buf);
                    reader.receive(java.util.Arrays.copyOf(buf, n));
                }
                for (byte[] frame; feeder != null && (frame = toHost.poll()) != null; ) {
                    feeder.write(frame);
                    feeder.flush();
                }
                Thread.sleep(5);
            }
            if (feeder != null) feeder.close();
        } catch (Exception e) {
            if (on) e.printStackTrace();
        }
    }

    private void serveGatt(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(BluetoothLeService.SERIAL_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(BluetoothLeService.COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic reply = new BluetoothGattCharacteristic(BluetoothLeService.REPLY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        reply.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        service.addCharacteristic(reply);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(reply);
        BluetoothGattCallback client = shadow.getGattCallback();
        reader.out = frame -> {
            reply.setValue(frame);
            client.onCharacteristicChanged(gatt, reply, frame);
        };
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                client.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                client.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                reader.receive(c.getValue());
            }
        });
        new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadow.notifyConnection(AfReader.ADDRESS);
        }).start();
    }
}
