package com.welsaro.android.sdk.ekyc

internal class EKycFormKycDetailsSetPan(
    private val viewModel: EKycViewModel,
) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        // Stores the text exactly as typed; case and format are not checked here.
        viewModel.pan.value = value
    }
}
