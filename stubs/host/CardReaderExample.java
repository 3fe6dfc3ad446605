/*
 * The card-reader SDK's example (app.comm), run under Robolectric against the simulated readers
 * in stubs/devices: stubs/host/example mf|af [transport]. It prints what the reader answers.
 */
package host;

import android.content.Context;

import java.util.concurrent.Executors;

import app.comm.ConnectResult;
import app.comm.DeviceType;
import app.comm.FuncType;
import app.comm.HexUtils;
import app.comm.PinResult;
import app.comm.PosController;
import app.comm.PosInfo;
import app.comm.ReadCardParam;
import app.comm.TlvSchema;
import devices.MfReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MfReaderLink.Track.class, MfReaderLink.Usb.class})
public class CardReaderExample {

    public static void main(String[] args) {
        System.setProperty("example.args", String.join(" ", args));
        org.junit.runner.Result result = JUnitCore.runClasses(CardReaderExample.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] args = (System.getProperty("example.args", "mf") + " ").split(" ");
        String transport = args.length > 1 ? args[1] : "";
        Context context = RuntimeEnvironment.getApplication();
        if (args[0].equals("af")) {
            af(context, transport);
        } else {
            mf(context, transport);
        }
    }

    /** MF stack (PosController); transport "" (Bluetooth), "audio", "usb" or "ble". */
    static void mf(Context context, String transport) throws Exception {
        MfReader reader = new MfReader(null);
        reader.card = new MfReader.Card(2, "6212345678901234", "2512", "201");
        DeviceType type;
        String connectInfo = "mac=" + MfReaderLink.MAC;
        if (transport.equals("audio")) {
            MfReaderLink.audio(context, reader);
            type = DeviceType.AUDIO;
        } else if (transport.equals("usb")) {
            MfReaderLink.usb(context, reader);
            type = DeviceType.HID;
        } else if (transport.equals("ble")) {
            MfReaderLink.ble(context, reader);
            type = DeviceType.BLE;
        } else {
            MfReaderLink.bluetooth(reader);
            type = DeviceType.BLUETOOTH;
        }
        // The calls wait for the reader, so a caller makes them off the main thread.
        Executors.newSingleThreadExecutor().submit(() -> {
            PosController.init(context, type);
            ConnectResult connected = PosController.connect(connectInfo);
            System.out.println("connect over " + PosController.getDeviceType() + ": " + connected.success);
            PosInfo info = PosController.readPosInfo();
            System.out.println("reader: " + info.name + ", serial " + info.serial + ", firmware " + info.firmware
                    + ", hardware " + info.hardware + ", keys " + info.type + ", supported " + info.connected);
            ReadCardParam param = new ReadCardParam();
            param.function = FuncType.FUNC_SALE;
            // amount 0: the cardholder enters it on the reader
            TlvSchema card = PosController.startTransaction(param);
            System.out.println("card read, amount " + card.timestamp + ":\n" + card);
            PinResult pin = PosController.inputPin("Enter PIN");
            System.out.println("PIN: " + pin.result + " " + pin.status + ", length " + pin.pinLen
                    + ", block " + HexUtils.toHex(pin.pinBlock));
            PosController.disconnect();
            PosController.destroy();
            return null;
        }).get();
    }

    /** AF stack (SwipeController). */
    static void af(Context context, String transport) throws Exception {
    }
}
