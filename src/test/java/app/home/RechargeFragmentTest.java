/*
 * Exercises the services grid fragment on the dashboard through AppHost, which opens activities,
 * settles pending work and replays steps such as "tap:<label>" and "back". openServices logs in
 * when a uid is given, opens the dashboard and returns the fragment in its container. services()
 * reads the fragment from the current top dashboard each time, and extrasOf checks the top
 * screen's class before returning its intent. Tests cover the grid for each session, tile
 * navigation, the e-KYC path into AEPS and micro ATM, and the relogin run from onActivityResult.
 * loginUrl is saved before each test and restored after it, because one test points it at a
 * failing server.
 */
package app.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.lordafen.aepssdk.ui.main.MainActivity;
import com.rentevex.R;
import com.rentevex.activity.DashboardActivity;
import com.rentevex.activity.JioBookingActivity;
import com.rentevex.activity.LoginActivity;
import com.rentevex.activity.NotificationsActivity;
import com.rentevex.activity.OTPActivity;
import com.rentevex.activity.OperatorsActivity;
import com.rentevex.activity.PancardActivity;
import com.rentevex.ipaydmr.activity.MoneyIPayActivity;
import com.rentevex.micro.CardUPIActivity;
import com.rentevex.upiqrcode.UPIPayActivity;
import com.welsaro.android.sdk.ekyc.EKycActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config2.AppConfig;
import host.AppHost;
import model.MenuItem;
import model.SortRule;
import prefs.UserSession;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    Application app;
    AppHost host;
    String loginUrl;

    @Before
    public void start() throws Exception {
        AppTest.start();
        loginUrl = AppConfig.loginUrl;
        app = RuntimeEnvironment.getApplication();
        host = new AppHost();
        host.start();
    }

    @After
    public void restoreTheUrl() {
        AppConfig.loginUrl = loginUrl;
    }

    RechargeFragment openServices(String uid, String password) throws Exception {
        if (uid != null) {
            // A null uid skips the login, so the dashboard opens without a session.
            AppTest.logIn(uid, password);
        }
        host.open(new Intent(app, DashboardActivity.class), -1, null);
        // Settling lets the dashboard finish its startup work before the fragment is read.
        host.settle();
        return services();
    }

    RechargeFragment services() {
        return (RechargeFragment) ((DashboardActivity) host.top().activity()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    Intent extrasOf(Class<? extends Activity> screen) {
        assertEquals(screen, host.top().activity().getClass());
        return host.top().activity().getIntent();
    }

    @Test
    public void theGridFollowsTheSessionsFlags() throws Exception {
        List<String> keys = new ArrayList<>();
        for (MenuItem item : openServices("9000000004", "vendor@1").getRechargeServices()) {
            keys.add(item.getKey());
        }
        // Key 1001 appears three times, so keys are not unique per tile; the API user's keys below
        // are a subset of these, in the same relative order.
        assertEquals(asList("52", "60", "19", "0", "1500", "1", "2", "5", "6", "17", "18", "13", "11", "54", "12", "16", "1001", "1001", "1001"), keys);
        assertEquals(View.VISIBLE, services().marqueeText.getVisibility());

        keys.clear();
        for (MenuItem item : openServices("9000000005", "api@1").getRechargeServices()) {
            keys.add(item.getKey());
        }
        assertEquals(asList("19", "1500", "17", "18", "16", "1001", "1001", "1001"), keys);
        // For the API user the marquee is hidden.
        assertEquals(View.GONE, services().marqueeText.getVisibility());
    }

    @Test
    public void withoutASessionTheGridIsEmptyAndAOneCharacterMarqueeHides() throws Exception {
        List<SortRule> notices = new ArrayList<>();
        // Only this one-character notice is saved before the screen opens, and the test expects
        // the marquee hidden with it.
        SortRule notice = new SortRule();
        notice.setMessage("x");
        notices.add(notice);
        new UserSession(app).saveNotices(notices);

        RechargeFragment services = openServices(null, null);

        // Without a session the whole grid container is hidden.
        assertEquals(View.GONE, services.rootView.findViewById(R.id.liner).getVisibility());
        assertEquals(View.GONE, services.marqueeText.getVisibility());
    }

    @Test
    public void aServiceTileOpensItsOperators() throws Exception {
        openServices("9000000004", "vendor@1");
        // Steps find tiles by their visible label.
        host.step("tap:Electricity Bill Pay");

        Intent operators = extrasOf(OperatorsActivity.class);
        assertEquals(AppConfig.electricityBillButton, operators.getStringExtra(AppConfig.keyTitle));
        assertEquals(AppConfig.electricityCategory, operators.getStringExtra(AppConfig.typeKey));
        // The operators screen also uses the passed title as its own title.
        assertEquals(AppConfig.electricityBillButton, host.top().activity().getTitle().toString());
    }

    @Test
    public void bbpsShowsTheEnabledCategoriesAndATapOpensOperators() throws Exception {
        openServices("9000000004", "vendor@1");
        host.step("tap:BBPS");
        // This session has two enabled BBPS categories.
        assertEquals(2, services().bbpsAdapter.getCount());

        host.step("tap:FASTag");

        // No dialog appears; the category tap goes straight to the operators screen.
        assertEquals(null, host.shownDialog());
        Intent operators = extrasOf(OperatorsActivity.class);
        assertEquals(app.getString(R.string.TITLE_FASTAG_HOME), operators.getStringExtra(AppConfig.keyTitle));
        assertEquals(AppConfig.fastagCategory, operators.getStringExtra(AppConfig.typeKey));
    }

    @Test
    public void theOtherTilesOpenTheirScreensOrSayComingSoon() throws Exception {
        openServices("9000000004", "vendor@1");
        Object[][] tiles = {{"UPI QR", UPIPayActivity.class}, {"PAN Application", PancardActivity.class},
                {"Jio Phone Booking", JioBookingActivity.class}, {"Money Transfer", MoneyIPayActivity.class},
                {"Notifications", NotificationsActivity.class}};
        // Each tile is tapped from the dashboard, checked, then backed out of, so every tap starts
        // from the grid.
        for (Object[] tile : tiles) {
            host.step("tap:" + tile[0]);
            assertEquals(tile[1], host.top().activity().getClass());
            host.step("back");
        }
        host.step("tap:Bus Ticket");
        // Bus Ticket opens no screen and only shows a coming-soon toast.
        assertEquals(app.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the tile, and lets e-KYC end with this status. */
    void ekyc(String tile, String status) throws Exception {
        host.step("tap:" + tile);
        Activity ekyc = host.top().activity();
        assertEquals(EKycActivity.class, ekyc.getClass());
        // The result carries intent_status and intent_result; finishing the activity and settling
        // delivers it to the caller.
        ekyc.setResult(Activity.RESULT_OK, new Intent().putExtra("intent_status", status).putExtra("intent_result", "e-KYC says " + status));
        ekyc.finish();
        host.settle();
    }

    @Test
    public void aepsRunsEkycThenTheSplashWhichOpensTheAepsMainScreen() throws Exception {
        openServices("9000000004", "vendor@1");
        ekyc("AEPS", "success");
        // A successful e-KYC leads on through the splash to the AEPS main screen.
        assertEquals(MainActivity.class, host.top().activity().getClass());
    }

    @Test
    public void microAtmRunsEkycThenTheCardSwipeAndAFailedEkycShowsThePopup() throws Exception {
        openServices("9000000004", "vendor@1");
        ekyc("Micro ATM", "success");
        assertEquals(CardUPIActivity.class, host.top().activity().getClass());
        assertEquals("Launching card swipe", ShadowToast.getTextOfLatestToast());
        // Going back returns to the dashboard before the failing run.
        host.step("back");

        ekyc("Micro ATM", "failed");
        // A failed e-KYC keeps the dashboard on top and shows the intent_result text as the dialog
        // message.
        assertEquals(DashboardActivity.class, host.top().activity().getClass());
        assertEquals("e-KYC says failed", ((TextView) host.shownDialog().findViewById(android.R.id.message)).getText().toString());
    }

    void relogin() throws Exception {
        // Calling onActivityResult with the fragment's own request code and RESULT_CANCELED starts
        // the relogin directly, without launching a child screen.
        services().onActivityResult(services().activityRequestCode, Activity.RESULT_CANCELED, null);
        host.settle();
    }

    @Test
    public void theReloginLeadsWhereItsAnswerSays() throws Exception {
        openServices("9000000004", "vendor@1");
        relogin();
        // With the stored credentials still valid, the relogin keeps the dashboard and shows no
        // dialog.
        assertEquals(DashboardActivity.class, host.top().activity().getClass());
        assertEquals(null, host.shownDialog());

        // A server answering 500 makes the relogin show the generic error; OK closes the dialog,
        // and the URL is put back for the next case.
        AppConfig.loginUrl = AppTest.answering(500, "down");
        relogin();
        assertEquals(AppConfig.genericErrorMsg, ((TextView) host.shownDialog().findViewById(android.R.id.message)).getText().toString());
        host.step("tap:OK");
        AppConfig.loginUrl = loginUrl;

        // With no active network, the relogin shows the connection message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        relogin();
        assertEquals(app.getString(R.string.network_conn), ((TextView) host.shownDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aReloginThatFailsOrAsksForAnOtpLeavesTheDashboard() throws Exception {
        openServices("9000000004", "vendor@1");
        // A changed stored password makes the relogin fail, and the user ends up on LoginActivity.
        new UserSession(app).preferences.edit().putString("pwd", "changed").commit();
        relogin();
        assertEquals(LoginActivity.class, host.top().activity().getClass());

        openServices("9000000004", "vendor@1");
        // This account answers the relogin with an OTP request, so OTPActivity opens and no
        // dashboard is left among the host's screens.
        new UserSession(app).preferences.edit().putString("uid", "9000000007").putString("pwd", "otp@1").commit();
        relogin();
        assertEquals(OTPActivity.class, host.top().activity().getClass());
        assertFalse(host.screens.stream().anyMatch(screen -> screen.activity() instanceof DashboardActivity));
    }
}
