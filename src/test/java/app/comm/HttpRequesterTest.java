/*
 * Tests HttpRequester against the AppTest backend. A session request stores a session id and token
 * in PrefsManager's table, after which postObject and postStream call the micro-ATM endpoints, and
 * the backend's record of the status request must equal the JSON that was sent. Error statuses
 * leave a localised message in the static ErrorState.message, an unresolvable host throws
 * SdkException, and the prefs table is also checked on its own.
 */
package app.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.rentevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Map;

import server.Backend;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Target type for postObject's JSON reading; the field names must match the keys in the
     * backend's answer.
     */
    public static class Answer {
        boolean status;
        String message;
        Map<String, String> data;
    }

    @Test
    public void sessionThenEncryptedPosts() throws Exception {
        Backend backend = AppTest.start();
        InputStream session = HttpRequester.requestStream(backend.url() + "/ws/microatm/session", context, "356938035643809", "SM42");
        session.close();
        PrefsManager prefs = new PrefsManager(context);
        String sessionId = prefs.table.getValue("SESSION_ID");
        // The token stored locally must equal the one the backend recorded for that session id.
        assertEquals(backend.sessions.get(sessionId), prefs.table.getValue("TOKEN"));

        Answer answer = (Answer) HttpRequester.postObject(backend.url() + "/ws/microatm/txn", "{\"amount\":\"150\"}", context, Answer.class, "356938035643809", "SM42");
        assertTrue(answer.status);
        assertEquals("150", answer.data.get("amount"));

        HttpRequester.postStream(backend.url() + "/ws/microatm/status", "{\"txn\":\"7\"}", context, "", "SM42").close();
        assertEquals("{\"txn\":\"7\"}", backend.microAtmRequests.get("/ws/microatm/status"));
    }

    @Test
    public void otherStatusesLeaveAMessage() throws Exception {
        // Statuses and expected string resources are paired by index: 400, 500 and 504 each have
        // their own message and 404 gets the default one, while postObject returns null every
        // time.
        int[] statuses = {400, 500, 504, 404};
        int[] messages = {R.string.errorBadRequest, R.string.errorServer, R.string.errorTimeout, R.string.errorDefault};
        for (int i = 0; i < statuses.length; i++) {
            String url = AppTest.answering(statuses[i], "{}");
            assertNull(HttpRequester.postObject(url, "{}", context, Answer.class, "", ""));
            assertEquals(context.getString(messages[i]), ErrorState.message);
        }
        // requestStream on a 504 returns null and leaves the default message, where postObject on
        // a 504 leaves the timeout message.
        assertNull(HttpRequester.requestStream(AppTest.answering(504, ""), context, "", ""));
        assertEquals(context.getString(R.string.errorDefault), ErrorState.message);
    }

    @Test
    public void unknownHostThrows() {
        try {
            // The .invalid top-level domain never resolves, so the post fails at host lookup; the
            // exception carries the no-host text while ErrorState gets the generic one.
            HttpRequester.postStream("http://reader.invalid/ws/microatm/txn", "{}", context, "", "");
            fail();
        } catch (SdkException e) {
            assertEquals(context.getString(R.string.errorNoHost), e.getMessage());
            assertEquals(context.getString(R.string.errorGeneric), ErrorState.message);
        }
    }

    @Test
    public void prefsKeepOneValuePerKey() {
        // A key with no value reads as "", saving a key twice keeps the last value, a null value
        // reads back as "", and a key saved later gets a higher row id.
        PrefsManager prefs = new PrefsManager(context);
        assertEquals("", prefs.table.getValue("TOKEN"));
        prefs.table.save("TOKEN", "a");
        prefs.table.save("TOKEN", "b");
        prefs.table.save("SESSION_ID", null);
        assertEquals("b", prefs.table.getValue("TOKEN"));
        assertEquals("", prefs.table.getValue("SESSION_ID"));
        assertTrue(prefs.table.getRowId("SESSION_ID") > prefs.table.getRowId("TOKEN"));
    }
}
