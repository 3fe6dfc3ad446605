/*
 * Declares the e-KYC server's form-POST calls as Retrofit suspend functions and builds one service
 * for them. service() reads the domain from EKycApp's config on each call. It rebuilds the service
 * only when the resulting base URL differs from the cached one, and it keeps a single OkHttpClient
 * across rebuilds. A service that a caller holds on to keeps the old base URL after the domain
 * changes.
 */
package api

import com.welsaro.android.sdk.ekyc.DataResponse
import com.welsaro.android.sdk.ekyc.EKycApp
import com.welsaro.android.sdk.ekyc.OnboardingData
import com.welsaro.android.sdk.ekyc.State
import com.welsaro.android.sdk.ekyc.TxnIdResponse
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The e-KYC server's calls, each a form POST under {domain}/ws/mobile/v5/. */
interface ApiService {
    @FormUrlEncoded @POST("fingpay_ekyc")
    suspend fun ekyc(@FieldMap params: HashMap<String, String>): DataResponse<Any>

    @FormUrlEncoded @POST("fingpay_onboarding_data")
    suspend fun getOnboardingData(@FieldMap params: HashMap<String, String>): DataResponse<OnboardingData>

    @FormUrlEncoded @POST("fingpay_check_onboarding")
    suspend fun checkOnboarding(@FieldMap params: HashMap<String, String>): DataResponse<String>

    @FormUrlEncoded @POST("fingpay_onboard")
    suspend fun onboardUser(@FieldMap params: HashMap<String, String>): DataResponse<OnboardingData>

    /**
     * Replies with a bare list of states, not a DataResponse wrapper.
     */
    @FormUrlEncoded @POST("fingpay_states")
    suspend fun getStates(@FieldMap params: HashMap<String, String>): List<State>

    @FormUrlEncoded @POST("fingpay_send_otp")
    suspend fun sendOtp(@FieldMap params: HashMap<String, String>): DataResponse<Any>

    @FormUrlEncoded @POST("fingpay_verify_otp")
    suspend fun verifyOtp(@FieldMap params: HashMap<String, String>): DataResponse<Any>

    @FormUrlEncoded @POST("fingpay_login")
    suspend fun login(@FieldMap params: HashMap<String, String>): DataResponse<Any>

    @FormUrlEncoded @POST("fingpay_verify_otp_login")
    suspend fun verifyOtpLogin(@FieldMap params: HashMap<String, String>): DataResponse<Any>

    /**
     * Also unwrapped: the body maps straight to TxnIdResponse.
     */
    @FormUrlEncoded @POST("fingpay_txnid")
    suspend fun txnId(@FieldMap params: HashMap<String, String>): TxnIdResponse
}

object ApiClient {
    val client = OkHttpClient()
    private var baseUrl: String? = null
    private lateinit var service: ApiService

    /** The service for the configured domain. */
    @Synchronized
    fun service(): ApiService {
        val url = EKycApp.getInstance().eKycConfig?.domain + "/ws/mobile/v5/"
        // On the first call baseUrl is null, so the service is built before the lateinit field is
        // read.
        if (url != baseUrl) {
            // The suffix ends in '/', which Retrofit needs so that relative paths such as
            // fingpay_ekyc resolve under v5.
            service = Retrofit.Builder().baseUrl(url).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
            baseUrl = url
        }
        return service
    }
}
