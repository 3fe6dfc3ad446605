package com.welsaro.android.sdk.ekyc

import o0.c_2

import z.w_2

internal class RdServiceListContent(
    private val rdPackageList: List<String>,
    private val activity: EKycActivity,
    private val rdPackageListKeys: List<String>
) : Function1<w_2, Unit> {

    /**
     * The item count comes from rdPackageList, so rdPackageListKeys must be at least as long and
     * in the same order.
     */
    override fun invoke(lazyListScope: w_2) {
        w_2.a_2.a(lazyListScope, rdPackageList.size, null,
            c_2.c(-985558750, true, RdServiceListItemContent(activity, rdPackageListKeys, rdPackageList)), 2, null)
    }
}
