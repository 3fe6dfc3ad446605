/*
 * Drives the e-KYC screen from the form to the fingerprint, with the device mode READY.
 * AppTest.submitEkycForm fills and submits the form, and later steps type and tap through the
 * host. Assertions read the screen's view model, the latest toast, the result the screen sets,
 * shared preferences and the backend. The screen is kept in ekyc so that a test can reach it again
 * after it is recreated.
 */
package com.welsaro.android.sdk.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.config.EkycConfigFactory;
import devices.RdServiceActivity;
import host.AppHost;
import prefs.UserSession;
import server.Backend;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class EKycActivityTest {

    Application app;
    Backend backend;
    AppHost host;
    AppHost.Screen ekyc;

    /** Starts e-KYC as its callers do: the config from the session, set on EKycApp, started for a result. */
    @Before
    public void startAsTheCallersDo() throws Exception {
        backend = AppTest.start();
        app = RuntimeEnvironment.getApplication();
        AppTest.logIn("9000000004", "vendor@1");
        RdServiceActivity.mode = "READY";
        EKycApp.Companion.init(app);
        EKycApp.getInstance().setEKycConfig(EkycConfigFactory.instance.buildEkycConfig(app, new UserSession(app)));
        host = new AppHost();
        host.start();
        // The request code 600 lets the success test read back the result the screen sets when it
        // finishes.
        host.open(new Intent(app, EKycActivity.class), 600, null);
        host.settle();
        ekyc = host.top();
    }

    EKycViewModel viewModel() {
        // Looks the activity up through ekyc on each call instead of keeping it.
        return ((EKycActivity) ekyc.activity()).viewModel;
    }

    void fillAndSubmit(String pan, boolean photos) throws Exception {
        AppTest.submitEkycForm(host, pan, photos);
    }

    String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theFormThePhotosTheOtpAndTheFingerprintEndInSuccess() throws Exception {
        // If the prefilled first name is wrong, the failure message shows the whole view state.
        assertEquals(viewModel().getViewState().getValue().toString(), "Vijay", viewModel().getFirstName().getValue());
        assertTrue(viewModel().getStateList().contains("Kerala"));
        fillAndSubmit("ABCDE1234F", true);
        // Submitting the form with photos moves the screen on to OTP verification.
        assertTrue(viewModel().getViewState().getValue().isVerifyingOtp());
        assertTrue(Backend.isJpeg(viewModel().getAadharFront().getValue()));
        // the document photos are neither shared in the public Pictures folder nor kept once cropped
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        assertEquals(0, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);

        host.step("type:OTP={sms}");
        host.step("tap:Verify");
        // A verified OTP makes the screen ready to ask the device for a fingerprint.
        assertTrue(viewModel().getViewState().getValue().getStartRDService());

        host.step("tap:Mantra");
        // The device capture finishes the screen with RESULT_OK, and the success status and
        // message travel as extras.
        assertTrue(ekyc.activity().isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(ekyc.activity()).getResultCode());
        Intent result = org.robolectric.Shadows.shadowOf(ekyc.activity()).getResultIntent();
        assertEquals("success", result.getStringExtra(EKycActivity.INTENT_STATUS));
        assertEquals(app.getString(R.string.fingpay_ekyc_message_kyc_done), result.getStringExtra(EKycActivity.INTENT_RESULT));
        // The merchant id the server assigned is kept in the ekyc preferences, and the backend
        // marks the merchant as onboarded.
        assertEquals("FPM9000000004", app.getSharedPreferences("ekyc", Context.MODE_PRIVATE).getString("MERCHANT_USERID", null));
        assertEquals("ONBOARDED", backend.merchants.get("9000000004").getString("state"));
    }

    @Test
    public void aMissingPhotoOrAFailedAnswerKeepsTheForm() throws Exception {
        fillAndSubmit("ABCDE1234F", false);
        // Without photos, the missing front photo is reported and the form stays.
        assertEquals(app.getString(R.string.fingpay_ekyc_error_aadhar_front), lastToast());

        host.step("tap:Aadhaar Front Photo");
        host.step("tap:Aadhaar Back Photo");
        host.step("type:PAN Number=NOTAPAN");
        host.step("tap:Submit KYC Form");
        // Once the photos are taken, the invalid PAN is refused with this toast, and the view
        // state is left in error.
        assertEquals("PAN number is not valid", lastToast());
        assertTrue(viewModel().getViewState().getValue().isError());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedStillLands() throws Exception {
        AppHost.tap(host.find("Aadhaar Back Photo"));
        // Takes the camera request before any result comes back, so it can be answered after the
        // screen is rebuilt.
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(ekyc.activity()).getNextStartedActivityForResult();
        ekyc.controller.recreate();
        // Delivers the camera result to the recreated screen with the original request code, as
        // the system does after a configuration change.
        host.open(camera.intent, camera.requestCode, ekyc);
        host.settle();
        // The photo still reaches the view model after the recreation.
        assertTrue(Backend.isJpeg(viewModel().getAadharBack().getValue()));
    }

    @Test
    public void aWrongOtpIsRefused() throws Exception {
        fillAndSubmit("ABCDE1234F", true);
        // Picks a code that cannot equal the sent one: 111111 if the SMS begins with 000000, else
        // 000000.
        host.step(backend.lastSms.startsWith("000000") ? "type:OTP=111111" : "type:OTP=000000");
        host.step("tap:Verify");
        assertEquals("Invalid OTP", lastToast());
    }

    @Test
    public void deviceErrorsAndCancelShowTheirToasts() throws Exception {
        fillAndSubmit("ABCDE1234F", true);
        host.step("type:OTP={sms}");
        host.step("tap:Verify");
        String[][] modes = {{"DNC", "Device not connected"}, {"DNR", "Device not registered"}, {"EMPTY", "RD Service info empty"},
                {"CANCEL", app.getString(R.string.fingpay_ekyc_error_user_cancelled)}};
        // Each device mode is tried in turn on the same screen. Its toast must match, and the
        // screen must stay ready to ask the device again, so one failure does not block the next
        // try.
        for (String[] mode : modes) {
            RdServiceActivity.mode = mode[0];
            host.step("tap:Mantra");
            assertEquals(mode[1], lastToast());
            assertTrue(viewModel().getViewState().getValue().getStartRDService());
        }
    }
}
