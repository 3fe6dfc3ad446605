/*
 * Tests the operator lookup in OpcodeRequest against the backend that AppTest.start brings up.
 * Each lookup posts a parameter map holding the mobile number and collects the callbacks in an
 * AppTest.Results, which the test awaits before checking that exactly one status/value pair
 * arrived. It covers known and unknown numbers, two lookups in flight on one shared instance, and
 * three failure paths.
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
public class OpcodeRequestTest {

    @Before
    public void start() throws Exception {
        AppTest.start();
    }

    /**
     * Returns the single callback pair; a null number leaves the mobile key out of the map, which
     * the failure test uses to get the internal-error answer.
     */
    String[] lookUp(String url, String number) throws Exception {
        AppTest.Results results = new AppTest.Results();
        Map<String, String> params = new HashMap<>();
        if (number != null) {
            params.put(AppConfig.mobileKey, number);
        }
        OpcodeRequest.getInstance(RuntimeEnvironment.getApplication()).opcodeRequest(results, url, params);
        results.await();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void aNumberGivesItsOperatorId() throws Exception {
        // An unknown number still reports OPCODE, with the literal string "null" as its value
        // rather than a Java null.
        assertArrayEquals(new String[]{"OPCODE", "1"}, lookUp(AppConfig.getOperatorUrl, "9812345678"));
        assertArrayEquals(new String[]{"OPCODE", "null"}, lookUp(AppConfig.getOperatorUrl, "1234567890"));
    }

    @Test
    public void twoLookUpsInFlightAnswerTheirOwnCallers() throws Exception {
        AppTest.Results first = new AppTest.Results(), second = new AppTest.Results();
        OpcodeRequest request = OpcodeRequest.getInstance(RuntimeEnvironment.getApplication());
        // Both requests go out on the same instance before either is awaited, so each Results
        // object must end up holding only its own answer.
        request.opcodeRequest(first, AppConfig.getOperatorUrl, new HashMap<>(Map.of(AppConfig.mobileKey, "9812345678")));
        request.opcodeRequest(second, AppConfig.getOperatorUrl, new HashMap<>(Map.of(AppConfig.mobileKey, "1234567890")));
        second.await();
        first.await();
        assertEquals(1, first.size());
        assertArrayEquals(new String[]{"OPCODE", "1"}, first.get(0));
        assertEquals(1, second.size());
        assertArrayEquals(new String[]{"OPCODE", "null"}, second.get(0));
    }

    @Test
    public void failuresReportError() throws Exception {
        // A well-formed JSON answer without the expected fields gives the fixed error text; a
        // missing number and a refused connection on port 1 both give the internal error message.
        assertArrayEquals(new String[]{"ERROR", "Something wrong happening!!"},
                lookUp(AppTest.answering(200, "{\"code\":\"AT\",\"provider\":\"Airtel\",\"state\":\"Delhi\"}"), "9812345678"));
        assertArrayEquals(new String[]{"ERROR", AppConfig.internalErrorMsg}, lookUp(AppConfig.getOperatorUrl, null));
        assertArrayEquals(new String[]{"ERROR", AppConfig.internalErrorMsg}, lookUp("http://localhost:1/", "9812345678"));
    }
}
