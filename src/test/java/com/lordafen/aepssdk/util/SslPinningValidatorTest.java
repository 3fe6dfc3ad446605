/*
 * Checks the SSL pinning validator against the HTTPS server of the test backend, whose port and
 * pin come from the Backend that AppTest.start returns. The domain is "localhost:<port>", so each
 * check connects to that local server.
 */
package com.lordafen.aepssdk.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordafen.aepssdk.util.config.SslPinningConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class SslPinningValidatorTest {

    Backend backend;
    String domain;

    @Before
    public void start() throws Exception {
        backend = AppTest.start();
        domain = "localhost:" + backend.https.getAddress().getPort();
    }

    @Test
    public void anyOfSeveralPinsMayMatch() {
        // The list passes when the backend's pin is one of its entries; the other pin alone fails.
        assertTrue(SslPinningValidator.get().validate(new SslPinningConfiguration(true, domain, asList("sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=", backend.pin))));
        assertFalse(SslPinningValidator.get().validate(new SslPinningConfiguration(true, domain, asList("sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="))));
    }

    @Test
    public void noConnectionFails() {
        // No connection can be made to port 1, so validation fails even with the correct pin.
        assertFalse(SslPinningValidator.get().validate(new SslPinningConfiguration(true, "localhost:1", asList(backend.pin))));
    }
}
