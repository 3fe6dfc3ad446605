/*
 * The start: a stand-in for an Android device. It starts the stand-in backend, then runs the app
 * under Robolectric, opening the launcher activity or the activity named first on the command
 * line, and takes the steps a person would take:
 *   type:<id>=<text>   types the text into the field with that id
 *   tap:<text or id>   taps the view that shows that text or has that id (a grid cell as an item)
 *   back               presses back (a shown dialog is closed first)
 *   shot:<file.png>    writes a picture of the screen
 *   open:<Activity>    opens that activity over the current one
 * A field is found by its id, or by the label or hint shown with it; in typed text, {sms} stands
 * for the code in the last SMS the backend sent. The device's camera and RD service are the
 * stand-ins in stubs/devices, and the permissions the app asks for are granted.
 * After the start and after each step it prints the texts on the screen. An activity that the
 * app starts is opened, a finished one closed, and its result handed back as Android does.
 * stubs/host/start builds the app and runs this.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiClient;
import devices.CameraActivity;
import devices.RdServiceActivity;
import network.RequestQueueHolder;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)

public class AppHost {

    public static void main(String[] args) throws Exception {
        System.setProperty("host.args", String.join("\n", args));
        org.junit.runner.Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One open activity, the intent that opened it, and who asked for its result. */
    public static class Screen {
        public final ActivityController<? extends Activity> controller;
        public final Intent intent;
        public final int requestCode;
        public final Screen caller;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Screen caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        public Activity activity() {
            return controller.get();
        }
    }

    public final List<Screen> screens = new ArrayList<>();
    /** The screen opened last, which may have finished since. */
    public Screen latest;
    public final AtomicInteger requestsInFlight = new AtomicInteger();
    public int toastsSeen;

    @Test
    public void run() throws Exception {
        Backend.startShared();
        List<String> steps = new ArrayList<>();
        for (String arg : System.getProperty("host.args", "").split("\n")) {
            if (!arg.isEmpty()) {
                steps.add(arg);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (!steps.isEmpty() && !steps.get(0).contains(":") && !steps.get(0).equals("back")) {
            String name = steps.remove(0);
            launch = new Intent().setClassName(app, name.contains(".") ? name : "com.rentevex.activity." + name);
        }
        start();
        open(launch, -1, null);
        settle();
        print("start");
        for (String step : steps) {
            step(step);
            print(step);
        }
    }

    /**
     * Installs the device stand-ins, grants the camera, and counts the app's Volley requests, so
     * that a step waits for their answers.
     */
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric's public Pictures folder lies outside its external storage; a device's lies inside
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        install(CameraActivity.class, MediaStore.ACTION_IMAGE_CAPTURE);
        install(RdServiceActivity.class, RdServiceActivity.INFO);
        install(RdServiceActivity.class, RdServiceActivity.CAPTURE);
        RequestQueue queue = RequestQueueHolder.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                requestsInFlight.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                requestsInFlight.decrementAndGet();
            }
        });
    }

    /** Makes a stand-in device app answer the action, as an installed app would. */
    public static void install(Class<? extends Activity> app, String action) {
        ComponentName component = new ComponentName(RuntimeEnvironment.getApplication(), app);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(component, filter);
    }

    /** The app's requests in flight: Volley's and the e-KYC client's. */
    public int requestsInFlight() {
        return requestsInFlight.get() + ApiClient.INSTANCE.getClient().dispatcher().runningCallsCount();
    }

    public Screen top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    public void open(Intent intent, int requestCode, Screen caller) {
        Class<? extends Activity> type;
        try {
            ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : resolved.activityInfo.name;
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("(started " + intent + ", which this host does not hold)");
            return;
        }
        if (top() != null) {
            // Only paused: Robolectric leaves a restarted window without its list cells until a relayout
            top().controller.pause();
        }
        latest = new Screen(Robolectric.buildActivity(type, new Intent(intent)).setup(), intent, requestCode, caller);
        screens.add(latest);
    }

    /** Runs the main thread until no request has been in flight for three turns, then follows the activities. */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            quiet = requestsInFlight() > 0 ? 0 : quiet + 1;
        }
        follow();
    }

    /** Opens what the app started and closes what finished, handing back results. */
    public void follow() throws InterruptedException {
        if (latest == null) {
            return;
        }
        Screen top = top();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(latest.activity()).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult start : started) {
            open(start.intent, start.requestCode, top);
        }
        boolean closed = false;
        for (Screen screen : new ArrayList<>(screens)) {
            if (screen.activity().isFinishing()) {
                boolean wasTop = screen == top();
                screens.remove(screen);
                if (wasTop) {
                    screen.controller.pause();
                }
                screen.controller.stop().destroy();
                if (screen.requestCode >= 0 && screens.contains(screen.caller)) {
                    ShadowActivity finished = shadowOf(screen.activity());
                    shadowOf(screen.caller.activity()).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
                }
                if (wasTop && top() != null) {
                    top().controller.resume();
                }
                closed = true;
            }
        }
        if (!started.isEmpty() || closed) {
            settle();
        }
    }

    public Dialog shownDialog() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown = dialog;
            }
        }
        return shown;
    }

    /** The views a tap or a typed text can reach: a shown dialog's, else the top activity's. */
    public View front() {
        Dialog dialog = shownDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().activity().getWindow().getDecorView();
    }

    /** Takes one step, then lets the app settle. */
    public void step(String step) throws Exception {
        if (step.equals("back")) {
            Dialog dialog = shownDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top().activity().onBackPressed();
            }
        } else if (step.startsWith("type:")) {
            String[] idAndText = step.substring(5).split("=", 2);
            View field = find(idAndText[0]);
            EditText edit = field instanceof EditText ? (EditText) field : null;
            for (View around = field; edit == null && around.getParent() instanceof View; around = (View) around.getParent()) {
                edit = find((View) around.getParent(), EditText.class);
            }
            edit.setText(idAndText[1].replace("{sms}", Backend.shared.lastSms.replaceAll("\\D", "")));
        } else if (step.startsWith("open:")) {
            String name = step.substring(5);
            open(new Intent().setClassName(RuntimeEnvironment.getApplication(), name.contains(".") ? name : "com.rentevex.activity." + name), -1, top());
        } else if (step.startsWith("tap:")) {
            tap(find(step.substring(4)));
        } else if (step.startsWith("shot:")) {
            shot(step.substring(5));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    public View find(String textOrId) {
        View found = find(front(), textOrId);
        if (found == null) {
            throw new IllegalArgumentException("nothing on the screen shows or is named " + textOrId);
        }
        return found;
    }

    public static View find(View root, String textOrId) {
        if (!root.isShown()) {
            return null;
        }
        if (textOrId.equals(idName(root)) || root instanceof TextView
                && (textOrId.equals(flat(((TextView) root).getText())) || textOrId.equals(flat(((TextView) root).getHint())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), textOrId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of that kind under root. */
    public static <T extends View> T find(View root, Class<T> kind) {
        if (!root.isShown()) {
            return null;
        }
        if (kind.isInstance(root)) {
            return kind.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view: the view or its nearest clickable parent, or else the list or grid cell holding it. */
    public static void tap(View view) {
        for (View target = view; target.getParent() instanceof View; target = (View) target.getParent()) {
            if (target.isClickable()) {
                target.performClick();
                return;
            }
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    public static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    public static String flat(CharSequence text) {
        return text == null ? "" : text.toString().replace('\n', ' ').trim();
    }

    public void print(String step) {
        Screen top = top();
        System.out.println("== " + step + " -> " + (top == null ? "(no screen)" : top.activity().getClass().getSimpleName()));
        if (top != null) {
            printTexts(top.activity().getWindow().getDecorView(), "  ");
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    public static void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = flat(textView.getText());
            if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                text = text.replaceAll(".", "*");
            }
            if (text.isEmpty() && textView.getHint() != null) {
                text = "(" + flat(textView.getHint()) + ")";
            }
            if (!text.isEmpty()) {
                String id = idName(view);
                System.out.println(indent + (id == null ? "" : "[" + id + "] ") + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** Writes the top activity, with a shown dialog drawn over its middle, as a PNG. */
    public void shot(String file) throws Exception {
        View root = top().activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(wrote " + file + ")");
    }
}
