/*
 * Checks the KYC chooser screen, opened after logging in with the fingerprint device mode set to
 * READY. One test takes the OTP path. The others take the biometric path through the e-KYC flow,
 * whose form AppTest.submitEkycForm fills in. Each test then checks which screen is on top and the
 * dialog the chooser shows for the result.
 */
package com.rentevex.ipaykyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.welsaro.android.sdk.ekyc.EKycActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.RdServiceActivity;
import host.AppHost;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class KycTabActivityTest {

    Application app;
    AppHost host;

    @Before
    public void openTheChooser() throws Exception {
        AppTest.start();
        app = RuntimeEnvironment.getApplication();
        AppTest.logIn("9000000004", "vendor@1");
        // This is static, so it must be set before the flow reaches the fingerprint step; other
        // modes make that step fail.
        RdServiceActivity.mode = "READY";
        host = new AppHost();
        host.start();
        host.open(new Intent(app, KycTabActivity.class), -1, null);
        host.settle();
    }

    String dialogTitle() {
        return ((TextView) host.shownDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void otpOpensTheAadhaarScreenInPlaceOfTheChooser() throws Exception {
        host.step("tap:otpkyc");

        assertEquals(KYCIPayActivity.class, host.top().activity().getClass());
        // A single screen left means the chooser finished as it started the Aadhaar screen.
        assertEquals(1, host.screens.size());
    }

    @Test
    public void biometricRunsEkycAndShowsItsResult() throws Exception {
        host.step("tap:biometric");
        assertEquals(EKycActivity.class, host.top().activity().getClass());
        AppTest.submitEkycForm(host, "ABCDE1234F", true);
        host.step("type:OTP={sms}");
        host.step("tap:Verify");
        // The device capture completes e-KYC, which hands its result back to the chooser.
        host.step("tap:Mantra");

        assertEquals(KycTabActivity.class, host.top().activity().getClass());
        assertEquals("success", dialogTitle());
        host.step("tap:OK");
        assertTrue(host.screens.isEmpty());
    }

    @Test
    public void aCancelledEkycSaysSoAndStays() throws Exception {
        host.step("tap:biometric");
        // Backing out of e-KYC gives a cancelled result, and the chooser stays open after its
        // dialog.
        host.step("back");

        assertEquals("Cancelled", ((TextView) host.shownDialog().findViewById(android.R.id.message)).getText().toString());
        host.step("tap:OK");
        assertEquals(KycTabActivity.class, host.top().activity().getClass());
    }
}
