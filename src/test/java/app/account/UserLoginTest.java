/*
 * Tests UserLogin.loginRequest against AppTest backends. login sends fixed credentials with the
 * boolean flag set to true to the given URL and returns the awaited Results, and assertOnly checks
 * that exactly one status/message pair came back. The cases cover a successful login, bodies that
 * are empty, refused, incomplete or not JSON, and HTTP error statuses.
 */
package app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config2.AppConfig;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    @Before
    public void start() throws Exception {
        AppTest.start();
    }

    AppTest.Results login(String url) throws Exception {
        AppTest.Results results = new AppTest.Results();
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.keyUid, "9000000001");
        params.put(AppConfig.keyPwd, "sdealer@1");
        UserLogin.getInstance(RuntimeEnvironment.getApplication()).loginRequest(results, "9000000001", "sdealer@1", true, url, params);
        return results.await();
    }

    void assertOnly(String status, String message, AppTest.Results results) {
        assertEquals(1, results.size());
        assertArrayEquals(new String[]{status, message}, results.get(0));
    }

    @Test
    public void reLoginStoresTheLoggedInState() throws Exception {
        // After success the static UserLogin.store holds "login" under "action", so the logged-in
        // state is kept outside the callback.
        assertOnly("SUCCESS", "Login successful", login(AppConfig.loginUrl));
        assertEquals("login", UserLogin.store.get("action"));
    }

    @Test
    public void answersThatAreNotALoginReportElseOrError() throws Exception {
        // An empty 200 body is reported as ELSE, not ERROR; a BLOCKED status code passes the
        // server's status text through; a SUCCESS code without login data and an HTML body both
        // give the fixed error text.
        assertOnly("ELSE", "Server not Responding!", login(AppTest.answering(200, "")));
        assertOnly("ERROR", "Blocked", login(AppTest.answering(200, "{\"statuscode\":\"BLOCKED\",\"status\":\"Blocked\"}")));
        assertOnly("ERROR", "Something wrong happening!!!", login(AppTest.answering(200, "{\"statuscode\":\"SUCCESS\",\"status\":\"ok\"}")));
        assertOnly("ERROR", "Something wrong happening!!!", login(AppTest.answering(200, "<html>")));
    }

    @Test
    public void eachHttpErrorIsReportedOnceWithItsMessage() throws Exception {
        // Each status maps to its own AppConfig message, except 502, which gives the internal
        // error message just as a refused connection on port 1 does.
        assertOnly("ERROR", AppConfig.notFoundMessage, login(AppTest.answering(404, "gone")));
        assertOnly("ERROR", AppConfig.genericErrorMsg, login(AppTest.answering(500, "oops")));
        assertOnly("ERROR", AppConfig.maintenanceHtml, login(AppTest.answering(503, "down")));
        assertOnly("ERROR", AppConfig.gatewayTimeoutMsg, login(AppTest.answering(504, "late")));
        assertOnly("ERROR", AppConfig.internalErrorMsg, login(AppTest.answering(502, "bad")));
        assertOnly("ERROR", AppConfig.internalErrorMsg, login("http://localhost:1/"));
    }
}
