/*
 * The card-reader SDK's example (app.comm), run under Robolectric against the simulated readers
 * in stubs/devices: stubs/host/example mf|af [transport]. It prints what the reader answers.
 */
package host;

import android.app.Application;
import android.content.Context;

import java.util.List;

import app.comm.Flags;
import app.comm.StringTriple;
import app.comm.SwipeController;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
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

    /** MF stack (PosController). */
    static void mf(Context context, String transport) throws Exception {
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
}
