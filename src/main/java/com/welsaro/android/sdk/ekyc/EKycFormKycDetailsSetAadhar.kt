package com.welsaro.android.sdk.ekyc

internal class EKycFormKycDetailsSetAadhar(
    private val viewModel: EKycViewModel,
) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        // Stores the text exactly as typed; digits or length are not checked here.
        viewModel.aadhar.value = value
    }
}
