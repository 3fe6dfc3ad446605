package com.welsaro.android.sdk.ekyc

/** What the view model gets from a repository call. */
sealed class ViewModelResponse {
    class Success(val data: Any?) : ViewModelResponse()
    class Failed(val msg: String?) : ViewModelResponse()
    class Error(val t: Throwable) : ViewModelResponse()
}

sealed class CheckOnboardingResponse {
    class Success(val data: String?) : CheckOnboardingResponse()
    class Failed(val status: String?) : CheckOnboardingResponse()
    class Error(val e: Throwable) : CheckOnboardingResponse()
}

/** The server's answer: its code, its message and its payload. */
class DataResponse<T>(val statuscode: String?, val status: String?, val data: T?)

class TxnIdResponse(val response_code: String?, val response_msg: String?, val transactions: List<Transaction>) {
    class Transaction(val TXN_ID: String?)
}

class State(val state: String)

class ListState(val states: List<State>)

/** The merchant as the server knows it. */
class OnboardingData(
    val MERCHANT_USERID: String?,
    val SUPER_MERCHANTID: String?,
    val MOBILE_NUMBER: String?,
    val FIRST_NAME: String?,
    val LAST_NAME: String?,
    val EMAIL: String?
)

/** The screen the module shows. */
data class HomeViewState(
    val refreshing: Boolean = false,
    val isSuccess: Boolean = false,
    val startRDService: Boolean = false,
    val showEKycForm: Boolean = false,
    val isVerifyingOtp: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String? = null
)
