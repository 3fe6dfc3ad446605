package com.welsaro.android.sdk.ekyc

internal class VerifyOtpFieldChange(private val viewModel: EKycViewModel) : Function1<String, Unit> {
    /**
     * Stores every OTP edit unchanged, with no length or digit check here.
     */
    override fun invoke(it: String) {
        viewModel.otp.value = it
    }
}
