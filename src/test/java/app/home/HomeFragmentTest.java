/*
 * Drives the dashboard's home fragment through each role and checks the menu it builds, the panel
 * header and marquee, where each tile leads, and logout. logInAndOpen logs in with the test
 * helper, builds a fresh DashboardActivity, taps the 'more' button and keeps both the activity and
 * the fragment found in the container. menu() reduces the built items to their codes, so whole
 * menus compare as ordered lists. One test logs in as several users in turn, and each login
 * replaces the dashboard and fragment fields.
 */
package app.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rentevex.R;
import com.rentevex.activity.AccountFillsActivity;
import com.rentevex.activity.BankDetailsActivity;
import com.rentevex.activity.CommActivity;
import com.rentevex.activity.CreateUsersActivity;
import com.rentevex.activity.CreditAndDebitActivity;
import com.rentevex.activity.DMRFundReceivedActivity;
import com.rentevex.activity.DMRFundTransferActivity;
import com.rentevex.activity.DMRHistoryActivity;
import com.rentevex.activity.DashboardActivity;
import com.rentevex.activity.DownActivity;
import com.rentevex.activity.FundReceivedActivity;
import com.rentevex.activity.FundTransferActivity;
import com.rentevex.activity.HistoryActivity;
import com.rentevex.activity.PaymentRequestActivity;
import com.rentevex.activity.QRechargeActivity;
import com.rentevex.activity.ReportActivity;
import com.rentevex.activity.TransactionActivity;
import com.rentevex.activity.UserListActivity;
import com.rentevex.activity.UserPaymentRequestActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.config2.AppConfig;
import model.MenuItem;
import prefs.UserSession;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    DashboardActivity dashboard;
    HomeFragment home;

    @Before
    public void start() throws Exception {
        AppTest.start();
    }

    void logInAndOpen(String uid, String password) throws Exception {
        AppTest.logIn(uid, password);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The fragment is read from the container after the click that shows it.
        dashboard.findViewById(R.id.more).performClick();
        home = (HomeFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    List<String> menu() {
        List<String> codes = new ArrayList<>();
        // buildMenuItems is called afresh each time, so the codes reflect the session currently
        // logged in.
        for (MenuItem item : home.buildMenuItems()) {
            codes.add(item.getCode());
        }
        return codes;
    }

    @Test
    public void eachRoleGetsItsMenuWithItsFlags() throws Exception {
        logInAndOpen("9000000001", "sdealer@1");
        // List equality checks both which tiles this role gets and their order.
        assertEquals(asList("1", "2", "14", "3", "4", "5", "11", "12", "13", "9", "10", "111", "121", "15", "18", "19", "22", "21", "20"), menu());
        // Item 1 carries the credit/debit title for this role; the next role gets the plain credit
        // title at the same position.
        assertEquals(AppConfig.creditDebitTitle, home.buildMenuItems().get(1).getTitle());
        assertEquals(AppConfig.superDistributorPanelTitle, home.panelText.getText().toString());
        // The marquee scrolls only when the view is selected and its ellipsize is MARQUEE; its
        // text joins the welcome line and the settlement notice.
        assertTrue(home.marqueeText.isSelected());
        assertEquals(TextUtils.TruncateAt.MARQUEE, home.marqueeText.getEllipsize());
        String marquee = home.marqueeText.getText().toString();
        assertTrue(marquee.startsWith("Welcome to the super distributor panel") && marquee.endsWith("Settlements run at 6 PM"));

        logInAndOpen("9000000002", "mdealer@1");
        assertEquals(asList("1", "2", "4", "5", "14", "15", "9", "111", "11", "13", "19", "22", "21", "20"), menu());
        assertEquals(AppConfig.creditTitle, home.buildMenuItems().get(1).getTitle());
        assertEquals(AppConfig.masterDistributorPanelTitle, home.panelText.getText().toString());

        logInAndOpen("9000000003", "dealer@1");
        assertEquals(asList("1", "5", "11", "13", "9", "111", "14", "15", "18", "22", "21", "20"), menu());
        assertEquals(AppConfig.distributorPanelTitle, home.panelText.getText().toString());

        logInAndOpen("9000000004", "vendor@1");
        assertEquals(asList("11", "12", "111", "121", "14", "15", "18", "22", "21", "20"), menu());
        // This role has no panel title, so the header text is hidden.
        assertEquals(View.GONE, home.panelText.getVisibility());

        logInAndOpen("9000000005", "api@1");
        assertEquals(asList("11", "9", "111", "15", "16", "22", "21", "20"), menu());
        // The grid must be showing the fragment's own adapter, compared here by item count.
        assertEquals(home.menuAdapter.getCount(), home.gridView.getAdapter().getCount());

        logInAndOpen("9000000006", "member@1");
        // This role gets no tiles, and the whole panel row is hidden.
        assertEquals(asList(), menu());
        assertEquals(View.GONE, home.rootView.findViewById(R.id.panelliner).getVisibility());
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        logInAndOpen("9000000001", "sdealer@1");
        // Expected screens in the super-distributor menu order; UserListActivity appears three
        // times, and the role extras gathered across all taps must be exactly MDealer, Dealer and
        // Vendor, in that order.
        Class<?>[] screens = {CreateUsersActivity.class, CreditAndDebitActivity.class, CommActivity.class, UserListActivity.class,
                UserListActivity.class, UserListActivity.class, HistoryActivity.class, DMRHistoryActivity.class, DownActivity.class,
                FundTransferActivity.class, DMRFundTransferActivity.class, FundReceivedActivity.class, DMRFundReceivedActivity.class,
                BankDetailsActivity.class, PaymentRequestActivity.class, UserPaymentRequestActivity.class, TransactionActivity.class,
                QRechargeActivity.class};
        List<String> slides = asList("9", "10", "111", "121");
        List<String> roles = new ArrayList<>();
        ShadowActivity shadow = shadowOf(dashboard);
        for (int i = 0; i < screens.length; i++) {
            // A null view with position and id i stands for a tap on tile i.
            home.gridView.performItemClick(null, i, i);
            Intent started = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Tiles with codes 9, 10, 111 and 121 enter with slide_right; every other tile uses
            // the other enter animation.
            int enter = slides.contains(menu().get(i)) ? R.anim.slide_right : R.anim.abc_anim_android_rl;
            assertEquals(enter, shadow.getPendingTransitionEnterAnimationResourceId());
            if (started.hasExtra(AppConfig.roleKey)) {
                roles.add(started.getStringExtra(AppConfig.roleKey));
            }
        }
        assertEquals(asList("MDealer", "Dealer", "Vendor"), roles);

        // The floating button opens the report screen.
        home.rootView.findViewById(R.id.fab).performClick();
        assertEquals(ReportActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionAndClosesTheDashboard() throws Exception {
        logInAndOpen("9000000004", "vendor@1");

        // Position 9 is the last vendor tile, code 20 in the list above.
        home.gridView.performItemClick(null, 9, 9);

        UserSession session = new UserSession(dashboard);
        // Logout leaves action "logout" and token "00" in the session, finishes the dashboard and
        // starts no other screen.
        assertEquals("logout", session.get("action"));
        assertEquals("00", session.getApiToken());
        assertTrue(dashboard.isFinishing());
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }
}
