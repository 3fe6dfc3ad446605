package com.welsaro.android.sdk.ekyc

import h0.o0_2

internal class StateItemClick(
    private val viewModel: EKycViewModel,
    private val tempState: State,
    private val expanded: o0_2<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Collapses the dropdown before storing the chosen state's text in the view model.
        EKycActivity.setStateSelectionExpanded(expanded, false)
        viewModel.merchantState.value = tempState.state.toString()
    }
}
