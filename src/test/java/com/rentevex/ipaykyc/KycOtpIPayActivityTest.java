/*
 * Checks the OTP step of Aadhaar KYC. Setup reaches it through the Aadhaar entry screen, so the
 * OTP screen gets its number and reference id as in real use. Tests either type and tap through
 * the host, or call submitOtp() directly and settle. They then read the dialog on top, and the
 * users and pending OTPs the backend holds. One test points the validate URL, a static setting, at
 * another server, so setup saves it and teardown puts it back.
 */
package com.rentevex.ipaykyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.rentevex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config2.AppConfig;
import host.AppHost;
import server.Backend;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class KycOtpIPayActivityTest {

    Application app;
    Backend backend;
    AppHost host;
    String validateUrl;

    /** Sends the Aadhaar number from KYCIPayActivity, which opens the OTP screen. */
    @Before
    public void askForTheOtp() throws Exception {
        backend = AppTest.start();
        validateUrl = AppConfig.ipayKycValidateUrl;
        app = RuntimeEnvironment.getApplication();
        AppTest.logIn("9000000004", "vendor@1");
        host = new AppHost();
        host.start();
        host.open(new Intent(app, KYCIPayActivity.class), -1, null);
        host.settle();
        host.step("type:input_aadhaar=123412341234");
        host.step("tap:btn_send");
    }

    @After
    public void restoreTheUrl() {
        // Without this, later tests would keep posting to the server that answers 500.
        AppConfig.ipayKycValidateUrl = validateUrl;
    }

    String dialog(int id) {
        return ((TextView) host.shownDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void theRightOtpCompletesTheKyc() throws Exception {
        KycOtpIPayActivity otp = (KycOtpIPayActivity) host.top().activity();
        assertEquals("123412341234", otp.aadhaarNumber);
        // The reference the screen holds must be one the backend issued, or the right OTP below
        // could not match it.
        assertTrue(backend.kycOtps.containsKey(otp.otpReferenceId));

        host.step("type:input_otp={sms}");
        host.step("tap:btn_reg");

        assertEquals("TXN", dialog(androidx.appcompat.R.id.alertTitle));
        // Only the last four of the twelve digits are shown; the other eight are masked.
        assertEquals("KYC completed for Aadhaar XXXXXXXX1234", dialog(android.R.id.message));
        assertEquals("APPROVED", backend.users.get("9000000004").getString("kycstatus"));
        host.step("tap:OK");
        // OK closes the OTP screen and the entry screen beneath it, leaving no screens.
        assertTrue(host.screens.isEmpty());
    }

    @Test
    public void aWrongOtpAFailedOrAnErrorAnswerShowItsDialog() throws Exception {
        // Picks a code that cannot equal the sent one: 111111 if the SMS begins with 000000, else
        // 000000.
        host.step(backend.lastSms.startsWith("000000") ? "type:input_otp=111111" : "type:input_otp=000000");
        host.step("tap:btn_reg");
        assertEquals("Invalid OTP", dialog(android.R.id.message));

        KycOtpIPayActivity otp = (KycOtpIPayActivity) host.top().activity();
        // A forged hash leaves the reference unmatched, so the server answers with a FAILED status
        // and its own message.
        otp.transactionHash = "forged";
        otp.otpInput.setText("123456");
        otp.submitOtp();
        host.settle();
        assertEquals("FAILED", dialog(androidx.appcompat.R.id.alertTitle));
        assertEquals("OTP reference is not valid", dialog(android.R.id.message));

        // An HTTP 500 from the validate URL shows the app's generic error instead of the response
        // body.
        AppConfig.ipayKycValidateUrl = AppTest.answering(500, "down");
        otp.otpInput.setText("123456");
        otp.submitOtp();
        host.settle();
        assertEquals(AppConfig.genericErrorMsg, dialog(android.R.id.message));
    }

    @Test
    public void anEmptyOtpOrNoNetworkSendsNothing() throws Exception {
        host.step("tap:btn_reg");
        // An empty OTP is caught before sending, and the screen's inline error view shows.
        TextView error = host.top().activity().findViewById(R.id.errorinputotp);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.err_msg_otp), error.getText().toString());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.step("type:input_otp=123456");
        host.step("tap:btn_reg");
        assertEquals(app.getString(R.string.network_conn), dialog(android.R.id.message));
        // The backend still holds the OTP reference, so neither tap used it up.
        assertTrue(backend.kycOtps.containsKey(((KycOtpIPayActivity) host.top().activity()).otpReferenceId));
    }
}
