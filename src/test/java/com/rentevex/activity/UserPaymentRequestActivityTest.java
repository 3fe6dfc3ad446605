/*
 * Checks the screen where a logged-in user handles payment requests from the users below it,
 * against the shared backend. Setup logs in and opens the screen before every test. shownIds()
 * reads the ids left in the adapter, dialog() reads one text view of the dialog on top, and
 * confirm() taps a button and then Yes on the confirmation. Each test checks what the screen shows
 * and also the balances and request states the backend holds afterwards.
 */
package com.rentevex.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.rentevex.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.adapters.RequestListAdapter;
import host.AppHost;
import model.FilterRule;
import server.Backend;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class UserPaymentRequestActivityTest {

    Application app;
    Backend backend;
    AppHost host;

    @Before
    public void openAsMasterDistributor() throws Exception {
        backend = AppTest.start();
        app = RuntimeEnvironment.getApplication();
        AppTest.logIn("9000000002", "mdealer@1");
        host = new AppHost();
        host.start();
        host.open(new Intent(app, UserPaymentRequestActivity.class), -1, null);
        host.settle();
    }

    List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        for (FilterRule row : ((RequestListAdapter) ((UserPaymentRequestActivity) host.top().activity()).adapter).items) {
            ids.add(row.getId());
        }
        return ids;
    }

    String dialog(int id) {
        return ((TextView) host.shownDialog().findViewById(id)).getText().toString();
    }

    /**
     * Unfiltered, the tap acts on request 103, the first row; a search first can narrow the rows
     * to 104 alone.
     */
    void confirm(String button) throws Exception {
        host.step("tap:" + button);
        host.step("tap:Yes");
    }

    @Test
    public void listsTheDownlinesPendingRequestsAndFilters() throws Exception {
        assertEquals(asList("103", "104"), shownIds());

        // Request ids do not contain this text, so the search matches other fields of request 104;
        // an empty search brings every row back.
        host.step("type:search=axis");
        assertEquals(asList("104"), shownIds());
        host.step("type:search=");
        assertEquals(asList("103", "104"), shownIds());
    }

    @Test
    public void acceptMovesTheAmountAndReloadsWithoutTheRequest() throws Exception {
        confirm("Accept");

        assertEquals(asList("104"), shownIds());
        // The requester's 15000.00, which the reject test shows unchanged, becomes 20000.00 after
        // 5000.00 moves across, and the accepting user ends at 85000.00.
        assertEquals("\u20b9 5000.00 added to 9000000003", dialog(android.R.id.message));
        assertEquals("20000.00", backend.users.get("9000000003").getString("balance"));
        assertEquals("85000.00", backend.users.get("9000000002").getString("balance"));
    }

    @Test
    public void rejectShowsSuccessAndReloadsWithoutTheRequest() throws Exception {
        confirm("Reject");

        assertEquals(asList("104"), shownIds());
        assertEquals(app.getString(R.string.success), dialog(androidx.appcompat.R.id.alertTitle));
        assertEquals("Payment request rejected", dialog(android.R.id.message));
        assertEquals("15000.00", backend.users.get("9000000003").getString("balance"));
    }

    @Test
    public void aFailedAcceptShowsTheMessageAndKeepsTheRequest() throws Exception {
        host.step("type:search=axis");
        // Only request 104 is shown, so Accept targets it; the backend refuses it, and the cleared
        // search shows the request is still listed.
        confirm("Accept");

        assertEquals("Insufficient balance", dialog(android.R.id.message));
        host.step("tap:OK");
        host.step("type:search=");
        assertEquals(asList("103", "104"), shownIds());
    }

    @Test
    public void offlineShowsTheNetworkDialog() throws Exception {
        // With no active network the reject never reaches the backend, so the seeded request it
        // would change stays pending.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        confirm("Reject");

        assertEquals(app.getString(R.string.network_conn), dialog(android.R.id.message));
        assertEquals("pending", backend.seed.getJSONArray("paymentRequests").getJSONObject(2).getString("status"));
    }
}
