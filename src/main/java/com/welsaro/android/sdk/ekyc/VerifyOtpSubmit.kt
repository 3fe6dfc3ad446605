package com.welsaro.android.sdk.ekyc

import b0.o_2

internal class VerifyOtpSubmit(private val viewModel: EKycViewModel) : Function1<o_2, Unit> {
    /**
     * The keyboard action runs the same verification as the verify button.
     */
    override fun invoke(keyboardActionScope: o_2) {
        viewModel.verifyOtp()
    }
}
