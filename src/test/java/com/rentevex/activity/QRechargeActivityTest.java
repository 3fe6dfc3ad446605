/*
 * Checks the screen that lists queued recharges, logged in against the backend that AppTest
 * restarts for each test. Setup resets the app's shared instances and logs in before the host
 * starts. open() launches the screen and lets it settle. shownInfos() then reads the adapter's
 * current rows, so it sees the effect of filtering rather than the drawn views. The last test
 * leaves the screen out and drives the row adapter directly.
 */
package com.rentevex.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentevex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.adapters.RechargeListAdapter;
import host.AppHost;
import model.LevelSetting;
import prefs.UserSession;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class QRechargeActivityTest {

    Application app;
    AppHost host;

    @Before
    public void logInAsRetailer() throws Exception {
        AppTest.start();
        app = RuntimeEnvironment.getApplication();
        AppTest.logIn("9000000004", "vendor@1");
        host = new AppHost();
        host.start();
    }

    void open() throws Exception {
        host.open(new Intent(app, QRechargeActivity.class), -1, null);
        host.settle();
    }

    List<String> shownInfos() {
        List<String> infos = new ArrayList<>();
        // Reads the adapter's item list, in the order shown, which after a search holds only the
        // rows that are left.
        for (LevelSetting row : ((RechargeListAdapter) ((QRechargeActivity) host.top().activity()).adapter).items) {
            infos.add(row.getInfo());
        }
        return infos;
    }

    @Test
    public void listsTheQueuedRechargesAndFilters() throws Exception {
        open();
        assertEquals(asList("Airtel prepaid 9812345678", "Jio prepaid 7012345678", "Tata Play DTH 1234567890"), shownInfos());

        // Lowercase text still keeps the capitalised row, so this search ignores case.
        host.step("type:search=jio");
        assertEquals(asList("Jio prepaid 7012345678"), shownInfos());
    }

    @Test
    public void aRefusedLoadShowsTheServersMessage() throws Exception {
        // Logging out before the screen opens makes the list load fail, and the dialog shows the
        // server's own message.
        new UserSession(app).logout("logout", "00", "00");

        open();

        assertEquals("Invalid API token", ((TextView) host.shownDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aTimeThatDoesNotParseIsShownAsItIs() throws Exception {
        List<LevelSetting> rows = new ArrayList<>();
        for (String time : asList("2026-12-15T21:10:00", "null", "tomorrow")) {
            // The second time is the text null, not a JSON null, because put gets a String.
            rows.add(new LevelSetting(new JSONObject().put("balance", "10").put("info", "x").put("time", time)));
        }
        RechargeListAdapter adapter = new RechargeListAdapter(app, rows);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            View row = adapter.getView(i, null, null);
            shown.add(((TextView) row.findViewById(R.id.time)).getText().toString());
        }
        // A time that parses is reformatted, so 2026-12-15T21:10:00 becomes 15-12-2026 09:10 PM;
        // anything else is shown as given.
        assertEquals(asList("15-12-2026 09:10 PM", "null", "tomorrow"), shown);
    }
}
