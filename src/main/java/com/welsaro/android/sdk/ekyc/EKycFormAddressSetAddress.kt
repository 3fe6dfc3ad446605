package com.welsaro.android.sdk.ekyc

internal class EKycFormAddressSetAddress(
    private val viewModel: EKycViewModel,
) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        // Stores the text exactly as typed; nothing is trimmed or validated here.
        viewModel.address.value = value
    }
}
