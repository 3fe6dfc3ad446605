/*
 * Checks the AEPS splash's SSL pin check against the test backend. startSplash builds a
 * configuration with the root, test-device and version checks turned off and starts the splash
 * from a bare caller activity. It then opens the intent that the caller recorded in AppHost and
 * settles it. The backend's pin leads to the main screen and stores the configuration in shared
 * preferences; any other pin keeps the splash with an error dialog, and OK closes it.
 */
package com.lordafen.aepssdk.ui.splash;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config2.AppConfig;
import host.AppHost;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    Application app;
    AppHost host;

    @Before
    public void start() throws Exception {
        AppTest.start();
        app = RuntimeEnvironment.getApplication();
        host = new AppHost();
    }

    /** Starts the splash as RechargeFragment does, with this pin, and opens what it starts. */
    void startSplash(String pin) throws Exception {
        // Robolectric records the start instead of running it; the recorded for-result intent is
        // what host.open then launches.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SplashActivity.Companion.start(caller, new AepsConfiguration.Builder()
                .doRootCheck(false).doTestDeviceCheck(false).doVersionCheck(false)
                .provider(Provider.FINGPAY)
                .sslPinning(new SslPinningConfiguration(true, AppConfig.SSL_PIN_DOMAIN, singletonList(pin)))
                .retailerDetail(new RetailerDetail("9000000004"))
                .build());
        host.open(shadowOf(caller).getNextStartedActivityForResult().intent, -1, null);
        host.settle();
    }

    @Test
    public void theBackendsPinOpensTheMainScreenAndTheSplashFinishes() throws Exception {
        startSplash(AppConfig.SSL_PIN_VALUE);

        assertEquals(MainActivity.class, host.top().activity().getClass());
        // The splash has finished, leaving the main screen as the only one.
        assertEquals(1, host.screens.size());
        // The configuration is saved as one string under AEPS_CONFIG; the check only looks for the
        // provider name and the pinned domain inside it.
        String stored = app.getSharedPreferences("aeps_prefs", Context.MODE_PRIVATE).getString("AEPS_CONFIG", "");
        assertTrue(stored.contains("FINGPAY") && stored.contains(AppConfig.SSL_PIN_DOMAIN));
    }

    @Test
    public void anotherPinShowsTheDialogAndOkClosesTheSplash() throws Exception {
        // A pin that is not the backend's.
        startSplash("sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=");

        assertEquals(SplashActivity.class, host.top().activity().getClass());
        assertEquals(app.getString(R.string.aeps_something_went_wrong),
                ((TextView) host.shownDialog().findViewById(android.R.id.message)).getText().toString());
        host.step("tap:OK");
        // OK finishes the splash, leaving no screen open.
        assertTrue(host.screens.isEmpty());
    }
}
