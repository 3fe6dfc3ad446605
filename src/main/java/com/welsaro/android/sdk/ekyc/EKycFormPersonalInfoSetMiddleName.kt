package com.welsaro.android.sdk.ekyc

internal class EKycFormPersonalInfoSetMiddleName(
    private val viewModel: EKycViewModel,
) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        // Stores the text as typed; an empty value is written like any other.
        viewModel.middleName.value = value
    }
}
