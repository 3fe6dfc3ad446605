package com.welsaro.android.sdk.ekyc

/**
 * Writes each email edit into the view model unchanged, including empty text.
 */
internal class EmailChangeHandler(private val viewModel: EKycViewModel) : Function1<String, Unit> {
    override fun invoke(it: String) {
        viewModel.email.value = it
    }
}
