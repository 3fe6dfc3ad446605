package com.welsaro.android.sdk.ekyc

internal class RdServiceItemClick(
    private val activity: EKycActivity,
    private val rdPackageListKeys: List<String>,
    private val index: Int
) : Function0<Unit> {
    /**
     * The package must be set before capture starts, and index must be valid for the keys list.
     */
    override fun invoke() {
        activity.selectedRdPackageName = rdPackageListKeys[index]
        activity.startCaptureFingerPrint()
    }
}
