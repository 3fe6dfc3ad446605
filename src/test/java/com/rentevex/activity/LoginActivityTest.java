/*
 * Drives LoginActivity through AppHost: login types the user id and password into the uid and
 * password fields and taps login. Each test then checks the top screen, the saved UserSession or
 * the dialog text. The backend returned by AppTest.start is kept so that the saved API token can
 * be looked up in its token map.
 */
package com.rentevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.rentevex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import prefs.UserSession;
import server.Backend;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    Application app;
    Backend backend;
    AppHost host;

    @Before
    public void openLogin() throws Exception {
        backend = AppTest.start();
        app = RuntimeEnvironment.getApplication();
        host = new AppHost();
        host.start();
        // Every test starts with the login screen already open.
        host.open(new Intent(app, LoginActivity.class), -1, null);
    }

    void login(String uid, String password) throws Exception {
        host.step("type:uid=" + uid);
        host.step("type:password=" + password);
        host.step("tap:login");
    }

    String dialogMessage() {
        return ((TextView) host.shownDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void successSavesTheSessionAndOpensTheDashboard() throws Exception {
        login("9000000001", "sdealer@1");

        assertEquals(DashboardActivity.class, host.top().activity().getClass());
        // The login screen has finished, leaving only the dashboard.
        assertEquals(1, host.screens.size());
        UserSession session = new UserSession(app);
        assertEquals("SDealer", session.getUserType());
        assertEquals("9000000001", session.getUid());
        assertEquals("login", session.get("action"));
        // The saved token maps back to this uid in the backend's token map, so it is a token the
        // backend issued.
        assertEquals("9000000001", backend.tokens.get(session.getApiToken()));
        // The marquee notice from the login answer is saved too.
        assertTrue(session.getMarqueeText().contains("Settlements run at 6 PM"));
    }

    @Test
    public void loginOtpSavesALoggedOutSessionAndOpensTheOtpScreen() throws Exception {
        login("9000000007", "otp@1");

        assertEquals(OTPActivity.class, host.top().activity().getClass());
        UserSession session = new UserSession(app);
        assertEquals("logout", session.get("action"));
        // An OTP login saves the user type but stays logged out, with token "0".
        assertEquals("0", session.getApiToken());
        assertEquals("Vendor", session.getUserType());
    }

    @Test
    public void failedShowsTheServersMessage() throws Exception {
        login("9000000001", "wrong");

        assertEquals(LoginActivity.class, host.top().activity().getClass());
        // The server's failure message is shown unchanged in a dialog over the login screen.
        assertEquals("Invalid user id or password", dialogMessage());
    }

    @Test
    public void offlineShowsTheNetworkDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login shows the connection message and stays on the login
        // screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        login("9000000001", "sdealer@1");

        assertEquals(LoginActivity.class, host.top().activity().getClass());
        assertEquals(app.getString(R.string.network_conn), dialogMessage());
    }
}
