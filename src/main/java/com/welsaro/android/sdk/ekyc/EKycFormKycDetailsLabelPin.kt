package com.welsaro.android.sdk.ekyc

import android.content.Context
import androidx.compose.runtime.Composer
import d0.s1_2

internal class EKycFormKycDetailsLabelPin(
    private val context: Context,
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // The login PIN string resource is fetched only when this group runs; a skipped pass keeps
        // the earlier output.
        if ((i and 11) != 2 || !composer.skipping) s1_2.c(
            context.getString(R.string.fingpay_ekyc_tf_login_pin),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
            composer,
            0,
            64,
            65534
        ) else composer.skipToGroupEnd()
    }
}
