package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

import account.AddBalanceNetwork;
import account.RechargeNetwork;
import account.StatusNetwork;
import app.account.OpcodeRequest;
import host.AppHost;
import requests.RequestManager;
import app.account.UserLogin;
import app.config2.AppConfig;
import callback.ResultListener;
import network.RequestQueueHolder;
import server.Backend;

/**
 * What the tests share: the stand-in backend, a fresh start of the app's singletons for each
 * test's new application, a listener that records results, and a server that answers one way.
 */
public final class AppTest {

    /** Each result a listener got, as {status, message}. */
    public static class Results extends ArrayList<String[]> implements ResultListener {
        @Override
        public void onResult(String status, String message) {
            add(new String[]{status, message});
        }

        /** Runs the main thread until a result arrives. */
        public Results await() throws InterruptedException {
            for (int i = 0; i < 400 && isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    public static Backend start() throws Exception {
        Backend backend = Backend.startShared();
        UserLogin.instance = null;
        OpcodeRequest.instance = null;
        RequestQueueHolder.instance = null;
        AddBalanceNetwork.instance = null;
        StatusNetwork.instance = null;
        RechargeNetwork.instance = null;
        RequestManager.instance = null;
        // FileProvider keeps the storage roots of the first application it served; each test has new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return backend;
    }

    /** Fills the e-KYC form shown by the host, takes the Aadhaar photos if asked, and submits it. */
    public static void submitEkycForm(AppHost host, String pan, boolean photos) throws Exception {
        host.step("type:Address=12 MG Road");
        host.step("type:City=Kochi");
        host.step("type:District=Ernakulam");
        host.step("type:Pincode=682001");
        host.step("type:Aadhaar Number=123412341234");
        host.step("type:PAN Number=" + pan);
        host.step("type:Login PIN=4321");
        if (photos) {
            host.step("tap:Aadhaar Front Photo");
            host.step("tap:Aadhaar Back Photo");
        }
        host.step("tap:Submit KYC Form");
    }

    /** Logs the seeded user in through UserLogin, as the login screen does. */
    public static void logIn(String uid, String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.keyUid, uid);
        params.put(AppConfig.keyPwd, password);
        Results results = new Results();
        UserLogin.getInstance(RuntimeEnvironment.getApplication()).loginRequest(results, uid, password, false, AppConfig.loginUrl, params);
        results.await();
    }

    /** A server on this machine that answers every request with this status and body. */
    public static String answering(int status, String body) throws Exception {
        return answering(status, body.getBytes(StandardCharsets.UTF_8));
    }

    public static String answering(int status, byte[] bytes) throws Exception {
        return answering(status, () -> bytes);
    }

    /** Serves the body that each request finds. */
    public static String answering(int status, Supplier<byte[]> body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.get();
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private AppTest() {
    }
}
