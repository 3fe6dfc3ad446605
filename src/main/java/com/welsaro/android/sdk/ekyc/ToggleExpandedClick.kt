package com.welsaro.android.sdk.ekyc

import h0.o0_2

internal class ToggleExpandedClick(private val expanded: o0_2<Boolean>) : Function0<Unit> {
    /**
     * Flips the current expanded value, so two clicks restore the original state.
     */
    override fun invoke() {
        EKycActivity.setStateSelectionExpanded(expanded, !EKycActivity.isStateSelectionExpanded(expanded))
    }
}
