/*
 * Checks the e-KYC repository and one fetcher against the shared backend, logged in so that the
 * e-KYC config carries the session's API token. With the unconfined dispatcher each flow runs on
 * the caller's thread, so first() inside runBlocking returns the answer directly. The first test
 * makes its calls in a fixed order, because each answer depends on the backend state the earlier
 * calls left.
 */
package com.welsaro.android.sdk.ekyc

import android.app.Application
import app.config.EkycConfigFactory
import java.security.MessageDigest
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.UserSession
import server.Backend
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class CommonRepoTest {

    private lateinit var backend: Backend
    private val repo = CommonRepo(Dispatchers.Unconfined)

    @Before
    fun logIn() {
        backend = AppTest.start()
        val app: Application = RuntimeEnvironment.getApplication()
        AppTest.logIn("9000000004", "vendor@1")
        EKycApp.init(app)
        EKycApp.getInstance().eKycConfig = EkycConfigFactory.instance.buildEkycConfig(app, UserSession(app))
    }

    /**
     * Every request carries the token and the json format. Extra pairs are put after these, so a
     * repeated key keeps the last value.
     */
    private fun params(vararg fields: Pair<String, String>) =
        hashMapOf("apiToken" to EKycApp.getInstance().eKycConfig!!.apiToken!!, "format" to "json", *fields)

    /**
     * If the other variant arrives, the cast fails and ends the test with a ClassCastException.
     */
    private fun failed(response: ViewModelResponse) = (response as ViewModelResponse.Failed).msg

    private fun success(response: ViewModelResponse) = (response as ViewModelResponse.Success).data

    @Test
    fun eachCallReachesTheServerAndMapsItsAnswer() = runBlocking {
        assertTrue((success(repo.getStates().first()) as ListState).states.any { it.state == "Kerala" })
        assertEquals("9000000004", (success(repo.getOnboardingData().first()) as OnboardingData).MOBILE_NUMBER)
        assertEquals("NOT_ONBOARDED", success(repo.checkOnboarding().first()))
        // Before onboarding, sending an OTP is refused; the same call succeeds once onboardUser
        // has run.
        assertEquals("Merchant is not onboarded", failed(repo.sendOtp(params()).first()))

        val jpeg = Base64.getEncoder().encodeToString(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte()))
        val form = arrayOf("first_name" to "Vijay", "mobile" to "9000000004", "aadhaar" to "123412341234", "pan" to "ABCDE1234F",
            "aadhaar_front" to jpeg, "aadhaar_back" to jpeg)
        // The trailing aadhaar pair replaces the twelve-digit one from the form and leaves four
        // digits, which the server rejects.
        assertEquals("Aadhaar number must have 12 digits", failed(repo.onboardUser(params(*form, "aadhaar" to "1234")).first()))
        assertEquals("FPM9000000004", (success(repo.onboardUser(params(*form)).first()) as OnboardingData).MERCHANT_USERID)

        assertTrue(repo.sendOtp(params()).first() is ViewModelResponse.Success)
        assertEquals("Invalid OTP", failed(repo.verifyOtp(params("otp" to "x")).first()))
        // The code is the first six characters of the last SMS the backend sent.
        assertTrue(repo.verifyOtp(params("otp" to backend.lastSms.take(6))).first() is ViewModelResponse.Success)

        val block = byteArrayOf(1, 2, 3)
        // The hmac is the Base64 SHA-256 digest of the same bytes sent as piddata; any other value
        // fails verification.
        val hmac = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(block))
        val pid = arrayOf("sessionKey" to "key", "piddata" to Base64.getEncoder().encodeToString(block))
        assertEquals("Biometric data could not be verified", failed(repo.ekyc(params(*pid, "hmac" to "forged")).first()))
        assertTrue(repo.ekyc(params(*pid, "hmac" to hmac)).first() is ViewModelResponse.Success)

        assertEquals("LOGINOTP", (success(repo.login(params()).first()) as DataResponse<*>).statuscode)
        assertTrue(repo.verifyOtpLogin(params("otp" to backend.lastSms.take(6))).first() is ViewModelResponse.Success)
        assertEquals("FPT00000001", success(repo.txnId(params()).first()))
    }

    @Test
    fun theFetcherMapsItsAnswerAndAnUnreachableServerIsAnError() = runBlocking {
        val token = EKycApp.getInstance().eKycConfig!!.apiToken!!
        // Adds the token as a header; the plain client below sends none and gets a Failed answer
        // whose status is the server's text.
        val withToken = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("apiToken", token).build()) }.build()
        assertEquals("NOT_ONBOARDED", (CheckOnboardingFetcher(withToken, Dispatchers.Unconfined)().first() as CheckOnboardingResponse.Success).data)
        assertEquals("Invalid API token", (CheckOnboardingFetcher(OkHttpClient(), Dispatchers.Unconfined)().first() as CheckOnboardingResponse.Failed).status)

        // Nothing listens on port 1 of this machine, so every connection is refused.
        EKycApp.getInstance().eKycConfig = EKycConfig.Builder().domain("http://localhost:1").token(token).build()
        // The fetcher turns the refused connection into its Error variant.
        assertTrue(CheckOnboardingFetcher(OkHttpClient(), Dispatchers.Unconfined)().first() is CheckOnboardingResponse.Error)
        try {
            // The repository throws the IOException from the call itself, without any flow being
            // collected.
            repo.getStates()
            fail("an unreachable server answered")
        } catch (e: java.io.IOException) {
        }
    }
}
