package com.welsaro.android.sdk.ekyc

internal class EKycFormPersonalInfoSetPhone(
    private val viewModel: EKycViewModel,
) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        // Stores the text exactly as typed; digits or length are not checked here.
        viewModel.phone.value = value
    }
}
