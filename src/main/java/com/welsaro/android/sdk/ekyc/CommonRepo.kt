/*
 * Wraps each eKYC backend call from ApiClient.service() in a cold Flow that emits exactly one
 * ViewModelResponse. Every method awaits the network call first and turns the reply into Success
 * or Failed; for the states list it always uses Success. Only then does it build the flow, so the
 * request runs when the method is invoked, not when the flow is collected. The flow's catch turns
 * a throwable raised while emitting into ViewModelResponse.Error. Methods without a
 * caller-supplied map build their own from the apiToken in EKycApp's config plus format=json.
 */
package com.welsaro.android.sdk.ekyc

import api.ApiClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class CommonRepo(mainDispatcher: CoroutineDispatcher) {

    /**
     * Sends the caller's map unchanged. A statuscode of exactly "SUCCESS" yields Success with the
     * reply's data, and any other code yields Failed carrying the reply's status text.
     */
    suspend fun ekyc(param: HashMap<String, String>): Flow<ViewModelResponse> {

        val result = ApiClient.service().ekyc(param)

        val responseStatus: ViewModelResponse = if (result.statuscode == "SUCCESS") {
            ViewModelResponse.Success(result.data)
        } else {
            ViewModelResponse.Failed(result.status)
        }

        // The response is already decided at this point, so collecting the flow twice emits the
        // same value twice without calling the API again.
        return flow {
            emit(responseStatus)
        }.catch {
            emit(ViewModelResponse.Error(it))
        }
    }

    suspend fun getOnboardingData(): Flow<ViewModelResponse> {

        val param = HashMap<String, String>()
        // The apiToken must be set in EKycApp's eKycConfig; if the config or the token is null,
        // the cast to String throws before any request is made.
        param["apiToken"] = EKycApp.getInstance().eKycConfig?.apiToken as String
        param["format"] = "json"

        val result = ApiClient.service().getOnboardingData(param)

        val responseStatus: ViewModelResponse = if (result.statuscode == "SUCCESS") {
            ViewModelResponse.Success(result.data)
        } else {
            ViewModelResponse.Failed(result.status)
        }

        return flow {
            emit(responseStatus)
        }.catch {
            emit(ViewModelResponse.Error(it))
        }
    }

    suspend fun checkOnboarding(): Flow<ViewModelResponse> {

        val params = HashMap<String, String>()
        params["apiToken"] = EKycApp.getInstance().eKycConfig?.apiToken as String
        params["format"] = "json"

        val result = ApiClient.service().checkOnboarding(params)

        val responseStatus: ViewModelResponse = if (result.statuscode == "SUCCESS") {
            ViewModelResponse.Success(result.data)
        } else {
            ViewModelResponse.Failed(result.status)
        }

        return flow {
            emit(responseStatus)
        }.catch {
            // Unlike most methods here, this catch also prints the stack trace before emitting
            // Error.
            it.printStackTrace()
            emit(ViewModelResponse.Error(it))
        }
    }

    suspend fun onboardUser(params: HashMap<String, String>): Flow<ViewModelResponse> {

        val result = ApiClient.service().onboardUser(params)

        val responseStatus: ViewModelResponse = if (result.statuscode == "SUCCESS") {
            ViewModelResponse.Success(result.data)
        } else {
            ViewModelResponse.Failed(result.status)
        }

        return flow {

            emit(responseStatus)

        }.catch {
            emit(ViewModelResponse.Error(it))
        }
    }

    suspend fun getStates(): Flow<ViewModelResponse> {

        val params = HashMap<String, String>()
        params["apiToken"] = EKycApp.getInstance().eKycConfig?.apiToken as String
        params["format"] = "json"

        val results = ApiClient.service().getStates(params)

        // No status check is made: whatever getStates returns is wrapped in ListState and reported
        // as Success.
        val responseStates: ViewModelResponse = ViewModelResponse.Success(ListState(results))

        return flow {
            emit(responseStates)

        }.catch {
            it.printStackTrace()
            emit(ViewModelResponse.Error(it))
        }
    }

    suspend fun sendOtp(param: HashMap<String, String>): Flow<ViewModelResponse> {

        val result = ApiClient.service().sendOtp(param)

        val responseStatus: ViewModelResponse = if (result.statuscode == "SUCCESS") {
            ViewModelResponse.Success(result.data)
        } else {
            ViewModelResponse.Failed(result.status)
        }

        return flow {
            emit(responseStatus)

        }.catch {
            emit(ViewModelResponse.Error(it))
        }
    }

    suspend fun verifyOtp(param: HashMap<String, String>): Flow<ViewModelResponse> {

        val result = ApiClient.service().verifyOtp(param)

        val responseStatus: ViewModelResponse = if (result.statuscode == "SUCCESS") {
            ViewModelResponse.Success(result.data)
        } else {
            ViewModelResponse.Failed(result.status)
        }

        return flow {
            emit(responseStatus)

        }.catch {
            emit(ViewModelResponse.Error(it))
        }
    }

    suspend fun login(param: HashMap<String, String>): Flow<ViewModelResponse> {
        val result = ApiClient.service().login(param)

        // Both "SUCCESS" and "LOGINOTP" count as success, and the whole reply is passed on rather
        // than just its data, so the collector can still read statuscode to tell the two codes
        // apart.
        val response: ViewModelResponse =
            if (result.statuscode == "SUCCESS" || result.statuscode == "LOGINOTP") {
                ViewModelResponse.Success(result)
            } else {
                ViewModelResponse.Failed(result.status)
            }
        return flow {
            emit(response)
        }.catch {
            emit(ViewModelResponse.Error(it))
        }
    }

    suspend fun verifyOtpLogin(param: HashMap<String, String>): Flow<ViewModelResponse> {
        val result = ApiClient.service().verifyOtpLogin(param)

        // Same rule as login: either code is a success, and the full reply is forwarded.
        val response: ViewModelResponse =
            if (result.statuscode == "SUCCESS" || result.statuscode == "LOGINOTP") {
                ViewModelResponse.Success(result)
            } else {
                ViewModelResponse.Failed(result.status)
            }
        return flow {
            emit(response)
        }.catch {
            emit(ViewModelResponse.Error(it))
        }
    }

    suspend fun txnId(param: HashMap<String, String>): Flow<ViewModelResponse> {
        val result = ApiClient.service().txnId(param)
        val response: ViewModelResponse =
            if (result.response_code == "TXN") {
                ViewModelResponse.Success(result.transactions[0].TXN_ID)
            } else {
                // response_msg is cast to String, so a null message throws instead of producing
                // Failed.
                ViewModelResponse.Failed(result.response_msg as String)
            }
        return flow {
            emit(response)
        }.catch {
            emit(ViewModelResponse.Error(it))
        }
    }
}
