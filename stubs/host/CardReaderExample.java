/*
 * The card-reader SDK's example (app.comm), run under Robolectric against the simulated readers
 * in stubs/devices: stubs/host/example mf|af [transport]. It prints what the reader answers.
 */
package host;

import android.content.Context;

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

    /** AF stack (SwipeController). */
    static void af(Context context, String transport) throws Exception {
    }
}
