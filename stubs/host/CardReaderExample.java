/*
 * The card-reader SDK's example (app.comm), run under Robolectric against the simulated readers
 * in stubs/devices: stubs/host/example mf|af [transport]. It prints what the reader answers.
 * "stubs/host/example microatm" runs the micro-ATM helpers, "utilities" AesHexCipher and
 * ImageLoaderHelper.
 */
package host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fingpay.microatmsdk.MicroAtmLoginScreen;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.comm.ConnectResult;
import app.comm.DeviceType;
import app.comm.Flags;
import app.comm.FuncType;
import app.comm.HexUtils;
import app.comm.HttpRequester;
import app.comm.MicroAtmDialog;
import app.comm.PinResult;
import app.comm.PosController;
import app.comm.PosInfo;
import app.comm.PrefsManager;
import app.comm.ReadCardParam;
import app.comm.StringTriple;
import app.comm.SwipeController;
import app.comm.TlvSchema;
import app.config.AesHexCipher;
import app.config.ImageLoaderHelper;
import devices.MfReader;
import server.Backend;
import testing.AppTest;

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
        } else if (args[0].equals("microatm")) {
            microAtm(context);
        } else if (args[0].equals("utilities")) {
            utilities(context);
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

    /** AF stack (SwipeController); transport "" is classic Bluetooth, "ble" is BLE. */
    @SuppressWarnings("unchecked")
    static void af(Context context, String transport) throws Exception {
        AfReaderLink link = new AfReaderLink((Application) context, transport.equals("ble"));
        Flags.debug = false;
        SwipeController controller = new SwipeController(context, link.callback());
        controller.scan();
        AfReaderLink.await(() -> link.last.containsKey("onItems"), 5000);
        StringTriple found = ((List<StringTriple>) link.last.get("onItems")).get(0);
        System.out.println("found: " + found.first + " " + found.second);
        controller.connect(found.second);
        AfReaderLink.await(() -> link.last.containsKey("onReady"), 10000);
        link.last.remove("onParams");
        controller.getDeviceInfo();
        System.out.println("device info: " + link.last.get("onParams") + ", firmware " + controller.cardInfo);
        controller.startPosTransaction("12.34", 30);
        AfReaderLink.await(() -> link.last.containsKey("onResult"), 10000);
        System.out.println("card: " + link.last.get("onCardDetected") + " " + link.last.get("onResult"));
        controller.getPinBlock();
        AfReaderLink.await(() -> link.last.containsKey("onPinBlock"), 10000);
        System.out.println("PIN block: " + link.last.get("onPinBlock"));
    }

    /**
     * Micro-ATM helpers against the stand-in backend: a session (GET), an encrypted request
     * (POST) and the message dialog over the SDK's login screen.
     */
    static void microAtm(Context context) throws Exception {
        String url = Backend.startShared().url() + "/ws/microatm/";
        HttpRequester.requestStream(url + "session", context, "356938035643809", "SM42").close();
        PrefsManager prefs = new PrefsManager(context);
        System.out.println("session " + prefs.table.getValue("SESSION_ID") + ", token " + prefs.table.getValue("TOKEN"));
        Object answer = HttpRequester.postObject(url + "txn", "{\"amount\":\"150\"}", context, Map.class, "356938035643809", "SM42");
        System.out.println("answer " + answer);
        ActivityController<MicroAtmLoginScreen> login = Robolectric.buildActivity(MicroAtmLoginScreen.class,
                new Intent().putExtra("TXN_ID", "TX9")).setup();
        MicroAtmDialog dialog = new MicroAtmDialog(login.get(), "Card blocked", true, false, false);
        dialog.show();
        dialog.confirmButton.performClick();
        // getResultIntent and getResultCode are Robolectric's views of what the activity passed to
        // setResult. A real Activity offers no getters for its result.
        Intent result = Shadows.shadowOf(login.get()).getResultIntent();
        System.out.println("login screen result " + Shadows.shadowOf(login.get()).getResultCode()
                + ": " + result.getStringExtra("MESSAGE") + ", " + result.getStringExtra("TXN_ID"));
    }

    /** AesHexCipher, and an image served on this machine shown by ImageLoaderHelper. */
    static void utilities(Context context) throws Exception {
        String hex = AesHexCipher.encryptAes("s3cret", "9000000004|4321");
        System.out.println("encrypted " + hex + ", decrypted " + AesHexCipher.decryptAes("s3cret", hex));
        String images = AppTest.answering(200, Files.readAllBytes(Paths.get("src/main/res/drawable-mdpi/ic_micro_atm.png")));
        ImageView view = new ImageView(context);
        CountDownLatch shown = new CountDownLatch(1);
        ImageLoaderHelper.loadImage(view, images + "ic_micro_atm.png", new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View v, Bitmap image) {
                System.out.println("image " + uri + ": " + image.getWidth() + "x" + image.getHeight());
                shown.countDown();
            }
        });
        // Under Robolectric the main looper runs posted work only when the test idles it, unlike
        // on a device, where it runs by itself. So the test thread idles it every 10 ms until the
        // listener counts the latch down. If the image never loads, this loop never ends.
        while (!shown.await(10, TimeUnit.MILLISECONDS)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
