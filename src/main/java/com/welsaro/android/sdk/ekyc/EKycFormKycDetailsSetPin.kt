package com.welsaro.android.sdk.ekyc

internal class EKycFormKycDetailsSetPin(
    private val viewModel: EKycViewModel,
) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        // Stores the text exactly as typed; digits or length are not checked here.
        viewModel.pin.value = value
    }
}
