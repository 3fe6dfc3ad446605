/*
 * Drives the e-KYC screen through viewState, which each step replaces as a whole: refreshing while
 * a call runs, then a flag for the next screen, or isError with a message. The form fields are
 * Compose state that the UI writes into. init loads the state names, then the merchant's
 * onboarding data. submitKycDetails, verifyOtp and ekyc then follow in that order, each success
 * setting the state for the next step. All calls run in one main-dispatcher scope that onCleared
 * cancels.
 */
package com.welsaro.android.sdk.ekyc

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The e-KYC form's values and the screen to show. It loads the states and the merchant's data,
 * then takes the user through onboarding and its OTP, the fingerprint e-KYC, and success; a
 * Failed answer, or a server that cannot be reached, shows its message over the form.
 */
class EKycViewModel : ViewModel() {

    private val repo = CommonRepo(Dispatchers.Main)
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later submits can still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val firstName = mutableStateOf("")
    val middleName = mutableStateOf("")
    val lastName = mutableStateOf("")
    val phone = mutableStateOf("")
    val email = mutableStateOf("")
    val address = mutableStateOf("")
    val merchantState = mutableStateOf("")
    val city = mutableStateOf("")
    val district = mutableStateOf("")
    val pincode = mutableStateOf("")
    val aadhar = mutableStateOf("")
    /**
     * Nullable so the UI can clear them. params sends a null value as an empty string.
     */
    val aadharFront = mutableStateOf<String?>("")
    val aadharBack = mutableStateOf<String?>("")
    val pan = mutableStateOf("")
    val pin = mutableStateOf("")
    val otp = mutableStateOf("")
    val stateList = mutableStateListOf<String>()
    val onboardingData = mutableStateOf<OnboardingData?>(null)
    /**
     * Starts as refreshing because init begins loading at once.
     */
    val viewState = mutableStateOf(HomeViewState(refreshing = true))

    init {
        scope.launch {
            // call suspends until the flow completes, so the states finish before onboarding data
            // is asked for. A wrong data type throws ClassCastException, which call turns into the
            // error state.
            call({ repo.getStates() }) { data -> stateList.addAll((data as ListState).states.map { it.state }) }
            // Runs even after the states call failed, because call records the error and returns
            // normally. This call's refreshing state then replaces that error.
            call({ repo.getOnboardingData() }) { data ->
                val merchant = data as OnboardingData
                onboardingData.value = merchant
                firstName.value = merchant.FIRST_NAME.orEmpty()
                lastName.value = merchant.LAST_NAME.orEmpty()
                phone.value = merchant.MOBILE_NUMBER.orEmpty()
                email.value = merchant.EMAIL.orEmpty()
                // Only the merchant data opens the form. A failure here leaves the error state
                // showing.
                viewState.value = HomeViewState(showEKycForm = true)
            }
        }
    }

    /** Runs one repository call; its success goes on to next, anything else becomes the error state. */
    private suspend fun call(request: suspend () -> Flow<ViewModelResponse>, next: suspend (Any?) -> Unit) {
        // Each call resets the screen to refreshing, wiping any earlier error or step flag.
        viewState.value = HomeViewState(refreshing = true)
        try {
            // next runs once for each Success emitted, and runs inside this try, so its exceptions
            // are caught too.
            request().collect { response ->
                when (response) {
                    is ViewModelResponse.Success -> next(response.data)
                    is ViewModelResponse.Failed -> showError(response.msg)
                    is ViewModelResponse.Error -> showError(response.t.message)
                }
            }
        } catch (e: Exception) {
            showError(e.message)
        }
    }

    private fun showError(message: String?) {
        viewState.value = HomeViewState(isError = true, errorMessage = message)
    }

    private fun params(vararg fields: Pair<String, String?>): HashMap<String, String> {
        val config = EKycApp.getInstance().eKycConfig
        // Every request carries apiToken and format=json. Without a config the token is an empty
        // string. Fields are added afterwards and would overwrite either key. For example,
        // params("otp" to "1234") gives apiToken, format and otp.
        val params = hashMapOf("apiToken" to config?.apiToken.orEmpty(), "format" to "json")
        fields.forEach { (key, value) -> params[key] = value.orEmpty() }
        return params
    }

    fun submitKycDetails() {
        val config = EKycApp.getInstance().eKycConfig
        // The values are read when submit is called, so edits made while the request runs are not
        // sent. Without a config, config?.lat.toString() gives the text "null", not an empty
        // string.
        val form = params(
            "first_name" to firstName.value, "middle_name" to middleName.value, "last_name" to lastName.value,
            "mobile" to phone.value, "email" to email.value, "address" to address.value, "state" to merchantState.value,
            "city" to city.value, "district" to district.value, "pincode" to pincode.value, "aadhaar" to aadhar.value,
            "aadhaar_front" to aadharFront.value, "aadhaar_back" to aadharBack.value, "pan" to pan.value, "pin" to pin.value,
            "imei" to config?.imei, "lat" to config?.lat.toString(), "lng" to config?.lng.toString()
        )
        scope.launch {
            // The data may be null, as the cast allows. sendOtp is nested, so the OTP is requested
            // only after onboarding succeeds, and it carries just apiToken and format.
            call({ repo.onboardUser(form) }) { data ->
                onboardingData.value = data as OnboardingData?
                call({ repo.sendOtp(params()) }) { viewState.value = HomeViewState(isVerifyingOtp = true) }
            }
        }
    }

    fun verifyOtp() {
        // Built before launch, so the OTP sent is the one typed when verifyOtp is called.
        val form = params("otp" to otp.value)
        scope.launch {
            // A verified OTP sets startRDService; ekyc is the step that follows it.
            call({ repo.verifyOtp(form) }) { viewState.value = HomeViewState(startRDService = true) }
        }
    }

    fun ekyc(pid: PidOptions, pidData: String?) {
        val config = EKycApp.getInstance().eKycConfig
        // Each PidOptions field is sent under its own name, with pidData added as PID_DATA, plus
        // the device's imei and location.
        val form = params(
            "errCode" to pid.errCode, "fCount" to pid.fCount, "nmPoints" to pid.nmPoints, "qScore" to pid.qScore,
            "ci" to pid.ci, "sessionKey" to pid.sessionKey, "hmac" to pid.hmac, "piddata" to pid.piddata,
            "pidDatatype" to pid.pidDatatype, "dpID" to pid.dpID, "rdsID" to pid.rdsID, "rdsVer" to pid.rdsVer,
            "dc" to pid.dc, "mi" to pid.mi, "mc" to pid.mc, "PID_DATA" to pidData,
            "imei" to config?.imei, "lat" to config?.lat.toString(), "lng" to config?.lng.toString()
        )
        scope.launch {
            // Success sets isSuccess. Any failure shows its message over the form, and ekyc can be
            // called again.
            call({ repo.ekyc(form) }) { viewState.value = HomeViewState(isSuccess = true) }
        }
    }

    override fun onCleared() {
        // This scope is not viewModelScope, so it must be cancelled here or its calls keep running
        // after the ViewModel is cleared.
        scope.cancel()
    }
}
