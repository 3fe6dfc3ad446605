package com.welsaro.android.sdk.ekyc

import h0.o0_2

internal class CloseExpandedClick(private val expanded: o0_2<Boolean>) : Function0<Unit> {
    /**
     * Always collapses, whatever the current value.
     */
    override fun invoke() {
        EKycActivity.setStateSelectionExpanded(expanded, false)
    }
}
