package com.welsaro.android.sdk.ekyc

internal class VerifyButtonClick(private val activity: EKycActivity) : Function0<Unit> {
    /**
     * Same call as the OTP keyboard action, so both paths behave alike.
     */
    override fun invoke() {
        activity.viewModel.verifyOtp()
    }
}
