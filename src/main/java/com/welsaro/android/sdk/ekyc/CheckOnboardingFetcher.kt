/*
 * Asks the server whether onboarding is done and returns the answer as a single-item Flow.
 * `invoke` wraps `callCheckOnboarding`, which sends a GET request and parses the body as
 * `DataResponse<String>`. A status of "SUCCESS" becomes `Success` carrying the data, and any other
 * status becomes `Failed` carrying that status. A non-successful HTTP response throws, and `catch`
 * turns that or any other upstream exception into an `Error` item.
 */
package com.welsaro.android.sdk.ekyc

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.gildor.coroutines.okhttp.await

class CheckOnboardingFetcher(
    private val okHttpClient: OkHttpClient,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * The URL is built once, when the object is constructed, so a later change to the domain is
     * not picked up.
     */
    private val checkOnboardingUrl =
        EKycApp.getInstance().eKycConfig?.domain + "/ws/mobile/v5/fingpay_check_onboarding"

    private suspend fun callCheckOnboarding(url: String): CheckOnboardingResponse {
        val request = Request.Builder().url(url).build()
        val response = okHttpClient.newCall(request).await()

        return if (response.isSuccessful) {
            // Reading the body with `string()` blocks, so reading and parsing run on the IO
            // dispatcher.
            withContext(ioDispatcher) {
                val type = object : TypeToken<DataResponse<String>>() {}.type
                val gson = Gson()
                val jsonStr = response.body?.string()
                val dataResponse = gson.fromJson<DataResponse<String>>(jsonStr, type)

                if (dataResponse.status == "SUCCESS") {
                    CheckOnboardingResponse.Success(dataResponse.data)
                } else {
                    CheckOnboardingResponse.Failed(dataResponse.status)
                }
            }
        } else {
            // The body is not read in this branch, so closing the response here releases its
            // connection.
            response.close()
            throw Exception("Http request is not successful.")
        }

    }

    operator fun invoke(): Flow<CheckOnboardingResponse> = flow {
        emit(callCheckOnboarding(checkOnboardingUrl))
    }.catch { e ->
        e.printStackTrace()
        // `catch` only handles exceptions thrown upstream, so an exception thrown by a collector
        // still propagates.
        emit(CheckOnboardingResponse.Error(e))
    }
}
